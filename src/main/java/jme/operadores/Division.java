/*
 * Division for each operand kind that OperadorAritmetico dispatches to: plain doubles, a complex
 * quotient, and big numbers divided to DECIMAL128 precision.
 */
package jme.operadores;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import jme.abstractas.Terminal;
import jme.terminales.Complejo;
import jme.terminales.RealGrande;

public class Division extends OperadorAritmetico
{
	private static final long serialVersionUID = 1L;
	public static final Division S = new Division();

	protected Division() { }

	@Override
	double dobles(double a, double b) { return a / b; }

	@Override
	Complejo complejos(double ar, double ai, double br, double bi)
	{
		// d is the divisor's squared modulus, used with its conjugate: (1+2i)/(3+4i) gives
		// (3+8)/25 = 0.44 and (6-4)/25 = 0.08i; a zero divisor makes d zero, giving NaN or
		// infinite parts instead of an exception.
		double d = br * br + bi * bi;
		return new Complejo((ar * br + ai * bi) / d, (ai * br - ar * bi) / d);
	}

	/**
	 * Gives a RealGrande (DECIMAL128); a zero divisor throws ArithmeticException.
	 */
	@Override
	Terminal enteros(BigInteger a, BigInteger b) { return new RealGrande(decimales(new BigDecimal(a), new BigDecimal(b))); }

	/**
	 * DECIMAL128 rounds to 34 significant digits, so a quotient like 1/3 is rounded rather than
	 * throwing for a non-terminating expansion.
	 */
	@Override
	BigDecimal decimales(BigDecimal a, BigDecimal b) { return a.divide(b, MathContext.DECIMAL128); }

	@Override
	public String descripcion() { return "division"; }

	@Override
	public String entrada() { return "/"; }

	/**
	 * Priority 6 matches Producto, above Suma and Resta.
	 */
	@Override
	public int prioridad() { return 6; }
}
