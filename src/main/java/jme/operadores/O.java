/*
 * Logical or over two Booleanos; priority 1 is the lowest, so a || b && c groups as a || (b && c).
 */
package jme.operadores;

public class O extends OperadorLogico
{
	private static final long serialVersionUID = 1L;
	public static final O S = new O();

	protected O() { }

	@Override
	boolean aplicar(boolean a, boolean b) { return a || b; }

	@Override
	public String descripcion() { return "o logico"; }

	@Override
	public String entrada() { return "||"; }

	@Override
	public int prioridad() { return 1; }
}
