/*
 * Opening parenthesis, modelled as an Operador rather than a plain Token, so it also carries a
 * description and a priority.
 */
package jme.delimitadores;

import jme.abstractas.Operador;

public class ParentesisAbierto implements Operador
{    
	private static final long serialVersionUID = 1L;	
	public static final ParentesisAbierto S = new ParentesisAbierto();
	private ParentesisAbierto() {}
    @Override
    public String descripcion() { return "paréntesis abierto"; }
    @Override
    public String entrada() { return "("; }
    /**
     * Integer.MIN_VALUE means no other int priority can rank lower.
     */
    @Override
    public int prioridad() { return Integer.MIN_VALUE; }
    @Override
    public String toString() { return "("; }
}
