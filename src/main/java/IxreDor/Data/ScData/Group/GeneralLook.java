package IxreDor.Data.ScData.Group;

import General.FFTCalc;

import IxreDor.Data.AbstractScPreface;
import IxreDor.Data.ArrayOfBytes;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.ScData.DataPacketHeader;

/**
 * A look: one data group of a sounding, its look header then its data bins. Bin r holds, for each
 * antenna of the program in turn, the complex sample of range r: I then Q, 16-bit signed,
 * big-endian.
 */
public abstract class GeneralLook extends FieldStruct
{
    private static final long serialVersionUID = 1L;

    private static final String BINS = "BINS";
    private static final int BYTES_PER_SAMPLE = 4;

    private final DataPacketHeader dph;
    private final String headerMnemonic;
    private final int numberOfAntennas;

    protected GeneralLook(String mnemonic, String name, DataPacketHeader dph, DataPacketLookHeader header)
    {
        super(mnemonic, name);
        this.dph = dph;
        headerMnemonic = header.getMnemonic();
        // Read once here; every index computed below depends on it.
        numberOfAntennas = dph.getPreface().getProgram().getNumberOfAntennas();
        add(header);
        // The header is added first because the size of the bins comes from it, and calcOffset
        // runs only after both fields are in.
        add(new ArrayOfBytes(BINS, "Data Bins", header.getDataSize()));
        calcOffset();
    }

    public AbstractScPreface getPreface()
    {
        return dph.getPreface();
    }

    public DataPacketLookHeader getHeader()
    {
        return (DataPacketLookHeader) getField(headerMnemonic, 0);
    }

    private byte[] bins()
    {
        return ((ArrayOfBytes) getField(BINS, 0)).getBytes();
    }

    public int getNumberOfAntennas()
    {
        return numberOfAntennas;
    }

    public int getNumberOfRanges()
    {
        // Integer division drops trailing bytes that do not fill a whole range. For example, 2
        // antennas give 8 bytes per range, so 1030 bytes give 128 ranges.
        return bins().length / (BYTES_PER_SAMPLE * numberOfAntennas);
    }

    private int at(int antenna, int range)
    {
        // Ranges are outer and antennas inner. For example, antenna 1, range 3 with 2 antennas
        // gives 4 * (3 * 2 + 1) = 28.
        return BYTES_PER_SAMPLE * (range * numberOfAntennas + antenna);
    }

    private int getShort(int pos)
    {
        byte[] b = bins();
        // The low byte is masked so its sign does not spread into the high bits, and the cast to
        // short restores the sign. For example, 0xFF 0xFE gives -2.
        return (short) ((b[pos] << 8) | (b[pos + 1] & 0xFF));
    }

    public int getI(int antenna, int range)
    {
        return getShort(at(antenna, range));
    }

    public int getQ(int antenna, int range)
    {
        return getShort(at(antenna, range) + 2);
    }

    /** Puts the sample of the antenna at the range; I and Q are kept to 16 bits. */
    public void putSample(int antenna, int range, int i, int q)
    {
        byte[] b = bins();
        int pos = at(antenna, range);
        // High byte first. Bits above 16 are lost, so 70000 is stored as 4464.
        b[pos] = (byte) (i >> 8);
        b[pos + 1] = (byte) i;
        b[pos + 2] = (byte) (q >> 8);
        b[pos + 3] = (byte) q;
    }

    /**
     * @return for each antenna, the spectrum of its samples over the ranges, [2 * k] real and
     *         [2 * k + 1] imaginary part of line k; zero frequency is line n / 2, the negative
     *         frequencies come first. The number of ranges n must be a power of 2.
     */
    public static double[][] getFreqDomain(GeneralLook look)
    {
        int n = look.getNumberOfRanges();
        // n must be a power of 2, as the doc above says.
        FFTCalc fft = new FFTCalc(n);
        double[][] reIm = new double[look.getNumberOfAntennas()][];
        for (int a = 0; a < reIm.length; a++)
        {
            double[] samples = new double[2 * n];
            for (int r = 0; r < n; r++)
            {
                samples[2 * r] = look.getI(a, r);
                samples[2 * r + 1] = look.getQ(a, r);
            }
            // The spectrum is read back from samples.
            fft.compute(samples);
            reIm[a] = new double[2 * n];
            for (int k = 0; k < n; k++)
            {
                // Rotates the lines by n / 2. For example, with n = 8, line k = 0 goes to 4, k = 4
                // goes to 0 and k = 7 goes to 3.
                int line = (k + n / 2) % n;
                reIm[a][2 * line] = samples[2 * k];
                reIm[a][2 * line + 1] = samples[2 * k + 1];
            }
        }
        return reIm;
    }
}
