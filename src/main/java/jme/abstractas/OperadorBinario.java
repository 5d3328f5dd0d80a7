package jme.abstractas;

import jme.excepciones.OperacionException;

public abstract class OperadorBinario implements Operador
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param a left operand
	 * @param b right operand
	 */
	public abstract Terminal operar(Terminal a, Terminal b) throws OperacionException;

	@Override
	public String toString() { return entrada(); }
}
