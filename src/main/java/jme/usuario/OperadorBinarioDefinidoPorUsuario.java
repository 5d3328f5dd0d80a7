/*
 * Runs a binary operator defined by the user. operar binds the left and right names to the two
 * values and evaluates the body with only those names set, through
 * FuncionDefinidaPorUsuario.evaluar. Symbol, names, priority and body are fixed at construction.
 */
package jme.usuario;

import jme.Expresion;
import jme.abstractas.OperadorBinario;
import jme.abstractas.Terminal;
import jme.excepciones.ExpresionException;

/**
 * A binary operator defined by 'def', written :c: (:: when c is 0).
 */
public class OperadorBinarioDefinidoPorUsuario extends OperadorBinario
{
	private static final long serialVersionUID = 1L;
	private final String entrada, descripcion;
	private final String[] operandos;
	private final int prioridad;
	private final Expresion exp;

	public OperadorBinarioDefinidoPorUsuario(char c, String a, String b, int prioridad, Expresion exp)
	{
		this(c, a, b, prioridad, exp, null);
	}

	/**
	 * @param descripcion null for the definition's head, e.g. "a:+:b"
	 */
	public OperadorBinarioDefinidoPorUsuario(char c, String a, String b, int prioridad, Expresion exp, String descripcion)
	{
		// A zero char gives "::" and any other char c gives ":c:", e.g. '*' gives ":*:".
		this.entrada = c == 0 ? "::" : ":" + c + ":";
		// Names are lowercased, as FuncionDefinidaPorUsuario does with its parameters.
		this.operandos = new String[] { a.toLowerCase(), b.toLowerCase() };
		this.prioridad = prioridad;
		this.exp = exp;
		// The default joins names and symbol, e.g. a, b and '*' give "a:*:b".
		this.descripcion = descripcion != null ? descripcion : operandos[0] + entrada + operandos[1];
	}

	@Override
	public Terminal operar(Terminal a, Terminal b) throws ExpresionException
	{
		// evaluar turns a vector operand into its values before binding it, because the body runs
		// without the caller's variables.
		return FuncionDefinidaPorUsuario.evaluar(exp, operandos, a, b);
	}

	@Override
	public String descripcion() { return descripcion; }

	@Override
	public String entrada() { return entrada; }

	@Override
	public int prioridad() { return prioridad; }
}
