/*
 * Compiles an expression text once into reverse Polish tokens and evaluates that list later
 * against the variable map set last. Lexing uses three static maps of operators, functions and
 * constants that every instance shares. The static block fills these maps before any expression is
 * built. nuevaFuncion and nuevaOperacion can add entries, but they only affect expressions built
 * afterwards, because lexing happens in the constructor. setVariables returns the instance, so it
 * can be chained into evaluar or evaluarABooleano.
 */
package jme;

import java.util.HashMap;
import java.util.List;

import jme.abstractas.Funcion;
import jme.abstractas.Operador;
import jme.abstractas.Terminal;
import jme.abstractas.Token;
import jme.excepciones.ConversionException;
import jme.excepciones.ExpresionException;
import jme.funciones._DumpStack;
import jme.funciones._Print;
import jme.motor.AnalizadorLexico;
import jme.motor.AnalizadorSintactico;
import jme.motor.Evaluador;
import jme.operadores.Distinto;
import jme.operadores.Division;
import jme.operadores.Igual;
import jme.operadores.Mayor;
import jme.operadores.MayorIgual;
import jme.operadores.Menor;
import jme.operadores.MenorIgual;
import jme.operadores.Negacion;
import jme.operadores.O;
import jme.operadores.Potencia;
import jme.operadores.Producto;
import jme.operadores.Resta;
import jme.operadores.Suma;
import jme.operadores.Y;
import jme.terminales.Booleano;
import jme.terminales.RealDoble;

/**
 * An expression: lexed and parsed to reverse Polish form when it is built, evaluated with the
 * variables set last.
 */
public class Expresion implements Token
{
	private static final long serialVersionUID = 1L;

	/** Operators, functions and constants, each keyed by its entrada() */
	private static final HashMap<String, Operador> operadores = new HashMap<>();
	private static final HashMap<String, Funcion> funciones = new HashMap<>();
	private static final HashMap<String, Terminal> constantes = new HashMap<>();

	static {
		// Each operator is stored under its entrada() text, so a second operator with the same
		// text replaces the first; Resta's "-" is registered here and Opuesto is not.
		for (Operador o : new Operador[] { O.S, Y.S, Igual.S, Distinto.S, Menor.S, Mayor.S, MenorIgual.S,
				MayorIgual.S, Suma.S, Resta.S, Producto.S, Division.S, Potencia.S, Negacion.S })
			nuevaOperacion(o);
		nuevaFuncion(_Print.S);
		nuevaFuncion(_DumpStack.S);
		constantes.put("pi", new RealDoble(Math.PI));
		constantes.put("e", new RealDoble(Math.E));
	}

	private final String expresion;
	private final List<Token> npi;
	/**
	 * The map is kept by reference, not copied, so later changes by the caller show in the next
	 * evaluation; it starts as an empty map rather than null.
	 */
	private HashMap<String, Token> variables = new HashMap<>();

	/**
	 * @throws ExpresionException if the text is no valid expression
	 */
	public Expresion(String expresion) throws ExpresionException
	{
		// The untrimmed text is lexed, and only the stored copy is trimmed; if lexing or parsing
		// throws, no object is built.
		npi = AnalizadorSintactico.formaNpi(AnalizadorLexico.analizarCadena(expresion, operadores, funciones, constantes));
		this.expresion = expresion.trim();
	}

	public Expresion setVariables(HashMap<String, Token> variables)
	{
		this.variables = variables;
		return this;
	}

	public Terminal evaluar() throws ExpresionException
	{
		return Evaluador.evaluarNpi(npi, variables);
	}

	/**
	 * @throws ConversionException if the result is no boolean
	 */
	public Booleano evaluarABooleano() throws ExpresionException
	{
		Terminal t = evaluar();
		// Any result that is not a Booleano, such as from 1 + 2, throws with the expression text,
		// the expected class and the class found.
		if (!(t instanceof Booleano))
			throw new ConversionException(expresion, Booleano.class, t.getClass());
		return (Booleano) t;
	}

	/**
	 * The live map is returned, so a caller that changes it changes the registry for every later
	 * expression.
	 */
	public static HashMap<String, Operador> getOperadores() { return operadores; }

	public static void nuevaFuncion(Funcion f) { funciones.put(f.entrada(), f); }

	public static void nuevaOperacion(Operador o) { operadores.put(o.entrada(), o); }

	@Override
	public String entrada() { return expresion; }

	@Override
	public String toString() { return expresion; }
}
