package jme.script;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.abstractas.OperadorBinario;
import jme.abstractas.Terminal;
import jme.abstractas.Token;
import jme.excepciones.ExpresionException;
import jme.operadores.Igual;
import jme.operadores.MayorIgual;
import jme.operadores.Menor;
import jme.operadores.MenorIgual;
import jme.operadores.Suma;
import jme.terminales.Booleano;
import jme.terminales.RealDoble;

/**
 * Repite un bloque (que acaba en la siguiente línea 'fin') para cada valor de
 * la variable desde un valor hasta otro
 * 
 * @code para [id] desde [expresion] hasta [expresion] [paso [expresion]] inicio:
 */
public class Para extends Bucle {

	private static final long serialVersionUID = 1L;

	private static final RealDoble CERO = new RealDoble(0), UNO = new RealDoble(1);

	@Override
	Para factoria(Script script, int linea, int lineaComp) {
		return new Para(script, linea, lineaComp);
	}

	/** Nombre de la variable */
	String varname;

	/** Expresiones de inicio, limite y paso (null si no se indica) */
	Expresion desdeExp, hastaExp, pasoExp;

	Para() {
	}

	Para(Script script, int linea, int lineaComp) {
		super(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron() {
		return Pattern.compile(String.format(
				"para\\s+%1$s\\s+desde\\s+(%2$s)\\s+hasta\\s+(%2$s)(?:\\s+paso\\s+(%2$s))?\\s+inicio:",
				Script.g_id, Script.jme_exp), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString() {
		return String.format("para %s desde %s hasta %s%s inicio: #%d:%d", varname,
				desdeExp.entrada(), hastaExp.entrada(), pasoExp == null ? ""
						: " paso " + pasoExp.entrada(), getPcInicioBloque(),
				getPcFinBloque());
	}

	@Override
	boolean compilar() throws ScriptException {
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (!m.matches())
			return false;
		varname = m.group(1).toLowerCase();
		try {
			desdeExp = new Expresion(Script.expresionLlaves(m.group(2)));
			hastaExp = new Expresion(Script.expresionLlaves(m.group(3)));
			if (m.group(4) != null)
				pasoExp = new Expresion(Script.expresionLlaves(m.group(4)));
		} catch (ExpresionException e) {
			throw new ScriptException(this, e);
		}
		return true;
	}

	@Override
	void ejecutar() throws ScriptException {
		try {
			// The three values are evaluated once, on one copy of the variables.
			HashMap<String, Token> vars = new HashMap<>(getScript().getVarMap());
			Terminal valor = desdeExp.setVariables(vars).evaluar();
			Terminal hasta = hastaExp.setVariables(vars).evaluar();
			Terminal paso = pasoExp == null ? UNO : pasoExp.setVariables(vars).evaluar();
			if (((Booleano) Igual.S.operar(paso, CERO)).booleano())
				throw new ScriptException("El paso no puede ser 0", this);
			// A negative step counts down to the limit, any other counts up to it.
			OperadorBinario noPasado = ((Booleano) Menor.S.operar(paso, CERO))
					.booleano() ? MayorIgual.S : MenorIgual.S;
			for (; ((Booleano) noPasado.operar(valor, hasta)).booleano(); valor = Suma.S
					.operar(valor, paso)) {
				getScript().getVarMap().put(varname, valor);
				if (!pasada())
					break;
			}
		} catch (ExpresionException e) {
			throw new ScriptException(this, e);
		}
		salir();
	}
}
