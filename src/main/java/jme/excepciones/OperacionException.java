package jme.excepciones;

import jme.Util;
import jme.abstractas.Operador;
import jme.abstractas.Token;

/**
 * Excepcion que representa algun error en la utilizacion
 * de un operador. Generalmente es emitida para envolver
 * una excepcion original producida durante la ejecucion del
 * operador.
 * 
 *
 */
public class OperacionException extends ExpresionException
{
	
	
	/**
	 * <p>
	 * Crea una nueva excepcion con el mensaje especificado. En
	 * el mensaje se incluira informacion relacionada con el operador
	 * y los argumentos que causaron el error.
	 * <p>
	 * El mensaje resultante tendra el siguiente formato:
	 * <p>
	 * "<<<OperacionException>>> en operador [ "+[op.entrada()]+" ] : "+[mensaje]+" --> ("+[a1.getClass().getSimpleName()]+":"+[a1.entrada()]+")"+[op.entrada()]+"("+[a2.getClass().getSimpleName()]+":"+[a2.entrada()]+")" 
	 * <p> 
	 * @param mensaje mensaje de la excepcion
	 * @param op operador
	 */
	public OperacionException(String mensaje, Operador op, Token a1, Token a2)
	{
		// The left operand is cut with limit 500 and the right with limit 1000, so the two sides
		// of one message are cut at different lengths.
		super(String.format("<<<%s>>> en operador [ %s ] : %s --> (%s:%s)%s(%s:%s)", OperacionException.class.getSimpleName(), 
		op.entrada(),mensaje,a1.getClass().getSimpleName(),Util.cadenaCortada(a1.entrada(), 500, "..."),op.entrada(),a2.getClass().getSimpleName(),Util.cadenaCortada(a2.entrada(), 1000, "...")));
	}
	
	public OperacionException(String mensaje, Operador op, Token a)
	{
		// Prefix form: the operator comes before the operand, as in op(a). The "]:" has no space
		// before the colon, unlike the two-operand form.
		super(String.format("<<<%s>>> en operador [ %s ]: %s --> %s(%s:%s)", OperacionException.class.getSimpleName(), 
		op.entrada(),mensaje,op.entrada(),a.getClass().getSimpleName(),Util.cadenaCortada(a.entrada(), 500, "...")));
	}
	
	/**
	 * Postfix form: the operand comes before the operator, as in (a)op. Argument order alone,
	 * Token before Operador, chooses this one over the prefix form.
	 */
	public OperacionException(String mensaje, Token a, Operador op)
	{
		super(String.format("<<<%s>>> en operador [ %s ]: %s --> (%s:%s)%s", OperacionException.class.getSimpleName(), 
		op.entrada(),mensaje,a.getClass().getSimpleName(),Util.cadenaCortada(a.entrada(), 500, "..."),op.entrada()));
	}
	
	
	/**
	 * <p>
	 * Crea una nueva excepcion con la causa y el mensaje especificados. En
	 * el mensaje se incluira informacion relacionada con el operador
	 * y los argumentos que causaron el error.
	 * <p>
	 * El mensaje resultante tendra el siguiente formato:
	 * <p>
	 * "<<<OperacionException>>> en operador [ "+[op.entrada()]+" ] : "+[mensaje1]+" --> ("+[a1.getClass().getSimpleName()]+":"+[a1.entrada()]+")"+[op.entrada()]+"("+[a2.getClass().getSimpleName()]+":"+[a2.entrada()]+")" 
	 * <p> 
	 * @param mensaje1 mensaje1 de la excepcion
	 * @param causa excepcion causa
	 * @param op operador
	 */
	public OperacionException(String mensaje1, Operador op, Token a1, Token a2, Throwable causa)
	{
		// The cause is set through initCause after the message is built; calling it again on the
		// same object would throw.
		this(mensaje1,op,a1,a2);
		this.initCause(causa);
	}
	
