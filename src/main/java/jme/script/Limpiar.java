package jme.script;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jme.Util;

/**
 * Estructura de control 'limpiar'.	<br>
 *					<br>
 * Formato general: limpiar [* | &lt;id&gt; {,&lt;id&gt;}]	<br>
 * Descripción:						<br>
 * <ul>
 * <li>Elimina el conjunto de variables expecificadas del mapa de variables.</li>
 * <li>Elimina todas las variables del mapa de variables si la opción es "*" o no se indica ninguna variable.</li>
 * </ul>
 * 
 * Ejemplos:
 * <ul>
 * <li>limpiar a					-> elimina la variable 'a'		</li>
 * <li>limpiar a,b,c					-> elimina las variables 'a','b','c'	</li> 
 * <li>limpiar *					-> elimina todas las variables	</li>
 * </ul>
 *
 */
public class Limpiar extends Sentencia
{
	private static final long serialVersionUID = 1L;
	String[] varnames;
	
	Limpiar () { }

	Limpiar(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}

	@Override
	Limpiar factoria(Script script, int linea, int lineaComp)
	{
		return new Limpiar(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		// Accepts a list of ids, "*", or nothing; "*" leaves group 1 null, so it is handled like
		// an empty list.
		return Pattern.compile(String.format("limpiar\\s*(?:(?:\\s(%1$s(\\s*,\\s*%1$s)*))|(?:\\s\\*))?", Script.id), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString()
	{
		return "limpiar" + (varnames != null ? " " + Util.concatenar(",", varnames) : "");
	}

	@Override
	boolean compilar() throws ScriptException
	{
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (m.matches())
		{
			if (m.group(1) != null)
			{
				try
				{
					// Splitting tolerates spaces around commas; names are lowercased to match the
					// stored keys.
					varnames = m.group(1).trim().toLowerCase().split("\\s*,\\s*");
				}
				catch (PatternSyntaxException e)
				{
					throw new ScriptException(this, e);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	void ejecutar()
	{
		// A null list means clear every variable.
		if (varnames != null)
		{
			for (String s : varnames)
				script.getVarMap().remove(s);
		}
		else
			script.getVarMap().clear();
		System.gc();
	}
}
