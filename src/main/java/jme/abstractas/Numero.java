package jme.abstractas;

/**
 * A number of any kind: RealDoble, RealGrande, EnteroGrande or Complejo.
 */
public abstract class Numero extends Terminal
{
	private static final long serialVersionUID = 1L;
}
