/*
 * Conversion errors whose messages start with the class name inside <<< >>>; the richer
 * constructors also name the expected and obtained types.
 */
package jme.excepciones;

public class ConversionException extends ExpresionException
{	
	public ConversionException() { }
	public ConversionException(String descripcion) 
	{
		super("<<<" + ConversionException.class.getSimpleName() + ">>> " + descripcion);
	}
	/**
	 * A null obtenida prints "(indeterminado)"; esperada must be non-null.
	 */
	public ConversionException(String descripcion, Class<?> esperada, Class<?> obtenida) 
	{
		super(new StringBuilder("<<<").
				append(ConversionException.class.getSimpleName()).					
				append(">>>; se esperaba ").
				append(esperada.getSimpleName()).
				append(" y se obtuvo ").
				append(obtenida != null ? obtenida.getSimpleName() : "(indeterminado)").
				append(". ").				
				append(descripcion).
				toString());
	}
	public ConversionException(String descripcion, Class<?> esperada, Class<?> obtenida, Throwable causa) 
	{ 
		// The message is built first and the cause attached afterwards; initCause succeeds because
		// the delegated constructor sets no cause.
		this(descripcion, esperada, obtenida); 
		this.initCause(causa);
	}
}
