/*
 * Tests expression parsing and evaluation. ev evaluates a text with x bound to 3, and resultado
 * checks both the class and the toString of the result. The cases cover variables bound to other
 * expressions, syntax and operation errors, the rules that pick a result class, comparisons, and
 * reading entrada text back. The After method restores two static settings that single tests
 * change, so they don't carry into later tests.
 */
package jme;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;

import jme.abstractas.Terminal;
import jme.abstractas.Token;
import jme.excepciones.EvaluarException;
import jme.excepciones.ExpresionException;
import jme.excepciones.OperacionException;
import jme.excepciones.SintaxisException;
import jme.extlibs.ContinuedFraction;
import jme.funciones._Print;
import jme.motor.AnalizadorLexico;
import jme.terminales.Booleano;
import jme.terminales.Complejo;
import jme.terminales.EnteroGrande;
import jme.terminales.RealDoble;
import jme.terminales.RealGrande;
import jme.terminales.Texto;
import jme.terminales.VectorEvaluado;

public class ExpresionTest {

	private static Terminal ev(String texto) {
		HashMap<String, Token> vars = new HashMap<>();
		vars.put("x", new RealDoble(3));
		return new Expresion(texto).setVariables(vars).evaluar();
	}

	/**
	 * The input text is the assertion message, so a failure names its case.
	 */
	private static void resultado(String texto, Class<?> clase, String valor) {
		Terminal t = ev(texto);
		assertEquals(texto, clase, t.getClass());
		assertEquals(texto, valor, t.toString());
	}

	@After
	public void restaurar() {
		// productoImplicitoSeDesactiva turns implicit products off; without this reset, a later
		// "2x" would raise a syntax error.
		AnalizadorLexico.setMultImplicita(true);
		// Undoes the stream set by funcionesDeDepuracionDevuelvenSuArgumento.
		_Print.setOut(null);
	}

	@Test
	public void evaluaExpresionesDeCadaClase() {
		// 2*3+1 is the double 7.0, which RealDoble.toString prints as "7".
		resultado("2*3+1", RealDoble.class, "7");
		resultado("7/2", RealDoble.class, "3.5");
		resultado("(1+2ⅈ)*(3-ⅈ)", Complejo.class, "5+5ⅈ");
		// The 2b base makes the power a big integer, so 2^100 stays exact.
		resultado("2b^100", EnteroGrande.class, "1267650600228229401496703205376");
		resultado("1.5d+1", RealGrande.class, "2.5");
		resultado("'a'+1", Texto.class, "a1");
		resultado("3 < 4 && !falso", Booleano.class, "verdadero");
		assertEquals(Math.PI, ((RealDoble) ev("pi")).doble(), 0);
		VectorEvaluado m = (VectorEvaluado) ev("[[1,2],[3,4]]");
		assertTrue(m.esMatriz());
		assertEquals("[1, 2]\n[3, 4]", m.toStringMatriz());
		// Rows of lengths 2 and 1 are not a matrix.
		assertFalse(((VectorEvaluado) ev("[[1,2],[3]]")).esMatriz());
	}

	@Test
	public void evaluaConVariablesYExpresionesEnlazadas() {
		HashMap<String, Token> vars = new HashMap<>();
		vars.put("x", new RealDoble(3));
		// y is bound to an unevaluated expression that sees the same variables: y*2+x/3 = 6*2+3/3
		// = 13.
		vars.put("y", new Expresion("x*2"));
		assertEquals("7", new Expresion("2x+1").setVariables(vars).evaluar().toString());
		assertEquals("13", new Expresion("y*2+x/3").setVariables(vars).evaluar().toString());
		assertEquals("[3, 6]", new Expresion("[x, y]").setVariables(vars).evaluar().toString());
		ExpresionException e = assertThrows(EvaluarException.class, () -> ev("z+1"));
		assertTrue(e.getMessage().contains("\"z\" no definido"));
	}

	@Test
	public void funcionesDeDepuracionDevuelvenSuArgumento() {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		_Print.setOut(new PrintStream(salida, true));
		assertEquals("3", ev("_print(2)+1").toString());
		// _print writes the class, then the input as entrada (2.0) and the output as toString (2),
		// and returns its argument, so 2+1 is 3.
		assertEquals("(RealDoble)\nInput: 2.0\nOutput: 2", salida.toString().trim());
		assertEquals("5", ev("_ds(5)").toString());
	}

	@Test
	public void fraccionContinuaDaLaRazonAurea() throws Exception {
		ContinuedFraction phi = new ContinuedFraction() {
			@Override
			protected double getA(int n, double x) { return 1; }

			@Override
			protected double getB(int n, double x) { return 1; }
		};
		// With every a and b equal to 1, the value is 1 + 1/(1 + 1/(...)), the golden ratio of
		// about 1.618.
		assertEquals((1 + Math.sqrt(5)) / 2, phi.evaluate(0, 1e-12), 1e-10);
		// A cap of 3 iterations is too few to reach 1e-12, so evaluate throws.
		Exception e = assertThrows(Exception.class, () -> phi.evaluate(0, 1e-12, 3));
		assertEquals("maximo de iteraciones", e.getMessage());
	}

	@Test
	public void erroresDeSintaxisConSuMensaje() {
		String[][] casos = { { "2+", "Falta operando" }, { "(1", "falta parentesis cerrado" },
				{ "1)", "falta parentesis abierto" }, { "f(,)", "coma" }, { "'abc", "Final de cadena" },
				{ "[1,,2]", "elemento de vector vacio" }, { "[1", "falta corchete cerrado" },
				{ "1]", "falta corchete abierto" }, { "1.2.3", "Formato de numero" }, { "1.5b", "Formato de numero" } };
		for (String[] caso : casos) {
			// Each case pairs an input with a fragment of its message; the error comes from the
			// constructor, before any evaluation.
			SintaxisException e = assertThrows(caso[0], SintaxisException.class, () -> new Expresion(caso[0]));
			assertTrue(e.getMessage(), e.getMessage().contains(caso[1]));
		}
	}

