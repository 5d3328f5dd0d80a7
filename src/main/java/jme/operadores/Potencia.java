package jme.operadores;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import jme.abstractas.Terminal;
import jme.terminales.Complejo;
import jme.terminales.EnteroGrande;
import jme.terminales.RealGrande;

public class Potencia extends OperadorAritmetico
{
	private static final long serialVersionUID = 1L;
	public static final Potencia S = new Potencia();

	protected Potencia() { }

	@Override
	double dobles(double a, double b) { return Math.pow(a, b); }

	/**
	 * By logarithms: a^b = exp(b log a), with 0^0 = 1 and 0^b = 0.
	 */
	@Override
	Complejo complejos(double ar, double ai, double br, double bi)
	{
		if (ar == 0 && ai == 0)
			return new Complejo(br == 0 && bi == 0 ? 1 : 0, 0);
		double lr = Math.log(Math.hypot(ar, ai)), la = Math.atan2(ai, ar);
		double m = Math.exp(br * lr - bi * la), t = br * la + bi * lr;
		return new Complejo(m * Math.cos(t), m * Math.sin(t));
	}

	/**
	 * Exact for a whole exponent of zero or more; a negative one gives a RealGrande.
	 */
	@Override
	Terminal enteros(BigInteger a, BigInteger b)
	{
		if (b.signum() >= 0)
			return new EnteroGrande(a.pow(b.intValueExact()));
		return new RealGrande(decimales(new BigDecimal(a), new BigDecimal(b)));
	}

	/**
	 * A whole exponent is exact to DECIMAL128; any other goes through doubles.
	 */
	@Override
	BigDecimal decimales(BigDecimal a, BigDecimal b)
	{
		if (b.stripTrailingZeros().scale() <= 0)
			return a.pow(b.intValueExact(), MathContext.DECIMAL128);
		return new BigDecimal(Math.pow(a.doubleValue(), b.doubleValue()), MathContext.DECIMAL128);
	}

	@Override
	public String descripcion() { return "potencia"; }

	@Override
	public String entrada() { return "^"; }

	@Override
	public int prioridad() { return 7; }
}
