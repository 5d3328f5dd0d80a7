/*
 * Shared body of the boolean operators: both operands are evaluated if they are vectors, checked
 * to be Booleano, and passed to aplicar as plain booleans, whose result is wrapped back.
 */
package jme.operadores;

import jme.abstractas.OperadorBinario;
import jme.abstractas.Terminal;
import jme.excepciones.OperacionException;
import jme.terminales.Booleano;

abstract class OperadorLogico extends OperadorBinario
{
	private static final long serialVersionUID = 1L;

	@Override
	public Terminal operar(Terminal a, Terminal b) throws OperacionException
	{
		Terminal x = Operandos.evaluado(a), y = Operandos.evaluado(b);
		// A non-Booleano on either side, such as 1 && true, throws rather than being converted.
		if (!(x instanceof Booleano) || !(y instanceof Booleano))
			throw new OperacionException("se esperaban booleanos", this, a, b);
		return Booleano.de(aplicar(((Booleano) x).booleano(), ((Booleano) y).booleano()));
	}

	abstract boolean aplicar(boolean a, boolean b);
}
