package General;

/**
 * The arrival direction found by one AngleOfArrivalCalc run on ionosonde data, among which
 * IxreDor_ControlPar.getBestResult chooses.
 */
public class AoAOneCalcResultIx extends AngleOfArrivalCalc.MainResult {

    /**
     * Passes the zenith, the azimuth and the fit error, all in degrees, to MainResult.
     */
    public AoAOneCalcResultIx(double zenithDeg, double azimuthDeg, double fitErrorDeg) {
        super(zenithDeg, azimuthDeg, fitErrorDeg);
    }
}
