package jme.terminales;

import jme.abstractas.Numero;

public class Complejo extends Numero
{
	private static final long serialVersionUID = 1L;
	private final double re, im;

	public Complejo(double re, double im)
	{
		this.re = re;
		this.im = im;
	}

	public double re() { return re; }

	public double im() { return im; }

	/**
	 * In parentheses, so that the lexer reads it back as one value wherever it stands.
	 */
	@Override
	public String entrada()
	{
		return "(" + re + (im < 0 ? "" : "+") + im + UnidadImaginaria.I.entrada() + ")";
	}

	@Override
	public String toString()
	{
		return RealDoble.cadena(re) + (im < 0 ? "" : "+") + RealDoble.cadena(im) + UnidadImaginaria.I.entrada();
	}
}
