package jme.motor;

import java.util.ArrayList;
import java.util.List;

import jme.abstractas.Funcion;
import jme.abstractas.Operador;
import jme.abstractas.OperadorBinario;
import jme.abstractas.OperadorUnario;
import jme.abstractas.Terminal;
import jme.abstractas.Token;
import jme.delimitadores.Coma;
import jme.delimitadores.ParentesisAbierto;
import jme.delimitadores.ParentesisCerrado;
import jme.excepciones.ExpresionException;
import jme.excepciones.JMEInterruptedException;
import jme.excepciones.SintaxisException;

/**
 * Clase {@code AnalizadorSintactico}. Convierte la lista de tokens a Forma Polaca Inversa y comprueba que cada
 * operador tenga sus operandos.
 * 
 * @see AnalizadorLexico
 * @see Evaluador
 */
public class AnalizadorSintactico {

	/**
	 * Convierte una lista de tokens a NPI. Se utiliza para preparar la evaluación.
	 * 
	 * @param lista
	 * @return La lista de tokens.
	 * @throws ExpresionException
	 * @see AnalizadorLexico#analizarCadena(String, java.util.HashMap, java.util.HashMap, java.util.HashMap)
	 */
	public static List<Token> formaNpi(List<Token> lista ) throws ExpresionException {

		List<Token> pila     = new ArrayList<>();  
		List<Token> polaca   = new ArrayList<>();
		Token c , d;
		for( int i = 0 ; i < lista.size() ; ) {  
			if( Thread.currentThread().isInterrupted() ) {
				throw new JMEInterruptedException();
			}
			
			c = lista.get(i);
			i++;

			if( c instanceof ParentesisAbierto ) {
				pila.add( c );

			} else if(  c instanceof ParentesisCerrado  ) {

				try {
					// Pops until the matching '('; an empty stack means the ')' has no partner.
					d = pila.remove( pila.size() - 1 ); 
					while(  !(d instanceof ParentesisAbierto)  ) { 
						polaca.add( d );
						d = pila.remove( pila.size() - 1 );
					}
				} catch( IndexOutOfBoundsException e ) {
					throw (SintaxisException) new SintaxisException("falta parentesis abierto").initCause(e);
				}

				// A function waiting below its '(' goes out right after its argument, in postfix
				// order.
				if(  !pila.isEmpty()  &&  (pila.get(pila.size()-1) instanceof Funcion)  ) {
					polaca.add( pila.remove( pila.size() - 1 ) );
				}
				
			} else if(  c instanceof Terminal  ) {
				polaca.add( c );

			} else if(  c instanceof Funcion  ) {
				// A function must be followed directly by '('; the lexer has already wrapped
				// multiple arguments into a single vector.
				if(  i == lista.size()  ||  !(lista.get(i) instanceof ParentesisAbierto)  ) {
					throw new SintaxisException("funcion '" + c.entrada() + "' debe estar seguida por parentesis");
				}
				pila.add( c );

			} else if(  c instanceof Operador  ) {
				// A prefix unary operator waits for its operand and pops nothing, so stacked
				// prefixes such as "--x" apply from the innermost out.
				if(  c instanceof OperadorUnario  ) {
					pila.add( c );
					continue;
				}
				// Equal priority also pops, making binary operators left-associative: "a-b-c" is
				// "(a-b)-c".
				while(  !pila.isEmpty()  &&  ( ( Operador )c ).prioridad() <= ( ( Operador )pila.get(pila.size()-1) ).prioridad()  ) {
					polaca.add( pila.remove( pila.size() - 1 ) );
				}
				pila.add( c );
			} else {
				// Anything else, identifiers included, passes straight to the output.
				polaca.add( c );
			}
			
		}

		while(  !pila.isEmpty()  ) {
			d = pila.remove( pila.size() - 1 );
			// A '(' left on the stack at the end means a ')' is missing.
			if( d instanceof ParentesisAbierto ) { throw new SintaxisException("falta parentesis cerrado"); }
			polaca.add( d );
		}
		comprobarOperadores(polaca);
		return polaca;
	}
	
	/**
	 * Comprueba la correcta composicion de la expresion. Todas los operadores deben tener sus operandos.
	 * @param npi
	 * @throws SintaxisException
	 */
	private static void comprobarOperadores( List<Token> npi ) throws SintaxisException {
		
		// Counts operands on a virtual stack: a function or unary operator needs one; a binary
		// operator takes two and leaves one.
		int contador = 0;
		for( Token t : npi ) {
			
			if( (t instanceof Funcion)  ||  (t instanceof OperadorUnario) ) { 
				if( contador <= 0 ) 
					throw new SintaxisException("Falta operando para operador: " + t.entrada()); }
			
			else if( t instanceof OperadorBinario ) {
				// After a binary operator at least one operand must remain; "a+" reaches zero
				// here.
				if( --contador <= 0 ) {
					throw new SintaxisException("Falta operando para operador: " + t.entrada()); } }
			
			else if( t instanceof Coma ) {
				throw new SintaxisException("Simbolo 'coma' mal situado"); }
			
			else {
				++contador;
			}
		}
		
		// More than one operand left, as in "a b" with implicit product off, means an operator is
		// missing.
		if( contador > 1 ) { throw new SintaxisException("Falta operador"); }
	}

}
