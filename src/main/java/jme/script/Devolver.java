package jme.script;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.abstractas.Token;
import jme.excepciones.ExpresionException;

/**
 * Estructura de control 'devolver'.	<br>
 *					<br>
 * Formato general: devolver [&lt;jme-exp&gt;]		<br>
 * Epecificaciones:					<br>
 * <ul>
 * <li>devolver con una expresión válida devuelve el resultado de la evaluación.</li>
 * <li>devuelve 'null' si no tiene expresión asociada.			</li>
 * <li>es la última sentencia que ejecuta un script.		</li>
 * </ul>
 *
 */
public class Devolver extends Sentencia
{
	private static final long serialVersionUID = 1L;
	Expresion valorExp;
	
	Devolver () { }

	Devolver(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}

	@Override
	Devolver factoria(Script script, int linea, int lineaComp)
	{
		return new Devolver(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		// The expression must follow whitespace; "devolver" alone is accepted.
		return Pattern.compile(String.format("devolver\\s*(?:\\s(%s))?", Script.jme_exp), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString()
	{
		return "devolver" + (valorExp != null ? " " + valorExp.entrada() : "");
	}

	@Override
	boolean compilar() throws ScriptException
	{
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (m.matches())
		{
			// A missing or blank expression leaves valorExp null, and execution then returns null.
			if (m.group(1) != null && !m.group(1).trim().isEmpty())
			{
				try
				{
					valorExp = new Expresion(m.group(1));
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
		if (valorExp != null)
			try
			{
				script.setUltimoResultado(valorExp.setVariables(new HashMap<String, Token>(script.getVarMap())).evaluar());
			}
			catch (Throwable e)
			{
				throw new ScriptException(this, e);
			}
		else
			script.setUltimoResultado(null);
		// Marks the script finished in both cases, stopping further sentences.
		script.setTerminado(true);
	}
}
