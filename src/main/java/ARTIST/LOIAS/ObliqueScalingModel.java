/*
 * Models an oblique ionogram for a radio link from the IRI model evaluated at the link midpoint.
 * computeMidpointBackground_IRI runs the shared IRI model for a given time, feeds its peak
 * densities and shape parameters to a per-instance vertical profiler, and stores the resulting
 * tabulated and parabolic midpoint profiles together with the time. buildPreface later reads that
 * stored time, the link midpoint and the traces in allTraces to build a one-time header sized to
 * fit the traces. Most other overrides are stubs returning fixed values.
 */
package ARTIST.LOIAS;

import BRIRIRIX.Data.ScData.Preface.Preface;

import CyvaVo.Scaler;
import CyvaVo.Station;
import CyvaVo.StationLocation;
import CyvaVo.SystemSpecs;

import General.CompositeQuasiParabolicProfile;
import General.GroundCoord;
import General.IllegalDataFieldException;
import General.ParabolicProfile;
import General.PlasmaMath;
import General.StationLink;
import General.TabulatedProfile;
import General.TimeScale;
import General.geospace.IRIModel;
import General.geospace.IRIVerticalElectronDensity;
import General.geospace.SpreadF;

public class ObliqueScalingModel extends ObliqueScalingMeasurement {

    /**
     * Refreshed from the link each time the midpoint background is computed.
     */
    GroundCoord midPointLocation = null;            //location at which IRI model is invoked

    /**
     * Static, so all instances share one IRI model; the synchronized method below only locks its
     * own instance, so it also locks the shared model while using it.
     */
    private final static IRIModel iriModel = new IRIModel();           //for IRI modeling
    public IRIModel getIRI() { return  iriModel;}
    /**
     * Belongs to each instance and keeps the anchors and constants from the last computation.
     */
    private IRIVerticalElectronDensity verticalProfiler = new IRIVerticalElectronDensity();

    private TabulatedProfile midpointTabulatedProfile;
    private ParabolicProfile midpointParabolicProfile;
    private CompositeQuasiParabolicProfile midpointCqpProfile;
    private TimeScale userTime;
    public TimeScale getUserTime() {return userTime;}