	/**
	 * <p>
	 * Crea una nueva excepcion con la causa especificada, cuyo mensaje se usa como mensaje. En
	 * el mensaje se incluira informacion relacionada con el operador
	 * y los argumentos que causaron el error.
	 * <p>
	 * El mensaje resultante tendra el siguiente formato:
	 * <p>
	 * "<<<OperacionException>>> en operador [ "+[op.entrada()]+" ] : "+[causa.getMessage()]+" --> ("+[a1.getClass().getSimpleName()]+":"+[a1.entrada()]+")"+[op.entrada()]+"("+[a2.getClass().getSimpleName()]+":"+[a2.entrada()]+")" 
	 * <p> 
	 * @param causa excepcion causa
	 * @param op operador
	 */
	public OperacionException(Operador op, Token a1, Token a2, Throwable causa)
	{
		// causa must not be null; its message becomes the message text and may be "null".
		this(causa.getMessage(),op,a1,a2,causa);		
	}
	
	
	/**
	 * <p>
	 * Crea una nueva excepcion con la causa y el mensaje especificados. En
	 * el mensaje se incluira informacion relacionada con el operador
	 * y el argumento que causo el error.
	 * <p>
	 * El mensaje resultante tendra el siguiente formato:
	 * <p>
	 * "<<<OperacionException>>> en operador [ "+[op.entrada()]+" ]: "+[mensaje1]+" --> "+[op.entrada()]+"("+[a.getClass().getSimpleName()]+":"+[a.entrada()]+")" 
	 * <p> 
	 * A pesar de la semejanza, esta version es diferente de la anterior respecto al segundo argumento. 
	 * En otras palabras, en esta version solo se considera el primer argumento para construir el 
	 * mensaje.
	 * 
	 * @param mensaje1 mensaje1 de la excepcion
	 * @param causa excepcion causa
	 * @param op operador	 
	 */
	public OperacionException(String mensaje1, Operador op, Token a, Throwable causa)
	{
		// Goes to the prefix form because Operador comes before Token in the argument list.
		this(mensaje1,op,a);
		this.initCause(causa);
	}
	
	/**
	 * <p>
	 * Crea una nueva excepcion con la causa especificada, cuyo mensaje se usa como mensaje. En
	 * el mensaje se incluira informacion relacionada con el operador
	 * y el argumento que causo el error.
	 * <p>
	 * El mensaje resultante tendra el siguiente formato:
	 * <p>
	 * "<<<OperacionException>>> en operador [ "+[op.entrada()]+" ]: "+[causa.getMessage()]+" --> "+[op.entrada()]+"("+[a.getClass().getSimpleName()]+":"+[a.entrada()]+")" 
	 * <p> 
	 * A pesar de la semejanza, esta version es diferente de la anterior respecto al segundo argumento. 
	 * En otras palabras, en esta version solo se considera el primer argumento para construir el 
	 * mensaje.
	 * 
	 * @param causa excepcion causa
	 * @param op operador
	 */
	public OperacionException(Operador op, Token a, Throwable causa)
	{
		this(causa.getMessage(),op,a,causa);
	}	
	
	/**
	 * <p>
	 * Crea una nueva excepcion con la causa y el mensaje especificados. En
	 * el mensaje se incluira informacion relacionada con el operador
	 * y el argumento que causo el error.
	 * <p>
	 * El mensaje resultante tendra el siguiente formato:
	 * <p>
	 * "<<<OperacionException>>> en operador [ "+[op.entrada()]+" ]: "+[mensaje1]+" --> ("+[a.getClass().getSimpleName()]+":"+[a.entrada()]+")"+[op.entrada()] 
	 * <p> 
	 * @param mensaje1 mensaje1 de la excepcion
	 * @param causa excepcion causa
	 * @param op operador
	 */
	public OperacionException(String mensaje1, Token a, Operador op, Throwable causa)
	{
		// Goes to the postfix form because Token comes before Operador in the argument list.
		this(mensaje1,a,op);
		this.initCause(causa);
	}
	
	/**
	 * <p>
	 * Crea una nueva excepcion con la causa especificada, cuyo mensaje se usa como mensaje. En
	 * el mensaje se incluira informacion relacionada con el operador
	 * y el argumento que causo el error.
	 * <p>
	 * El mensaje resultante tendra el siguiente formato:
	 * <p>
	 * "<<<OperacionException>>> en operador [ "+[op.entrada()]+" ]: "+[causa.getMessage()]+" --> ("+[a.getClass().getSimpleName()]+":"+[a.entrada()]+")"+[op.entrada()] 
	 * <p> 
	 * @param causa excepcion causa
	 * @param op operador
	 */
	public OperacionException(Token a, Operador op, Throwable causa)
	{
		this(causa.getMessage(),a,op,causa);		
	}
	
	
}
