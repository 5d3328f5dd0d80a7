/*
 * Evaluates a postfix token list with one operand stack. Terminals and resolved identifiers are
 * pushed, unary operators and functions replace the top entry, and binary operators combine the
 * top two. Identifiers are looked up in the variables map, and nested expressions and vectors are
 * given that same map before use, so bindings reach them. A run must leave exactly one operand,
 * and a vector result is evaluated once more.
 */
package jme.motor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jme.Expresion;
import jme.abstractas.Funcion;
import jme.abstractas.OperadorBinario;
import jme.abstractas.OperadorUnario;
import jme.abstractas.Terminal;
import jme.abstractas.Token;
import jme.excepciones.EvaluarException;
import jme.excepciones.ExpresionException;
import jme.excepciones.JMEInterruptedException;
import jme.identificadores.Identificador;
import jme.terminales.Vector;

public class Evaluador {

	/**
	 * Evalua una lista de tokens en NPI
	 * 
	 * @param npi
	 * @return El Terminal resultante
	 * @throws ExpresionException
	 * @see AnalizadorSintactico#formaNpi(List)
	 */
	public static Terminal evaluarNpi( List<Token> npi , HashMap<String,Token> variables ) throws ExpresionException { 
		
		List<Terminal> pila = new ArrayList<>(); 
		try {
			for( Token t : npi ) {   
				if( Thread.currentThread().isInterrupted() ) {
					throw new JMEInterruptedException();
				}
				
				if( t instanceof Terminal ) {
					if( !((Terminal)t).esVector() ) {
						pila.add( (Terminal)t ); 
					} else {
						((Vector)t).setVariables(variables);
						pila.add( (Vector)t );
					}
					
				} else if( t instanceof OperadorBinario ) {
					// The right operand was pushed last, so it is popped first; the left one
					// stays, and its slot takes the result, e.g. `5 2 -` calls operar(5, 2).
					Terminal d = pila.remove( pila.size() - 1 );
					Terminal c = pila.get( pila.size() - 1 );
					pila.set( pila.size() - 1 , ( ( OperadorBinario )t ).operar( c , d ) );
						
				} else if( t instanceof Funcion ) {
					// A function consumes one entry, since the lexer packs comma-separated
					// arguments into a single vector.
					pila.set( pila.size() - 1 , ( ( Funcion )t ).funcion( pila.get( pila.size() - 1 ) ) );
					
				} else if( t instanceof OperadorUnario ) {
					pila.set( pila.size() - 1 , ( ( OperadorUnario )t ).operar( pila.get( pila.size() - 1 ) ) );
					
				} else if( t instanceof Identificador ) {
					// Names are looked up by the token's entrada, which the lexer lowercased.
					Token tok = variables.get( ((Identificador)t).entrada() );
					if( tok != null ) {
						if( tok instanceof Expresion ) {
							((Expresion)tok).setVariables(variables);
							pila.add(((Expresion)tok).evaluar());  
						} else if( tok instanceof Vector ) {
							((Vector)tok).setVariables(variables);
							pila.add( (Vector)tok ); 
						} else {
							pila.add( (Terminal)tok );   
						}
					} else {
						throw new EvaluarException("identificador \"" + ((Identificador)t).entrada() + "\" no definido.");
					}
				} else if( t instanceof Expresion ) {    
					((Expresion)t).setVariables(variables);
					pila.add( ((Expresion)t).evaluar() );
				}
			}
			
		} catch( IndexOutOfBoundsException e ) {
			// Reading or popping an empty stack, as when an operator lacks an operand, lands here.
			throw new EvaluarException("Error al evaluar; falta operando");
		}
		
		if( pila.size() == 1) {
			Terminal t = pila.get(0);
			if( t.esVector() ) {
				// A vector left on top is only evaluated at the end, using the map it was given
				// when pushed.
				return ( ( Vector )t ).evaluar();
			} else {
				return t;
			}
		} else if( pila.isEmpty() ) {
			throw new EvaluarException("Error al evaluar; pila vacia");
		} else if( pila.size() > 1 ) {
			throw new EvaluarException("Error al evaluar; demasiados operandos");
		} else {
			throw new EvaluarException("Error al evaluar; error inesperado");
		}
	}
}
