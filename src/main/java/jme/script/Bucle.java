package jme.script;

import jme.excepciones.JMEInterruptedException;

/**
 * The common part of the loops 'mientras', 'para' and 'para cada': a block that ends in its 'fin'
 * and runs once a pass on the script's shared pc.
 */
abstract class Bucle extends Sentencia {

	private static final long serialVersionUID = 1L;

	/** Pc de la instruccion 'fin' que acaba este bucle */
	private Integer pcFinBloque;

	Bucle() {
	}

	Bucle(Script script, int linea, int lineaComp) {
		super(script, linea, lineaComp);
	}

	/**
	 * Runs one pass of the block. After each statement the pass stops when the script has ended,
	 * a routine breaks out, 'romper' ran (cleared; the loop ends) or 'continuar' ran (cleared; the
	 * next pass starts).
	 * 
	 * @return whether the loop goes on
	 */
	boolean pasada() throws ScriptException {
		Script s = getScript();
		if (Thread.currentThread().isInterrupted())
			throw new ScriptException(this, new JMEInterruptedException());
		for (s.pc = getPcInicioBloque(); s.pc <= pcFinBloque; s.pc++) {
			s.getSentencias().get(s.pc).ejecutar();
			if (s.isTerminado() || s.romperRutina)
				return false;
			if (s.romper) {
				s.romper = false;
				return false;
			}
			if (s.continuar) {
				s.continuar = false;
				break;
			}
		}
		return true;
	}

	/**
	 * Leaves pc on the 'fin', unless the script ended or a routine broke out, which leave it where
	 * they stopped so that the outer blocks stop too.
	 */
	void salir() {
		if (!getScript().isTerminado() && !getScript().romperRutina)
			getScript().pc = pcFinBloque;
	}

	@Override
	Integer getPcInicioBloque() {
		return getLineaComp() + 1;
	}

	@Override
	Integer getPcFinBloque() {
		return pcFinBloque;
	}

	@Override
	Sentencia setPcFinBloque(Integer pcFin) {
		this.pcFinBloque = pcFin;
		return this;
	}
}
