/*
 * Debug function `_ds` that prints the current thread's stack trace to standard error when
 * evaluated and returns its argument unchanged, so it can wrap any subexpression.
 */
package jme.funciones;

import jme.abstractas.Funcion;
import jme.abstractas.Terminal;

public class _DumpStack extends Funcion {

	private static final long serialVersionUID = 1L;

	public static final _DumpStack S = new _DumpStack();
	
	protected _DumpStack() {}
	
	@Override
	public Terminal funcion( Terminal param ) {
		Thread.dumpStack();
		return param;
	}

	@Override
	public String descripcion() {
		return "DEBUG: dump stack";
	}

	@Override
	public String entrada() {
		return "_ds";
	}

	@Override
	public String toString() {
		return "_ds";
	}
	
}
