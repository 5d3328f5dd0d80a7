/*
 * Closes a block at compile time by pairing this 'fin' with the nearest unmatched opening
 * statement before it. It records where the block body starts and tells the opener where the block
 * ends. Running it does nothing.
 */
package jme.script;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Estructura de control 'fin'.	<br>
 *					<br>
 * Formato general: fin		<br>
 *
 */
public class Fin extends Sentencia
{
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the compiled index just after the opener; it is non-null once compilar succeeds, which
	 * is what lets enclosing Fin scans treat this statement specially.
	 */
	private Integer pcInicioBloque;
	
	Fin () { }

	Fin(Script script, int linea, int lineaComp)
	{
		super(script, linea, lineaComp);
	}

	@Override
	Fin factoria(Script script, int linea, int lineaComp)
	{
		return new Fin(script, linea, lineaComp);
	}

	@Override
	Pattern getPatron()
	{
		return Pattern.compile("fin", Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString()
	{
		// Subtracting 1 gives back the opener's compiled index.
		return "fin #" + (pcInicioBloque - 1);
	}

	@Override
	boolean compilar() throws ScriptException
	{
		Matcher m = getPatron().matcher(script.getLineas()[linea].trim());
		if (m.matches())
		{
			// n counts unmatched closers. Each earlier Fin adds one, and any other statement with
			// a non-null getPcInicioBloque() subtracts one. With openers at 0 and 1, a fin at 2
			// and this fin at 3, the scan goes 2 (n=2), 1 (n=1), 0 (n=0) and pairs with index 0.
			int i = getLineaComp() - 1;
			Sentencia s = null;
			int n = 1;
			try
			{
				// Busca hacia atrás la sentencia que abre este bloque, saltando los bloques anidados.
				while (n > 0)
				{
					// Scanning past index 0 calls get(-1), and the resulting
					// IndexOutOfBoundsException is reported as a 'fin' without an opener.
					s = script.getSentencias().get(i);
					if (s instanceof Fin)
						n++;
					else if (s.getPcInicioBloque() != null)
						n--;
					i--;
				}
			}
			catch (IndexOutOfBoundsException e)
			{
				throw new ScriptException("'fin' sin 'inicio'", this, e);
			}
			// Using the example above, the body starts at 1 and the opener at 0 learns that its
			// block ends at 3.
			pcInicioBloque = s.getLineaComp() + 1;
			s.setPcFinBloque(getLineaComp());
			return true;
		}
		return false;
	}
	
	@Override
	Integer getPcInicioBloque()
	{
		return pcInicioBloque;
	}

	@Override
	void ejecutar() throws ScriptException { }
}
