/*
 * Subtraction, left operand minus right, for each operand kind that OperadorAritmetico picks.
 */
package jme.operadores;

import java.math.BigDecimal;
import java.math.BigInteger;

import jme.abstractas.Terminal;
import jme.terminales.Complejo;
import jme.terminales.EnteroGrande;

public class Resta extends OperadorAritmetico
{
	private static final long serialVersionUID = 1L;
	public static final Resta S = new Resta();

	protected Resta() { }

	@Override
	double dobles(double a, double b) { return a - b; }

	@Override
	Complejo complejos(double ar, double ai, double br, double bi) { return new Complejo(ar - br, ai - bi); }

	@Override
	Terminal enteros(BigInteger a, BigInteger b) { return new EnteroGrande(a.subtract(b)); }

	@Override
	BigDecimal decimales(BigDecimal a, BigDecimal b) { return a.subtract(b); }

	@Override
	public String descripcion() { return "resta"; }

	/**
	 * Opuesto uses the same "-" text; only Resta is put in Expresion's operator map.
	 */
	@Override
	public String entrada() { return "-"; }

	/**
	 * Priority 5 equals Suma's and is below Producto's 6, so a - b * c subtracts the product.
	 */
	@Override
	public int prioridad() { return 5; }
}
