/*
 * A vector that already holds its element values. Its evaluar returns the same instance, so code
 * that calls Vector.evaluar works on either kind. esMatriz and toStringMatriz give the matrix
 * view.
 */
package jme.terminales;

import java.util.List;
import java.util.StringJoiner;

import jme.abstractas.Terminal;

/**
 * A vector whose elements are values.
 */
public class VectorEvaluado extends Vector
{
	private static final long serialVersionUID = 1L;
	private final List<Terminal> elementos;

	public VectorEvaluado(List<Terminal> elementos) { this.elementos = elementos; }

	public List<Terminal> getElementos() { return elementos; }

	@Override
	public VectorEvaluado evaluar() { return this; }

	/**
	 * @return whether every element is a vector, all of one length
	 */
	public boolean esMatriz()
	{
		// An empty vector is not a matrix.
		if (elementos.isEmpty())
			return false;
		for (Terminal t : elementos)
			if (!(t instanceof VectorEvaluado) || ((VectorEvaluado) t).elementos.size() != ((VectorEvaluado) elementos.get(0)).elementos.size())
				return false;
		return true;
	}

	/**
	 * @return one row a line
	 */
	public String toStringMatriz()
	{
		StringJoiner sj = new StringJoiner("\n");
		for (Terminal fila : elementos)
			sj.add(fila.toString());
		return sj.toString();
	}

	@Override
	public String entrada()
	{
		StringJoiner sj = new StringJoiner(", ", "[", "]");
		for (Terminal t : elementos)
			sj.add(t.entrada());
		return sj.toString();
	}

	@Override
	public String toString() { return elementos.toString(); }
}
