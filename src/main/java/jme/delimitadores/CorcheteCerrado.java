/*
 * Closing-bracket token, reachable only through the shared instance S because the constructor is
 * private.
 */
package jme.delimitadores;

import jme.abstractas.Token;

public class CorcheteCerrado implements Token
{
	private static final long serialVersionUID = 1L;
	public static final CorcheteCerrado S = new CorcheteCerrado();
	private CorcheteCerrado() {}
    @Override
    public String entrada() { return "]"; }
    @Override
    public String toString() { return "]"; }
}
