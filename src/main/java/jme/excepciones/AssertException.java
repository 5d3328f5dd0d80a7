/*
 * Failed-condition error whose message quotes the token's entrada, cut at 1000 characters.
 */
package jme.excepciones;

import jme.Util;
import jme.abstractas.Token;

public class AssertException extends ExpresionException
{
	public AssertException(Token t) { 
		super(String.format("<<<%s>>> en condicion \"%s\"", AssertException.class.getSimpleName(),Util.cadenaCortada(t.entrada(), 1000, "...")));
	}
}
