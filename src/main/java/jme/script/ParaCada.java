/*
 * Runs the 'para cada' loop statement. compilar matches the trimmed source line, keeps the
 * lowercased loop variable and parses the vector expression. ejecutar evaluates that expression
 * over a copy of the script's variables, then binds each element in turn under the variable name
 * in the script's map and runs the block through pasada. A false result from pasada ends the loop
 * early. salir is reached whenever no exception is thrown, even for an empty vector.
 */
package jme.script;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.abstractas.Terminal;
import jme.excepciones.ExpresionException;
import jme.terminales.Vector;

/**
 * Repite un bloque (que acaba en la siguiente línea 'fin') para cada elemento
 * de un vector
 * 
 * @code para cada [id] en [expresion] inicio:
 */
public class ParaCada extends Bucle {

	private static final long serialVersionUID = 1L;

	@Override
	ParaCada factoria(Script script, int linea, int lineaComp) {
		return new ParaCada(script, linea, lineaComp);
	}

	/** Nombre de la variable */
	String varname;

	/** Expresion del vector */
	Expresion vectorExp;

	ParaCada() {
	}

	ParaCada(Script script, int linea, int lineaComp) {
		super(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron() {
		// Group 1 is the variable name from Script.g_id and group 2 the whole expression; the line
		// must end with 'inicio:'.
		return Pattern.compile(String.format(
				"para\\s+cada\\s+%s\\s+en\\s+(%s)\\s+inicio:", Script.g_id,
				Script.jme_exp), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString() {
		return String.format("para cada %s en %s inicio: #%d:%d", varname,
				vectorExp.entrada(), getPcInicioBloque(), getPcFinBloque());
	}

	@Override
	boolean compilar() throws ScriptException {
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (!m.matches())
			return false;
		varname = m.group(1).toLowerCase();
		try {
			vectorExp = new Expresion(Script.expresionLlaves(m.group(2)));
		} catch (ExpresionException e) {
			throw new ScriptException(this, e);
		}
		return true;
	}

	@Override
	void ejecutar() throws ScriptException {
		try {
			// The expression gets a new HashMap copied from the script's map, not the map itself.
			Terminal t = vectorExp.setVariables(
					new HashMap<>(getScript().getVarMap())).evaluar();
			if (!t.esVector())
				throw new ScriptException("Se esperaba un vector: " + t.entrada(), this);
			// Vector.evaluar computes each element's value, while a VectorEvaluado returns itself;
			// nothing here removes the variable afterwards, so it keeps the last element bound.
			for (Terminal elemento : ((Vector) t).evaluar().getElementos()) {
				getScript().getVarMap().put(varname, elemento);
				if (!pasada())
					break;
			}
		} catch (ExpresionException e) {
			throw new ScriptException(this, e);
		}
		salir();
	}
}
