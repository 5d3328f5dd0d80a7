package jme.motor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jme.abstractas.Funcion;
import jme.abstractas.Numero;
import jme.abstractas.Operador;
import jme.abstractas.OperadorBinario;
import jme.abstractas.OperadorUnario;
import jme.abstractas.Terminal;
import jme.abstractas.Token;
import jme.delimitadores.Coma;
import jme.delimitadores.ComaAux;
import jme.delimitadores.CorcheteAbierto;
import jme.delimitadores.CorcheteCerrado;
import jme.delimitadores.ParentesisAbierto;
import jme.delimitadores.ParentesisCerrado;
import jme.excepciones.ExpresionException;
import jme.excepciones.JMEInterruptedException;
import jme.excepciones.SintaxisException;
import jme.identificadores.Identificador;
import jme.operadores.Opuesto;
import jme.operadores.Producto;
import jme.operadores.Resta;
import jme.terminales.Booleano;
import jme.terminales.Complejo;
import jme.terminales.EnteroGrande;
import jme.terminales.RealDoble;
import jme.terminales.RealGrande;
import jme.terminales.Texto;
import jme.terminales.UnidadImaginaria;
import jme.terminales.Vector;

/**
 * Clase {@code AnalizadorLexico}. Se encarga de analizar la cadena de entrada para tokenizar los objetos {@code Token}
 * asociados a cada caracter de la entrada<br>
 * Transforma una cadena en una lista {@code List<Token>} de objetos.
 * <p>
 * Ademas comprueba numeros, genera vectores y signos de negativo y prepara la lista de tokens para su conversion a
 * Forma Polaca Inversa.
 * 
 * @see AnalizadorSintactico
 * @see Evaluador
 */
public class AnalizadorLexico {

	/**
	 * Indica si se admite el producto implicito<br>
	 * por ejemplo x(3) significa x*(3) y 2 x significa 2*x
	 */
	private static boolean multImplicita = true;
	
	/**
	 * Indica si el producto implicito esta activado. Si esta desactivado arrojara un error de sintaxis en caso de
	 * producto implicito.
	 * <p>
	 * Por defecto esta activado.
	 * 
	 * @return si el producto implicito esta activado
	 */
	public static boolean isMultImplicita() { return multImplicita; }
	
	/**
	 * (de)Activa el producto implicito<br>
	 * por ejemplo x(3) significa x*(3) y 2 x significa 2*x
	 * 
	 * @param r
	 * @see #isMultImplicita()
	 */
	public static void setMultImplicita( boolean r ) { multImplicita = r; }

