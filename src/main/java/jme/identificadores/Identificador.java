/*
 * Token for a name the lexer matched as no constant, function or boolean; it returns the stored
 * name from both entrada and toString.
 */
package jme.identificadores;

import jme.abstractas.Token;

public class Identificador implements Token {

	private static final long serialVersionUID = 1L;
	
	private final String NOMBRE;
	
	public Identificador( String nombre ) {
		NOMBRE = nombre;
	}

	@Override
	public String entrada() {
		return NOMBRE;
	}

	@Override
	public String toString() {
		return NOMBRE;
	}

}
