package jme.script;

import com.sun.istack.internal.NotNull;
import com.sun.istack.internal.Nullable;

import java.util.HashMap;

import jme.abstractas.Token;
import jme.excepciones.ExpresionException;

/**
 * Clase thread que permite una ejecución segura de un script en paralelo con
 * control de errores y resultados, y posibilidad de especificar una ejecución
 * con temporizador
 * 
 */
public class ScriptThread extends Thread {

	/** Donde se aloja la excepcion, una vez acabada la ejecucion */
	private Throwable exception;

	/** Tiempo máximo de la ejecución (opcional) */
	private long tiempo = -1;

	/** Script a ejecutar */
	private final Script script;

	/** Mapa de variables externo (opcional) */
	private final HashMap<String, Token> varMap;

	/**
	 * Configura un script-thread
	 * 
	 * @param script
	 */
	public ScriptThread(@NotNull Script script,
			@Nullable HashMap<String, Token> varMap) {
		// The script runs on its own thread at maximum priority; the handler keeps any uncaught
		// throwable in exception.
		setPriority(Thread.MAX_PRIORITY);
		setName("JME Thread Script");
		this.script = script;
		this.varMap = varMap;
		setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable ex) {
				ScriptThread.this.exception = ex;

			}
		});
	}

	/**
	 * Configura un script-thread con timeout
	 * 
	 * @param script
	 * @param varMap
	 * @param tiempo
	 *            en milisegundos
	 */
	public ScriptThread(@NotNull Script script,
			@Nullable HashMap<String, Token> varMap, long tiempo) {
		this(script, varMap);
		this.tiempo = tiempo;
	}

	/** Devuelve el script */
	@NotNull
	public Script getScript() {
		return script;
	}

	/** Devuelve la posible excepcion generada por el script */
	@Nullable
	public synchronized Throwable getException() {
		return exception;
	}

	@Override
	public void run() {

		// Timeout
		Thread temporizador = null;
		// The timer only interrupts this thread; the script notices it only through the interrupt
		// check after the statement loop, not by breaking long statements.
		if (tiempo > 0) {
			temporizador = new Thread() {
				{
					setName("JME Script Timer");
				}

				@Override
				public void run() {
					try {
						Thread.sleep(tiempo);
					} catch (InterruptedException e) {
						return;
					}
					// If the timer was cancelled after it woke up, it does not interrupt the
					// script.
					if (!isInterrupted())
						ScriptThread.this.interrupt();
				}
			};
			temporizador.start();
		}
		try {

			// Script
			script.ejecutar(varMap);

		} catch (Throwable e) {
			// Every failure, including errors, is kept and rethrown by startAndJoin instead of
			// escaping run.
			exception = e;
		} finally {

			// Timeout
			if (temporizador != null)
				temporizador.interrupt();
			alTerminar();
		}

	}

	/**
	 * Corre el script sincronicamente
	 * 
	 * @throws {@link
	 * 		Throwable} interrupción causada por un evento externo o cualquier
	 *            excepción que haya ocurrido DENTRO del código a ejecutar
	 */
	public void startAndJoin() throws Throwable {
		// Checkear que no se haya inicializado
		if (isAlive())
			throw new ExpresionException("Hilo ya ejecutando");

		// A thread already flagged as interrupted would be stopped by the timer check at once, so
		// it is refused.
		if (isInterrupted())
			throw new ExpresionException("Hilo interrumpido. Imposible lanzar");

		start();
		try {
			join();
		} catch (InterruptedException e) {
			// Passes the interrupt on to the script thread before rethrowing, so the script is
			// also stopped.
			interrupt();
			throw e;
		}

		if (exception != null)
			throw getException();
	}

	/**
	 * Implementar para hacer algo luego del run (success o failed)
	 */
	public void alTerminar() {
	}

}
