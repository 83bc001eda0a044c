package General;

/**
 * Complex number with public parts; mult, add and sub return new values.
 */
public class Complex2
{
	/**
	 * The fields can be written directly, but mult, add and sub never change either operand.
	 */
	public double re, im;

	public Complex2()
	{
	}

	public Complex2(double re, double im)
	{
		this.re = re;
		this.im = im;
	}

	public Complex2 mult(Complex2 c)
	{
		return new Complex2(re * c.re - im * c.im, re * c.im + im * c.re);
	}

	public Complex2 add(Complex2 c)
	{
		return new Complex2(re + c.re, im + c.im);
	}

	public Complex2 sub(Complex2 c)
	{
		return new Complex2(re - c.re, im - c.im);
	}
}
