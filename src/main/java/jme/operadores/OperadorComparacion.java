package jme.operadores;

import jme.abstractas.Numero;
import jme.abstractas.OperadorBinario;
import jme.abstractas.Terminal;
import jme.excepciones.OperacionException;
import jme.terminales.Booleano;
import jme.terminales.Texto;

/**
 * Orders real numbers of any kind by value, and texts.
 */
abstract class OperadorComparacion extends OperadorBinario
{
	private static final long serialVersionUID = 1L;

	@Override
	public Terminal operar(Terminal a, Terminal b) throws OperacionException
	{
		Terminal x = Operandos.evaluado(a), y = Operandos.evaluado(b);
		try {
			if (x instanceof Texto && y instanceof Texto)
				return Booleano.de(cumple(x.toString().compareTo(y.toString())));
			if (Operandos.esReal(x) && Operandos.esReal(y))
				return Booleano.de(cumple(Operandos.comparar((Numero) x, (Numero) y)));
		} catch (NumberFormatException e) {
			throw new OperacionException(this, a, b, e);
		}
		throw new OperacionException("operandos no comparables", this, a, b);
	}

	/** @param comparacion negative, zero or positive as the left operand is less, equal or greater */
	abstract boolean cumple(int comparacion);

	@Override
	public int prioridad() { return 4; }
}