	/**
	 * Convierte una cadena en una lista de tokens
	 * 
	 * @param cadena
	 * @return La lista de tokens
	 * @throws ExpresionException
	 * @see AnalizadorSintactico#formaNpi(List)
	 */
	public static List<Token> analizarCadena( String cadena , HashMap<String,Operador> operadores , 
																HashMap<String,Funcion> funciones , 
																HashMap<String,Terminal> terminales ) 
																		throws ExpresionException {

		// Null and blank input are rejected up front so the loop always has at least one character
		// to read.
		if( cadena == null ) { throw new SintaxisException("cadena nula"); }
		cadena = cadena.trim();
		if( cadena.isEmpty() ) { throw new SintaxisException("cadena vacia"); }
		List<Token> lista = new ArrayList<>();
		char c;
		
		/*Contador de corchetes para comprobar si faltan '['  o ']' al final de la ejecucion */
		int corchetes = 0;
		// The index advances inside the body, since each branch consumes a different number of
		// characters.
		for( int i = 0 ; i < cadena.length() ; ) {  
			if( Thread.currentThread().isInterrupted() ) {
				throw new JMEInterruptedException();
			}
			
			/******************** delimitadores **********************/
			
			c = cadena.charAt(i++);
			if( ParentesisAbierto.S.entrada().equals(String.valueOf(c)) ) {
				lista.add( ParentesisAbierto.S );
				continue;
			}
			if( ParentesisCerrado.S.entrada().equals(String.valueOf(c)) ) {
				// An empty pair "()" is refused here; the message underlines the text read so far.
				if( !lista.isEmpty()  &&  lista.get(lista.size()-1) instanceof ParentesisAbierto ) {  
					throw new SintaxisException( "() no es una expresion valida: \"" + cadena.substring(0,i) + "\u0332\"" ); }
				lista.add( ParentesisCerrado.S );
				continue;
			}
			if( CorcheteAbierto.S.entrada().equals(String.valueOf(c)) ) {
				lista.add( CorcheteAbierto.S );
				corchetes++;
				continue;
			}
			if( CorcheteCerrado.S.entrada().equals(String.valueOf(c)) ) {
				lista.add( CorcheteCerrado.S );
				corchetes--;
				// Checked on every closing bracket so a stray ']' is reported where it occurs, not
				// only at the end.
				if( corchetes < 0 ) { throw new SintaxisException( "falta corchete abierto: \"" + cadena.substring(0,i) + "\u0332\"" ); }
				continue;
			}
							
			/******************** comas **********************/
			
			if( Coma.S.entrada().equals(String.valueOf(c)) ) {
				lista.add( Coma.S );
				continue;
			}

			/******************** numeros **********************/
			
			if( Character.isDigit(c)  ||  c == '.' ) {
				StringBuilder sb = new StringBuilder();
				if( c != '.' ) { 
					sb.append(c);
				} else {
					// A leading dot gets a '0' prefix, so ".5" is read as "0.5".
					sb.append('0'); 
					sb.append(c);
				}
				for( ; i < cadena.length() ; ++i ) {
					c = Character.toLowerCase( cadena.charAt(i) );
					// A '-' is only taken as part of the number right after an 'e', so "1e-3"
					// stays one number while "1-3" splits at the minus.
					if( Character.isDigit(c)  ||  c == '.'  ||  c == 'e' 
							||  c == '-'  &&  Character.toLowerCase( cadena.charAt(i-1) ) == 'e' ) { 
						sb.append(c); 
						continue;
					} 	break;
				}
				try {
					// The character that stopped the digit loop picks the type: "12b" gives an
					// EnteroGrande and "1.5d" a RealGrande; the suffix is consumed with ++i.
					if( c == 'b' ) {
						lista.add( new EnteroGrande( sb.toString() ) );
						++i;
						continue;
					} if( c == 'd' ) {
						lista.add( new RealGrande( sb.toString() ) );
						++i;
						continue;
					}
					// Without a suffix the text becomes a double, and the stopping character is
					// left for the next pass.
					lista.add( new RealDoble( Double.parseDouble( sb.toString() ) ) );
				} catch( NumberFormatException e ) {
					throw (SintaxisException) new SintaxisException("Formato de numero incorrecto --> " + e.getMessage()).initCause(e);
				}
				continue;
			}
			
			/******************** cadena de caracteres **********************/
			
			if( Character.isLetter(c) && Character.getType(c) != Character.OTHER_LETTER  ||  c == '_' ) {
				
				/*nombre de constante, funcion o variable*/
				StringBuilder sb = new StringBuilder();
				// Names are lowercased, so lookups into the maps must use lowercase keys.
				sb.append( Character.toLowerCase(c) );
				for ( ; i < cadena.length(); ++i ) {
					c = Character.toLowerCase( cadena.charAt(i) );
					if( Character.isLetterOrDigit(c)  &&  Character.getType(c) != Character.OTHER_LETTER  ||  c == '_' ) { 
						sb.append(c); 
						continue;
					} 	break;
				}
				String cad = sb.toString();

				/*unidad imaginaria, sola y no al comienzo de un nombre como "ⅈa"*/
				if( UnidadImaginaria.I.entrada().equals(cad) ) {
					lista.add( UnidadImaginaria.I );
					continue;
				}

				/*constantes*/
				Terminal terminal = terminales.get(cad);
				if( terminal != null ) {
					lista.add( terminal );
					continue;
				}
				
				/*funciones*/
				Funcion funcion = funciones.get(cad);
				if( funcion != null ) {
					lista.add( funcion );
					continue;
				}
				
				/*true / false*/
				if(  cad.equals("true") ||  cad.equals("verdadero")  ) {
					lista.add(  Booleano.VERDADERO  );
					continue;
				}
				
				if(  cad.equals("false") ||  cad.equals("falso")  ) {
					lista.add(  Booleano.FALSO  );
					continue;
				}
				
				/*al no encontrarse en ningun diccionario es parametro identificador de variable*/
				lista.add( new Identificador(cad) );
				continue;
			}
			
			/******************** texto entre comillas **********************/
			
			if( c == '\'' ) {
				StringBuilder sb = new StringBuilder();
				boolean cerrada = false;
				// The loop runs while characters remain; at the last character it only goes on if
				// that character is the closing quote, so the escape checks below never read past
				// the end.
				while( i < cadena.length()  &&  ( i != cadena.length()-1  ||  cadena.charAt(i) == '\'' ) ) {
					c = cadena.charAt(i++);
					/*secuencias de escape \\ y \'*/
					if( c == '\\' ) {
						if( cadena.charAt(i) == '\\' ) {
							sb.append(c);
							i++;
							continue;
						}
						if( cadena.charAt(i) == '\'' ) {
							sb.append('\'');
							i++;
							continue;
						}
					}
					if( c == '\'' ) {
						lista.add( new Texto( sb.toString() ) );
						cerrada = true;
						break;
					}
					sb.append(c);
				}
				// An opening quote with no closing quote is an error, not text running to the end.
				if( !cerrada ) { throw new SintaxisException("Final de cadena no especificado"); }
			}
			
			/******************** operadores **********************/
			
			if( i < cadena.length()-1 ) {
				Operador aux = operadores.get( new StringBuilder().append(c).append(cadena.charAt(i)).append(cadena.charAt(i+1)).toString() );
				if( aux != null ) {
					lista.add( aux );
					i+=2;
					continue;
				}
			}
			if( i < cadena.length() ) {
				Operador aux = operadores.get( new StringBuilder().append(c).append(cadena.charAt(i)).toString() );
				if( aux != null ) {
					lista.add( aux );
					i++;
					continue;
				}
			}
			Operador aux = operadores.get( String.valueOf(c) );
			// A character matching nothing is dropped without error, whitespace included.
			if( aux != null ) {
				lista.add( aux );
			}
		}
		
		// Opening brackets left unclosed are only known once the whole string is read.
		if( corchetes != 0 ) { throw new SintaxisException("falta corchete cerrado"); }
		// Order matters: signs are resolved on the flat list, commas inside calls are then wrapped
		// in brackets, brackets are folded into Vector tokens, and only then is the implicit
		// product inserted between the resulting tokens.
		signoMenos(lista);
		parametrosAVector(lista);
		crearVectores(lista);
		multiplicacionImplicita(lista);
		return lista;
	}
	
