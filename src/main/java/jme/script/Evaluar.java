/*
 * Handles 'jme:' lines by parsing an expression at compile time and evaluating it at run time for
 * its side effects. The value it returns is discarded.
 */
package jme.script;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.abstractas.Token;
import jme.excepciones.ExpresionException;

/**
 * Estructura de control 'evaluar'.	<br>
 *					<br>
 * Formato general: jme: &lt;jme-exp&gt;	<br>
 *
 */
public class Evaluar extends Sentencia
{
	private static final long serialVersionUID = 1L;
	Expresion exp;
	
	Evaluar () { }

	Evaluar(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}

	@Override
	Evaluar factoria(Script script, int linea, int lineaComp)
	{
		return new Evaluar(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		// Exactly one whitespace character must follow "jme:" before the expression group.
		return Pattern.compile(String.format("jme:\\s(%s)", Script.jme_exp), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString()
	{
		return "jme: " + exp.entrada();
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
					// The text goes through Script.expresionLlaves before parsing, as in the 'def'
					// statements.
					exp = new Expresion(Script.expresionLlaves(m.group(1)));
				}
				catch (ExpresionException e)
				{
					throw new ScriptException(this, e);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	void ejecutar() throws ScriptException
	{
		try
		{
			// The evaluation sees a copy of the variable map, and its result is not stored
			// anywhere.
			exp.setVariables(new HashMap<String, Token>(script.getVarMap())).evaluar();
		}
		catch (Throwable e)
		{
			throw new ScriptException(this, e);
		}
	}
}
