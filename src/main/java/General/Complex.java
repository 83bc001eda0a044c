/*
 * Holds a complex value that add and subtract change in place, so a chain such as
 * a.add(b).subtract(c) changes a, while the static multiply leaves both operands unchanged.
 */
package General;

/**
 * Mutable complex number; add and subtract change this one and return it.
 */
public class Complex
{
	private double re, im;

	public Complex()
	{
	}

	public Complex(double re, double im)
	{
		this.re = re;
		this.im = im;
	}

	/**
	 * Copies the parts, so a later add or subtract on the copy leaves c unchanged.
	 */
	public Complex(Complex c)
	{
		this(c.re, c.im);
	}

	public double getRe()
	{
		return re;
	}

	public double getIm()
	{
		return im;
	}

	public void setRe(double re)
	{
		this.re = re;
	}

	public void setIm(double im)
	{
		this.im = im;
	}

	public Complex add(Complex c)
	{
		re += c.re;
		im += c.im;
		return this;
	}

	public Complex subtract(Complex c)
	{
		re -= c.re;
		im -= c.im;
		return this;
	}

	public static Complex multiply(Complex a, Complex b)
	{
		// For example, (1,2) times (3,4) gives (1*3-2*4, 1*4+2*3) = (-5,10).
		return new Complex(a.re * b.re - a.im * b.im, a.re * b.im + a.im * b.re);
	}
}
