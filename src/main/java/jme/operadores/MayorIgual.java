/*
 * Greater-or-equal: holds for a zero or positive comparison; Para uses it as the limit test when
 * the step is negative.
 */
package jme.operadores;

public class MayorIgual extends OperadorComparacion
{
	private static final long serialVersionUID = 1L;
	public static final MayorIgual S = new MayorIgual();

	protected MayorIgual() { }

	@Override
	boolean cumple(int comparacion) { return comparacion >= 0; }

	@Override
	public String descripcion() { return "mayor o igual"; }

	@Override
	public String entrada() { return ">="; }
}
