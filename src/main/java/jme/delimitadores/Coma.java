/*
 * Comma delimiter token kept as one shared instance, S.
 */
package jme.delimitadores;

import jme.abstractas.Token;

public class Coma implements Token
{
	private static final long serialVersionUID = 1L;	
	public static final Coma S = new Coma();
	/**
	 * Protected rather than private so ComaAux can extend it.
	 */
	protected Coma() {}
    @Override
    public String entrada() { return ","; }
    @Override
    public String toString() { return ","; }
}
