/*
 * Debug function `_print` that, when evaluated, writes its argument's class name, input text and
 * printed form to a shared stream and passes the argument through unchanged.
 */
package jme.funciones;

import com.sun.istack.internal.Nullable;

import java.io.PrintStream;

import jme.abstractas.Funcion;
import jme.abstractas.Terminal;

public class _Print extends Funcion {

	private static final long serialVersionUID = 1L;

	public static final _Print S = new _Print();
	
	/**
	 * Static, so a setOut call redirects the output of every later `_print` evaluation.
	 */
	protected static PrintStream out = System.out;

	protected _Print() {}
	
	public static void setOut( @Nullable PrintStream out ) { _Print.out = out; }
	
	public static @Nullable PrintStream getOut() { return out; }
	
	@Override
	public Terminal funcion( Terminal param ) {
		// A null stream set through setOut falls back to System.out at each call; printing is
		// skipped only if System.out itself is null.
		PrintStream out = ( _Print.out == null ? System.out : _Print.out );
		if( out != null ) {
			out.println( String.format( "(%s)\nInput: %s\nOutput: %s", 
					param.getClass().getSimpleName() , 
					param.entrada() , 
					param ) );
		}
		return param;
	}

	@Override
	public String descripcion() {
		return "DEBUG: imprime un terminal como informacion LOG al evaluar";
	}

	@Override
	public String entrada() {
		return "_print";
	}

	@Override
	public String toString() {
		return "_print";
	}
	
}
