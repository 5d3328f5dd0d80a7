/*
 * Holds a boolean result as one of two shared instances, VERDADERO and FALSO. The private
 * constructor and de() keep it so, which lets the tests compare results with assertSame.
 */
package jme.terminales;

import jme.abstractas.Terminal;

public class Booleano extends Terminal
{
	private static final long serialVersionUID = 1L;
	public static final Booleano VERDADERO = new Booleano(true);
	public static final Booleano FALSO = new Booleano(false);
	private final boolean valor;

	private Booleano(boolean valor) { this.valor = valor; }

	public static Booleano de(boolean valor) { return valor ? VERDADERO : FALSO; }

	public boolean booleano() { return valor; }

	@Override
	public String entrada() { return valor ? "verdadero" : "falso"; }

	@Override
	public String toString() { return entrada(); }
}
