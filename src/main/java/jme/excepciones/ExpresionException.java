/*
 * Unchecked base of the jme.excepciones hierarchy; its four constructors pass straight to
 * RuntimeException.
 */
package jme.excepciones;

public class ExpresionException extends RuntimeException
{
	
	public ExpresionException()
	{		
		super();		
	}
	
	
	public ExpresionException(Throwable causa)
	{		
		super(causa);		
	}
	
	
	public ExpresionException(String mensaje)
	{		
		super(mensaje);		
	}

	
	public ExpresionException(String mensaje, Throwable causa)
	{		
		super(mensaje, causa);		
	}

	
}
