/*
 * Wraps a BigDecimal as a number terminal. Both texts use toPlainString, so neither has an
 * exponent, and entrada adds the 'd' suffix so it reads back as a big decimal, e.g. 2.5d.
 */
package jme.terminales;

import java.math.BigDecimal;

import jme.abstractas.Numero;

public class RealGrande extends Numero
{
	private static final long serialVersionUID = 1L;
	private final BigDecimal valor;

	public RealGrande(String valor) { this(new BigDecimal(valor)); }

	public RealGrande(BigDecimal valor) { this.valor = valor; }

	public BigDecimal bigdecimal() { return valor; }

	@Override
	public String entrada() { return valor.toPlainString() + "d"; }

	@Override
	public String toString() { return valor.toPlainString(); }
}
