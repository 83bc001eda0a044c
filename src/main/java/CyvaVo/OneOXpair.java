/*
 * Holds one anchor's results from compute: bright-spot arrays valid up to brightSpots, medians,
 * slopes and losses; getOXRabsorption_dB adds each polarization's median amplitude and dispersive
 * loss and returns O minus X.
 */
package CyvaVo;

public class OneOXpair {
    public double getOXRabsorption_dB() { return(medianAmplitudeO+dispersiveLossO-medianAmplitudeX-dispersiveLossX);}
    public boolean      good = false;
    public int		    anchorFreq_kHz;
    public int          medianAmplitudeO;
	public int          medianAmplitudeX;
	public double       medianHeightO;
    public double       medianHeightX;
	public double       slopeO;
	public double       slopeX;
	public double       dispersiveLossO;
	public double       dispersiveLossX;

	public int			brightSpots;
	public int []       amplitudesO;
	public int []       amplitudesX;
	public double []    heightsO;
	public double []    heightsX;
	public int []       freqKHz;
}
