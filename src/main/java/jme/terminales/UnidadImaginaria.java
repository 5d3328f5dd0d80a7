package jme.terminales;

/**
 * The imaginary unit, 0+1ⅈ. Its symbol is the single character ⅈ (U+2148), which the lexer takes
 * before it reads a name, so that names starting with i stay names.
 */
public class UnidadImaginaria extends Complejo
{
	private static final long serialVersionUID = 1L;
	public static final UnidadImaginaria I = new UnidadImaginaria();

	private UnidadImaginaria() { super(0, 1); }

	@Override
	public String entrada() { return "\u2148"; }

	@Override
	public String toString() { return "\u2148"; }
}
