package jme.script;

import com.sun.istack.internal.NotNull;
import com.sun.istack.internal.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import jme.Util;
import jme.abstractas.Numero;
import jme.abstractas.Terminal;
import jme.abstractas.Token;
import jme.terminales.Booleano;
import jme.terminales.Diccionario;
import jme.terminales.Texto;
import jme.terminales.VectorEvaluado;

/**
 * Compiles a script line by line into a list of statements and runs them by moving a shared
 * program counter; nested blocks read and move the same pc.
 */
public class Script implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String VERSION = "0.1.2";
	public static final String LANG_NAME = "JMEScript";

	/** Expresion regular de un nombre de variable */
	public static String id = "[\\w&&\\D]\\w*";

	/** Expresion regular para agrupar un nombre de variable */
	static String g_id = "(" + id + ")";

	/** Expresion regular de una expresion de JME */
	static String jme_exp = "(?:\\{\\{.+\\}\\})|.+?";

	/** Juego de instrucciones del lenguaje */
	private static final Sentencia JUEGO_INSTRUCCIONES[] = {
			new DefOp(), new Set(), new Fin(), new SiNo(), new SiNo_Si(),
			new Si(), new Para(), new ParaCada(), new Mientras(),
			new Devolver(), new MultiSet(), new Imprimir(), new Leer(),
			new Llamar(), new Rutina(), new Romper(), new Continuar(),
			new Limpiar(), new Pasar(), new DefFunc(),
			new Evaluar(), new AsignacionBinaria(), new AsignacionUnaria() };

	/** Lista de instrucciones ejecutadas de forma lineal */
	private List<Sentencia> sentencias;

	/** Mapa de rutinas o subrutinas según su nombre */
	private Map<String, Rutina> rutinasMap;

	/** Indica si termino su ejecución */
	private volatile boolean terminado;

	/** Ultimo resultado de la ejecucion */
	private Terminal ultimoResultado;

	/** Indica si se interrumpio su ejecucion (normalmente por excepcion) */
	private volatile boolean interrumpido;

	/** Stream de salida del script */
	private PrintStream salida = System.out;

	/** Stream de entrada del script */
	private InputStream entrada = System.in;

	/** Lector de la entrada: uno por cada stream de entrada, para que no se pierda lo que lee por adelantado */
	private transient BufferedReader lector;

	/** Programa a ejecutar */
	private String script;

	/** Lineas del programa a ejecutar */
	private String[] lineas;

	/** Mapa de variables (entorno) */
	private HashMap<String, Token> varMap;

	/** Pointer de la siguiente sentencia a ejecutar */
	int pc;

	/** Indica si debe salir del bloque de sentencias */
	boolean romper;

	/** Indica si debe saltar a la proxima iteración */
	boolean continuar;

	/** Indica si debe salir de la rutina */
	boolean romperRutina;

	/**
	 * Crea el programa con sus sentencias compiladas
	 * 
	 * @param script
	 *            El programa completo
	 * @throws ScriptException
	 */
	public Script(@NotNull String script) throws ScriptException {
		this.script = script;
		// Accepts both Unix and Windows line endings; a statement's linea indexes this array, so
		// it must stay aligned with the source.
		this.lineas = script.split("\r?\n");
		varMap = new HashMap<>();
		compilar();
	}

	/**
	 * Crea el programa con sus sentencias compiladas
	 * 
	 * @param lineas
	 *            El programa lineal
	 * @throws ScriptException
	 */
	public Script(@NotNull String... lineas) throws ScriptException {
		this.lineas = lineas;
		// The array is kept as given, so getLineas and error messages use the caller's own line
		// split.
		this.script = Util.concatenar("\n", lineas);
		varMap = new HashMap<>();
		compilar();
	}

	/**
	 * Devuelve las líneas del programa
	 * 
	 * @return
	 */
	public String[] getLineas() {
		return lineas;
	}

	/**
	 * Devuelve la lista de variables
	 * 
	 * @return
	 */
	public HashMap<String, Token> getVarMap() {
		return varMap;
	}

	/**
	 * Asigna la lista de variables
	 * 
	 * @param varMap
	 */
	Script setVarMap(HashMap<String, Token> varMap) {
		this.varMap = varMap;
		return this;
	}

	/**
	 * Devuelve las rutinas almacenadas
	 * 
	 * @return
	 */
	public Map<String, Rutina> getRutinasMap() {
		return rutinasMap;
	}

	/**
	 * Devuelve el último resultado de la ejecucion
	 * 
	 * @return
	 */
	@Nullable
	public Terminal getUltimoResultado() {
		return ultimoResultado;
	}

	/**
	 * Asigna el último resultado de la ejecucion
	 * 
	 * @param resultado
	 */
	public Script setUltimoResultado(@Nullable Terminal resultado) {
		this.ultimoResultado = resultado;
		return this;
	}

	/**
	 * Devuelve el último resultado de la ejecucion como Numero
	 * 
	 * @return
	 * @throws ClassCastException
	 */
	@Nullable
	public Numero getUltimoResultadoNumero() throws ClassCastException {
		return (Numero) ultimoResultado;
	}

	/**
	 * Devuelve el último resultado de la ejecucion como VectorEvaluado
	 * 
	 * @return
	 * @throws ClassCastException
	 */
	@Nullable
	public VectorEvaluado getUltimoResultadoVector() throws ClassCastException {
		return (VectorEvaluado) ultimoResultado;
	}

	/**
	 * Devuelve el último resultado de la ejecucion como Diccionario
	 * 
	 * @return
	 * @throws ClassCastException
	 */
	@Nullable
	public Diccionario getUltimoResultadoDiccionario()
			throws ClassCastException {
		return (Diccionario) ultimoResultado;
	}

	/**
	 * Devuelve el último resultado de la ejecucion como Texto
	 * 
	 * @return
	 * @throws ClassCastException
	 */
	@Nullable
	public Texto getUltimoResultadoTexto() throws ClassCastException {
		return (Texto) ultimoResultado;
	}

	/**
	 * Devuelve el último resultado de la ejecucion como Booleano
	 * 
	 * @return
	 * @throws ClassCastException
	 */
	@Nullable
	public Booleano getUltimoResultadoBooleano() throws ClassCastException {
		return (Booleano) ultimoResultado;
	}

	/**
	 * @return the sentencias
	 */
	public List<Sentencia> getSentencias() {
		return sentencias;
	}

	/**
	 * Devuelve el programa original
	 * 
	 * @return
	 */
	public String getScript() {
		return script;
	}

	/**
	 * Devuelve la salida del script
	 * 
	 * @return
	 */
	public PrintStream getSalida() {
		return salida;
	}

	/**
	 * Asigna la salida del script
	 * 
	 * @param salida
	 */
	public Script setSalida(PrintStream salida) {
		this.salida = salida;
		return this;
	}

	/**
	 * Devuelve la entrada del script
	 * 
	 * @return
	 */
	public InputStream getEntrada() {
		return entrada;
	}

	/**
	 * Asigna la entrada del script
	 * 
	 * @param entrada
	 */
	public Script setEntrada(InputStream entrada) {
		this.entrada = entrada;
		this.lector = null;
		return this;
	}

	/** Devuelve el lector de la entrada del script */
	BufferedReader getLector() {
		if (lector == null)
			lector = new BufferedReader(new InputStreamReader(entrada));
		return lector;
	}

	/**
	 * Indica si el script ya se ejecuto y termino correctamente
	 * 
	 * @return
	 */
	public synchronized boolean isTerminado() {
		return terminado;
	}

	/**
	 * Asigna si el script termino
	 * 
	 * @param terminado
	 */
	synchronized Script setTerminado(boolean terminado) {
		this.terminado = terminado;
		return this;
	}

	/**
	 * Indica si el script fue detenido por una excepcion
	 * 
	 * @return
	 */
	public boolean isInterrumpido() {
		return interrumpido;
	}

	/**
	 * Compila las sentencias
	 * 
	 * @throws ScriptException
	 */
	private void compilar() throws ScriptException {
		// Statements compile in order and may look back at earlier ones, e.g. SiNo checks the
		// preceding 'fin', so sentencias must be filled before each nueva.compilar runs.
		rutinasMap = new HashMap<>();
		sentencias = new ArrayList<>(lineas.length);
		for (int i = 0; i < lineas.length; i++) {
			// Blank lines and lines starting with '#' produce no statement, so a statement's list
			// index (lineaComp) can be less than its source line (linea).
			String sentencia = lineas[i].trim();
			if (sentencia.isEmpty() || sentencia.startsWith("#"))
				continue;
			boolean instruccionHallada = false;
			// Recorre el juego de instrucciones del lenguaje buscando que
			// SENTENCIA instruccion es
			for (Sentencia instruccion : JUEGO_INSTRUCCIONES) {
				Matcher m = instruccion.getPatron().matcher(sentencia);
				if (m.matches()) {
					// Adds the statement before compiling it so it is already at index
					// sentencias.size() when its own compilar looks up neighbours by pc.
					Sentencia nueva = instruccion.factoria(this, i,
							sentencias.size());
					sentencias.add(nueva);
					nueva.compilar();
					instruccionHallada = true;
					break;
				}
			}
			if (!instruccionHallada)
				throw new ScriptException(String.format(
						"Sentencia irreconocible en #%d: %s", i + 1, sentencia));
		}

		// Verificar si todas las sentencias que requieran 'fin' lo tengan
		for (Sentencia instruccion : sentencias) {
			// A block opener whose end pc was never set by a 'fin' fails here; 'fin' itself is
			// excluded because it reports a start pc but no end pc.
			if (instruccion.getPcInicioBloque() != null
					&& instruccion.getPcFinBloque() == null
					&& !(instruccion instanceof Fin))
				throw new ScriptException("Sentencia de bloque sin 'fin'",
						instruccion);
		}
	}

	/**
	 * Ejecuta el programa a partir del codigo secuencial de instrucciones
	 * compiladas
	 * 
	 * @throws ScriptException
	 */
	public Script ejecutar() throws ScriptException {
		return ejecutar(null);
	}

	/**
	 * Ejecuta el programa a partir del codigo secuencial de instrucciones
	 * compiladas
	 * 
	 * @param varMap
	 *            Mapa de variables externo
	 * @throws ScriptException
	 */
	public Script ejecutar(@Nullable HashMap<String, Token> varMap)
			throws ScriptException {
		// Resets all run state so the same compiled script can be executed again.
		setTerminado(false);
		interrumpido = false;
		romper = continuar = romperRutina = false;
		ultimoResultado = null;
		// With null a fresh, empty environment is used; a given map is used directly, so its
		// contents change as the script runs.
		this.varMap = varMap == null ? new HashMap<>() : varMap;

		try {
			// Block statements move pc themselves, so the loop's increment continues after
			// whatever pc they leave behind; setting terminado stops the run early.
			for (pc = 0; !isTerminado() && pc < sentencias.size(); pc++)
				sentencias.get(pc).ejecutar();
		} catch (ScriptException e) {
			interrumpido = true;
			throw e;
		}

		// A timeout or external interrupt is reported as interrupted and not finished, even though
		// no exception was raised.
		if (Thread.currentThread().isInterrupted()) {
			interrumpido = true;
			terminado = false;
			return this;
		}
		
		setTerminado(true);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CODIGO FUENTE:\n");
		sb.append(script).append("\n\n");
		sb.append("COMPILADO:\n");
		for (int i = 0; i < sentencias.size(); i++)
			sb.append("#").append(i).append(": ").append(sentencias.get(i))
					.append("\n");
		sb.append("\nULTIMO RESULTADO:\n").append(ultimoResultado);
		sb.append("\n\nTERMINADO: ").append(terminado);
		return sb.toString();
	}

	// ******************************************************************************************
	// MÉTODOS ESTÁTICOS ÚTILES
	// ******************************************************************************************
	/** Quita un nivel de llaves a una expresion incluida entre {{...}} */
	static String expresionLlaves(String str) {
		str = str.trim();
		if (str.startsWith("{{") && str.endsWith("}}"))
			return str.substring(1, str.length() - 1);
		return str;
	}

	/**
	 * Devuelve las expresiones (contenidas en una cadena) separadas por comas,
	 * controlando el anidamiento y comillas simples
	 */
	static String[] expresionesSeparadasPorComas(String listaExpresiones) {
		String str = listaExpresiones.trim();
		if (str.length() == 0)
			return new String[] {};
		StringBuilder sb = new StringBuilder();
		List<String> expresiones = new ArrayList<>();
		int nivelSeguridad = 0;
		boolean comillaSimple = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == ',' && nivelSeguridad == 0 && !comillaSimple) {
				expresiones.add(sb.toString());
				sb = new StringBuilder();
			} else {
				if (c == '[' || c == '(')
					nivelSeguridad++;
				else if (c == ']' || c == ')')
					nivelSeguridad--;
				else if (c == '\'' && (i == 0 || str.charAt(i - 1) != '\\')) // Si
																				// la
																				// comilla
																				// está
																				// escapada
																				// no
																				// sale
																				// del
																				// nivel
																				// de
																				// seguridad
																				// de
																				// la
																				// comilla
					comillaSimple = !comillaSimple;
				sb.append(c);
			}
		}
		// The last part is always added, so a trailing comma yields a final empty string.
		expresiones.add(sb.toString());
		return expresiones.toArray(new String[] {});
	}

	/**
	 * Carga el código JMEScript desde un archivo
	 * 
	 * @param nombreArchivo
	 * @throws ScriptException
	 *             Si hubo un problema al cargar el archivo
	 */
	public static String[] cargarScriptDesdeArchivo(String nombreArchivo)
			throws ScriptException {
		try {
			return Util.cargarArchivoTexto(nombreArchivo);
		} catch (IOException e) {
			throw new ScriptException(e);
		}
	}

}
