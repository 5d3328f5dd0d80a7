package jme.abstractas;

import java.io.Serializable;

/**
 * Any element of an expression: a terminal, an operator, a function, a delimiter or an identifier.
 */
public interface Token extends Serializable
{
	/**
	 * @return the text that the lexer reads back to this same token
	 */
	String entrada();
}
