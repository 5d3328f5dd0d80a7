/*
 * Less-than: holds only for a negative comparison; Para uses it to test whether its step is
 * negative.
 */
package jme.operadores;

public class Menor extends OperadorComparacion
{
	private static final long serialVersionUID = 1L;
	public static final Menor S = new Menor();

	protected Menor() { }

	@Override
	boolean cumple(int comparacion) { return comparacion < 0; }

	@Override
	public String descripcion() { return "menor"; }

	@Override
	public String entrada() { return "<"; }
}
