/*
 * Evaluation error; the descriptive form prefixes "<<<EvaluarException>>>; ".
 */
package jme.excepciones;

public class EvaluarException extends ExpresionException
{
	public EvaluarException() { }
	public EvaluarException(String descripcion) 
	{
		super("<<<" + EvaluarException.class.getSimpleName() + ">>>; " + descripcion);
	}
}
