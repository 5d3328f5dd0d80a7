package jme.terminales;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import jme.abstractas.Terminal;

/**
 * Pairs of a key and a value, in the order given.
 */
public class Diccionario extends Terminal
{
	private static final long serialVersionUID = 1L;
	private final Map<Terminal, Terminal> pares;

	public Diccionario(Map<? extends Terminal, ? extends Terminal> pares) { this.pares = new LinkedHashMap<>(pares); }

	@Override
	public boolean esDiccionario() { return true; }

	/**
	 * One pair a line, as key, b, a, value: "x: 3" for (" ", ":").
	 */
	public String toStringVertical(String a, String b)
	{
		StringJoiner sj = new StringJoiner("\n");
		for (Map.Entry<Terminal, Terminal> par : pares.entrySet())
			sj.add(par.getKey() + b + a + par.getValue());
		return sj.toString();
	}

	@Override
	public String entrada() { return toString(); }

	@Override
	public String toString() { return pares.toString(); }
}
