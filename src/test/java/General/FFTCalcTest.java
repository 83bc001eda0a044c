/*
 * Checks two FFT implementations against a direct O(n²) DFT. Each one gets a copy of the same
 * interleaved re/im signal for every power of two from 1 to 32, and both must match to 1e-9. A
 * second test checks that the Complex-array overloads return their results while the input arrays
 * keep their values.
 */
package General;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FFTCalcTest
{
	private static double[] signal(int n)
	{
		double[] reIm = new double[2 * n];
		// Fills all 2n slots with varied values, real parts at even indices and imaginary parts at
		// odd ones, so an error in either part shows up.
		for (int i = 0; i < 2 * n; i++) reIm[i] = Math.sin(1.3 * i + 0.2) + 0.1 * i * (i % 3 - 1);
		return reIm;
	}

	private static double[] dft(double[] x)
	{
		int n = x.length / 2;
		double[] y = new double[2 * n];
		for (int k = 0; k < n; k++)
			for (int j = 0; j < n; j++)
			{
				// This is the angle of e^(-2πi·kj/n), and the next two lines add the complex
				// product of x_j with it. For n = 1 the angle is 0, so y equals x.
				double a = -2 * Math.PI * k * j / n;
				y[2 * k] += x[2 * j] * Math.cos(a) - x[2 * j + 1] * Math.sin(a);
				y[2 * k + 1] += x[2 * j] * Math.sin(a) + x[2 * j + 1] * Math.cos(a);
			}
		return y;
	}

	@Test
	public void bothMatchDirectDft()
	{
		for (int n = 1; n <= 32; n *= 2)
		{
			double[] x = signal(n);
			double[] expected = dft(x);
			// compute works in place, so each implementation gets its own clone and x stays the
			// input that dft saw.
			double[] a = x.clone();
			new FFTCalc(n).compute(a);
			double[] b = x.clone();
			new FFTCalc2(n).compute(b);
			for (int i = 0; i < 2 * n; i++)
			{
				assertEquals("FFTCalc n=" + n + " i=" + i, expected[i], a[i], 1e-9);
				assertEquals("FFTCalc2 n=" + n + " i=" + i, expected[i], b[i], 1e-9);
			}
		}
	}

	@Test
	public void complexArraysAreLeftUnchanged()
	{
		double[] x = signal(8);
		Complex2[] c2 = new Complex2[8];
		Complex[] c = new Complex[8];
		for (int i = 0; i < 8; i++)
		{
			c2[i] = new Complex2(x[2 * i], x[2 * i + 1]);
			c[i] = new Complex(x[2 * i], x[2 * i + 1]);
		}
		Complex2[] r2 = new FFTCalc(8).compute(c2);
		Complex[] r = new FFTCalc2(8).compute(c);
		double[] expected = dft(x);
		for (int i = 0; i < 8; i++)
		{
			assertEquals(x[2 * i], c2[i].re, 0);
			assertEquals(x[2 * i + 1], c[i].getIm(), 0);
			assertEquals(expected[2 * i], r2[i].re, 1e-9);
			assertEquals(expected[2 * i + 1], r[i].getIm(), 1e-9);
		}
	}
}