	/**
	 * Convierte las comas pertenecientes a los parametros de las funciones en corchetes para ser tratadas como vectores.
	 * De este modo luego puede tratarse cada argumento de forma independiente y se facilita su implementacion.<br>
	 * Por ejemplo <br>
	 * f(x,x*y,x/y) seria convertido en f([x,x*y,x/y])<br>
	 * Asi se puede tratar cada elemento del vector como si fuera un argumento independiente.
	 * 
	 * @param lista
	 * @throws SintaxisException
	 * @see Evaluador#evaluarNpi(List, HashMap)
	 */

	public static void parametrosAVector( List<Token> lista ) throws SintaxisException {

		Token c;
		// The bound size-5 skips functions near the end of the list, since a call with a comma
		// needs at least f ( a , b ).
		for( int i = 0 ; i < lista.size()-5 ; ++i ) { 
			
			if( (lista.get(i) instanceof Funcion) ) {

				/*la funcion va seguida de '(' y los argumentos empiezan en la posicion siguiente*/
				++i;
				int comienzo = i + 1;
				
				/*numero de parentesis abiertos. Siempre sera al menos 1 y al menos un parentesis se cerrara.*/
				int parentesis = 1;  
				boolean encontrada = false;
				int corch = 0;
				while( parentesis > 0 ) {
					++i;
					try {
						c = lista.get(i);
					} catch( IndexOutOfBoundsException e ) {
						throw (SintaxisException) new SintaxisException("falta parentesis cerrado").initCause(e);
					}
					if(  c instanceof ParentesisAbierto  ) {
						parentesis++;
						continue;
					} 
					
					if(  (c instanceof ParentesisCerrado)  ) {
						parentesis--;
						continue;
					}
					
					if(  c instanceof CorcheteAbierto  ) {
						corch++;
						continue;
					} 
					
					if(  (c instanceof CorcheteCerrado)  ) {
						corch--;
						continue;
					}
										
					// Only a comma at the call's own depth, outside brackets and inner
					// parentheses, opens the bracket: f(x,y) becomes f([x,y]).
					if( !encontrada && c instanceof Coma  &&  corch == 0  &&  parentesis == 1 ) {
						encontrada = true;
						lista.add( comienzo , CorcheteAbierto.S );
						comienzo++; /*se ha insertado '[' y los argumentos se desplazan una posicion*/
					}
				}
				
				if( encontrada ) {
					// i now points at the call's closing parenthesis, so the ']' goes right before
					// it.
					lista.add( i , CorcheteCerrado.S );
				}
				
				// The scan restarts just after the call's opening position, so nested calls in its
				// arguments are handled on later steps.
				i = comienzo - 1;  /*volvemos al punto de partida ya que si luego hay una funcion anidada se corrige de nuevo*/
			}
		}

	}
	
