/*
 * Holds a string value. toString gives the raw text and entrada the quoted, escaped form, e.g.
 * 'it\'s' for it's.
 */
package jme.terminales;

import jme.abstractas.Terminal;

public class Texto extends Terminal
{
	private static final long serialVersionUID = 1L;
	public static final Texto VACIO = new Texto("");
	private final String texto;

	public Texto(String texto) { this.texto = texto; }

	/**
	 * Quoted, with \ and ' escaped as the lexer reads them.
	 */
	@Override
	public String entrada() { return "'" + texto.replace("\\", "\\\\").replace("'", "\\'") + "'"; }

	@Override
	public String toString() { return texto; }
}
