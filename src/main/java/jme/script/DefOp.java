/*
 * Defines a user operator from a 'def' line that has an optional description, one or two operand
 * names around a symbol, a priority in parentheses and a body. One operand name gives a unary
 * operator and two give a binary one. As with DefFunc, it is built and registered with
 * Expresion.nuevaOperacion while compiling, and ejecutar does nothing.
 */
package jme.script;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.abstractas.Operador;
import jme.excepciones.ExpresionException;
import jme.usuario.OperadorBinarioDefinidoPorUsuario;
import jme.usuario.OperadorUnarioDefinidoPorUsuario;

/**
 * Sentencia definida para operadores.			<br>
 *					<br>
 * Formato general:					<br>
 * 'def' ['&lt;descripción&gt;'] [&lt;id1&gt;] opBin [&lt;id2&gt;] ([opUn-id1]|[opUn-id2]) (-?\d+|max) := &lt;jme-exp&gt; <br>
 *
 */
public class DefOp extends Sentencia
{
	private static final long serialVersionUID = 1L;
	Operador odpu;
	
	DefOp () { }

	DefOp(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}

	@Override
	DefOp factoria(Script script, int linea, int lineaComp)
	{
		return new DefOp(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		// Groups: 1 is the description, 2 and 4 are the optional operand names on each side, 3 is
		// the symbol written as ':c:' or '::', 5 is the priority and 6 is the body.
		return Pattern.compile(String.format("def\\s+(?:'(.*)'\\s+)?%1$s?(:.?:)%1$s?\\((-?\\d+|max)\\)\\s*:=\\s*(%2$s)", Script.g_id, Script.jme_exp), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString()
	{
		return "def " + odpu.descripcion();
	}
	
	@Override
	boolean compilar() throws ScriptException
	{
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (m.matches())
		{
			// At least one operand name is required.
			if (m.group(2) == null && m.group(4) == null)
				throw new ScriptException("No se han definido operadores", this);
			String desc = m.group(1);
			char c = 0;
			// Group 3 has length 3 only in the ':c:' form, so ':%:' gives c='%'; the two-character
			// '::' leaves c at 0.
			if (m.group(3).length() == 3)
				c = m.group(3).charAt(1);
			int prioridad;
			// "max" is accepted in any case and maps to Integer.MAX_VALUE; otherwise the digits,
			// with an optional minus sign, are parsed.
			if (m.group(5).equalsIgnoreCase("max"))
				prioridad = Integer.MAX_VALUE;
			else
				prioridad = Integer.valueOf(m.group(5));
			try
			{
				Expresion exp = new Expresion(Script.expresionLlaves(m.group(6)));
				if (m.group(2) != null && m.group(4) != null)
				{
					odpu = desc == null ? new OperadorBinarioDefinidoPorUsuario(c, m.group(2), m.group(4), prioridad, exp) : new OperadorBinarioDefinidoPorUsuario(c, m.group(2), m.group(4), prioridad, exp, desc);
				}
				else
				{
					// Only one name is present here, and it is taken from whichever side it was
					// written on.
					String operadorUnario = m.group(m.group(2) == null ? 4 : 2);
					odpu = desc == null ? new OperadorUnarioDefinidoPorUsuario(c, operadorUnario, prioridad, exp) : new OperadorUnarioDefinidoPorUsuario(c, operadorUnario, prioridad, exp, desc);
				}
				Expresion.nuevaOperacion(odpu);
			}
			catch (ExpresionException e)
			{
				throw new ScriptException(this, e);
			}
			return true;
		}
		return false;
	}

	/**
	 * The work was done in compilar, so nothing happens at run time.
	 */
	@Override
	void ejecutar()
	{
	}
}
