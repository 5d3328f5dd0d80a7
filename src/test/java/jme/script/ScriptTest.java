/*
 * Tests whole scripts. leyendo joins the lines into one source, reads input from a string,
 * captures the output, runs the script and returns the output with its spacing folded. correr runs
 * with empty input, and falla expects a ScriptException whose message contains a fragment. The
 * script field keeps the last run so a test can then check its result, variables and state.
 */
package jme.script;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;

import jme.abstractas.Token;
import jme.excepciones.FuncionException;
import jme.excepciones.JMEInterruptedException;
import jme.terminales.RealDoble;

public class ScriptTest {

	private Script script;

	/** Runs a script with the given input and returns what it printed. */
	private String leyendo(String entrada, String... lineas) {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		script = new Script(String.join("\n", lineas)).setSalida(new PrintStream(salida, true))
				.setEntrada(new ByteArrayInputStream(entrada.getBytes(StandardCharsets.UTF_8)));
		script.ejecutar();
		// Two spaces fold into one and spaces before newlines go, so the expected text need not
		// match the print statements' exact spacing.
		return salida.toString().replace("  ", " ").replace(" \n", "\n").trim();
	}

	private String correr(String... lineas) {
		return leyendo("", lineas);
	}

	private static void falla(String mensaje, String... lineas) {
		ScriptException e = assertThrows(ScriptException.class, () -> new Script(String.join("\n", lineas)).ejecutar());
		assertTrue(e.getMessage(), e.getMessage().contains(mensaje));
	}

	@Test
	public void asignacionesYEntradaSalida() {
		// The input 2+3 read as an expression gives a = 5, and Ana is read as text for b. x := 1
		// then x += 2 gives 3, and !b turns verdadero into falso. The swap makes [2, 1]. devolver
		// ends the run, so 'nunca' never prints and the last result is 10.
		assertEquals("Introducir variable a: nombre? 5 Ana\n3 falso\n[2, 1]\nverdadero",
				leyendo("2+3\nAna\n", "leer a", "leer cadena b 'nombre? '", "imprimir a, b", "x := 1", "x += 2",
						"b := verdadero", "!b", "imprimir x, b", "p, q := 1, 2", "p, q := q, p",
						"# comentario", "imprimir [p, q]", "limpiar p, q", "jme: _print(1)", "x :=",
						"imprimir 'x' == 'x',", "devolver a*2", "imprimir 'nunca'"));
		assertEquals("10", script.getUltimoResultado().toString());
		// [a, b] shows that limpiar removed p and q and that "x :=" left no x.
		assertEquals("[a, b]", script.getVarMap().keySet().toString());
		assertTrue(script.isTerminado());
	}

	@Test
	public void leerTomaUnaLineaPorSentencia() {
		// Each leer takes one input line, so the three forms read 1, 2 and 3 in order.
		leyendo("1\n2\n3\n", "leer exp a ''", "leer b ''", "leer cadena c ''", "devolver [a, b, c]");
		assertEquals("[1, 2, 3]", script.getUltimoResultado().toString());
	}

	@Test
	public void siConSusRamas() {
		// x = 1, 5 and 9 take the first, second and third branch.
		for (String[] caso : new String[][] { { "1", "a" }, { "5", "b" }, { "9", "c" } })
			assertEquals(caso[1], correr("x := " + caso[0], "si x < 3 inicio:", "imprimir 'a'", "fin",
					"si no, si x < 6 inicio:", "imprimir 'b'", "fin", "si no inicio:", "imprimir 'c'", "fin"));
	}

	@Test
	public void bucles() {
		// 5*4*3*2 = 120.
		assertEquals("120", correr("n, p := 5, 1", "mientras n > 1 inicio:", "p, n := p*n, n-1", "fin", "imprimir p"));
		assertEquals("55", correr("s := 0", "para i desde 1 hasta 10 inicio:", "s += i", "fin", "imprimir s"));
		// A negative step counts down from 3 to 1.
		assertEquals("3 2 1", correr("para i desde 3 hasta 1 paso -1 inicio:", "imprimir i,", "fin"));
		// continuar skips 2 and romper stops at 5, which prints 1 3 4. Then i starts at 2b and
		// 2b+4 passes 5, so the second loop only prints "2b".
		assertEquals("1 3 4 2b", correr("para cada x en [1,2,3,4,5] inicio:", "si x == 2 inicio:", "continuar",
				"fin", "si x == 5 inicio:", "romper", "fin", "imprimir x,", "pasar", "fin",
				"para i desde 2b hasta 5 paso 4 inicio:", "imprimir i + 'b'", "fin"));
	}