	@Test
	public void signosPrefijosYNombresConUnidadImaginaria() {
		// A minus right after '[' or ',' is a sign, not a subtraction.
		resultado("[-1, -x]", VectorEvaluado.class, "[-1, -3]");
		resultado("!!verdadero", Booleano.class, "verdadero");
		resultado("--x", RealDoble.class, "3");
		HashMap<String, Token> vars = new HashMap<>();
		vars.put("ⅈa", new RealDoble(2));
		// A name that starts with ⅈ is still read as a variable: ⅈa = 2, so ⅈa*3 is 6.
		assertEquals("6", new Expresion("ⅈa*3").setVariables(vars).evaluar().toString());
		// The zero real part is printed.
		resultado("2ⅈ", Complejo.class, "0+2ⅈ");
	}

	@Test
	public void productoImplicitoSeDesactiva() {
		// 2x(3) is read as 2*x*3 = 2*3*3 = 18.
		assertEquals("18", ev("2x(3)").toString());
		AnalizadorLexico.setMultImplicita(false);
		SintaxisException e = assertThrows(SintaxisException.class, () -> new Expresion("2x"));
		assertTrue(e.getMessage().contains("Multiplicacion implicita desactivada"));
	}

	@Test
	public void laClaseDelResultadoSigueALosOperandos() {
		// A big integer times a whole double stays a big integer, but times a fractional one it
		// becomes a big decimal, as do big integer division and negative powers.
		resultado("3b*2", EnteroGrande.class, "6");
		resultado("3b*2.5", RealGrande.class, "7.5");
		resultado("7b/2b", RealGrande.class, "3.5");
		resultado("2b^-1", RealGrande.class, "0.5");
		resultado("1.5d^2", RealGrande.class, "2.25");
		resultado("2^-1", RealDoble.class, "0.5");
		resultado("1b+ⅈ", Complejo.class, "1+1ⅈ");
		resultado("(1+ⅈ)/(1-ⅈ)", Complejo.class, "0+1ⅈ");
		resultado("'x'+'y'", Texto.class, "xy");
		// A vector plus text gives text, built from the vector's toString "[1, 2]".
		resultado("[1,2]+'z'", Texto.class, "[1, 2]z");
		// The parts are compared within 1e-12, not as text.
		Complejo c = (Complejo) ev("ⅈ^2");
		assertEquals(-1, c.re(), 1e-12);
		assertEquals(0, c.im(), 1e-12);
	}

	@Test
	public void operandosInvalidosDanOperacionException() {
		// Each case pairs an expression with the operator shown in brackets in its message.
		String[][] casos = { { "1/0b", "[ / ]" }, { "1+verdadero", "[ + ]" }, { "!1", "[ ! ]" },
				{ "1 && verdadero", "[ && ]" }, { "ⅈ < 1", "[ < ]" }, { "'a' < 1", "[ < ]" },
				{ "[1,2]*2", "[ * ]" }, { "-'a'", "[ - ]" } };
		for (String[] caso : casos) {
			OperacionException e = assertThrows(caso[0], OperacionException.class, () -> ev(caso[0]));
			assertTrue(e.getMessage(), e.getMessage().contains(caso[1]));
		}
	}

	@Test
	public void comparacionesPorValorYPorContenido() {
		String[] verdaderas = { "1b < 1.5", "2d >= 2", "2 <= 2b", "'a' < 'b'", "1b == 1", "1.0d == 1",
				"ⅈ == ⅈ", "1 == 1+0ⅈ", "[1,2] == [1,2]", "'1' != 1", "1 != 2", "!(-0 < 0)", "falso || 1 > 0",
				"1 < 2 == verdadero" };
		for (String s : verdaderas)
			assertSame(s, Booleano.VERDADERO, ev(s));
		// Vectors compare by position, so the same elements in another order are not equal.
		assertSame(Booleano.FALSO, ev("[1,2] == [2,1]"));
	}

	@Test
	public void signosYVectoresDelLexico() {
		assertEquals("-6", ev("2*-3").toString());
		assertEquals("-1", ev("1-2").toString());
		assertEquals("-3", ev("-x").toString());
		// -x^2 gives 9, so here the sign binds tighter than ^: (-3)^2.
		assertEquals("9", ev("-x^2").toString());
		assertEquals("-1-1ⅈ", ev("-(1+ⅈ)").toString());
		assertEquals("-5", ev("-5b").toString());
		// 64 = (2^3)^2, so ^ groups from the left here.
		assertEquals("64", ev("2^3^2").toString());
		assertEquals("[1, -2, [3, 6, []]]", ev("[1, -2, [x, 2x, []]]").toString());
		assertEquals("[1, 2]", ev("[_print(1), 2]").toString());
	}

	@Test
	public void laEntradaSeLeeDeNuevoAlMismoValor() {
		// Each value's entrada is evaluated again and must give the same text and class. The
		// quoted case covers the \' and \\ escapes.
		for (String s : new String[] { "'it\\'s \\\\'", "12b", "1.5d", "1+2ⅈ", "-2.5", "[1,'a',[2b]]", "1e-3" }) {
			Terminal t = ev(s);
			assertEquals(s, t.toString(), ev(t.entrada()).toString());
			assertEquals(s, t.getClass(), ev(t.entrada()).getClass());
		}
		// An expression's entrada drops outer spaces and keeps inner ones.
		assertEquals("2x + 1", new Expresion("  2x + 1 ").entrada());
	}
}
