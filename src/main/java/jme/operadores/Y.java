/*
 * Logical and over two Booleanos; priority 2 is above O and below the comparisons, so a < b && c
 * groups as (a < b) && c.
 */
package jme.operadores;

public class Y extends OperadorLogico
{
	private static final long serialVersionUID = 1L;
	public static final Y S = new Y();

	protected Y() { }

	@Override
	boolean aplicar(boolean a, boolean b) { return a && b; }

	@Override
	public String descripcion() { return "y logico"; }

	@Override
	public String entrada() { return "&&"; }

	@Override
	public int prioridad() { return 2; }
}