    public ObliqueScalingModel(StationLink link) {
        this.link = link;
    }
    public synchronized void computeMidpointBackground_IRI(TimeScale userTime) {
        // Without a link midpoint, the method only prints a message and leaves the time and
        // profiles unchanged.
        if (link == null || link.getMidpointLocation() == null) {
            System.err.println("Error: Oblique Incidence Model calculation is called for unspecified radiolink");
            return;
        }
        this.userTime = userTime;
        midPointLocation = link.getMidpointLocation();

            // accessing IRI and computing its base results
        synchronized (iriModel) {
        // The getters below read this calculation's results; holding the lock keeps another
        // instance from recalculating the shared model between calculate and those reads.
        iriModel.calculate(midPointLocation.getLatitude(),midPointLocation.getLongitude(), userTime);
            // Electron density at the F2 peak, at the E peak, density of the F1 layer,
            // B0 and B1 profile function, f1 probability, NmD.
            double NmF2 = PlasmaMath.freq2density_m3(iriModel.getFoF2P());
            double hmF2 = iriModel.getHmF2P();
            double NmF1 = PlasmaMath.freq2density_m3(iriModel.getFoF1P());
            double probabilityF1 = iriModel.getFoF1Probability();
            double NmE = PlasmaMath.freq2density_m3(iriModel.getFoEP());
            // The E peak height is fixed at 110 km rather than taken from the model.
            double hmE = 110.0;
            double NmD = iriModel.getNmDP();

            // Anchor points and shape parameters are set first, then computeConstants runs with
            // the time and location, and hmF1 is read only afterwards.
            this.verticalProfiler.setAnchorPoints(NmF2,hmF2,NmF1,NmE,hmE,NmD);
            this.verticalProfiler.setShapeParameters(iriModel.getB0P(), iriModel.getB1P());
            this.verticalProfiler.setF1probability(probabilityF1);
            this.verticalProfiler.computeConstants(userTime,midPointLocation.getLatitude(),midPointLocation.getLongitude());
            double hmF1=verticalProfiler.gethmF1();

            this.midpointTabulatedProfile=verticalProfiler.buildTabulatedProfile();

            this.midpointParabolicProfile= new ParabolicProfile();
            // Fits the parabolic profile to the tabulated one at the E, F1 and F2 peak heights.
            this.midpointParabolicProfile.compute(this.midpointTabulatedProfile, hmE, hmF1, hmF2);
        }
    }
    /*
     * Builds a Preface mimicking data passport of an ionogram data set.
     */
    public void buildPreface() {
        // Built only once; later calls keep the first header even if the traces have changed
        // since.
        if (preface != null) {
            return;                                         //the preface has already been built
        }
        DataPassportNoUDD dp = new DataPassportNoUDD();
        //Frequency range, MHz
        dp.dim.sFreq = 999.9;
        // The start frequency is the lowest trace LUF, 1.0 MHz with no traces, rounded down to 0.5
        // MHz with a floor of 1.0: a LUF of 3.74 gives (int)7.48 / 2 = 3.5.
        for (ObliqueTrace t : allTraces) { dp.dim.sFreq = Math.min(t.computeLUF_MHz(), dp.dim.sFreq); }
        if (dp.dim.sFreq == 999.9) { dp.dim.sFreq = 1.0; }
        dp.dim.sFreq = (int)(dp.dim.sFreq*2)/2.0;         //rounded down to 0.5 MHz
        dp.dim.sFreq = Math.max(1.0, dp.dim.sFreq);
        //
        dp.dim.eFreq = 0.0;
        // The end frequency is the highest MUF, 20 MHz with no traces, plus 1 MHz and rounded to
        // 0.5 MHz: a MUF of 18.3 gives 19.3, then round(38.6) / 2 = 19.5.
        for (ObliqueTrace t : allTraces) { dp.dim.eFreq = Math.max(t.computeMUF_MHz(), dp.dim.eFreq); }
        if (dp.dim.eFreq == 0.0) { dp.dim.eFreq = 20.0; }
        dp.dim.eFreq += 1.0;
        dp.dim.eFreq = Math.round(dp.dim.eFreq*2)/2.0;        //rounded to 0.5 MHz
        dp.dim.iFreq = 0.1;
        //height, km
        dp.dim.sHeight = Double.MAX_VALUE;
        // Heights are half the path lengths; with no traces the start height is 0 and the end
        // height is 2000 km, otherwise the end height gets a 100 km margin.
        for (ObliqueTrace t : allTraces) { dp.dim.sHeight = Math.min(t.computeShortestPath() / 2.0, dp.dim.sHeight); }
        if (dp.dim.sHeight == Double.MAX_VALUE) { dp.dim.sHeight = 0.0; }
        dp.dim.sHeight = (int) (dp.dim.sHeight * 100) / 100.0;             //truncated to 0.01 km
        //
        dp.dim.eHeight = 0.0;
        for (ObliqueTrace t : allTraces) { dp.dim.eHeight = Math.max(t.computeLongestPath()/2.0, dp.dim.eHeight); }
        if (dp.dim.eHeight == 0.0) { dp.dim.eHeight = 2000.0;
        } else { dp.dim.eHeight += 100.0; }
        dp.dim.eHeight = Math.round(dp.dim.eHeight*100)/100.0;             //rounded to 0.01 km
        dp.dim.iHeight = 5.0;
        // declutter
        double tick_km = (dp.dim.eHeight - dp.dim.sHeight) / 10.0;
        double divisor = tick_km > 50.0 ? 50 : 20;
        double first_tick_km = (int) (dp.dim.sHeight / divisor) * divisor;
        if (dp.dim.sHeight - first_tick_km < divisor / 2.0) {
            first_tick_km -= divisor;
        }
        dp.dim.sHeight = Math.max(0.0, first_tick_km);
        dp.dim.eHeight += divisor * 2.0;
        dp.dim.eHeight = (int) (dp.dim.eHeight / divisor) * divisor;

        dp.station = new Station();
        String name = "RayTRIX Synth CQP";
        // The synthetic station is placed at the link midpoint rather than at either end of the
        // link.
        StationLocation midPointLocation = new StationLocation("MIDPT", name, link.getMidpointLocation().getLatitude(),link.getMidpointLocation().getLongitude());
        dp.station.setLocation(midPointLocation);
        dp.ts = getUserTime();

        //dummy station specs
        dp.station.setSys(new SystemSpecs(null));

        dp.sp.z = 5;
        dp.sp.t = 1;

        preface = new Preface();

        try {
            // On a failure the trace is printed but the preface stays assigned, so later calls
            // return early without retrying.
            Ums2DataPassport.setFromDigisondeDataPassport(preface, dp.ts, dp.station, dp.sp , dp.dim, dp.getSIDTx());
        } catch (IllegalDataFieldException e) {e.printStackTrace();}
    }

    //methods stubs
    @Override
    public void clearScaling() {
    }

    /**
     * Returns 0, whereas the parent measurement returns -1.
     */
    @Override
    public int getConfidenceScore() {
        return 0;
    }

    @Override
    public Scaler identifyScaler(Scaler partialInformation) {
        // Returns null, whereas the parent returns its argument unchanged.
        return null;
    }

    @Override
    public double[] getMinDimensionToFitLayers_MHz_km() {
        return null;
    }

    @Override
    public SpreadF.SpreadLevelForAutoscaling getSpreadFlevel() {
        return SpreadF.SpreadLevelForAutoscaling.UNKNOWN;
    }


    /**
     * Read from the link on each call rather than from midPointLocation.
     */
    public GroundCoord getMidpointLocation() {
        return link.getMidpointLocation();
    }
    public StationLocation getTxLocation() {
        return link.getTxStation().getLoc();
    }
    public StationLocation getRxLocation() {
        return link.getRxStation().getLoc();
    }

    public TabulatedProfile getMidpointTabulatedProfile() {
        return midpointTabulatedProfile;
    }
    /**
     * Replaces the computed profile; the next computeMidpointBackground_IRI call overwrites it
     * again.
     */
    public void setMidpointTabulatedProfile(TabulatedProfile edp) {
        this.midpointTabulatedProfile=edp;
    }

    public ParabolicProfile getMidpointParabolicProfile() {
        return midpointParabolicProfile;
    }
    public void setMidpointParabolicProfile(ParabolicProfile midpointParabolicProfile) {
        this.midpointParabolicProfile = midpointParabolicProfile;
    }

    public IRIVerticalElectronDensity getVerticalProfiler() {
        return verticalProfiler;
    }
}
