package jme.script;

import java.util.regex.Pattern;

/**
 * Crea una linea que si todas las anteriores no cumplen lo especificado se
 * evaluara. Los bloques que acaban en la siguiente línea 'fin'
 * 
 * @code si no, si [expresion] inicio:
 */
class SiNo_Si extends Si {

	private static final long serialVersionUID = 1L;

	@Override
	SiNo_Si factoria(Script script, int linea, int lineaComp) {
		return new SiNo_Si(script, linea, lineaComp);
	}

	SiNo_Si() {
	}

	SiNo_Si(Script script, int linea, int lineaComp) {
		super(script, linea, lineaComp);
	}

	@Override
	boolean compilar() throws ScriptException {
		// The position check runs only if the line matched.
		boolean res = super.compilar();

		if (res)
			try {
				Fin fin = (Fin) getScript().getSentencias().get(
						getLineaComp() - 1);
				Sentencia si = getScript().getSentencias().get(
						fin.getPcInicioBloque() - 1);

				if (!(si instanceof Si))
					throw new Exception();
			} catch (Exception e) {
				throw new ScriptException("Posicion incorrecta", this);
			}

		return res;
	}

	@Override
	Pattern getPatron() {
		// The comma after "si no" is required; "si no si" without it matches neither form.
		return Pattern.compile(
				String.format("si\\s+no\\s*,\\s*si\\s+(%s)\\s+inicio:",
						Script.jme_exp), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString() {
		return String.format("si no, si %s inicio: #%d:%d", condExp.entrada(),
				getPcInicioBloque(), getPcFinBloque());
	}

}
