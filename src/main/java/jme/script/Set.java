/*
 * Handles the `var := expression` statement. Compiling reads the lowercased variable name and, if
 * one is present, an expression with one level of {{ }} braces removed. Running evaluates that
 * expression against a copy of the script's variable map and stores the result, or deletes the
 * variable when no expression follows ':='.
 */
package jme.script;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.excepciones.ExpresionException;

/**
 * Asigna el valor de una expresion a una variable, o la elimina si no hay
 * expresion
 * 
 * @code var := expresion
 */
public class Set extends Sentencia {

	private static final long serialVersionUID = 1L;

	@Override
	Set factoria(Script script, int linea, int lineaComp) {
		return new Set(script, linea, lineaComp);
	}

	/** Expresion a evaluar */
	Expresion valorExp;

	/** Nombre de la variable */
	String varname;

	Set() {
	}

	Set(Script script, int linea, int lineaComp) {
		super(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron() {
		// Group 2 is optional, so "x :=" matches with group(2) null, leaving valorExp null.
		return Pattern.compile(
				String.format("%1$s\\s*:=\\s*(%2$s)?", Script.g_id,
						Script.jme_exp), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(varname)).append(":=")
				.append(valorExp == null ? "" : valorExp.entrada()).toString();
	}

	@Override
	boolean compilar() throws ScriptException {
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (!m.matches())
			return false;
		// Lowercasing makes "X := 1" and "x := 2" write the same map entry.
		varname = m.group(1).toLowerCase();
		if (m.group(2) != null)
			try {
				valorExp = new Expresion(Script.expresionLlaves(m.group(2)));
			} catch (ExpresionException e) {
				throw new ScriptException(this, e);
			}
		return true;
	}

	@Override
	void ejecutar() throws ScriptException {
		if (valorExp != null)
			try {
				// The put runs only after evaluar returns, so a failing expression leaves the old
				// value in place.
				script.getVarMap().put(varname, valorExp
						.setVariables(new HashMap<>(script.getVarMap()))
						.evaluar());
			} catch (Throwable e) {
				throw new ScriptException(this, e);
			}
		else
			script.getVarMap().remove(varname);
	}
}
