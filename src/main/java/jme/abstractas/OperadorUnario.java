/*
 * Base of one-operand operators: subclasses supply operar, and toString prints the operator's
 * entrada() text.
 */
package jme.abstractas;

import jme.excepciones.OperacionException;

public abstract class OperadorUnario implements Operador
{
	private static final long serialVersionUID = 1L;

	public abstract Terminal operar(Terminal a) throws OperacionException;

	@Override
	public String toString() { return entrada(); }
}
