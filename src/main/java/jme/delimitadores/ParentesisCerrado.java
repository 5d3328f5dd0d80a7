/*
 * Closing-parenthesis token, a plain Token unlike the opening one, available only as S.
 */
package jme.delimitadores;

import jme.abstractas.Token;

public class ParentesisCerrado implements Token
{	
	private static final long serialVersionUID = 1L;
	public static final ParentesisCerrado S = new ParentesisCerrado();
	private ParentesisCerrado() {}
    @Override
    public String entrada() { return ")"; }
    @Override
    public String toString() { return ")"; }
}
