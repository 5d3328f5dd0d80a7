/*
 * Addition, extended so that a Texto on either side concatenates the two values instead of adding
 * them.
 */
package jme.operadores;

import java.math.BigDecimal;
import java.math.BigInteger;

import jme.abstractas.Terminal;
import jme.terminales.Complejo;
import jme.terminales.EnteroGrande;
import jme.terminales.Texto;

public class Suma extends OperadorAritmetico
{
	private static final long serialVersionUID = 1L;
	public static final Suma S = new Suma();

	protected Suma() { }

	/**
	 * With a Texto on either side, joins the two texts.
	 */
	@Override
	public Terminal operar(Terminal a, Terminal b)
	{
		// Operands are evaluated before the Texto check, so a vector that yields a text still
		// concatenates; the other side becomes text through its toString, whatever its kind.
		Terminal x = Operandos.evaluado(a), y = Operandos.evaluado(b);
		if (x instanceof Texto || y instanceof Texto)
			return new Texto(x.toString() + y.toString());
		// Without a Texto, the numeric dispatch runs, and it throws for any other non-number.
		return super.operar(x, y);
	}

	@Override
	double dobles(double a, double b) { return a + b; }

	@Override
	Complejo complejos(double ar, double ai, double br, double bi) { return new Complejo(ar + br, ai + bi); }

	@Override
	Terminal enteros(BigInteger a, BigInteger b) { return new EnteroGrande(a.add(b)); }

	@Override
	BigDecimal decimales(BigDecimal a, BigDecimal b) { return a.add(b); }

	@Override
	public String descripcion() { return "suma"; }

	@Override
	public String entrada() { return "+"; }

	@Override
	public int prioridad() { return 5; }
}
