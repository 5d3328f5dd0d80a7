package jme.script;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.excepciones.ExpresionException;

/**
 * Repite un bloque (que acaba en la siguiente línea 'fin') mientras se cumpla
 * la condicion
 * 
 * @code mientras [expresion booleana] inicio:
 */
public class Mientras extends Bucle {

	private static final long serialVersionUID = 1L;

	@Override
	Mientras factoria(Script script, int linea, int lineaComp) {
		return new Mientras(script, linea, lineaComp);
	}

	/** Condicion evaluable */
	Expresion condExp;

	Mientras() {
	}

	Mientras(Script script, int linea, int lineaComp) {
		super(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron() {
		return Pattern.compile(
				String.format("mientras\\s+(%s)\\s+inicio:", Script.jme_exp),
				Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString() {
		return String.format("mientras %s inicio: #%d:%d", condExp.entrada(),
				getPcInicioBloque(), getPcFinBloque());
	}

	@Override
	boolean compilar() throws ScriptException {
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (!m.matches())
			return false;
		try {
			condExp = new Expresion(Script.expresionLlaves(m.group(1)));
		} catch (ExpresionException e) {
			throw new ScriptException(this, e);
		}
		return true;
	}

	@Override
	void ejecutar() throws ScriptException {
		try {
			// The condition sees a copy of the variables, as in 'si'.
			while (condExp
					.setVariables(new HashMap<>(getScript().getVarMap()))
					.evaluarABooleano().booleano()
					&& pasada())
				;
		} catch (ExpresionException e) {
			throw new ScriptException(this, e);
		}
		salir();
	}
}
