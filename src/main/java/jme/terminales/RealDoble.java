/*
 * Wraps a double as a number terminal.
 */
package jme.terminales;

import jme.abstractas.Numero;

public class RealDoble extends Numero
{
	private static final long serialVersionUID = 1L;
	private final double valor;

	public RealDoble(double valor) { this.valor = valor; }

	public double doble() { return valor; }

	@Override
	public String entrada() { return Double.toString(valor); }

	/**
	 * A whole value is written without ".0", e.g. 7 and not 7.0.
	 */
	@Override
	public String toString() { return cadena(valor); }

	static String cadena(double d)
	{
		// Whole values under 1e15 in magnitude go through long, so 7.0 prints "7" and -0.0 prints
		// "0"; others keep Double.toString, e.g. 1e15 gives "1.0E15" and NaN gives "NaN".
		if (d == Math.rint(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return Double.toString(d);
	}
}
