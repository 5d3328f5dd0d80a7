/*
 * Parallel assignment statement. compilar matches a comma list of names, then ':=', then a comma
 * list of expressions; it lowercases the names and builds one Expresion per value. The two counts
 * must match, or compilation fails. ejecutar evaluates every value before storing any, so a
 * failing expression leaves all variables unchanged.
 */
package jme.script;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.Util;
import jme.abstractas.Terminal;
import jme.abstractas.Token;
import jme.excepciones.ExpresionException;

/**
 * Asigna a varias variables los valores de varias expresiones, evaluadas todas
 * antes de asignar ninguna
 * 
 * @code var1, var2 := expresion1, expresion2
 */
public class MultiSet extends Sentencia {

	private static final long serialVersionUID = 1L;

	@Override
	MultiSet factoria(Script script, int linea, int lineaComp) {
		return new MultiSet(script, linea, lineaComp);
	}

	/** Nombres de las variables */
	String[] varnames;

	/** Expresiones a evaluar */
	Expresion[] valorExps;

	MultiSet() {
	}

	MultiSet(Script script, int linea, int lineaComp) {
		super(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron() {
		// The trailing + needs at least one more ", name", so a single 'a := 1' does not match
		// this pattern.
		return Pattern.compile(String.format("(%1$s(?:\\s*,\\s*%1$s)+)\\s*:=\\s*(%2$s)",
				Script.id, Script.jme_exp), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString() {
		return Util.concatenar(",", varnames) + ":="
				+ Util.concatenar(",", Util.convertir(valorExps, Util.INPUT_FILTER));
	}

	@Override
	boolean compilar() throws ScriptException {
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (!m.matches())
			return false;
		// Lowercasing makes 'A' and 'a' the same variable.
		varnames = m.group(1).toLowerCase().split("\\s*,\\s*");
		String[] exps = Script.expresionesSeparadasPorComas(m.group(2));
		// For 'a, b := 1' this finds 2 variables and 1 expression, and compilation fails.
		if (exps.length != varnames.length)
			throw new ScriptException(String.format(
					"%d variables y %d expresiones", varnames.length, exps.length), this);
		valorExps = new Expresion[exps.length];
		try {
			for (int i = 0; i < exps.length; i++)
				valorExps[i] = new Expresion(Script.expresionLlaves(exps[i]));
		} catch (ExpresionException e) {
			throw new ScriptException(this, e);
		}
		return true;
	}

	@Override
	void ejecutar() throws ScriptException {
		// Every expression sees the same copy, so "a, b := b, a" swaps.
		HashMap<String, Token> copia = new HashMap<>(script.getVarMap());
		// Results are held here until all are evaluated, so an error in any expression stores
		// nothing.
		Terminal[] valores = new Terminal[valorExps.length];
		try {
			for (int i = 0; i < valores.length; i++)
				valores[i] = valorExps[i].setVariables(copia).evaluar();
		} catch (ExpresionException e) {
			throw new ScriptException(this, e);
		}
		// Writes go to the script's own map, not the copy, in list order, so with 'a, a := 1, 2'
		// the variable a ends as 2.
		for (int i = 0; i < valores.length; i++)
			script.getVarMap().put(varnames[i], valores[i]);
	}
}
