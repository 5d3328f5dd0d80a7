package jme.script;

import com.sun.istack.internal.Nullable;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Clase contenedora para una unica sentencia del lenguaje de scripts
 */
public abstract class Sentencia implements Serializable {

	/**
	 * Each subclass is a prototype in Script's instruction set; factoria creates the real
	 * statement bound to a script and position.
	 */
	static final long serialVersionUID = 1L;

	/**
	 * Expresión regular que matchea únicamente la sentencia que maneja esta
	 * clase (se debe usar en minúscula)
	 * 
	 * @returns la expresion regular
	 */
	abstract Pattern getPatron();

	/** Compila esta sentencia */
	abstract boolean compilar() throws ScriptException;

	/** Ejecuta esta sentencia */
	abstract void ejecutar() throws ScriptException;

	/** Referencia al programa que contiene esta sentencia */
	protected Script script;

	/** Linea del programa a donde corresponde esta sentencia */
	protected int linea;

	/** Indica a qué índice de sentencia pertenece originalmente */
	protected int lineaComp;

	/** @return La linea del programa a donde corresponde esta sentencia */
	int getLinea() {
		return linea;
	}

	public int getLineaComp() {
		return lineaComp;
	}

	/** @return El programa que contiene esta sentencia */
	Script getScript() {
		return script;
	}

	/**
	 * @return El pc de la primera sentencia del bloque
	 */
	@Nullable
	Integer getPcInicioBloque() {
		return null;
	}

	/** @return El pc de sentencia de la línea del 'fin' correspondiente */
	@Nullable
	Integer getPcFinBloque() {
		return null;
	}

	/**
	 * Used only for the prototypes in the instruction set, which have no script.
	 */
	Sentencia() {
	}

	/**
	 * Crea una nueva sentencia
	 * 
	 * @param script
	 *            El programa que la conforma
	 * @param linea
	 *            porque linea del programa original corresponde
	 */
	Sentencia(Script script, int linea, int lineaComp) {
		this.script = script;
		this.linea = linea;
		this.lineaComp = lineaComp;
	}

	/**
	 * Crea una instancia nueva de esta sentencia a partir del contexto del
	 * programa y el codigo correspondiente
	 * 
	 * @param script
	 * @param linea
	 * @return
	 */
	abstract Sentencia factoria(Script script, int linea, int lineaComp);

	/**
	 * Implementación por defecto, sin uso, pues no todas la sentencias tienen
	 * bloques de inicio y fin (por defecto, nulls)
	 * 
	 * @param pcFinBloque
	 * @return
	 */
	Sentencia setPcFinBloque(Integer pcFinBloque) {
		// Ignored by statements that do not open a block.
		return this;
	}

}