	public static void crearVectores( List<Token> lista ) throws ExpresionException {
		
		for( int i = 0; i < lista.size()-1; ++i ) {

			if(  lista.get(i) instanceof CorcheteAbierto  ) {
				
				int comienzo = i+1; /*guardamos inicio ya que despues moveremos 'p' y podremos borrar los elementos sin perder el inicio*/
				int p = comienzo;
				int corchetes = 1;
				do {
					Token c = lista.get(p);
					// Only top-level commas of this vector become ComaAux; commas of nested
					// vectors are left for their own pass.
					if(  (c instanceof Coma)  &&  corchetes == 1  ) {
						
						Token d = lista.get(p+1);
						// Catches "[a,,b]", "[a,]" and "[,a]" as empty elements.
						if(   (d instanceof Coma)  ||  (d instanceof CorcheteCerrado)  ) { 
							throw new SintaxisException(String.format("Parametro o elemento de vector vacio \"%s%s%s\"", 
									lista.get(p - 1).entrada(), c.entrada(), d.entrada())); 
						} else if(  lista.get(p-1) instanceof CorcheteAbierto  ) { 
							throw new SintaxisException(String.format("Parametro o elemento de vector vacio \"%s%s%s\"", 
									lista.get(p - 1).entrada(), c.entrada(), d.entrada())); }
						
						lista.set( p , ComaAux.S ); 
					} else if(  c instanceof CorcheteCerrado  )  {
						corchetes--;
					} else if(  c instanceof CorcheteAbierto  ) {
						corchetes++;
					}
					p++;
				} while( corchetes > 0 );

				// The Vector is built from the span from '[' to just past the matching ']'; the
				// slot of '[' is replaced by the Vector before the rest is removed.
				lista.set( i , new Vector( lista.subList( i , p ) ) );

				// Removes the p-i-1 tokens after the Vector, which drops the elements and the
				// closing bracket.
				for( int k = 0; k < p - i - 1; ++k ) {
					lista.remove(comienzo);
				}
			}
		}
	}
	
