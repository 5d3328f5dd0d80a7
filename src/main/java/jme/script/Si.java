package jme.script;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.excepciones.ExpresionException;

/**
 * Crea un bloque (que acaba en la siguiente línea 'fin') condicional
 * 
 * @code si [expresion booleana] inicio:
 */
public class Si extends Sentencia {

	private static final long serialVersionUID = 1L;

	@Override
	Si factoria(Script script, int linea, int lineaComp) {
		return new Si(script, linea, lineaComp);
	}

	/** Expresion evaluable */
	Expresion condExp;

	/** Pc de donde debe saltar al finalizar la ejecución de este if */
	private Integer pcFinBloque;

	Si() {
	}

	Si(Script script, int linea, int lineaComp) {
		super(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron() {
		// The condition may be written inside {{...}} so that it can contain text that would
		// otherwise end the match early.
		return Pattern.compile(
				String.format("si\\s+(%s)\\s+inicio:", Script.jme_exp),
				Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString() {
		return String.format("si %s inicio: #%d:%d", condExp.entrada(),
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
		boolean cond;
		try {
			cond = condExp
					.setVariables(new HashMap<>(getScript().getVarMap()))
					.evaluarABooleano().booleano();
			if (cond) { // Ejecuta el bloque si cumple la condicion
				// Runs the block's statements using the script's shared pc, so nested blocks and
				// jumps stay consistent; stops at the end pc, on finish, or on a routine return.
				for (getScript().pc = getPcInicioBloque(); !getScript()
						.isTerminado() && !getScript().romperRutina
						&& getScript().pc <= getPcFinBloque(); getScript().pc++)
					getScript().getSentencias().get(getScript().pc).ejecutar();
			}
		} catch (ScriptException e) {
			throw e;
		} catch (ExpresionException e) {
			throw new ScriptException(this, e);
		}

		// A finish or return inside the block leaves pc where it stopped so that the outer loops
		// also exit.
		if (getScript().isTerminado() || getScript().romperRutina)
			return;

		// Avanza hasta el fin
		getScript().pc = pcFinBloque;

		int proximaInstruccion = getScript().getSentencias().size();

		// Si se cumplio la condicion, salta los 'si no, si' y 'si no' siguientes
		if (cond && pcFinBloque + 1 != proximaInstruccion) {
			for (Sentencia siNo = getScript().getSentencias().get(
					pcFinBloque + 1); siNo instanceof SiNo
					|| siNo instanceof SiNo_Si; siNo = getScript()
					.getSentencias().get(siNo.getPcFinBloque() + 1)) {
				getScript().pc = siNo.getPcFinBloque();
				if (siNo.getPcFinBloque() + 1 == proximaInstruccion)
					break;
			}
		}

	}

	/**
	 * Devuelve el PC de la primera sentencia del bloque
	 */
	@Override
	Integer getPcInicioBloque() {
		// The block starts right after this statement in the compiled list.
		return getLineaComp() + 1;
	}

	/**
	 * Devuelve el PC de la instruccion 'fin' [#]:[PC] que acaba este si
	 * 
	 * @return
	 */
	@Override
	Integer getPcFinBloque() {
		return pcFinBloque;
	}

	/**
	 * Asigna el PC de fin de este bloque la instruccion fin
	 * 
	 * @param pcFin
	 */
	@Override
	Sentencia setPcFinBloque(Integer pcFin) {
		this.pcFinBloque = pcFin;
		return this;
	}

}
