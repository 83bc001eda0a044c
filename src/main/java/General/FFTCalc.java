package General;

/**
 * Class to calculate FFT of the specified size.
 */
public class FFTCalc
{
    private final Complex2[] twiddleFactors;
    private final int N;

    /**
     * Compute a bunch of twiddle factors.
     * 
     * @param fftLen FFT length
     */
    public FFTCalc(int fftLen)
    {
        // Only checked when assertions are enabled; zero also passes this test, and a
        // non-power-of-two length makes the butterfly indexing wrong.
        assert (fftLen & (fftLen - 1)) == 0; // check that it's a power of two

        N = fftLen;

        twiddleFactors = new Complex2[N];
        for (int k = 0; k < N; k++) // for each twiddle factor
        {
            twiddleFactors[k] = new Complex2();				// allocate space for twiddle factor
            // Only half the unit circle is used: entry k is exp(-i*pi*k/N), which serves as the
            // twiddle exp(-2*pi*i*(k/2)/N) because the butterfly loop only reads even k.
            double arg = -Math.PI * k / N;  			// calculate phase angle for twiddle factor
            twiddleFactors[k].re = Math.cos(arg);   // compute real component of twiddle factor
            twiddleFactors[k].im = Math.sin(arg);   // compute imag component of twiddle factor
        }
    }

    /**
     * Compute the FFT of a buffer in place.
     * 
     * @param reIm pairs of raw data (re and im), replaced by pairs of FFT data (re and im)
     *             note that samples[x2] -> Real, samples[x2 + 1] -> Imag
     */
    public void compute(double[] reIm)
    {
    	// Interleaved layout: N complex samples occupy 2*N doubles, e.g. N=4 needs 8 values.
    	assert (reIm.length == (2 * N));
    	
    	Complex2[] samples = new Complex2[N];
    	for (int i = 0, i2 = 0; i < N; i++, i2 += 2)
    		samples[i] = new Complex2(reIm[i2], reIm[i2 + 1]);
    	
    	samples = compute(samples);

    	for (int i = 0, i2 = 0; i < N; i++, i2 += 2)
    	{
    		reIm[i2]     = samples[i].re;
    		reIm[i2 + 1] = samples[i].im;
    	}
    }
   
    /**
     * Compute the FFT of a complex array.
     * 
     * @param samples the complex array, see above for the comparison w/ the array of doubles.
     * @return the resultant complex array, sized same as the samples
     */
    public Complex2[] compute(Complex2[] samples)
    {
        assert (samples.length == N);

        // 2 buffers are needed!
        Complex2[] buf1 = new Complex2[N];
        Complex2[] buf2 = new Complex2[N];
        
        // copy the initial values to the buffers
        for (int i = 0; i < N; i++)
        {
        	// Both buffers start as copies because the recursion alternates which one is input and
        	// which is output; the caller's array is never modified.
        	buf1[i] = new Complex2(samples[i].re, samples[i].im);
        	buf2[i] = new Complex2(samples[i].re, samples[i].im);
        }
        
        computeHelper(buf1, 0, buf2, 0, 1);
        // The top-level call writes its results into buf2, so that buffer holds the transform.
        return buf2;
    }

    /**
     * The main routine coded recursively for the radix-2 FFT. Note the input buffer is not kept untouched.
     * 
     * @param samplesA input buffer
     * @param stIndA starting index for buf A
     * @param samplesB output buffer
     * @param stIndB starting index for buf B
     * @param size the stride between samples; doubled at each recursion level
     */
    private void computeHelper(Complex2[] samplesA, int stIndA, Complex2[] samplesB, int stIndB, int size)
    {
        assert (samplesA.length == N);
        assert (samplesB.length == N);
        
        Complex2 temp   = new Complex2();

        // base case of recursion is block of size 1
        if (size >= N)  return;

        // recursively calculate 2 DFT's of size N/2
        computeHelper(samplesB, stIndB, samplesA, stIndA, size * 2);           // calculate FFT of size N/2 recursively on even samples in buffer
        computeHelper(samplesB, stIndB + size, samplesA, stIndA + size, size * 2); // calcualte FFT of size N/2 recursively on odd samples in buffer1

        // for k=0 to N-1 in increments of size*2
        for (int k = 0; k < N; k += size * 2)
        {
            // compute 2-point butterfly
            temp    = twiddleFactors[k].mult(samplesA[stIndA + k + size]);  // 1st step: multiply waveform by twiddle factors
            // Outputs go to k/2 and (k+N)/2, the first and second halves of this level's output;
            // e.g. N=8, size=2, k=4 writes positions 2 and 6 relative to stIndB.
            samplesB[stIndB +         (k / 2)] = samplesA[stIndA + k].add(temp);  // 2nd step: add butterfly output to sub-block
            samplesB[stIndB + ((k + N) / 2)] = samplesA[stIndA + k].sub(temp);
        }
    }
}
