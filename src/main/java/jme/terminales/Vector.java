package jme.terminales;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

import jme.abstractas.Terminal;
import jme.abstractas.Token;
import jme.delimitadores.ComaAux;
import jme.excepciones.ExpresionException;
import jme.motor.AnalizadorLexico;
import jme.motor.AnalizadorSintactico;
import jme.motor.Evaluador;

/**
 * A vector as the lexer reads it: each element is kept in reverse Polish form and evaluated by
 * evaluar() with the variables set last.
 */
public class Vector extends Terminal
{
	private static final long serialVersionUID = 1L;
	private List<List<Token>> npis;
	private String entrada;
	private HashMap<String, Token> variables;

	protected Vector() { }

	/**
	 * @param tokens the tokens from '[' to ']', with ComaAux between the top-level elements and the
	 *            nested vectors still raw; they are copied, since the lexer edits its list later
	 */
	public Vector(List<Token> tokens) throws ExpresionException
	{
		npis = new ArrayList<>();
		StringJoiner sj = new StringJoiner(", ", "[", "]");
		List<Token> elemento = new ArrayList<>();
		for (Token t : tokens.subList(1, tokens.size() - 1)) {
			if (t instanceof ComaAux) {
				sj.add(anadir(elemento));
				elemento = new ArrayList<>();
			} else {
				elemento.add(t);
			}
		}
		if (!elemento.isEmpty())
			sj.add(anadir(elemento));
		entrada = sj.toString();
	}

	/**
	 * Prepares one element for evaluation and returns its text.
	 */
	private String anadir(List<Token> elemento) throws ExpresionException
	{
		StringJoiner sj = new StringJoiner(" ");
		for (Token t : elemento)
			sj.add(t.entrada());
		AnalizadorLexico.crearVectores(elemento);
		AnalizadorLexico.multiplicacionImplicita(elemento);
		npis.add(AnalizadorSintactico.formaNpi(elemento));
		return sj.toString();
	}

	public void setVariables(HashMap<String, Token> variables) { this.variables = variables; }

	public VectorEvaluado evaluar() throws ExpresionException
	{
		List<Terminal> valores = new ArrayList<>(npis.size());
		for (List<Token> npi : npis)
			valores.add(Evaluador.evaluarNpi(npi, variables == null ? new HashMap<>() : variables));
		return new VectorEvaluado(valores);
	}

	@Override
	public boolean esVector() { return true; }

	@Override
	public String entrada() { return entrada; }

	@Override
	public String toString() { return entrada; }
}
