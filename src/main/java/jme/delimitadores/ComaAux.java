/*
 * A second comma singleton, distinct from Coma.S, that inherits the same "," text.
 */
package jme.delimitadores;

public class ComaAux extends Coma
{
	private static final long serialVersionUID = 1L;
	public static final ComaAux S = new ComaAux();
	private ComaAux() {}
}
