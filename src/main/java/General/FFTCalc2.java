package General;

/**
 * Class to calculate FFT of the specified size.
 */
public class FFTCalc2
{
    private final Complex[] twiddleFactors;
    private final int N;

    /**
     * Compute a bunch of twiddle factors.
     * @param fftLen Fft length
     */
    public FFTCalc2(int fftLen)
    {
        // Only checked when assertions are enabled; zero also passes, and a non-power-of-two
        // length breaks the butterfly indexing.
        assert (fftLen & (fftLen - 1)) == 0; // check that it's a power of two

        N = fftLen;

        twiddleFactors = new Complex[N];
        for (int k = 0; k < N; k++) // for each twiddle factor
        {
            twiddleFactors[k] = new Complex();				// allocate space for twiddle factor
            // Entry k is exp(-i*pi*k/N); only even k are read, where it equals the standard
            // twiddle exp(-2*pi*i*(k/2)/N).
            double arg = -Math.PI * k / N;  			// calculate phase angle for twiddle factor
            twiddleFactors[k].setRe(Math.cos(arg));   // compute real component of twiddle factor
            twiddleFactors[k].setIm(Math.sin(arg));   // compute imag component of twiddle factor
        }
    }

    /**
     * Compute the FFT of a buffer in place.
     * @param reIm pairs of raw data (re and im), replaced by pairs of FFT data (re and im)
     *             note that samples[x2] -> Real, samples[x2 + 1] -> Imag
     */
    public void compute(double[] reIm)
    {
    	assert (reIm.length == (2 * N));
    	
    	Complex[] samples = new Complex[N];
    	for (int i = 0, i2 = 0; i < N; i++, i2 += 2)
    		samples[i] = new Complex(reIm[i2], reIm[i2 + 1]);
    	
    	samples = compute(samples);

    	for (int i = 0, i2 = 0; i < N; i++, i2 += 2)
    	{
    		reIm[i2]     = samples[i].getRe();
    		reIm[i2 + 1] = samples[i].getIm();
    	}
    }
   
    /**
     * Compute the FFT of a complex array.
     * 
     * @param samples the complex array, see above for the comparison w/ the array of doubles.
     * @return the resultant complex array, sized same as the samples
     */
    public Complex[] compute(Complex[] samples)
    {
        assert (samples.length == N);

        // 2 buffers are needed!
        Complex[] buf1 = new Complex[N];
        Complex[] buf2 = new Complex[N];
        
        // copy the initial values to the buffers
        for (int i = 0; i < N; i++)
        {
        	// Both buffers are seeded with copies since the recursion swaps roles at each level;
        	// the input array is left untouched.
        	buf1[i] = new Complex(samples[i].getRe(), samples[i].getIm());
        	buf2[i] = new Complex(samples[i].getRe(), samples[i].getIm());
        }
        
        computeHelper(buf1, 0, buf2, 0, 1);
        // The outermost call writes its output into buf2.
        return buf2;
    }

    /**
     * The main routine coded recursively for the radix-2 FFT. Note the input buffer is not kept untouched.
     * @param samplesA input buffer
     * @param stIndA starting index for buf A
     * @param samplesB output buffer
     * @param stIndB starting index for buf B
     * @param size the stride between samples; doubled at each recursion level
     */
    private void computeHelper(Complex[] samplesA, int stIndA, Complex[] samplesB, int stIndB, int size)
    {
        assert (samplesA.length == N);
        assert (samplesB.length == N);
        
        Complex temp   = new Complex();

        // base case of recursion is block of size 1
        if (size >= N)  return;

        // recursively calculate 2 DFT's of size N/2
        computeHelper(samplesB, stIndB, samplesA, stIndA, size * 2);           // calculate FFT of size N/2 recursively on even samples in buffer
        computeHelper(samplesB, stIndB + size, samplesA, stIndA + size, size * 2); // calcualte FFT of size N/2 recursively on odd samples in buffer1

        // for k=0 to N-1 in increments of size*2
        for (int k = 0; k < N; k += size * 2)
        {
            // compute 2-point butterfly
            temp    = Complex.multiply(twiddleFactors[k], samplesA[stIndA + k + size]);  // 1st step: multiply waveform by twiddle factors
            // The sample is copied before add/subtract so that the same element can serve both
            // outputs.
            samplesB[stIndB + (k / 2)] = new Complex(samplesA[stIndA + k]).add(temp);
            samplesB[stIndB + ((k + N) / 2)] = new Complex(samplesA[stIndA + k]).subtract(temp);
        }
    }
}
