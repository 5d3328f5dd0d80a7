package jme.abstractas;

/**
 * A value: what evaluating an expression gives back.
 */
public abstract class Terminal implements Token
{
	private static final long serialVersionUID = 1L;

	public boolean esVector() { return false; }

	public boolean esDiccionario() { return false; }
}