	@Test
	public void buclesAnidadosYSalidasTempranas() {
		// The inner romper leaves only the inner loop, so j stops before 3, and the outer romper
		// at i == 2 skips i = 3.
		assertEquals("11 12 21 22 fin", correr("para i desde 1 hasta 3 inicio:", "para cada j en [1,2,3] inicio:",
				"si j == 3 inicio:", "romper", "fin", "imprimir 10*i+j,", "fin", "si i == 2 inicio:", "romper",
				"fin", "fin", "imprimir 'fin'"));
		// devolver inside a loop ends the whole script, so nothing prints and the result is 1.
		assertEquals("", correr("i := 0", "mientras verdadero inicio:", "i += 1", "si i == 1 inicio:",
				"devolver i", "fin", "fin", "imprimir 'nunca'"));
		assertEquals("1", script.getUltimoResultado().toString());
	}

	@Test
	public void rutinasPorValorYPorReferencia() {
		// The first call binds a to v: a = 1+5 = 6, it prints "dentro 6", and n := 0 leaves w at
		// 5. The second call, written in upper case without 'llamar', makes a = 26 > 10, so romper
		// rutina returns before printing. v ends at 26.
		assertEquals("dentro 6\n26 5", correr("rutina inc(referencia a, n) inicio:", "a := a + n",
				"para cada k en [1,2] inicio:", "si a > 10 inicio:", "romper rutina", "fin", "fin",
				"imprimir 'dentro', a", "n := 0", "fin", "v, w := 1, 5", "llamar a inc(v, w)", "INC(v, 20)",
				"imprimir v, w"));
	}

	@Test
	public void funcionesYOperadoresDeUsuario() {
		// f(2,3) = 7, 2:*:3 = 6, (2:*:3):!: = 12 and f(2,5)+0 = 11.
		assertEquals("7 6 12 11", correr("def f(x, y) := x*y+1", "def 'mul' a:*:b(5) := a*b",
				"def x:!:(max) := x*2", "def d(v) := v[0]+1", "imprimir f(2,3), 2 :*: 3, 2:*:3:!:, f(2, 5) + 0",
				"def g( X ,Y ) := x - y"));
		// g was defined with padded, upper-case names and is still callable from a new Expresion
		// after the script ends: 5 - 2 = 3.
		assertEquals("3", new jme.Expresion("g(5, 2)").evaluar().toString());
		FuncionException e = assertThrows(FuncionException.class, () -> new jme.Expresion("f(1,2,3)").evaluar());
		assertTrue(e.getMessage().contains("se esperaban 2 argumentos"));
	}

	@Test
	public void hiloConTiempoMaximoYArchivo() throws Throwable {
		Script s = new Script("mientras verdadero inicio:", "pasar", "fin");
		ScriptThread hilo = new ScriptThread(s, null, 200);
		// The endless loop runs past the limit given as the third argument, so the thread fails
		// with an interruption as the cause.
		Throwable t = assertThrows(ScriptException.class, hilo::startAndJoin);
		assertTrue(t.getCause() instanceof JMEInterruptedException);
		assertTrue(s.isInterrumpido());

		File archivo = File.createTempFile("script", ".jme");
		archivo.deleteOnExit();
		// n comes from the variables given to ScriptThread: 1+2+3+4 = 10.
		Files.write(archivo.toPath(), "s := 0\npara i desde 1 hasta n inicio:\ns += i\nfin\ndevolver s".getBytes());
		HashMap<String, Token> vars = new HashMap<>();
		vars.put("n", new RealDoble(4));
		s = new Script(Script.cargarScriptDesdeArchivo(archivo.getPath()));
		new ScriptThread(s, vars).startAndJoin();
		assertEquals("10", s.getUltimoResultado().toString());
		// A missing file gives a ScriptException.
		assertThrows(ScriptException.class, () -> Script.cargarScriptDesdeArchivo(archivo.getPath() + ".no"));
	}

	@Test
	public void erroresAlCompilar() {
		falla("'fin' sin 'inicio'", "fin");
		falla("Sentencia irreconocible en #2", "x := 1", "hola mundo");
		falla("Sentencia de bloque sin 'fin'", "mientras verdadero inicio:", "pasar");
		falla("Posicion incorrecta", "x := 1", "si no inicio:", "fin");
		// Two names and three values do not pair.
		falla("2 variables y 3 expresiones", "a, b := 1, 2, 3");
		falla("Operador no definido", "x %= 2");
		falla("SintaxisException", "imprimir (1");
	}

	@Test
	public void erroresAlEjecutar() {
		falla("El paso no puede ser 0", "para i desde 1 hasta 3 paso 0 inicio:", "pasar", "fin");
		falla("Rutina nada no encontrada", "llamar a nada(1)");
		falla("debe recibir 1 parametros", "rutina r(a) inicio:", "fin", "r(1, 2)");
		falla("Se esperaba un vector", "para cada x en 3 inicio:", "pasar", "fin");
		// A number where the loop needs a boolean gives a ConversionException.
		falla("ConversionException", "mientras 1 inicio:", "pasar", "fin");
		falla("Variable 'y' no definida", "y += 1");
		// Text as the start value gives an OperacionException.
		falla("OperacionException", "para i desde 'a' hasta 3 inicio:", "pasar", "fin");
	}
}
