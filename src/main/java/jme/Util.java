package jme;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import jme.abstractas.Token;

public class Util
{
	/** Turns each token into its entrada() */
	public static final Function<Token, String> INPUT_FILTER = Token::entrada;

	private Util() { }

	/**
	 * A null or short enough string comes back unchanged; otherwise its first tamanio characters
	 * and catalizador.
	 */
	public static String cadenaCortada(String str, int tamanio, String catalizador)
	{
		if (str == null || str.length() <= tamanio)
			return str;
		return str.substring(0, tamanio) + (catalizador == null ? "" : catalizador);
	}

	public static String concatenar(String separador, String... items)
	{
		return String.join(separador, items);
	}

	public static <T> String[] convertir(T[] items, Function<? super T, String> filtro)
	{
		String[] res = new String[items.length];
		for (int i = 0; i < items.length; i++)
			res[i] = filtro.apply(items[i]);
		return res;
	}

	/**
	 * @return the lines of a UTF-8 text file
	 */
	public static String[] cargarArchivoTexto(String nombreArchivo) throws IOException
	{
		List<String> lineas = new ArrayList<>();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(nombreArchivo), StandardCharsets.UTF_8))) {
			for (String linea = br.readLine(); linea != null; linea = br.readLine())
				lineas.add(linea);
		}
		return lineas.toArray(new String[0]);
	}
}
