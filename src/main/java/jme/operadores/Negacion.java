/*
 * Logical not: the operand is evaluated first if it is a vector, and it must be a Booleano,
 * otherwise an OperacionException is thrown.
 */
package jme.operadores;

import jme.abstractas.OperadorUnario;
import jme.abstractas.Terminal;
import jme.excepciones.OperacionException;
import jme.terminales.Booleano;

public class Negacion extends OperadorUnario
{
	private static final long serialVersionUID = 1L;
	public static final Negacion S = new Negacion();

	protected Negacion() { }

	@Override
	public Terminal operar(Terminal a) throws OperacionException
	{
		Terminal x = Operandos.evaluado(a);
		if (!(x instanceof Booleano))
			throw new OperacionException("se esperaba un booleano", this, a);
		return Booleano.de(!((Booleano) x).booleano());
	}

	@Override
	public String descripcion() { return "negacion"; }

	@Override
	public String entrada() { return "!"; }

	/**
	 * Priority 8 is the highest among the registered operators, so it binds tighter than every
	 * binary one.
	 */
	@Override
	public int prioridad() { return 8; }
}
