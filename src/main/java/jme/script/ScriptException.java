package jme.script;

import com.sun.istack.internal.NotNull;
import com.sun.istack.internal.Nullable;

/**
 * Unchecked, so statements can throw it through ejecutar without declaring it.
 */
public class ScriptException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private Sentencia sentencia;

	/**
	 * Crea una excepción de un error de script sin especificar la sentencia
	 * donde ocurrio
	 * 
	 * @param msg
	 */
	public ScriptException(String msg) {
		super(msg);
	}

	/**
	 * Crea una excepción de un error de script causado por otra excepción
	 * 
	 * @param msg
	 * @param sentencia
	 * @param causa
	 */
	public ScriptException(String msg, @NotNull Sentencia sentencia,
			Throwable causa) {
		// The message shows the 1-based source line and its trimmed text, e.g. "[#3: x := 1/0]";
		// the sentence must belong to a script whose lineas still hold that line.
		super(String.format("<<<%s>>> en la sentencia '%s': %s",
				ScriptException.class.getSimpleName(), "[#"
						+ (sentencia.getLinea() + 1)
						+ ": "
						+ sentencia.getScript().getLineas()[sentencia
								.getLinea()].trim() + "]", msg), causa);
		this.sentencia = sentencia;
	}

	
	/**
	 * Crea una excepción de un error causado por otra excepcion
	 * 
	 * @param sentencia
	 * @param t
	 */
	public ScriptException(@NotNull Sentencia sentencia, @NotNull Throwable t) {
		// The message is the cause's message, which may be null.
		this(t.getMessage(), sentencia, t);
	}

	/**
	 * Crea una excepción de un error de script sin causa aparente
	 * 
	 * @param msg
	 * @param sentencia
	 */
	public ScriptException(String msg, @NotNull Sentencia sentencia) {
		this(msg, sentencia, null);
	}

	/**
	 * Crea una nueva excepción de script a partir de una causa no asociada a un
	 * interprete de sentencia
	 * 
	 * @param causa
	 */
	public ScriptException(@NotNull Throwable causa) {
		// No sentence is kept, so getSentencia and getScript return null.
		super(causa);
	}

	/**
	 * Devuelve la sentencia donde ocurrio la excepción
	 * 
	 * @return
	 */
	@Nullable
	public Sentencia getSentencia() {
		return sentencia;
	}

	/**
	 * Devuelve el script donde ocurrio la excepción
	 * 
	 * @return
	 */
	@Nullable
	public Script getScript() {
		return sentencia != null ? sentencia.getScript() : null;
	}

}
