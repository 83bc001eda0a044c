package BRIRIRIX.Data.ScData.Group;

import General.Quantities.Units;

import IxreDor.Data.ScData.DataPacketHeader;
import IxreDor.Data.ScData.Group.GeneralLook;
import IxreDor.Data.ScData.Group.LookHeader;

/**
 * A look of a BRIRIRIX sounding: a LookHeader, then the raw data group of the operation, the
 * complex sample of each antenna at each range.
 */
public class Look extends GeneralLook
{
	private static final long serialVersionUID = 1L;

	public static final String MNEMONIC = "LOOK";
	public static final String NAME = "Look";

	/** An empty look of the measurement of the header's preface. */
	public Look(DataPacketHeader dph)
	{
		// The -1 is handed to the LookHeader unchanged; the header is always a LookHeader, which
		// getHeader relies on.
		super(MNEMONIC, NAME, dph, new LookHeader(dph, -1));
	}

	@Override
	public LookHeader getHeader()
	{
		// The cast holds because the constructor always passes a LookHeader.
		return (LookHeader) super.getHeader();
	}

	/** @return the frequency the look was made at */
	public double getAppliedFreq(Units units)
	{
		return getHeader().getAppliedFreq(units);
	}
}
