/*
 * Syntax error; the descriptive form prefixes "<<<SintaxisException>>>; ".
 */
package jme.excepciones;

public class SintaxisException extends ExpresionException
{
	
	public SintaxisException() { }
	public SintaxisException(String descripcion) 
	{
		super("<<<" + SintaxisException.class.getSimpleName() + ">>>; " + descripcion);
	}
	
}
