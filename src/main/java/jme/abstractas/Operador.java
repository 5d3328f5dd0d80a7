package jme.abstractas;

public interface Operador extends Token
{
	String descripcion();

	/**
	 * @return the priority; a higher one binds tighter
	 */
	int prioridad();
}
