package jme.script;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Crea una linea que si todas las anteriores no cumplen lo especificado se
 * ejecutara. Los bloques que acaban en la siguiente línea 'fin'
 * 
 * @code si no inicio:
 */
public class SiNo extends Sentencia {

	private static final long serialVersionUID = 1L;

	@Override
	SiNo factoria(Script script, int linea, int lineaComp) {
		return new SiNo(script, linea, lineaComp);
	}

	/** Pc de donde debe saltar al finalizar la ejecución de este if */
	private Integer pcFinBloque;

	SiNo() {
	}

	SiNo(Script script, int linea, int lineaComp) {
		super(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron() {
		return Pattern.compile("si\\s+no\\s+inicio:", Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString() {
		return String.format("si no inicio: #%d:%d", getPcInicioBloque(),
				getPcFinBloque());
	}

	@Override
	boolean compilar() throws ScriptException {
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (!m.matches())
			return false;
		try {
			// Position check: the previous compiled statement must be a 'fin' whose block was
			// opened by a Si (or SiNo_Si); anything else, including being first, is rejected.
			Fin fin = (Fin) getScript().getSentencias().get(
					getLineaComp() - 1);
			Sentencia si = getScript().getSentencias().get(
					fin.getPcInicioBloque() - 1);

			if (!(si instanceof Si))
				throw new Exception();
		} catch (Exception e) {
			throw new ScriptException("Posicion incorrecta", this);
		}

		return true;
	}

	@Override
	void ejecutar() throws ScriptException {
		// Reached only when no earlier branch ran, because a taken Si moves pc past this block.
		for (getScript().pc = getPcInicioBloque(); !getScript().isTerminado()
				&& !getScript().romperRutina
				&& getScript().pc <= getPcFinBloque(); getScript().pc++)
			getScript().getSentencias().get(getScript().pc).ejecutar();
		// Leaves pc on the 'fin' so the caller's increment continues after the block.
		getScript().pc = pcFinBloque;
	}

	/**
	 * Devuelve el PC de la primera sentencia del bloque
	 */
	@Override
	Integer getPcInicioBloque() {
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
