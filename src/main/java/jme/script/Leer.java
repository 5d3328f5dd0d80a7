package jme.script;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.abstractas.Token;
import jme.terminales.Texto;

/**
 * Estructura de control 'leer'.	<br>
 *					<br>
 * Formato general: leer [cadena|exp] &lt;id&gt; ['&lt;msg&gt;']	<br>
 * 'leer' con la opción 'cadena' crea una variable de tipo 'cadena' con el texto leído.	<br>
 * 'leer' con la opción 'exp' guarda la expresión leída sin evaluarla.	<br>
 * Descripción:						<br>
 * <ul>
 * <li>Lee una línea de entrada y asigna su valor a la variable "id".</li>
 * <li>Sin opción, la línea leída se evalúa como expresión con las variables del script.</li>
 * <li>Si no se indica mensaje, se muestra "Introducir variable &lt;id&gt;: ".</li>
 * </ul>
 *
 */
public class Leer extends Sentencia
{
	private static final long serialVersionUID = 1L;
	String varname, msj;
	boolean cadena, exp;
	
	Leer () { }

	Leer(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}

	@Override
	Leer factoria(Script script, int linea, int lineaComp)
	{
		return new Leer(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		// Group 1 is the optional mode, group 2 the variable and group 3 the quoted prompt.
		return Pattern.compile(String.format("leer\\s+(?:(cadena|exp)\\s+)?%s(?:\\s+'(.*)')?", Script.g_id), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString()
	{
		return String.format("leer %s%s%s", cadena ? "cadena " : exp ? "exp " : "", varname, msj != null ? " '" + msj + "'" : "");
	}

	@Override
	boolean compilar()
	{
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (m.matches())
		{
			// The modes are exclusive; with no mode both flags are false and the line is
			// evaluated.
			cadena = m.group(1) != null && m.group(1).toLowerCase().equals("cadena");
			exp = m.group(1) != null && m.group(1).toLowerCase().equals("exp");
			varname = m.group(2).toLowerCase();
			// Uses a default prompt when none is given.
			msj = m.group(3) == null ? "Introducir variable " + varname + ": " : m.group(3);
			return true;
		}
		return false;
	}

	@Override
	void ejecutar() throws ScriptException
	{
		// Without an input stream the sentence does nothing and the variable is left unchanged.
		if (getScript().getEntrada() == null)
			return;
		if (getScript().getSalida() != null)
			getScript().getSalida().print(msj);
		try
		{
			BufferedReader bufferEntrada = getScript().getLector();
			String s = bufferEntrada.readLine();
			Token t;
			// cadena stores raw text, exp stores the unevaluated expression, and otherwise the
			// line is evaluated against a copy of the variables.
			if (cadena)
				t = new Texto(s);
			else if (exp)
				t = new Expresion(s);
			else
				t = new Expresion(s).setVariables(new HashMap<String, Token>(getScript().getVarMap())).evaluar();
			getScript().getVarMap().put(varname, t);
		}
		catch (Throwable e)
		{
			throw new ScriptException(this, e);
		}
	}
}
