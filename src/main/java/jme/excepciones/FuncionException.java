package jme.excepciones;

import jme.Util;
import jme.abstractas.Funcion;
import jme.abstractas.Token;

/**
 * Excepcion que representa algun error en la utilizacion de
 * una funcion. Generalmente envuelve la excepcion original
 * que se genera en su ejecucion.
 * 
 *
 */
public class FuncionException extends ExpresionException
{

	/**
	 * Crea una nueva excepcion con el mensaje especificado
	 * @param mensaje mensaje de la excepcion
	 */
	public FuncionException(String mensaje) { super(mensaje); }
	
	
	/**
	 * Crea una nueva excepcion con la causa especificada
	 * @param causa causa de la excepcion
	 */
	public FuncionException(Throwable causa) { 
		super(causa);
	}
	
	
	/**
	 * Crea una nueva excepcion con el mensaje especificado. En 
	 * el mensaje se incluira informacion relacionada con la funcion
	 * y el argumento que causo el error.
	 * <p>
	 * El mensaje resultante tendra el siguiente formato:
	 * <p>
	 * "<<<FuncionException>>> en funcion \""+[f.entrada()]+"\": "+[mensaje1]+" --> "+[f.entrada()]+"("+[arg.getClass().getSimpleName()]+":"+[arg.entrada()]+")"
	 * <p>
	 * @param mensaje1 mensaje1 de la excepcion
	 * @param f funcion
	 * @param arg argumento
	 */	
	public FuncionException(String mensaje1,Funcion f, Token arg)
	{
		// f.entrada() is written twice, once as the place and once as the call; only the argument
		// text is cut, with limit 1000.
		super(String.format("<<<%s>>> en funcion \"%s\": %s --> %s(%s:%s)", 
		FuncionException.class.getSimpleName(),f.entrada(),mensaje1,f.entrada(),arg.getClass().getSimpleName(),Util.cadenaCortada(arg.entrada(), 1000, "...")));
	}
	
	
	/**
	 * Crea una nueva excepcion con la causa y el mensaje especificados. En
	 * el mensaje se incluira informacion relacionada con la funcion
	 * y el argumento que causo el error.
	 * <p>
	 * El mensaje resultante tendra el siguiente formato:
	 * <p>
	 * "<<<FuncionException>>> en funcion \""+[f.entrada()]+"\": "+[mensaje1]+" --> "+[f.entrada()]+"("+[arg.getClass().getSimpleName()]+":"+[arg.entrada()]+")"
	 * <p>
	 * @param mensaje1 mensaje1 de la excepcion
	 * @param causa excepcion causa
	 * @param f funcion
	 * @param arg argumento
	 */	
	public FuncionException(String mensaje1, Funcion f, Token arg, Throwable causa) {
		// initCause runs after this(...), since that constructor already fixes the message; a
		// second initCause on the same object would throw.
		this(mensaje1,f,arg); this.initCause(causa);		
	}
	
	/**
	 * Crea una nueva excepcion con la causa especificada, cuyo mensaje se usa como mensaje1. En
	 * el mensaje se incluira informacion relacionada con la funcion
	 * y el argumento que causo el error.
	 * <p>
	 * El mensaje resultante tendra el siguiente formato:
	 * <p>
	 * "<<<FuncionException>>> en funcion \""+[f.entrada()]+"\": "+[causa.getMessage()]+" --> "+[f.entrada()]+"("+[arg.getClass().getSimpleName()]+":"+[arg.entrada()]+")"
	 * <p>
	 * @param causa excepcion causa
	 * @param f funcion
	 * @param arg argumento
	 */	
	public FuncionException(Funcion f, Token arg, Throwable causa)
	{
		// causa must not be null; if its message is null, the text "null" shows up in the middle
		// of the message.
		this(causa.getMessage(),f,arg,causa);
	}	
}
