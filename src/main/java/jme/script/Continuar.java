/*
 * Handles the 'continuar' statement, which only raises the continuar flag on the shared Script
 * when run.
 */
package jme.script;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sentencia definida para "continuar".			<br>
 *					<br>
 * Formato general: continuar	<br>
 *
 */
public class Continuar extends Sentencia
{
	private static final long serialVersionUID = 1L;
	
	Continuar () { }

	Continuar(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}

	@Override
	Continuar factoria(Script script, int linea, int lineaComp)
	{
		return new Continuar(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		return Pattern.compile("continuar", Pattern.CASE_INSENSITIVE);
	}

	@Override
	boolean compilar()
	{
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		// matches() needs the whole trimmed line to be the keyword, in any letter case, with
		// nothing after it.
		return m.matches();
	}

	@Override
	void ejecutar()
	{
		// The program counter is left untouched; the statement's whole effect is this flag.
		getScript().continuar = true;
	}

	@Override
	public String toString()
	{
		return "continuar";
	}
}
