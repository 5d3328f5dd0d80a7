/*
 * Multiplication for each operand kind OperadorAritmetico picks; Opuesto reuses it with -1 to flip
 * a sign.
 */
package jme.operadores;

import java.math.BigDecimal;
import java.math.BigInteger;

import jme.abstractas.Terminal;
import jme.terminales.Complejo;
import jme.terminales.EnteroGrande;

public class Producto extends OperadorAritmetico
{
	private static final long serialVersionUID = 1L;
	public static final Producto S = new Producto();

	protected Producto() { }

	@Override
	double dobles(double a, double b) { return a * b; }

	@Override
	Complejo complejos(double ar, double ai, double br, double bi) { return new Complejo(ar * br - ai * bi, ar * bi + ai * br); }

	@Override
	Terminal enteros(BigInteger a, BigInteger b) { return new EnteroGrande(a.multiply(b)); }

	@Override
	BigDecimal decimales(BigDecimal a, BigDecimal b) { return a.multiply(b); }

	@Override
	public String descripcion() { return "producto"; }

	@Override
	public String entrada() { return "*"; }

	@Override
	public int prioridad() { return 6; }
}
