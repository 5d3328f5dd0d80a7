/*
 * Equality: vector operands are evaluated first, iguales compares the results, and the answer is
 * wrapped in a Booleano; a NumberFormatException from a conversion becomes an OperacionException.
 */
package jme.operadores;

import jme.abstractas.Numero;
import jme.abstractas.OperadorBinario;
import jme.abstractas.Terminal;
import jme.excepciones.OperacionException;
import jme.terminales.Booleano;
import jme.terminales.Complejo;

/**
 * Numbers are equal by value; other terminals by kind and content.
 */
public class Igual extends OperadorBinario
{
	private static final long serialVersionUID = 1L;
	public static final Igual S = new Igual();

	protected Igual() { }

	@Override
	public Terminal operar(Terminal a, Terminal b) throws OperacionException
	{
		Terminal x = Operandos.evaluado(a), y = Operandos.evaluado(b);
		try {
			return Booleano.de(iguales(x, y));
		} catch (NumberFormatException e) {
			throw new OperacionException(this, a, b, e);
		}
	}

	private static boolean iguales(Terminal x, Terminal y)
	{
		// A number never equals a non-number; two non-numbers must share class and entrada text.
		if (!(x instanceof Numero) || !(y instanceof Numero))
			return x.getClass() == y.getClass() && x.entrada().equals(y.entrada());
		// Real kinds compare by value, so a RealDoble 2 equals an EnteroGrande 2.
		if (!(x instanceof Complejo) && !(y instanceof Complejo))
			return Operandos.comparar((Numero) x, (Numero) y) == 0;
		// With a Complejo on either side, the other side becomes a Complejo with zero imaginary
		// part, and the parts are compared with ==, so a NaN part never matches.
		Complejo c = Operandos.complejo((Numero) x), d = Operandos.complejo((Numero) y);
		return c.re() == d.re() && c.im() == d.im();
	}

	@Override
	public String descripcion() { return "igual"; }

	@Override
	public String entrada() { return "=="; }

	@Override
	public int prioridad() { return 3; }
}
