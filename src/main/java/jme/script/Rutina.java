package jme.script;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Util;

/**
 * Rutina (que acaba en la siguiente línea 'fin'), registrada al compilar y
 * ejecutada por 'llamar'. El flujo normal salta su bloque.
 * 
 * @code rutina [nombre]([referencia] id{, [referencia] id}) inicio:
 */
public class Rutina extends Sentencia {

	private static final long serialVersionUID = 1L;

	@Override
	Rutina factoria(Script script, int linea, int lineaComp) {
		return new Rutina(script, linea, lineaComp);
	}

	/** Nombre de la rutina */
	String nombre;

	/** Nombres de los parametros formales */
	List<String> paramFormales;

	/** Tipo de cada parametro: true si se pasa por referencia */
	boolean[] tipo;

	/** Pc de la instruccion 'fin' que acaba esta rutina */
	private Integer pcFinBloque;

	Rutina() {
	}

	Rutina(Script script, int linea, int lineaComp) {
		super(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron() {
		String param = String.format("(?:referencia\\s+)?%s", Script.id);
		return Pattern.compile(String.format(
				"rutina\\s+%1$s\\s*\\(\\s*(%2$s(?:\\s*,\\s*%2$s)*)?\\s*\\)\\s+inicio:",
				Script.g_id, param), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString() {
		String[] params = paramFormales.toArray(new String[0]);
		for (int i = 0; i < params.length; i++)
			if (tipo[i])
				params[i] = "referencia " + params[i];
		return String.format("rutina %s(%s) inicio: #%d:%d", nombre,
				Util.concatenar(",", params), getPcInicioBloque(), getPcFinBloque());
	}

	@Override
	boolean compilar() throws ScriptException {
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (!m.matches())
			return false;
		nombre = m.group(1).toLowerCase();
		String[] params = m.group(2) == null ? new String[0] : m.group(2)
				.toLowerCase().split("\\s*,\\s*");
		paramFormales = new ArrayList<>(params.length);
		tipo = new boolean[params.length];
		for (int i = 0; i < params.length; i++) {
			String[] partes = params[i].split("\\s+");
			tipo[i] = partes.length == 2;
			paramFormales.add(partes[partes.length - 1]);
		}
		script.getRutinasMap().put(nombre, this);
		return true;
	}

	@Override
	void ejecutar() {
		// Only 'llamar' runs the block.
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
