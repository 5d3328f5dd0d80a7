/*
 * Defines a user function from a 'def' line that has an optional quoted description, a name, a
 * parameter list and a body after ':='. The function is built and registered with
 * Expresion.nuevaFuncion while compiling, so it exists from then on and ejecutar has nothing to
 * do.
 */
package jme.script;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.excepciones.ExpresionException;
import jme.usuario.FuncionDefinidaPorUsuario;

/**
 * Sentencia definida para funciones.			<br>
 *					<br>
 * Formato general:					<br>
 * 'def' ['&lt;descripción&gt;'] &lt;nombre-func&gt;(&lt;id&gt;{,&lt;id&gt;}) := &lt;jme-exp&gt; <br>
 *
 */
public class DefFunc extends Sentencia
{
	private static final long serialVersionUID = 1L;
	FuncionDefinidaPorUsuario fdpu;
	
	DefFunc () { }

	DefFunc(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}

	@Override
	DefFunc factoria(Script script, int linea, int lineaComp)
	{
		return new DefFunc(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		// Groups: 1 is the optional description between single quotes, 2 is the name from
		// Script.g_id, 3 is the parameter list of Script.id items, and 4 is the body.
		return Pattern.compile(String.format("def\\s+(?:'(.*)'\\s+)?%1$s\\(\\s*(%2$s(?:\\s*,\\s*%2$s)*)\\s*\\)\\s*:=\\s*(%3$s)", Script.g_id, Script.id, Script.jme_exp), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString()
	{
		return "def " + fdpu.descripcion();
	}
	
	@Override
	boolean compilar() throws ScriptException
	{
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (m.matches())
		{
			String desc = m.group(1), nombre = m.group(2);
			String[] params = m.group(3).split(",");
			try
			{
				// The body goes through Script.expresionLlaves before parsing, as Evaluar also
				// does.
				Expresion exp = new Expresion(Script.expresionLlaves(m.group(4)));
				// The description constructor is used only when the quoted part was present.
				fdpu = desc == null ? new FuncionDefinidaPorUsuario(nombre, params, exp) : new FuncionDefinidaPorUsuario(nombre, params, exp, desc);
				// Registration happens at compile time, so a parse failure in the body stops it
				// from being registered.
				Expresion.nuevaFuncion(fdpu);
			}
			catch (ExpresionException e)
			{
				throw new ScriptException(this, e);
			}
			return true;
		}
		return false;
	}

	@Override
	void ejecutar()
	{
	}
}
