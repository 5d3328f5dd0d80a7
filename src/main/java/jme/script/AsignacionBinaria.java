/*
 * Handles compound assignment lines in which a binary operator is written just before '=' and
 * combined with the expression on the right. compilar parses the line and resolves the operator
 * from the registry returned by Expresion.getOperadores(). ejecutar then reads the variable's
 * current value from the script's variable map, applies the operator with that value on the left,
 * and stores the result back under the same name.
 */
package jme.script;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.abstractas.Operador;
import jme.abstractas.OperadorBinario;
import jme.abstractas.OperadorUnario;
import jme.abstractas.Terminal;
import jme.abstractas.Token;
import jme.excepciones.ExpresionException;

/**
 * Sentencia definida para asignaciones con operación.			<br>
 *					<br>
 * Formato general: &lt;id&gt; operador-binario= &lt;jme-exp&gt; <br>
 *
 */
public class AsignacionBinaria extends Sentencia
{
	private static final long serialVersionUID = 1L;
	OperadorBinario operador;
	Expresion valorExp;
	String varname;
	
	AsignacionBinaria () { }

	AsignacionBinaria(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}
	
	@Override
	AsignacionBinaria factoria(Script script, int linea, int lineaComp)
	{
		return new AsignacionBinaria(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		// Groups: 1 is the variable name from Script.g_id, 2 is one to three characters
		// immediately before '=', and 3 is the right-hand expression; for x+=1, group 2 holds "+"
		// and group 3 holds "1".
		return Pattern.compile(String.format("%1$s\\s*(.{1,3})=\\s*(%2$s)", Script.g_id, Script.jme_exp),Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString()
	{
		return String.format("%s%s=%s", varname, operador.entrada(), valorExp.entrada());
	}
	
	@Override
	boolean compilar() throws ScriptException
	{
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (m.matches())
		{
			varname = m.group(1).toLowerCase();
			// The operator text is looked up exactly as written, while the variable name above is
			// lowercased.
			Operador o = Expresion.getOperadores().get(m.group(2));
			if (o == null)
				throw new ScriptException("Operador no definido", this);
			if (o instanceof OperadorUnario)
				throw new ScriptException("El operador es unario: " + o.entrada(), this);
			// The cast is reached only after a missing operator and a unary operator have both
			// been rejected.
			operador = (OperadorBinario)o;
			try
			{
				valorExp = new Expresion(m.group(3));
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
	void ejecutar() throws ScriptException
	{
		Terminal t = (Terminal)getScript().getVarMap().get(varname);
		if (t == null)
			throw new ScriptException("Variable '" + varname + "' no definida", this);
		try
		{
			// The right side sees a copy of the variable map, so only the final put changes the
			// script's variables; any failure becomes a ScriptException naming this statement.
			getScript().getVarMap().put(varname, operador.operar(t, valorExp.setVariables(new HashMap<String, Token>(getScript().getVarMap())).evaluar()));
		}
		catch (Throwable e)
		{
			throw new ScriptException(this, e);
		}
	}
}
