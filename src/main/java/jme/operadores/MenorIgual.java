/*
 * Less-or-equal: holds for a zero or negative comparison; Para uses it as the limit test when the
 * step is positive.
 */
package jme.operadores;

public class MenorIgual extends OperadorComparacion
{
	private static final long serialVersionUID = 1L;
	public static final MenorIgual S = new MenorIgual();

	protected MenorIgual() { }

	@Override
	boolean cumple(int comparacion) { return comparacion <= 0; }

	@Override
	public String descripcion() { return "menor o igual"; }

	@Override
	public String entrada() { return "<="; }
}
