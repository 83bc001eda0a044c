package IxreDor.Data.ScData;

import General.AbstractStation;
import General.Quantities.Units;

import IxreDor.Data.AbstractScPreface;
import IxreDor.Data.ArrayOfBytes;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.ScData.Group.LookHeader;

/**
 * The ionogram of one frequency: a data group of an ionogram measurement, its LookHeader (the
 * frequency and the restricted-frequency flag) then one bin per height (range of the program).
 * A bin holds for the O then the X polarization the echo's amplitude (dB, unsigned, 0 for no echo),
 * Doppler number (signed), beam (unsigned, 0 vertical), zenith angle (degrees, unsigned) and
 * precision group height adjustment (km, signed), one byte each.
 */
public class IonogramFreqData<S extends AbstractStation> extends FieldStruct
{
	private static final long serialVersionUID = 1L;

	public static final String MNEMONIC = "IONOGRAM_FREQ_DATA";
	public static final String NAME = "Ionogram Frequency Data";
	public static final int POLARIZATIONS = 2;

	private static final String BINS = "BINS";
	/**
	 * Amplitude, Doppler, beam, zenith and PGH, one byte each.
	 */
	private static final int BYTES_PER_ECHO = 5;

	private final DataPacketHeader dph;

	/** An empty group of the measurement of the header's preface, which has numberOfHeights ranges. */
	public IonogramFreqData(DataPacketHeader dph, int numberOfHeights)
	{
		super(MNEMONIC, NAME);
		this.dph = dph;
		// For example, 400 heights give 400 * 2 * 5 = 4000 bytes.
		add(new LookHeader(dph, numberOfHeights * POLARIZATIONS * BYTES_PER_ECHO));
		// getHeader works here only because the header was just added.
		add(new ArrayOfBytes(BINS, "Data Bins", getHeader().getDataSize()));
		calcOffset();
	}

	public AbstractScPreface getPreface()
	{
		return dph.getPreface();
	}

	@SuppressWarnings("unchecked")
	public S getStation()
	{
		// Unchecked: a station of another type fails with ClassCastException only where the caller
		// uses it as S.
		return (S) getPreface().getStation();
	}

	public LookHeader getHeader()
	{
		return (LookHeader) getField(LookHeader.MNEMONIC, 0);
	}

	public double getFrequency(Units units)
	{
		return getHeader().getAppliedFreq(units);
	}

	public boolean isRestricted()
	{
		return getHeader().getRestrictedFreqFlag();
	}

	public int getNumberOfHeights()
	{
		// For example, 4000 bytes give 4000 / 10 = 400 heights.
		return bins().length / (POLARIZATIONS * BYTES_PER_ECHO);
	}

	private byte[] bins()
	{
		return ((ArrayOfBytes) getField(BINS, 0)).getBytes();
	}

	private int at(int pol, int height)
	{
		// Heights are outer and polarizations inner. For example, pol 1, height 3 gives (3 * 2 +
		// 1) * 5 = 35.
		return (height * POLARIZATIONS + pol) * BYTES_PER_ECHO;
	}

	public int getAmplitude_dB(int pol, int height)
	{
		// Masked to 0..255.
		return bins()[at(pol, height)] & 0xFF;
	}

	public int getDoppler(int pol, int height)
	{
		// Not masked, so it is signed, -128..127.
		return bins()[at(pol, height) + 1];
	}

	public int getBeam(int pol, int height)
	{
		return bins()[at(pol, height) + 2] & 0xFF;
	}

	public double getZenith_deg(int pol, int height)
	{
		return bins()[at(pol, height) + 3] & 0xFF;
	}

	public int getPgh_km(int pol, int height)
	{
		// Not masked, so it is signed, -128..127.
		return bins()[at(pol, height) + 4];
	}

	/** Puts an echo; each value is kept to its byte. */
	public void putEcho(int pol, int height, int amplitude_dB, int doppler, int beam, int zenith_deg, int pgh_km)
	{
		byte[] b = bins();
		int pos = at(pol, height);
		// Only the low byte is kept. 300 is stored as 44, while -1 is stored as 0xFF and reads
		// back as -1 through the signed getters.
		b[pos] = (byte) amplitude_dB;
		b[pos + 1] = (byte) doppler;
		b[pos + 2] = (byte) beam;
		b[pos + 3] = (byte) zenith_deg;
		b[pos + 4] = (byte) pgh_km;
	}
}
