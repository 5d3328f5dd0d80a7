/*
 * Signals an expired time limit; the no-argument form fixes the message "Tiempo expirado", and the
 * rest pass through.
 */
package jme.excepciones;

public class JMEInterruptedException extends ExpresionException
{	
	public JMEInterruptedException() {
		super("Tiempo expirado");
	}
	public JMEInterruptedException(Throwable causa) {
		super(causa);
	}
	public JMEInterruptedException(String mensaje) {
		super(mensaje);
	}
	public JMEInterruptedException(String mensaje, Throwable causa) {
		super(mensaje,causa);
	}
}
