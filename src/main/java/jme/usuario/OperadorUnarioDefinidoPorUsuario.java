/*
 * Runs a unary operator defined by the user. operar binds the single operand name to the value and
 * evaluates the body with that name as its only variable, through
 * FuncionDefinidaPorUsuario.evaluar.
 */
package jme.usuario;

import jme.Expresion;
import jme.abstractas.OperadorUnario;
import jme.abstractas.Terminal;
import jme.excepciones.ExpresionException;

/**
 * A unary operator defined by 'def', written :c: (:: when c is 0).
 */
public class OperadorUnarioDefinidoPorUsuario extends OperadorUnario
{
	private static final long serialVersionUID = 1L;
	private final String entrada, descripcion;
	private final String[] operando;
	private final int prioridad;
	private final Expresion exp;

	public OperadorUnarioDefinidoPorUsuario(char c, String x, int prioridad, Expresion exp)
	{
		this(c, x, prioridad, exp, null);
	}

	/**
	 * @param descripcion null for the definition's head, e.g. "x:!:"
	 */
	public OperadorUnarioDefinidoPorUsuario(char c, String x, int prioridad, Expresion exp, String descripcion)
	{
		// A zero char gives "::" and any other char c gives ":c:".
		this.entrada = c == 0 ? "::" : ":" + c + ":";
		this.operando = new String[] { x.toLowerCase() };
		this.prioridad = prioridad;
		this.exp = exp;
		// The default is the name followed by the symbol, e.g. x and '!' give "x:!:", the postfix
		// form used in 2:*:3:!:.
		this.descripcion = descripcion != null ? descripcion : operando[0] + entrada;
	}

	@Override
	public Terminal operar(Terminal a) throws ExpresionException
	{
		// operando is a one-element array, so it lines up with evaluar's parallel names and
		// values.
		return FuncionDefinidaPorUsuario.evaluar(exp, operando, a);
	}

	@Override
	public String descripcion() { return descripcion; }

	@Override
	public String entrada() { return entrada; }

	@Override
	public int prioridad() { return prioridad; }
}
