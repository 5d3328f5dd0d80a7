/*
 * Greater-than: holds only for a positive comparison result, using OperadorComparacion's ordering
 * of numbers and texts.
 */
package jme.operadores;

public class Mayor extends OperadorComparacion
{
	private static final long serialVersionUID = 1L;
	public static final Mayor S = new Mayor();

	protected Mayor() { }

	@Override
	boolean cumple(int comparacion) { return comparacion > 0; }

	@Override
	public String descripcion() { return "mayor"; }

	@Override
	public String entrada() { return ">"; }
}
