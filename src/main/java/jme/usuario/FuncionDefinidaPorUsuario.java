package jme.usuario;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jme.Expresion;
import jme.abstractas.Funcion;
import jme.abstractas.Terminal;
import jme.abstractas.Token;
import jme.excepciones.ExpresionException;
import jme.excepciones.FuncionException;
import jme.terminales.Vector;

/**
 * A function defined by 'def': its body is evaluated with its parameters bound to the arguments,
 * and with no other variables.
 */
public class FuncionDefinidaPorUsuario extends Funcion
{
	private static final long serialVersionUID = 1L;
	private final String nombre, descripcion;
	private final String[] params;
	private final Expresion exp;

	public FuncionDefinidaPorUsuario(String nombre, String[] params, Expresion exp)
	{
		this(nombre, params, exp, null);
	}

	/**
	 * @param params the parameter names; they are trimmed and lowercased
	 * @param descripcion null for the definition's head, e.g. "f(x,y)"
	 */
	public FuncionDefinidaPorUsuario(String nombre, String[] params, Expresion exp, String descripcion)
	{
		this.nombre = nombre.toLowerCase();
		this.params = new String[params.length];
		for (int i = 0; i < params.length; i++)
			this.params[i] = params[i].trim().toLowerCase();
		this.exp = exp;
		this.descripcion = descripcion != null ? descripcion : this.nombre + "(" + String.join(",", this.params) + ")";
	}

	/**
	 * Several arguments arrive as one vector, which the lexer builds.
	 */
	@Override
	public Terminal funcion(Terminal param) throws ExpresionException
	{
		if (params.length == 1)
			return evaluar(exp, params, param);
		Terminal arg = evaluado(param);
		List<Terminal> args = arg.esVector() ? ((Vector) arg).evaluar().getElementos() : Collections.singletonList(arg);
		if (args.size() != params.length)
			throw new FuncionException(String.format("se esperaban %d argumentos y se recibieron %d", params.length, args.size()), this, param);
		return evaluar(exp, params, args.toArray(new Terminal[0]));
	}

	/**
	 * Evaluates a body with each name bound to its value, and no other variable.
	 */
	static Terminal evaluar(Expresion exp, String[] nombres, Terminal... valores) throws ExpresionException
	{
		HashMap<String, Token> variables = new HashMap<>();
		for (int i = 0; i < nombres.length; i++)
			variables.put(nombres[i], evaluado(valores[i]));
		return exp.setVariables(variables).evaluar();
	}

	/** A vector is evaluated where it stands, before its variables are left behind. */
	private static Terminal evaluado(Terminal t)
	{
		return t.esVector() ? ((Vector) t).evaluar() : t;
	}

	@Override
	public String descripcion() { return descripcion; }

	@Override
	public String entrada() { return nombre; }

	@Override
	public String toString() { return nombre; }
}
