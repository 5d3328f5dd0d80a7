/*
 * Evaluates the continued fraction a0 + b1/(a1 + b2/(a2 + ...)) at x by the modified Lentz method,
 * with a_n taken from getA and b_n from getB. The shorter overloads default to a tolerance of 1e-8
 * and an Integer.MAX_VALUE iteration cap, then delegate.
 */
package jme.extlibs;

public abstract class ContinuedFraction
{
    
    private static final double DEFAULT_EPSILON = 1e-8;
    
    protected ContinuedFraction()
    {
        
    }
    
    public double evaluate(double x) throws Exception
    {
        return this.evaluate(x, DEFAULT_EPSILON, Integer.MAX_VALUE);
        
    }
    
    public double evaluate(double x, double eps) throws Exception
    {
        return this.evaluate(x, eps, Integer.MAX_VALUE);
        
    }
    
    public double evaluate(double x, int maxIteraciones) throws Exception
    {
        return this.evaluate(x, DEFAULT_EPSILON, maxIteraciones);
        
    }
    
    /**
     * Stops once a correction factor C·D is within eps of 1; a maxIteraciones of 1 or less skips
     * the loop and throws at once.
     */
    public double evaluate(double x, double eps, int maxIteraciones) throws Exception
    {
        int n;
        double hN, denominador, dN;
        double cN, dPrev, deltaN;
        double aN, bN;
        // A zero or near-zero start is replaced by 1e-50 so that b1/C cannot divide by zero.
        cN = this.getA(0, x);
        if (Math.abs(cN) <= 1e-50)
            cN = 1e-50;
        dPrev = 0;
        hN = cN;
        n = 1;
        while (n < maxIteraciones)
        {
            aN = this.getA(n, x);
            bN = this.getB(n, x);
            // Denominator of Lentz's D; dPrev holds the previous D.
            denominador = dPrev * bN + aN;
            // Keeps the denominator away from zero so D stays finite.
            if (Math.abs(denominador) <= 1e-50)
                denominador = 1e-50;
            // C recurrence is a_n + b_n / C_(n-1), clamped like the denominator.
            cN = aN + bN / cN;
            if (Math.abs(cN) <= 1e-50)
                cN = 1e-50;
            dN = 1.0 / denominador;
            deltaN = cN * dN;
            dPrev = dN;
            // producto acumulado de los factores de correccion
            hN = hN * deltaN;
            
            // Overflow or NaN in the running product means the fraction is diverging.
            if (Double.isInfinite(hN))
            {
                throw new Exception("error de convergencia");
            }
            if (Double.isNaN(hN))
            {
                throw new Exception("error de convergencia");
            }
            if (Math.abs(deltaN - 1.0) < eps)
            {
                break;
            }
            n++;
            
        }
        
        // Reached only when the loop runs out, because a break always leaves n below
        // maxIteraciones.
        if (n >= maxIteraciones)
        {
            throw new Exception("maximo de iteraciones");
            
        }
        
        return hN;
        
    }
    
    protected abstract double getA(int n, double x);
    
    protected abstract double getB(int n, double x);
    
}
