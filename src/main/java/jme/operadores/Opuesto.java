package jme.operadores;

import jme.abstractas.Numero;
import jme.abstractas.OperadorUnario;
import jme.abstractas.Terminal;
import jme.excepciones.OperacionException;
import jme.terminales.RealDoble;

/**
 * The sign minus, which the lexer puts in place of Resta; it is not in the operator map.
 */
public class Opuesto extends OperadorUnario
{
	private static final long serialVersionUID = 1L;
	public static final Opuesto S = new Opuesto();

	protected Opuesto() { }

	@Override
	public Terminal operar(Terminal a) throws OperacionException
	{
		Terminal x = Operandos.evaluado(a);
		if (!(x instanceof Numero))
			throw new OperacionException("operando no numerico", this, a);
		// -1 is whole, so every kind keeps its own kind.
		return Producto.S.operar(new RealDoble(-1), x);
	}

	@Override
	public String descripcion() { return "opuesto"; }

	@Override
	public String entrada() { return "-"; }

	@Override
	public int prioridad() { return 8; }
}
