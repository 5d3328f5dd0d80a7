/*
 * Error raised on request, using a token as its error code; the token is kept in codigo and its
 * text, cut at 1000 characters, goes into the message.
 */
package jme.excepciones;

import jme.Util;
import jme.abstractas.Token;

public class ForcedException extends ExpresionException
{
	protected Token codigo = null;
	
	public Token getCodigo() {
		return codigo;
	}
	
	
	public ForcedException(Token code) { 
		super(String.format("<<<%s>>> Excepcion forzada por usuario. ERRCODE: %s", 
		ForcedException.class.getSimpleName(),Util.cadenaCortada(code.entrada(), 1000, "...")));
		this.codigo = code;
	}	
}