	/**
	 * La resta puede indicar dos situaciones <br>
	 * 1 -t (negativo o signo menos). Si t es un numero se le cambia el signo, si no se sustituye por el operador opuesto<br>
	 * 2 3-t (operador resta).  Se deja tal cual
	 *  
	 * @param t lista de tokens
	 * @return la misma lista modificada
	 */
	public static List<Token> signoMenos( List<Token> t ) {

		if( t.size() < 2 ) { return t; }
		
		Token d;
		// A leading minus is always a sign: in "-3" it is folded into the number, and in "-x" it
		// becomes the unary Opuesto.
		if(  t.get(0)  instanceof  Resta  ) {
			d = t.get(1);
			if( d instanceof Numero ) {
				/*si es un numero simplemente cambiamos el signo y hemos acabado*/
				if( d instanceof RealDoble ) {
					t.set( 1 , new RealDoble( -( (RealDoble)d ).doble() ) );
				} else if( d instanceof RealGrande ) {
					t.set( 1 , new RealGrande( ( (RealGrande)d ).bigdecimal().negate() ) );
				} else if( d instanceof EnteroGrande ) {
					t.set( 1 , new EnteroGrande( ( (EnteroGrande)d ).biginteger().negate() ) );
				} else if( d instanceof Complejo ) {
					Complejo c = ( ( Complejo )d );
					t.set( 1 , new Complejo( -c.re() , -c.im() ) );
				}
				// The sign is absorbed into the number, so the Resta token is removed.
				t.remove(0);
			} else {
				t.set( 0 , Opuesto.S );
			}
		}
		
		Token c;
		for( int i = 1 ; i < t.size()-1 ; ++i ) {
			c = t.get(i);
			if(  c  instanceof  Resta  ) {
				c = t.get(i-1);
				// A minus after '(', '[', an operator or a comma is a sign, as in "2*-3", "[-1]" or
				// "--x"; after an operand it stays subtraction, as in "3-t".
				if(  (c instanceof ParentesisAbierto)  ||  (c instanceof CorcheteAbierto)  ||  (c instanceof OperadorBinario)  ||  (c instanceof OperadorUnario)  ||  (c instanceof Coma)  ) {
					c = t.get(i+1);
					if( c instanceof Numero ) {
						if( c instanceof RealDoble ) {
							t.set( i + 1 , new RealDoble( -( (RealDoble)c ).doble() ) );
						} else if( c instanceof RealGrande ) {
							t.set( i + 1 , new RealGrande( ( (RealGrande)c ).bigdecimal().negate() ) );
						} else if( c instanceof EnteroGrande ) {
							t.set( i + 1 , new EnteroGrande( ( (EnteroGrande)c ).biginteger().negate() ) );
						} else if( c instanceof Complejo ) {
							Complejo co = ( ( Complejo )c );
							t.set( i+1 , new Complejo( -co.re() , -co.im() ) );
						}
						// After the removal the number moves to index i, which the loop then
						// passes over.
						t.remove(i);
					} else {
						t.set( i , Opuesto.S );
					}
				}
			}
		}
		
		return t;
	}
	
	/**
	 * se trata el caso 3x=3*x  en las funciones algebraicas
	 * 
	 * @param t
	 * @throws SintaxisException
	 */
	public static void multiplicacionImplicita(List<Token> t) throws SintaxisException {

		for( int i = 0 ; i < t.size()-1 ; ++i ) {

			Token c1 = t.get(i);
			Token c2 = t.get(i+1);

			// An operand or ')' followed by an operand, a function or '(' is a product with no
			// operator: "2x", "x(3)", ")(".
			if( 
					(  c1 instanceof Terminal  ||  
					   c1 instanceof Identificador  ||
					   c1 instanceof ParentesisCerrado )  
									&&  
					(  c2 instanceof Funcion  ||  
						c2 instanceof Terminal  ||  
						c2 instanceof ParentesisAbierto  ||
						c2 instanceof Identificador  )  
								) {
				// ++i steps past the inserted Producto so the same pair is not examined again.
				if(multImplicita) t.add(++i, Producto.S);  // asumimos el producto y ajustamos el puntero
				else throw new SintaxisException(String.format("Multiplicacion implicita desactivada. "
						+ "Falta producto en \"%s%s(*)%s%s\"", i>0?"...":"", t.get(i).entrada(), t.get(i+1).entrada(), i<t.size()-2?"...":""));
			}
		}
	}

}
