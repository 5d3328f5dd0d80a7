package jme.script;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.abstractas.Token;
import jme.excepciones.ExpresionException;

/**
 * Estructura de control 'imprimir'.	<br>
 *					<br>
 * Formato general:					<br>
 * imprimir "cadena" [{,"cadena" }] exp [{,exp}] [,]		<br>
 * Notas:	<br>
 * <ul>
 * <li>Si la última expresión va seguida de coma, no imprime una nueva línea al final; si no, sí.</li>
 * <li>Si una de las expresiones es null, imprime 'null'.</li>
 * </ul>
 *
 */
public class Imprimir extends Sentencia
{
	private static final long serialVersionUID = 1L;
	Expresion[] expresiones;
	boolean eol;
	/**
	 * Appended after every value, including the last one.
	 */
	public static String separador = "  ";
	
	Imprimir () { }

	Imprimir(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}

	@Override
	Imprimir factoria(Script script, int linea, int lineaComp)
	{
		return new Imprimir(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		return Pattern.compile("imprimir(\\s+.*)?", Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("imprimir ");
		for (Expresion exp : expresiones)
		{
			sb.append(exp.entrada());
			sb.append(',');
		}
		// Drops the trailing comma only when a newline is printed, which reproduces the source
		// form.
		if (eol)
			sb.delete(sb.length() - 1, sb.length());
		return sb.toString();
	}
	
	@Override
	boolean compilar() throws ScriptException
	{
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (m.matches())
		{
			eol = true;
			if (m.group(1) == null)
			{
				expresiones = new Expresion[0];
				return true;
			}
			String s = m.group(1).trim();
			// A trailing comma suppresses the final newline and is stripped before splitting.
			if (s.endsWith(","))
			{
				eol = false;
				s = s.substring(0, s.length() - 1);
			}
			String[] exps = Script.expresionesSeparadasPorComas(s);
			expresiones = new Expresion[exps.length];
			try
			{
				for (int i = 0; i < exps.length; i++)
					expresiones[i] = new Expresion(Script.expresionLlaves(exps[i]));
				return true;
			}
			catch (ExpresionException e)
			{
				throw new ScriptException(this, e);
			}
		}
		return false;
	}

	@Override
	void ejecutar() throws ScriptException
	{
		// Without an output stream nothing is evaluated or printed.
		if (getScript().getSalida() == null)
			return;
		try
		{
			for (Expresion exp : expresiones)
				getScript().getSalida().print(exp.setVariables(new HashMap<String, Token>(getScript().getVarMap())).evaluar() + separador);
		}
		catch (Throwable e)
		{
			throw new ScriptException(this, e);
		}
		if (eol)
			script.getSalida().println();
	}
}
