package jme.operadores;

import java.math.BigDecimal;
import java.math.BigInteger;

import jme.abstractas.Numero;
import jme.abstractas.OperadorBinario;
import jme.abstractas.Terminal;
import jme.excepciones.OperacionException;
import jme.terminales.Complejo;
import jme.terminales.RealDoble;
import jme.terminales.RealGrande;

/**
 * Chooses the kind of the result: a Complejo on either side gives a Complejo; else a big kind is kept
 * when it meets a RealDoble (an EnteroGrande with a whole RealDoble stays EnteroGrande); else RealDoble.
 */
abstract class OperadorAritmetico extends OperadorBinario
{
	private static final long serialVersionUID = 1L;

	@Override
	public Terminal operar(Terminal a, Terminal b) throws OperacionException
	{
		Terminal x = Operandos.evaluado(a), y = Operandos.evaluado(b);
		if (!(x instanceof Numero) || !(y instanceof Numero))
			throw new OperacionException("operandos no numericos", this, a, b);
		Numero n = (Numero) x, m = (Numero) y;
		try {
			if (n instanceof Complejo || m instanceof Complejo) {
				Complejo c = Operandos.complejo(n), d = Operandos.complejo(m);
				return complejos(c.re(), c.im(), d.re(), d.im());
			}
			if (n instanceof RealDoble && m instanceof RealDoble)
				return new RealDoble(dobles(((RealDoble) n).doble(), ((RealDoble) m).doble()));
			BigInteger i = Operandos.entero(n), j = Operandos.entero(m);
			if (i != null && j != null)
				return enteros(i, j);
			return new RealGrande(decimales(Operandos.decimal(n), Operandos.decimal(m)));
		} catch (ArithmeticException | NumberFormatException e) {
			throw new OperacionException(this, a, b, e);
		}
	}

	abstract double dobles(double a, double b);

	abstract Complejo complejos(double ar, double ai, double br, double bi);

	abstract Terminal enteros(BigInteger a, BigInteger b);

	abstract BigDecimal decimales(BigDecimal a, BigDecimal b);
}
