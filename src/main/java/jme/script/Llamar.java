package jme.script;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jme.Expresion;
import jme.Util;
import jme.abstractas.Token;
import jme.excepciones.ExpresionException;

/**
 * Sentencia para llamadas a rutinas					<br>
 *								<br>
 * Formato general: llamar a &lt;nombre-rutina&gt;  (exp{,exp}) <br>
 *		<br>
 * Notas:		<br>
 * <ul>
 * <li>Los argumentos se pasan por valor si el parámetro no es de tipo 'referencia',
 * 	y por referencia si lo es.</li>
 * </ul>
 *
 */
public class Llamar extends Sentencia
{
	private static final long serialVersionUID = 1L;
	String nombreRutina;		// Nombre de la rutina a la que llama.
	Expresion[] parametros;		// Expresiones de parámetros de entrada.
	
	Llamar () { }

	Llamar(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}

	@Override
	Llamar factoria(Script script, int linea, int lineaComp)
	{
		return new Llamar(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		// "llamar a" is optional, so a bare "f(x)" line also matches; group 2 takes everything up
		// to the last ')'.
		return Pattern.compile(String.format("(?:llamar\\s+a\\s+)?%1$s\\(%2$s\\)", Script.g_id, "(.*)"), Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString()
	{
		return String.format("llamar a %s(%s)", nombreRutina, Util.concatenar(",", Util.convertir(parametros, Util.INPUT_FILTER)));
	}

	@Override
	boolean compilar() throws ScriptException
	{
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (m.matches())
		{
			nombreRutina = m.group(1).trim().toLowerCase();
			String[] exps = Script.expresionesSeparadasPorComas(m.group(2));
			parametros = new Expresion[exps.length];
			try
			{
				for (int i = 0; i < exps.length; i++)
					parametros[i] = new Expresion(exps[i]);
				return true;
			}
			catch (ExpresionException e)
			{
				throw new ScriptException(this, e);
			}
		}
		return false;
	}

	@Override
	void ejecutar() throws ScriptException
	{
		// Clears any break left over from an earlier call.
		getScript().romperRutina = false;
		Rutina r = getScript().getRutinasMap().get(nombreRutina);
		if (r == null)
			throw new ScriptException("Rutina "+ nombreRutina + " no encontrada", this);
		// The number of arguments must match the formal parameters exactly.
		if (parametros.length != r.paramFormales.size())
			throw new ScriptException(String.format("La rutina '%s' debe recibir %d parametros (%d introducidos)", nombreRutina, r.paramFormales.size(), parametros.length), this);
		HashMap<String, Token> vm = getScript().getVarMap();
		HashMap<String, Token> vmAux = new HashMap<String, Token>(parametros.length);
		try
		{
			// Value parameters are always evaluated. A reference parameter is bound only if its
			// argument text names an existing variable.
			for (int i = 0; i < parametros.length; i++)
				if (!r.tipo[i] || vm.containsKey(parametros[i].entrada()))
					vmAux.put(r.paramFormales.get(i), parametros[i].setVariables(new HashMap<String, Token>(vm)).evaluar());
		}
		catch (Throwable e)
		{
			throw new ScriptException(this, e);
		}
		// The routine sees only its parameters, not the caller's variables.
		getScript().setVarMap(vmAux);
		// Invocación a la rutina, se indica el primer PC del bloque (omitiendo la cabecera).
		getScript().pc = r.getPcInicioBloque();
		// Runs until the script ends, the block ends or the routine breaks out.
		while (!getScript().isTerminado()
				&& getScript().pc <= r.getPcFinBloque()		// fin del bloque
				&& !getScript().romperRutina)
		{
			getScript().getSentencias().get(getScript().pc).ejecutar();
			getScript().pc++;
		}
		// Se devuelve control al script llamador.
		getScript().romperRutina = false;
		// Copia de vuelta de los parámetros pasados por referencia.
		for (int i = 0; i < r.paramFormales.size(); i++)
		{
			String tn = r.paramFormales.get(i);
			if (r.tipo[i] && vmAux.containsKey(tn))
				vm.put(parametros[i].entrada(), vmAux.get(tn));
		}
		// Restores the caller's variables. pc then points at this call, so the caller's own
		// increment continues after it.
		getScript().setVarMap(vm);
		getScript().pc = getLineaComp();
	}
}
