/*
 * Handles assignment lines that apply a unary operator to a variable, with the operator written
 * either after or before the name. compilar works out which form matched and resolves the operator
 * by its text, rejecting binary ones. ejecutar replaces the variable's value with the operator's
 * result, and the variable must already exist.
 */
package jme.script;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.abstractas.Operador;
import jme.abstractas.OperadorBinario;
import jme.abstractas.OperadorUnario;
import jme.abstractas.Terminal;

/**
 * Sentencia definida para asignaciones con operación.			<br>
 *					<br>
 * Formato general: operador-unario &lt;id&gt; o &lt;id&gt; operador-unario <br>
 *
 */
public class AsignacionUnaria extends Sentencia
{
	private static final long serialVersionUID = 1L;
	OperadorUnario operador;
	String varname;
	
	AsignacionUnaria () { }

	AsignacionUnaria(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}
	
	@Override
	AsignacionUnaria factoria(Script script, int linea, int lineaComp)
	{
		return new AsignacionUnaria(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		// The name appears in both alternatives, so the postfix form fills groups 1 (name) and 2
		// (operator), while the prefix form fills groups 3 (operator) and 4 (name).
		return Pattern.compile(String.format("(?:%1$s\\s*(.{1,3}))|(?:(.{1,3})\\s*%1$s)", Script.g_id), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString()
	{
		return String.format("%s%s", varname, operador.entrada());
	}
	
	@Override
	boolean compilar() throws ScriptException
	{
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (m.matches())
		{
			int grupoNombre, grupoOperador;
			// A null group 1 means only the second alternative matched, so the indices move to 4
			// for the name and 3 for the operator, as in an operator written before the name.
			if (m.group(1) == null)
			{
				grupoNombre = 4;
				grupoOperador = 3;
			}
			else
			{
				grupoNombre = 1;
				grupoOperador = 2;
			}
			varname = m.group(grupoNombre).toLowerCase();
			Operador o = Expresion.getOperadores().get(m.group(grupoOperador));
			if (o == null)
				throw new ScriptException("Operador no definido", this);
			// A missing operator is rejected first, so the cast below only sees operators that are
			// not binary.
			if (o instanceof OperadorBinario)
				throw new ScriptException("El operador es binario: " + o.entrada(), this);
			operador = (OperadorUnario)o;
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
			// The operator takes the current value as its only operand, and its result overwrites
			// the same key in the script's variable map.
			getScript().getVarMap().put(varname, operador.operar(t));
		}
		catch (Throwable e)
		{
			throw new ScriptException(this, e);
		}
	}
}
