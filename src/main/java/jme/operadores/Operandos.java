package jme.operadores;

import java.math.BigDecimal;
import java.math.BigInteger;

import jme.abstractas.Numero;
import jme.abstractas.Terminal;
import jme.terminales.Complejo;
import jme.terminales.EnteroGrande;
import jme.terminales.RealDoble;
import jme.terminales.RealGrande;
import jme.terminales.Vector;

/**
 * Conversions of operands shared by the operators.
 */
final class Operandos
{
	private Operandos() { }

	/** A vector operand is evaluated first. */
	static Terminal evaluado(Terminal t)
	{
		return t.esVector() ? ((Vector) t).evaluar() : t;
	}

	/** @return the value of an EnteroGrande or of a whole RealDoble, else null */
	static BigInteger entero(Numero n)
	{
		if (n instanceof EnteroGrande)
			return ((EnteroGrande) n).biginteger();
		if (n instanceof RealDoble && ((RealDoble) n).doble() == Math.rint(((RealDoble) n).doble()))
			return decimal(n).toBigInteger();
		return null;
	}

	/** @throws NumberFormatException for an infinite or NaN RealDoble */
	static BigDecimal decimal(Numero n)
	{
		if (n instanceof RealGrande)
			return ((RealGrande) n).bigdecimal();
		if (n instanceof EnteroGrande)
			return new BigDecimal(((EnteroGrande) n).biginteger());
		return BigDecimal.valueOf(((RealDoble) n).doble());
	}

	static Complejo complejo(Numero n)
	{
		return n instanceof Complejo ? (Complejo) n : new Complejo(decimal(n).doubleValue(), 0);
	}

	static boolean esReal(Terminal t)
	{
		return t instanceof Numero && !(t instanceof Complejo);
	}

	/** Compares two real numbers of any kind by value. */
	static int comparar(Numero a, Numero b)
	{
		// Adding 0.0 turns -0.0 into 0.0, which Double.compare would otherwise put below it.
		if (a instanceof RealDoble && b instanceof RealDoble)
			return Double.compare(((RealDoble) a).doble() + 0.0, ((RealDoble) b).doble() + 0.0);
		return decimal(a).compareTo(decimal(b));
	}
}
