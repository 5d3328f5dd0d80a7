package jme.abstractas;

import jme.excepciones.FuncionException;

/**
 * A function of one argument; several arguments arrive as one vector.
 */
public abstract class Funcion implements Token
{
	private static final long serialVersionUID = 1L;

	public abstract Terminal funcion(Terminal param) throws FuncionException;

	public abstract String descripcion();
}
