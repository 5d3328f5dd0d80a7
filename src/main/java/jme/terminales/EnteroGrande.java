/*
 * Wraps a BigInteger as a number terminal. entrada adds the 'b' suffix so the text reads back as a
 * big integer, while toString gives only the digits, e.g. 12b and 12.
 */
package jme.terminales;

import java.math.BigInteger;

import jme.abstractas.Numero;

public class EnteroGrande extends Numero
{
	private static final long serialVersionUID = 1L;
	private final BigInteger valor;

	public EnteroGrande(String valor) { this(new BigInteger(valor)); }

	public EnteroGrande(BigInteger valor) { this.valor = valor; }

	public BigInteger biginteger() { return valor; }

	@Override
	public String entrada() { return valor + "b"; }

	@Override
	public String toString() { return valor.toString(); }
}
