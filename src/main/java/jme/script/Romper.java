package jme.script;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sentencia definida para "romper".			<br>
 *					<br>
 * Formato general: romper [rutina]	<br>
 * 'romper' sale del bucle; 'romper rutina' vuelve de la rutina a quien la llamó.
 */
public class Romper extends Sentencia
{
	private static final long serialVersionUID = 1L;
	boolean rutina;
	
	Romper () { }

	Romper(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}

	@Override
	Romper factoria(Script script, int linea, int lineaComp)
	{
		return new Romper(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		return Pattern.compile("romper(\\s+rutina)?", Pattern.CASE_INSENSITIVE);
	}

	@Override
	boolean compilar()
	{
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (!m.matches())
			return false;
		rutina = m.group(1) != null;
		return true;
	}

	@Override
	void ejecutar()
	{
		// Only sets the flag; the loop or the call that runs the block stops on it.
		if (rutina)
			getScript().romperRutina = true;
		else
			getScript().romper = true;
	}

	@Override
	public String toString()
	{
		return rutina ? "romper rutina" : "romper";
	}
}
