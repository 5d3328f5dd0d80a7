/*
 * Implements the 'pasar' statement, which changes nothing when run. It compiles only when the
 * trimmed line is the keyword alone, in any letter case.
 */
package jme.script;

import java.util.regex.Pattern;

/**
 * Sentencia definida para "pasar", que no hace nada.			<br>
 *					<br>
 * Formato general: pasar	<br>
 *
 */
public class Pasar extends Sentencia
{
	private static final long serialVersionUID = 1L;
	
	Pasar () { }

	Pasar(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}

	@Override
	Pasar factoria(Script script, int linea, int lineaComp)
	{
		return new Pasar(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		return Pattern.compile("pasar", Pattern.CASE_INSENSITIVE);
	}

	@Override
	boolean compilar()
	{
		// matches() needs the whole trimmed line to match, so "pasar x" makes this return false.
		return getPatron().matcher(script.getLineas()[linea].trim()).matches();
	}

	@Override
	void ejecutar()
	{
	}

	@Override
	public String toString()
	{
		return "pasar";
	}
}
