/*
 * Inequality, computed by negating Igual's result, so it accepts the same operands and throws the
 * same errors; it keeps Igual's priority of 3.
 */
package jme.operadores;

import jme.abstractas.Terminal;
import jme.excepciones.OperacionException;
import jme.terminales.Booleano;

public class Distinto extends Igual
{
	private static final long serialVersionUID = 1L;
	public static final Distinto S = new Distinto();

	protected Distinto() { }

	@Override
	public Terminal operar(Terminal a, Terminal b) throws OperacionException
	{
		return Booleano.de(!((Booleano) super.operar(a, b)).booleano());
	}

	@Override
	public String descripcion() { return "distinto"; }

	@Override
	public String entrada() { return "!="; }
}
