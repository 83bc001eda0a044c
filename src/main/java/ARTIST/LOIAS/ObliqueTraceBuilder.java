/*
 * Builds single-hop oblique ionogram traces by modelling the ionosphere at the path midpoint as
 * quasi-parabolic E, E-upper, optional F1 and F2 segments, and solving, for each frequency and
 * layer, for the elevation angles whose ray lands at the link's ground distance. compute loads the
 * layer radii into fields, normalizeQPParameters rescales them to Earth radii, and
 * computeObliqueIonogram sweeps frequencies through homingForOneCQPLayer. That method brackets
 * elevations with elevationRanges and refines them by parabolic fits. Each distance evaluation
 * runs QPLayerApogee, then QPLayerDDGPCase, then calcGroundDistance or calcGroupPath, which pass
 * coefficients, apogees and results through shared fields. Low and high rays fill six
 * frequency-keyed traces that are appended to the input.
 */
package ARTIST.LOIAS;

import General.DebugParam;
import General.ParabolicLayer;
import General.ParabolicProfile;
import General.Polarization;
import General.PropagationModeExtended;
import General.TabulatedProfile;
import General.TimeScale;

import java.util.Arrays;
import java.util.TreeMap;

/**
 * Every intermediate quantity lives in instance fields that each computation overwrites, so an
 * instance holds the state of one computation at a time. Its only lasting output is the six traces
 * that computeObliqueIonogram rebuilds.
 */
public class ObliqueTraceBuilder {
    
    /**
     * Expression indices chosen by QPLayerDDGPCase for the ground-distance (DD, 1..10) and
     * group-path (GP, 1..5) integrals of the E, E upper (V), F1 and F2 segments. An index of 0
     * means the segment is not crossed or not classified, and it makes both segment integrals
     * return 0.
     */
    class QPParams {                              //Quasi-Parabolic Parameters
        public int   QPE_DD;
        public int   QPV_DD;
        public int   QPF1_DD;
        public int   QPF2_DD;
        public int   QPE_GP;
        public int   QPV_GP;
        public int   QPF1_GP;
        public int   QPF2_GP;

    }


    /**
     * Per-frequency elevation windows filled by elevationRanges and elevationRangesHelper. beta0
     * values are elevation angles in radians with _deg twins; gd values are ground distances in
     * Earth radii with _km twins. A layer whose Min and Max are both 0 has no usable window, and
     * homingForOneCQPLayer treats that as no solution.
     */
    class HomingVariables {
        public double beta0EMin        =   0.0;
        public double beta0EMax        =   0.0;
        public double beta0EMin_deg    =   0.0;
        public double beta0EMax_deg    =   0.0;
        public double beta0F1Min       =   0.0;
        public double beta0F1Max       =   0.0;
        public double beta0F1Min_deg   =   0.0;
        public double beta0F1Max_deg   =   0.0;
        public double beta0F2Min       =   0.0;
        public double beta0F2Max       =   0.0;
        public double beta0F2Min_deg   =   0.0;
        public double beta0F2Max_deg   =   0.0;
            
        public double gdEMin           =   0.0;
        public double gdEMin_km        =   0.0;
        public double gdEMax           =   0.0;
        public double gdEMax_km        =   0.0;
        public double gdF1Min          =   0.0;
        public double gdF1Min_km       =   0.0;
        public double gdF1Max          =   0.0;
        public double gdF1Max_km       =   0.0;
        public double gdF2Min          =   0.0;
        public double gdF2Min_km       =   0.0;
        public double gdF2Max          =   0.0;
        public double gdF2Max_km       =   0.0;
    }
    
    /**
     * Mean Earth radius in km. Every *_N field, and every ground distance or group path without a
     * _KM suffix, is expressed in units of this radius.
     */
    private final double R_EARTH = 6371.0;
    
    private double FOE   ;
    private double RME   ;
    private double RBE   ;
    private double YE    ;
    private double RTE   ;
    private double RBE_UPR;
    private double YE_UPR;
    private double RV_BOTTOM ;
    private double FOF1      ;
    private double RMF1      ;
    private double RBF1      ;
    private double YF1       ;
    private double FOF2      ;
    private double RMF2      ;
    private double RBF2      ;
    private double YF2       ;
    /**
     * RBF, RMF, YF and FMF describe the F layer directly above the E upper segment (F1 when
     * present, otherwise F2). RSF is that layer's modified base radius, used for frequencies above
     * foE.
     */
    private double RBF       ;
    private double RMF       ;
    private double YF        ;
    private double RSF       ;
    private double FMF       ;
    /**
     * Segment that turned the last traced ray: 1 E, 2 F1, 3 F2, 4 no reflection (the ray escapes),
     * -1 not traced. calcGroundDistance and calcGroupPath compute nothing unless the code is
     * between 0 and 3.
     */
    private int LAYER_REFLECTED ;
    /**
     * Coefficients A, B, C of each segment's quadratic A r² + B r + C in normalized radius, for
     * the current frequency and elevation. QPLayerApogee writes them; QPLayerDDGPCase and the
     * segment integrals read them.
     */
    private double AE        ;
    private double BE        ;
    private double CE        ;
    private double AE_UPR    ;
    private double BE_UPR    ;
    private double CE_UPR    ;
    private double AF1       ;
    private double BF1       ;
    private double CF1       ;
    private double AF2       ;
    private double BF2       ;
    private double CF2       ;
    /**
     * EE is (RB/(FF·Y))² for the segment being evaluated, and FF is the ratio of the frequency to
     * that segment's critical frequency. Both are scratch values reused from one segment to the
     * next.
     */
    private double EE        ;
    private double FF        ;
    /**
     * Lower and upper roots of the reflecting segment's quadratic, as normalized apogee radii. A
     * root outside the segment's accepted radius band is set to 0. The distance and group-path
     * integrals end at RAP_1.
     */
    private double RAP_1     ;
    private double RAP_2     ;
    /**
     * Cosine and sine of the current elevation angle. QPLayerApogee sets them, and the distance
     * and group-path routines that follow it reuse them.
     */
    private double COS_BETA0 ;
    private double SIN_BETA0 ;
    /**
     * Elevation angle of the ray at the E-layer base, in radians and degrees, derived from the
     * invariant r·cos(elevation).
     */
    private double GAMA      ;
    private double GAMA_DEG  ;
    private double COS_GAMA  ;
    private double SIN_GAMA  ;
    /**
     * Results of the last calcGroundDistance and calcGroupPath calls, in Earth radii and in km.
     * Each call resets its pair to 0 on entry.
     */
    private double GROUND_DISTANCE     ;
    private double GROUP_PATH          ;
    private double GROUND_DISTANCE_KM  ;
    private double GROUP_PATH_KM       ;
    /**
     * Copies of the geometry divided by R_EARTH, used by every ray calculation. RBF_N, RMF_N, YF_N
     * and RSF_N refer to the F layer chosen in normalizeQPParameters.
     */
    private double RBF_N     ;
    private double RMF_N     ;
    private double YF_N      ;
    private double RSF_N     ;
    private double RBE_N     ;
    private double RME_N     ;
    private double YE_N      ;
    private double RTE_N     ;
    private double RBE_UPR_N ;
    private double YE_UPR_N  ;
    private double RV_BOTTOM_N;
    private double RBF1_N    ;
    private double RMF1_N    ;
    private double YF1_N     ;
    private double RBF2_N    ;
    private double RMF2_N    ;
    private double YF2_N     ;
    /**
     * Ordinary-polarization traces for the low (L) and high (H) rays of the E, F1 and F2 hops.
     * Each is a TreeMap from frequency in MHz to a single-ray Path.
     */
    private ObliqueTrace oELtrace;
    private ObliqueTrace oEHtrace;
    private ObliqueTrace oF1Ltrace;
    private ObliqueTrace oF1Htrace;
    private ObliqueTrace oF2Ltrace;
    private ObliqueTrace oF2Htrace;
    
    /**
     * Builds the model from input's midpoint profiles, runs the frequency sweep, and adds the six
     * traces to input.allTraces before asking input to compute its characteristics. The midpoint
     * parabolic profile and its three layers must be non-null; only a null tabulated profile stops
     * the run early.
     */
    public void compute(ObliqueScalingModel input) {
        
        if (DebugParam.debug || DebugParam.verboseLevel>=2)
            System.out.println("Oblique Ionogram Trace Builder: requested computation at "+input.getUserTime().toHumanUT()+" for "+input.getStationLink().toString());
        
        TabulatedProfile edp = input.getMidpointTabulatedProfile();
        ParabolicProfile parabolicProfile = input.getMidpointParabolicProfile();
        
        // The tabulated profile is only checked here; all layer values below come from the
        // parabolic profile.
        if (edp == null) { // for robustness
            System.err.println("Oblique Ionogram Trace Builder: input content is null, skipping oblique calculation");
            return;
        }
        
        // parameters for Quasi-Parabolic Model from input content
        if (edp.end_E == -1 && 
            edp.end_F1 == -1 &&
            edp.end_F2 == -1) {
                // End indices that are all -1 only print a notice; the computation still continues
                // with the parabolic layers.
                System.out.println("Input electron density profile has an empty content");
        }
        
        ParabolicLayer parabolicE = parabolicProfile.getParabolicE();
        ParabolicLayer parabolicF1 = parabolicProfile.getParabolicF1();
        ParabolicLayer parabolicF2 = parabolicProfile.getParabolicF2();
        
        // Layer values are read without checks. An absent F1 is recognised later only from foF1
        // lying outside (0, 999) MHz.
        double foE  = parabolicE.getCriticalFrequency_MHz();
        double foF1 = parabolicF1.getCriticalFrequency_MHz();
        double foF2 = parabolicF2.getCriticalFrequency_MHz();
        double hmE  = parabolicE.getPeakHeight_km();
        double hmF1 = parabolicF1.getPeakHeight_km();
        double hmF2 = parabolicF2.getPeakHeight_km();
        double yE   = parabolicE.getHalfThickness_km();
        double yF1  = parabolicF1.getHalfThickness_km();
        double yF2  = parabolicF2.getHalfThickness_km();
        
        if (DebugParam.debug || DebugParam.verboseLevel>=4) {
            System.out.println("foE: " + foE);
            System.out.println("foF1: " + foF1);
            System.out.println("foF2: " + foF2);
            System.out.println("hmE: " + hmE);
            System.out.println("hmF1: " + hmF1);
            System.out.println("hmF2: " + hmF2);
            System.out.println("yE: " + yE);
            System.out.println("yF1: " + yF1);
            System.out.println("yF2: " + yF2);
        }
        
        // The (int) cast truncates the link length to whole km, so 1234.9 becomes 1234.0. Every
        // homing tolerance is measured against this truncated target.
        double expectedDistance_km = (int) input.getGroundDistance_km(); // distance
        
        //-------------------------------------------------------------------
        //
        //  E layer parabolic region
        //
        FOE   =  foE;
        // Example: hmE = 110 km and yE = 20 km give RME = 6481 km and RBE = 6461 km.
        RME   =  R_EARTH + hmE;
        RBE   =  RME - yE;
        YE    =  yE;
        // RTE = RME·RBE/(RBE−YE) is the upper radius at which the quasi-parabolic E profile
        // returns to zero. With the numbers above it is 6481·6461/6441 ≈ 6501.1 km, about 20.1 km
        // above the peak, slightly more than the 20 km by which the base lies below it.
        RTE   =  RME*RBE/(RBE - YE);
        
        //-------------------------------------------------------------------
        //
        // F1 layer parabolic regions. If the foF1 value is greater than zero
        // and less than 999, this layer is assumed to exist
        //
        if (foF1 > 0.0 && foF1 < 999.0) {
            // An F1 critical frequency strictly between 0 and 999 MHz marks the layer as present.
            // Otherwise its fields are zeroed, and the later FOF1 > FOE tests then treat F2 as the
            // F layer above E.
            FOF1 = 0.0;
            RMF1 = 0.0;
            RBF1 = 0.0;
            YF1 = 0.0;
            FOF1 = foF1;
            RMF1 = R_EARTH + hmF1;
            RBF1 = RMF1 - yF1;
            YF1 = yF1;
        
            // var init
            RBF = RBF1;
            YF = YF1;
            FMF = FOF1;
            RMF = RMF1;
        } else {
            FOF1 = 0.0;
            RBF1 = 0.0;
            RMF1 = 0.0;
            YF1 = 0.0;
            
            // var init
            RBF = RBF2;
            YF = YF2;
            FMF = FOF2;
            RMF = RMF2;
        }
        
        // F2 layer parabolic regions
        FOF2  = foF2;
        // F2 is loaded whatever happens with F1, and it always supplies the top segment of the
        // model.
        RMF2   = R_EARTH + hmF2;
        RBF2   = RMF2 - yF2;
        YF2   = yF2;
        
        //-------------------------------------------------------------------
        //  
        //  E upper region, bounded by F1 if it exists, otherwise by F2
        //
        if (foF1 > 0.0 && foF1 < 999.0){
            // Base radius of the E upper segment, which spans from the E peak RME up to the F
            // base. With RME = 6481 km and an F base of 6571 km, RBE_UPR = 6481·6571/6661 ≈ 6393.4
            // km and YE_UPR ≈ 87.6 km. RV_BOTTOM records that F base, where E upper hands over to
            // F.
            RBE_UPR = RME*RBF/ (2.0*RBF-RME);
            RV_BOTTOM = RBF;
        } else {
            RBE_UPR = RME*RBF2/ (2.0*RBF2-RME);
            RV_BOTTOM = RBF2;
        }
        YE_UPR = RME - RBE_UPR;
        
        //-------------------------------------------------------------------
        //
        //  Modified base radius for F layer at frequencies above foE
        //
        RSF = RMF/(1.0 + YF*Math.sqrt(1.0-(FOE/FMF)*(FOE/FMF))/RBF);
        
        // Normalization must follow every km assignment above, because the ray routines read only
        // the *_N fields. computeObliqueIonogram then rebuilds the six trace fields that are
        // appended next.
        normalizeQPParameters();
        computeObliqueIonogram(expectedDistance_km, input.getUserTime());
        // Traces are appended in the fixed order EL, EH, F1L, F1H, F2L, F2H, empty ones included,
        // before computeChars runs.
        input.allTraces.add(oELtrace);
        input.allTraces.add(oEHtrace);
        input.allTraces.add(oF1Ltrace);
        input.allTraces.add(oF1Htrace);
        input.allTraces.add(oF2Ltrace);
        input.allTraces.add(oF2Htrace);
        input.computeChars();
    }
    



    /**
     * Divides the km geometry by R_EARTH and chooses the F reference layer. The choice uses FOF1 >
     * FOE, so an F1 whose critical frequency does not exceed foE is treated as absent here even
     * though compute stored it.
     */
    private void normalizeQPParameters() {
        // Normalized Parameters
        RBE_N = RBE/R_EARTH;
        RME_N = RME/R_EARTH;
        YE_N = YE/R_EARTH;
        RTE_N = RTE/R_EARTH;
        RBE_UPR_N = RBE_UPR/R_EARTH;
        YE_UPR_N = YE_UPR/R_EARTH;
        RV_BOTTOM_N = RV_BOTTOM/R_EARTH;
        RSF_N = RSF/R_EARTH;
        // RBF1_N and RMF1_N are taken from RBF and RMF, which compute set from the F1 layer
        // whenever F1 is present.
        RBF1_N = RBF/R_EARTH;
        RMF1_N = RMF/R_EARTH;
        YF1_N = YF1/R_EARTH;
        RBF2_N = RBF2/R_EARTH;
        RMF2_N = RMF2/R_EARTH;
        YF2_N = YF2/R_EARTH;

        if (FOF1 > FOE){
            FMF = FOF1;
            YF_N = YF1_N;
            RBF_N = RBF1_N;
            RMF_N = RMF1_N;
        } else {
            FMF = FOF2;
            YF_N = YF2_N;
            RBF_N = RBF2_N;
            RMF_N = RMF2_N;
        }
        // RSF_N is recomputed with the F layer chosen just above, replacing the value copied from
        // RSF. It equals RMF_N when foE equals the F critical frequency, and tends to
        // RMF_N/(1+YF_N/RBF_N) as foE/FMF tends to 0.
        RSF_N = RMF_N/(1.0 + YF_N/RBF_N*Math.sqrt(1.0 - Math.pow(FOE/FMF, 2.0)));
    }
    



    /* 
     * elevationRanges
     * Given the frequency, determines for each layer (E, F1, F2) the range of
     * elevation angles reflected by it and the ground distances at both ends
     */
    private HomingVariables elevationRanges(double freq)
    {
        // COS_BETA0_MIN/MAX bound each layer's elevation window at this frequency and are
        // recomputed for every layer. BETA0_EMAX_OLD and BETA0_F1MAX_OLD carry the top of the
        // layer below, so the next layer's lower bound never falls beneath it.
        double    COS_BETA0_MIN = 0.0,
                COS_BETA0_MAX = 0.0,
                BETA0_EMAX_OLD = 0.0,
                BETA0_F1MAX_OLD = 0.0;

        LAYER_REFLECTED = 0;
        HomingVariables out = new HomingVariables();
        
        // A non-positive frequency returns all-zero windows, which homingForOneCQPLayer reads as
        // no range for every layer.
        if (freq <= 0.0) {
            return out;
        }
        FF = freq / FOE;

        //--- Determine critical beta0 range for E layer and E upper -------------

        //  EE, AE, COS_BETA0_MIN, COS_BETA0_MAX
        EE = RBE_N/(FF*YE_N)*(RBE_N/(FF*YE_N));
        AE = 1.0 - 1.0/(FF*FF) + EE;
        // This is the cos²β0 at which the E quadratic vanishes at the base radius RBE_N, i.e. the
        // ray whose apogee is the layer base. A value above 1 is clamped to 1 (elevation 0°) and
        // one below 0 is clamped to 0 (elevation 90°) before the root is taken.
        COS_BETA0_MIN = (1.0-1.0/(FF*FF))*(RBE_N*RBE_N)
            + EE*((RME_N-RBE_N)*(RME_N-RBE_N));
        if (COS_BETA0_MIN > 1.0) {
            COS_BETA0_MIN = 1.0;
        } else if (COS_BETA0_MIN < 0.0) {
            COS_BETA0_MIN = 0.0;
        } else {
            COS_BETA0_MIN = Math.sqrt(COS_BETA0_MIN);
        }

        // This is the cos²β0 at which the E quadratic's discriminant is zero, so its two apogees
        // merge. Steeper rays are not turned by E.
        COS_BETA0_MAX = RME_N*RME_N*(1.0-1.0/(FF*FF))*EE/AE;
        // A value above 1 means even a horizontal launch passes through E. The E window then stays
        // 0, and the F windows get no floor from it.
        if (COS_BETA0_MAX > 1.0) {
            BETA0_EMAX_OLD = 0.0;
        } else {
            // --- determine, if reflection can occur in E or E_upper --------------
            if (COS_BETA0_MAX < 0.0) {
                COS_BETA0_MAX = 0.0;
            } else {
                COS_BETA0_MAX = Math.sqrt(COS_BETA0_MAX);
            }
            out.beta0EMin = Math.acos(COS_BETA0_MIN);
            out.beta0EMax = Math.acos(COS_BETA0_MAX);
            out.beta0EMin_deg = Math.toDegrees(out.beta0EMin);
            out.beta0EMax_deg = Math.toDegrees(out.beta0EMax);
            BETA0_EMAX_OLD = out.beta0EMax;
            // A 90° top means E turns every ray up to vertical, so none reach F1 or F2 and their
            // windows stay 0.
            if (out.beta0EMax_deg == 90.0) {
                elevationRangesHelper(freq, out);
                return out;
            }
        }

        //--- Determine critical beta0 range for F1 layer  and F1 upper-----------
        if (FOF1 > FOE) {
            // F1 is handled only when its critical frequency exceeds foE, the same test every
            // later routine applies.
            FF = freq / FOF1;

            // EE, AF1, COS_BETA0_MIN, COS_BETA0_MAX
            EE = RBF1_N/(FF*YF1_N)*(RBF1_N/(FF*YF1_N));
            AF1 = 1.0 - 1.0/(FF*FF) + EE;
            // Same two conditions as for E, but the lower bound is taken at the modified base
            // radius RSF_N. This matches the F1 root band RSF_N..RMF1_N accepted by QPLayerApogee.
            COS_BETA0_MIN = (1.0-1.0/(FF*FF))*(RSF_N*RSF_N) + EE*((RMF1_N-RSF_N)*(RMF1_N-RSF_N));
            if (COS_BETA0_MIN > 1.0) {
                COS_BETA0_MIN = 1.0;
            } else if (COS_BETA0_MIN < 0.0) {
                COS_BETA0_MIN = 0.0;
            } else {
                COS_BETA0_MIN = Math.sqrt(COS_BETA0_MIN);
            }
            
            COS_BETA0_MAX = RMF1_N*RMF1_N*(1.0-1.0/(FF*FF))*EE/AF1;

            // --- determine, if reflection can occur in F1 or F1_upper --------
            if (COS_BETA0_MAX > 1.0) {
                // No F1 reflection at this frequency. The F2 floor keeps the current F1 maximum,
                // which is still 0 in a freshly created result.
                BETA0_F1MAX_OLD =  out.beta0F1Max;
            } else {
                if (COS_BETA0_MAX < 0.0) {
                    COS_BETA0_MAX = 0.0;
                } else {
                    COS_BETA0_MAX = Math.sqrt(COS_BETA0_MAX);
                }
                out.beta0F1Min = Math.acos(COS_BETA0_MIN);
                // The F1 window starts no lower than the top of the E window;
                // elevationRangesHelper later moves it to exactly 0.001° above that top.
                if (out.beta0F1Min < BETA0_EMAX_OLD) {
                    out.beta0F1Min = BETA0_EMAX_OLD;
                }
                out.beta0F1Max = Math.acos(COS_BETA0_MAX);
                out.beta0F1Min_deg = Math.toDegrees(out.beta0F1Min);
                out.beta0F1Max_deg = Math.toDegrees(out.beta0F1Max);
                // A window collapsed to 90° at both ends carries no rays, so it is zeroed to read
                // as absent.
                if ((out.beta0F1Min_deg == 90.0) && (out.beta0F1Max_deg == 90.0)) {
                    out.beta0F1Min = out.beta0F1Min_deg = out.beta0F1Max = out.beta0F1Max_deg = 0.0;
                }
                BETA0_F1MAX_OLD = out.beta0F1Max;
                // A 90° top means F1 turns even vertical rays, so F2 is never reached.
                if (out.beta0F1Max_deg == 90.0) {
                    elevationRangesHelper(freq, out);
                    return out;
                }
            }
        }

        //--- Determine critical beta0 range for F2 layer + F2 upper-------------

        FF = freq / FOF2;

        //  EE, AF2, COS_BETA0_MIN, COS_BETA0_MAX
        EE = RBF2_N/(FF*YF2_N)*(RBF2_N/(FF*YF2_N));
        AF2 = 1.0 - 1.0/(FF*FF) + EE;

        // With F1 present, the F2 lower bound uses the F1 peak as the segment bottom, matching the
        // F2 root band RMF1_N..RMF2_N in QPLayerApogee; otherwise it uses RSF_N.
        if (FOF1 > FOE) {
            COS_BETA0_MIN = (1.0-1.0/(FF*FF))*(RMF1_N*RMF1_N)
                + EE*((RMF2_N-RMF1_N)*(RMF2_N-RMF1_N));
            if (COS_BETA0_MIN > 1.0) {
                COS_BETA0_MIN = 1.0;
            } else if (COS_BETA0_MIN < 0.0) {
                COS_BETA0_MIN = 0.0;
            } else {
                COS_BETA0_MIN = Math.sqrt(COS_BETA0_MIN);
            }
            COS_BETA0_MAX = RMF2_N*RMF2_N*(1.0-1.0/(FF*FF))*EE/AF2;
            // A value above 1 means no elevation is turned by F2, so the F2 window stays 0 and
            // only the lower layers get distances.
            if (COS_BETA0_MAX > 1.0) {
                elevationRangesHelper(freq, out);

                return out;
            } else if (COS_BETA0_MAX < 0.0) {
                COS_BETA0_MAX = 0.0;
            } else {
                COS_BETA0_MAX = Math.sqrt(COS_BETA0_MAX);
            }
            out.beta0F2Min = Math.acos(COS_BETA0_MIN);
            // F2 starts no lower than the F1 top, which keeps the windows ordered E, F1, F2.
            if (out.beta0F2Min < BETA0_F1MAX_OLD) {
                out.beta0F2Min = BETA0_F1MAX_OLD;
            }
            out.beta0F2Max = Math.acos(COS_BETA0_MAX);
            out.beta0F2Min_deg = Math.toDegrees(out.beta0F2Min);
            out.beta0F2Max_deg = Math.toDegrees(out.beta0F2Max);

        } else {
            
            COS_BETA0_MIN = (1.0-1.0/(FF*FF))*(RSF_N*RSF_N) + EE*((RMF2_N-RSF_N)*(RMF2_N-RSF_N));
            if (COS_BETA0_MIN > 1.0) {
                COS_BETA0_MIN = 1.0;
            } else if (COS_BETA0_MIN < 0.0) {
                COS_BETA0_MIN = 0.0;
            } else {
                COS_BETA0_MIN = Math.sqrt(COS_BETA0_MIN);
            }
           
            // Without F1, the upper bound is (1−1/FF²)·RMF2_N², the cos²β0 at which the F2
            // quadratic vanishes exactly at the F2 peak.
            COS_BETA0_MAX = (1.0-1.0/(FF*FF))*(RMF2_N*RMF2_N);
            if (COS_BETA0_MAX > 1.0) {
                elevationRangesHelper(freq, out);
                return out;
            } else if (COS_BETA0_MAX < 0.0){
                COS_BETA0_MAX = 0.0;
            } else {
                COS_BETA0_MAX = Math.sqrt(COS_BETA0_MAX);
            }
            out.beta0F2Min = Math.acos(COS_BETA0_MIN);
            // Without F1, the F2 floor is the top of the E window.
            if (out.beta0F2Min < BETA0_EMAX_OLD){

                out.beta0F2Min = BETA0_EMAX_OLD;
            }
            out.beta0F2Max = Math.acos(COS_BETA0_MAX);
            out.beta0F2Min_deg = Math.toDegrees(out.beta0F2Min);
            out.beta0F2Max_deg = Math.toDegrees(out.beta0F2Max);
        }

        // A window collapsed to 90° at both ends is zeroed, as for F1.
        if (out.beta0F2Min_deg == 90.0 && out.beta0F2Max_deg == 90.0) {
            out.beta0F2Min = out.beta0F2Min_deg = out.beta0F2Max = out.beta0F2Max_deg = 0.0;
        }

        // Ground distances at the window edges are computed only after every window is final.
        elevationRangesHelper(freq, out);
        return out;
    }




    /**
     * Truncates the window edges to 0.001° and evaluates the ground distance at each edge by
     * tracing that elevation through QPLayerApogee, QPLayerDDGPCase and calcGroundDistance.
     * Because it retraces rays, it overwrites every shared coefficient and result field.
     */
    private void elevationRangesHelper(double freq, HomingVariables out){

        //--- Transfer results for E and E upper to the beta0EMin ect. -----------
        if (out.beta0EMax_deg > 0.0) {
            // Round down to 3 decimal places
            out.beta0EMin_deg = (int)(out.beta0EMin_deg*1000)/1000.0;
            // The cast truncates toward zero, so 12.34567° becomes 12345.67, then 12345, then
            // 12.345°. Radians are rebuilt from the truncated degrees so the two stay consistent.
            out.beta0EMin = Math.toRadians(out.beta0EMin_deg);
            out.beta0EMax_deg = (int)(out.beta0EMax_deg*1000)/1000.0;
            out.beta0EMax = Math.toRadians(out.beta0EMax_deg);

            // QPLayerDDGPCase must run right after QPLayerApogee, because it classifies the
            // coefficients that call has just written.
            QPLayerApogee(freq, out.beta0EMin_deg);
            QPParams qpparams = QPLayerDDGPCase();
                
            calcGroundDistance(qpparams, out.beta0EMin_deg);
            out.gdEMin = GROUND_DISTANCE;
            out.gdEMin_km = out.gdEMin*R_EARTH;

            QPLayerApogee(freq, out.beta0EMax_deg);
            qpparams = QPLayerDDGPCase();
            calcGroundDistance(qpparams, out.beta0EMax_deg);
            out.gdEMax = GROUND_DISTANCE;
            out.gdEMax_km = out.gdEMax*R_EARTH;

            // When E turns rays up to vertical, the F windows are left as elevationRanges returned
            // them.
            if (out.beta0EMax_deg == 90.0) {
                return;
            }
        }

        //--- Transfer results for F1 und F1 upper to the beta0F1Min ect. --------
        if (FOF1 > FOE) {
        
            // Start just above the E range
            out.beta0F1Min_deg = out.beta0EMax_deg + 0.001;
            // The F1 lower edge is reset to 0.001° above the E top, replacing the bound from
            // elevationRanges. With no E window it becomes 0.001°.
            out.beta0F1Min = Math.toRadians(out.beta0F1Min_deg);
            // Round down to 3 decimal places
            out.beta0F1Max_deg = (int)(out.beta0F1Max_deg*1000)/1000.0;
            out.beta0F1Max = Math.toRadians(out.beta0F1Max_deg);

            QPLayerApogee(freq, out.beta0F1Min_deg);
            QPParams qpparams = QPLayerDDGPCase();
            calcGroundDistance(qpparams, out.beta0F1Min_deg);
            out.gdF1Min = GROUND_DISTANCE;
            out.gdF1Min_km = out.gdF1Min*R_EARTH;

            QPLayerApogee(freq, out.beta0F1Max_deg);
            qpparams = QPLayerDDGPCase();
            calcGroundDistance(qpparams, out.beta0F1Max_deg);
            out.gdF1Max = GROUND_DISTANCE;
            out.gdF1Max_km = out.gdF1Max*R_EARTH;

            // A 90° F1 top leaves the F2 window unevaluated.
            if(out.beta0F1Max_deg == 90.0) {
                return;
            }
        }

        //--- Transfer results for F2 und F2 upper to the beta0F2Min ect. --------

        // Start just above the F1 range, or the E range if there is no F1
        if (FOF1 > FOE) {
            // The same 0.001° offset above the top of the layer below means adjacent windows never
            // share an edge.
            out.beta0F2Min_deg = out.beta0F1Max_deg + 0.001;
        } else {
            out.beta0F2Min_deg = out.beta0EMax_deg + 0.001;
        }

        out.beta0F2Min = Math.toRadians(out.beta0F2Min_deg);
        // Round down to 3 decimal places
        out.beta0F2Max_deg = (int)(out.beta0F2Max_deg*1000)/1000.0;
        out.beta0F2Max = Math.toRadians(out.beta0F2Max_deg);

        QPLayerApogee(freq, out.beta0F2Min_deg);
        QPParams qpparams = QPLayerDDGPCase();
        calcGroundDistance(qpparams, out.beta0F2Min_deg);
        out.gdF2Min = GROUND_DISTANCE;
        out.gdF2Min_km = out.gdF2Min*R_EARTH;

        QPLayerApogee(freq, out.beta0F2Max_deg);
        qpparams = QPLayerDDGPCase();
        calcGroundDistance(qpparams, out.beta0F2Max_deg);
        out.gdF2Max = GROUND_DISTANCE;
        out.gdF2Max_km = out.gdF2Max*R_EARTH;
    }

    /**
     * Given the frequency and elevation, determines:
     * a) the layer, within the ionosphere, from which the ray is reflected
     * b) the two apogees RAP_1 and RAP_2 of this ray
     * Clobbers FF, EE, COS_BETA0, SIN_BETA0, A*, B*, C*, RAP_1, RAP_2, LAYER_REFLECTED
    */
    private void QPLayerApogee(double freq, double elevation) {
        // Starting at -1 means any early return reports an untraced ray, which the distance
        // routines ignore.
        LAYER_REFLECTED = -1;
        RAP_1 = 0.0;
        RAP_2 = 0.0;

        if (freq <= 0.0) {
            return;
        }

        double beta0_deg = elevation;
        double beta0 = Math.toRadians(beta0_deg); // Convert elevation to rad
        COS_BETA0 = Math.cos(beta0);
        SIN_BETA0 = Math.sin(beta0);
        FF = freq / FOE;
        // TT = cos²β0 is the only term that depends on elevation; it is subtracted in every C
        // coefficient.
        double TT = COS_BETA0 * COS_BETA0;
 
        // --- Roots with E layer ------------------------------------------------------

        // set coefficients
        // temp EE
        EE = RBE_N/(FF*YE_N)*(RBE_N/(FF*YE_N));
    
        // EE, AE, BE, CE,
        AE = 1.0 - 1.0/(FF*FF) + EE;
        // The turning radii are the roots of A r² + B r + C = 0, with A = 1 − 1/FF² + EE, B =
        // −2·RME_N·EE and C = RME_N²·EE − cos²β0.
        BE = -2.0*RME_N*EE;
        CE = RME_N*RME_N*EE - TT;


        // determine roots of the quadratic
        double DELTA = 0.5*BE*(0.5*BE) - AE*CE;

        // a negative discriminant means no reflection from the E layer
        if (DELTA >= 0.0) {
            DELTA = Math.sqrt(DELTA);

            // quadratic equation
            if (AE != 0.0){
                // The roots are (−B/2 ∓ √DELTA)/A from the quarter discriminant, so RAP_1 is the
                // lower radius when AE > 0. A zero AE makes the equation linear, and both roots
                // become −CE/BE.
                RAP_1 = (-0.5*BE - DELTA)/AE;
                RAP_2 = (-0.5*BE + DELTA)/AE;
            } else {
                RAP_2 = RAP_1 = -CE/BE;
            }

            // Below foE, a lower root under the E base is clamped to RBE_N and still counts as an
            // E reflection through the RAP_1 > 0 test below. At or above foE, both roots must lie
            // strictly inside their bands.
            if (freq < FOE) {
                if (RAP_1 < RME_N) {
                    LAYER_REFLECTED = 1;
                    if (RAP_1 < RBE_N) {
                        LAYER_REFLECTED = 0;
                        RAP_1 = RBE_N;
                    }
                } else {
                    RAP_1 = 0.0;
                }

                if (RAP_2 > RBE_N && RAP_2 < RTE_N) {
                    LAYER_REFLECTED = 1;
                } else {
                    RAP_2 = 0.0;
                }
            } else {
                if (RAP_1 > RBE_N && RAP_1 < RME_N) {
                    LAYER_REFLECTED = 1;
                } else {
                    RAP_1 = 0.0;
                }

                if (RAP_2 > RBE_N && RAP_2 < RTE_N) {
                    LAYER_REFLECTED = 1;
                } else {
                    RAP_2 = 0.0;
                }
            }

            // Any root still nonzero after the band checks marks an E reflection and ends the
            // search.
            if (RAP_1 > 0.0) {
                LAYER_REFLECTED = 1;
            }

            if (RAP_2 > 0.0) {
                LAYER_REFLECTED = 1;
            }

            // --- Reflection from E layer
            if (LAYER_REFLECTED == 1) {
                return;
            }
        }


        //--- Roots with upper E layer -----------------------------------------------

        FF = freq / FOE;

        // set coefficients
        // temp EE
        EE = RBE_UPR_N/(FF*YE_UPR_N)*(RBE_UPR_N/(FF*YE_UPR_N));

        // EE, AE_UPR, BE_UPR, CE_UPR,
        AE_UPR = 1.0 - 1.0/(FF*FF) + EE;
        // The E upper segment is never tested for reflection. Only its coefficients are stored,
        // for use by rays that cross it on the way to F.
        BE_UPR = -2.0*RME_N*EE;
        CE_UPR = RME_N*RME_N*EE - TT;

        // Clearing keeps the F1 coefficients at 0 when F1 is absent, instead of values left over
        // from an earlier trace.
        AF1 = BF1 = CF1 = 0.0;
    
        //--- Roots with F1 layer ----------------------------------------------------
    
        if (FOF1 > FOE) {
    
            // F1 uses the same quadratic with its own peak, half-thickness and critical frequency.
            // An apogee counts only if it lies strictly between RSF_N and the F1 peak.
            FF = freq / FOF1;

            // set coefficients
            // temp EE
            EE = RBF1_N/(FF*YF1_N)*(RBF1_N/(FF*YF1_N));
    
            //  EE, AF1, BF1, CF1,
            AF1 = 1.0 - 1.0/(FF*FF) + EE;
            BF1 = -2.0*RMF1_N*EE;
            CF1 = RMF1_N*RMF1_N*EE - TT;
        
            // determine roots of the quadratic
            DELTA = 0.5*BF1*(0.5*BF1) - AF1*CF1;
            // F1 layer does reflect
            if (DELTA >= 0.0) {
                DELTA = Math.sqrt(DELTA);
                // quadratic
                if (AF1!=0.0){
                    RAP_1 = (-0.5*BF1 - DELTA)/AF1;
                    RAP_2 = (-0.5*BF1 + DELTA)/AF1;
                } else {
                    RAP_2 = RAP_1 = -CF1/BF1;
                }
        
                // upper F1: RS < Rd < RM
                if (RAP_1 > RSF_N && RAP_1 < RMF1_N) {
                    LAYER_REFLECTED = 2;
                } else {
                    RAP_1 = 0.0;
                }

                if (RAP_2 > RSF_N && RAP_2 < RMF1_N) {
                    LAYER_REFLECTED = 2;
                } else {
                    RAP_2 = 0.0;
                }

                if (RAP_1 > 0.0) {
                    LAYER_REFLECTED = 2;
                }
                if (RAP_2 > 0.0) {
                    LAYER_REFLECTED = 2;        
                }
    
                // --- Reflection from F1 layer or F1 upper layer -------------------------
                if (LAYER_REFLECTED == 2){
                    return;
                }
            }
        }

        // --- Roots with F2 layer ----------------------------------------------------
        if (FOF2 < FOE) {
            // With foF2 below foE the F2 segment is not modelled, so the ray is reported as
            // escaping.
            LAYER_REFLECTED = 4;
            return;
        }

        FF = freq / FOF2;

        // set coefficients
        // temp EE
        EE = RBF2_N/(FF*YF2_N)*(RBF2_N/(FF*YF2_N));
    
        //  EE, AF2, BF2, CF2,
        AF2 = 1.0 - 1.0/(FF*FF) + EE;
        BF2 = -2.0*RMF2_N*EE;
        CF2 = RMF2_N*RMF2_N*EE - TT;
            
        // determine roots of the quadratic
        DELTA = 0.5*BF2*(0.5*BF2) - AF2*CF2;
    
        // does not have reflection from F2 layer    
        if (DELTA < 0.0) {
            // No real root means the ray passes the F2 peak and escapes (4), which the distance
            // routines treat as having no result.
            LAYER_REFLECTED = 4;
            return;
        }

        DELTA = Math.sqrt(DELTA);

        // quadratic equation
        if (AF2!=0.0){
            RAP_1 = (-0.5*BF2 - DELTA)/AF2;
            RAP_2 = (-0.5*BF2 + DELTA)/AF2;
        } else {
            RAP_1 = RAP_2 = -CF2/BF2;
        }
        // With F1 present, F2 apogees must lie between the F1 and F2 peaks; otherwise they must
        // lie between RSF_N and the F2 peak.
        if (FOF1 > FOE){
            //  F2 layer higher than F1 layer
            if (RAP_1 > RMF1_N && RAP_1 < RMF2_N) {
                LAYER_REFLECTED = 3;
            } else {
                RAP_1 = 0.0;
            }

            if (RAP_2 > RMF1_N && RAP_2 < RMF2_N) {
                LAYER_REFLECTED = 3;
            } else {
                RAP_2 = 0.0;
            }
        } else {
            if (RAP_1 > RSF_N && RAP_1 < RMF2_N) {
                LAYER_REFLECTED = 3;
            } else {
                RAP_1 = 0.0;
            }

            if (RAP_2 > RSF_N && RAP_2 < RMF2_N) {
                LAYER_REFLECTED = 3;
            } else {
                RAP_2 = 0.0;
            }
        }

        // --- Roots with F2 layer ------------------------------------------------

        if (RAP_1 == 0.0 && RAP_2 == 0.0) {
            // Both roots rejected by the band checks also means the ray escapes above F2.
            LAYER_REFLECTED = 4; // reflection from space
            return;
        }
        
        if (RAP_1 > 0.0) {
            LAYER_REFLECTED = 3;
        }

        if (RAP_2 > 0.0) {
            LAYER_REFLECTED = 3;        
        }
    }

/*!
    \fn QPLayerDDGPCase
     QPLayerDDGPCase   Q-P Layer Ground Distance/Group Path
                 Calculational Case
     Group Path and Ground Distance Calculation of a Quasi-Parabolic
layer require different closed-form expressions depending on the
coefficients A, B, C of the layer quadratic. This routine returns the
indices of the expressions to use for Ground Distance (..._DD) and
Group Path (..._GP) in the E, E upper (V), F1 and F2 segments the ray crosses.
 */
    private QPParams QPLayerDDGPCase() {
        //    DD:  1: A=0,B=0      2..4: A=0,B!=0 with C<0, C=0, C>0
        //         5..7: A!=0,B=0 with C<0, C=0, C>0
        //         8..10: A!=0,B!=0 with C<0, C=0, C>0
        //    GP:  1: A=0,B=0   2: A=0,B!=0   3: A!=0,B=0   4: A>0,B!=0   5: A<0,B!=0
        
        QPParams qpparams = new QPParams();
        
        // Indices start at 0, which the segment integrals turn into a zero contribution.
        qpparams.QPE_DD = 0;
        qpparams.QPV_DD = 0;
        qpparams.QPF1_DD = 0;
        qpparams.QPF2_DD = 0;
        qpparams.QPE_GP = 0;
        qpparams.QPV_GP = 0;
        qpparams.QPF1_GP = 0;
        qpparams.QPF2_GP = 0;

        // Codes -1, 0 and 4 leave every index at 0.
        if (LAYER_REFLECTED < 1 || LAYER_REFLECTED > 3) {
            // --- cases of no reflection, or ray reflected from ground ---------------
            return qpparams;
        }


        // calc the equations for the Ground Distance of ray in the
        // E layer
        if (AE == 0.0) {
            // Every reflected ray crosses or turns in E, so the E segment is always classified.
            // For example, AE > 0, BE ≠ 0 and CE > 0 select DD case 10 and GP case 4.
            if (BE == 0.0) {
                qpparams.QPE_DD = 1;
                qpparams.QPE_GP = 1;
            } else {
                qpparams.QPE_GP = 2;
                if (CE < 0.0) {
                    qpparams.QPE_DD = 2;
                } else if (CE == 0.0) { 
                    qpparams.QPE_DD = 3;
                } else {
                    qpparams.QPE_DD = 4;
                }
            }
        } else {
            if (BE == 0.0) {
                qpparams.QPE_GP = 3;
                if (CE < 0.0) {
                    qpparams.QPE_DD = 5;
                } else if (CE == 0.0) {
                    qpparams.QPE_DD = 6;
                } else {
                    qpparams.QPE_DD = 7;
                }
            } else {
                if (AE > 0.0) {
                    qpparams.QPE_GP = 4;
                } else if (AE < 0.0) {
                    qpparams.QPE_GP = 5;
                }        
                if (CE < 0.0) {
                    qpparams.QPE_DD = 8;
                } else if(CE == 0.0) {
                    qpparams.QPE_DD = 9;
                } else{
                    qpparams.QPE_DD = 10;
                }
            }
        }
        

        // An E reflection needs no higher segments, so their indices stay 0.
        if (LAYER_REFLECTED == 1) {
            // ray reflects from E layer
            return qpparams;
        } else {
            // calc the equations for the Ground Distance of ray
            // in the E_top (V) layer

            if (AE_UPR == 0.0) {
                // The E upper segment is classified with the same decision table applied to its
                // own coefficients.
                if (BE_UPR == 0.0) {
                    qpparams.QPV_DD = 1;
                    qpparams.QPV_GP = 1;
                } else {
                    qpparams.QPV_GP = 2;
                    if (CE_UPR < 0.0) {
                        qpparams.QPV_DD = 2;
                    } else if (CE_UPR == 0.0) {
                        qpparams.QPV_DD = 3;
                    } else {
                        qpparams.QPV_DD = 4;
                    }
                }
            } else {
                if (BE_UPR == 0.0) {
                    qpparams.QPV_GP = 3;
                    if (CE_UPR < 0.0) {
                        qpparams.QPV_DD = 5;
                    } else if (CE_UPR == 0.0) {
                        qpparams.QPV_DD = 6;
                    } else {
                        qpparams.QPV_DD = 7;
                    }
                } else {
                    if (AE_UPR > 0.0){
                        qpparams.QPV_GP = 4;
                    } else if (AE_UPR < 0.0) {
                        qpparams.QPV_GP = 5;
                    }
                    if (CE_UPR < 0.0) {
                        qpparams.QPV_DD = 8;
                    } else if (CE_UPR == 0.0) {
                        qpparams.QPV_DD = 9;
                    } else {
                        qpparams.QPV_DD = 10;
                    }
                }
            }
        }


        // F1 is classified only when present; when it is absent, F2 is classified directly after E
        // upper.
        if (FOF1 > FOE) {
            // calc the equations for the Ground Distance of ray
            // in the F1 layer and F1_TOP layer
            if (AF1 == 0.0) {
                if (BF1 == 0.0) {
                    qpparams.QPF1_DD = 1;
                    qpparams.QPF1_GP = 1;
                } else {
                    qpparams.QPF1_GP = 2;
                    if (CF1 < 0.0) {
                        qpparams.QPF1_DD = 2;
                    } else if (CF1 == 0.0) {
                        qpparams.QPF1_DD = 3;
                    } else {
                        qpparams.QPF1_DD = 4;
                    }
                }
            } else {
                if (BF1 == 0.0) {
                    qpparams.QPF1_GP = 3;
                    if (CF1 < 0.0) {
                        qpparams.QPF1_DD = 5;
                    } else if (CF1 == 0.0) {
                        qpparams.QPF1_DD = 6;
                    } else {
                        qpparams.QPF1_DD = 7;
                    }
                } else {
                    if (AF1 > 0.0){
                        qpparams.QPF1_GP = 4;
                    } else if (AF1 < 0.0) {
                        qpparams.QPF1_GP = 5;
                    }
                    if (CF1 < 0.0) {
                        qpparams.QPF1_DD = 8;
                    } else if (CF1 == 0.0) {
                        qpparams.QPF1_DD = 9;
                    } else {
                        qpparams.QPF1_DD = 10;
                    }
                }
            }
            if (LAYER_REFLECTED == 2) {
                // ray reflects from F1 layer
                return qpparams;
            }
        }

        // calc the equations for the Ground Distance of ray
        // in the F2 layer
        if (AF2 == 0.0) {
            // Only code 3 gets this far, since code 2 is set only when F1 is present and returns
            // above.
            if (BF2 == 0.0) {
                qpparams.QPF2_DD =  1;
                qpparams.QPF2_GP = 1;
            } else {
                qpparams.QPF2_GP = 2;
                if (CF2 < 0.0) {
                    qpparams.QPF2_DD = 2;
                } else if (CF2 == 0.0) {
                    qpparams.QPF2_DD = 3;
                } else {
                    qpparams.QPF2_DD = 4;
                }
            }
        } else {
            if (BF2 == 0.0) {
                qpparams.QPF2_GP = 3;
                if (CF2 < 0.0) {
                    qpparams.QPF2_DD = 5;
                } else if (CF2 == 0.0) {
                    qpparams.QPF2_DD = 6;
                } else {
                    qpparams.QPF2_DD = 7;
                }
            } else {
                if (AF2 > 0.0){
                    qpparams.QPF2_GP = 4;
                } else if (AF2 < 0.0) {
                    qpparams.QPF2_GP = 5;
                }
                if (CF2 < 0.0){
                    qpparams.QPF2_DD =  8;
                } else if (CF2 == 0.0) {
                    qpparams.QPF2_DD = 9;
                } else {
                    qpparams.QPF2_DD = 10;
                }
            }
        }
        return qpparams;
    }
    



/*!
    \fn calcGroundDistance
    \brief Computes ground distance for a ray with the given angle from the station
 */
    private void calcGroundDistance(QPParams qpparams, double elevation) {
        // Sums, in Earth radii, the ground distance of the ray traced by the last QPLayerApogee
        // call: first the legs below the E base, then each segment crossed, ending at the apogee
        // RAP_1.
        double beta0_deg = elevation;
        double beta0 = Math.toRadians(beta0_deg); // Convert elevation to rad

        double GD_0 = 0.0;
        GROUND_DISTANCE     = 0.0;
        GROUND_DISTANCE_KM  = 0.0;


        // check for not-reflecting from considered layer or ray
        if (LAYER_REFLECTED < 0 || LAYER_REFLECTED > 3){
            // Untraced (-1) or escaping (4) rays keep a ground distance of 0.
            return;
        }

        double RAP = RAP_1;

        // r·cos(elevation) is constant below the ionosphere, so at the E base (r = RBE_N) the
        // elevation γ has cos γ = cos β0 / RBE_N. The expression parses as (1/RBE_N)·COS_BETA0.
        COS_GAMA = 1.0 / RBE_N*COS_BETA0;
        SIN_GAMA = Math.sqrt(1.0 - COS_GAMA*COS_GAMA);
        GAMA = Math.acos(COS_GAMA);
        GAMA_DEG = Math.toDegrees(GAMA);

        if(beta0_deg < 90.0 || COS_BETA0 > 0.0){
            // GD_0 = 2(γ − β0) is the central angle of the launch and return legs below the E
            // base. Example: RBE_N = 6461/6371 and β0 = 10° give γ ≈ 13.81°, so GD_0 ≈ 7.62° ≈
            // 0.133 Earth radii, about 847 km.
            GD_0 = 2.0 * (GAMA - beta0);
        }
        GROUND_DISTANCE = GROUND_DISTANCE + GD_0;

        if (LAYER_REFLECTED == 0){
            return;
        }
    
        // --- Case 1 : Ray Reflected from E-layer ------------------------------------     
        double GD_E = 0.0;
        double GD_V = 0.0;
        if (LAYER_REFLECTED == 1){
            // For an E reflection, the E integral runs from the E base to the apogee RAP_1 and
            // completes the sum.
            GD_E = QPSegmentGroundDistance(AE, BE, CE, COS_BETA0, qpparams.QPE_DD, RBE_N, RAP);
            GROUND_DISTANCE = GROUND_DISTANCE + GD_E;
            GROUND_DISTANCE_KM = GROUND_DISTANCE*R_EARTH;
            return;
        } else {
            // ray reflected from E_upper or F1 or F2 layers
            // Ground Distance for ray in E-layer is computed
            GD_E = QPSegmentGroundDistance(AE, BE, CE, COS_BETA0, qpparams.QPE_DD, RBE_N, RME_N);
            // Higher reflections cross the whole E segment from base to peak, then E upper from
            // the E peak to the F base RV_BOTTOM_N.
            GROUND_DISTANCE = GROUND_DISTANCE + GD_E;
            // Ground Distance for ray in E_top-layer is computed
            GD_V = QPSegmentGroundDistance(AE_UPR, BE_UPR, CE_UPR, COS_BETA0, qpparams.QPV_DD, RME_N, RV_BOTTOM_N);
            GROUND_DISTANCE = GROUND_DISTANCE + GD_V;
        }
    
        // --- Case 2: Ray Reflected from F1 layer ------------------------------------    
        double GD_F1 = 0.0;
        if (FOF1 > FOE){
            if (LAYER_REFLECTED == 2){
                // An F1 reflection integrates from the F base to the apogee; F2 reflections
                // instead cross F1 up to its peak.
                GD_F1 = QPSegmentGroundDistance(AF1, BF1, CF1, COS_BETA0, qpparams.QPF1_DD, RV_BOTTOM_N, RAP);
                GROUND_DISTANCE = GROUND_DISTANCE + GD_F1;
                GROUND_DISTANCE_KM = GROUND_DISTANCE*R_EARTH;
                return;
            } else {
                // ray reflected from F2 layers
                // Ground Distance for ray in F1-layer is computed
                GD_F1 = QPSegmentGroundDistance(AF1, BF1, CF1, COS_BETA0, qpparams.QPF1_DD, RV_BOTTOM_N, RMF1_N);
                GROUND_DISTANCE = GROUND_DISTANCE + GD_F1;
            }
        }
    
         // --- Case 3: Ray Reflected from F2 layer ------------------------------------     
        double GD_F2 = 0.0;
        if (FOF1 > FOE){
            // The F2 integral starts at the F1 peak when F1 exists, otherwise at the F base, and
            // stops at the apogee.
            GD_F2 = QPSegmentGroundDistance(AF2, BF2, CF2, COS_BETA0, qpparams.QPF2_DD, RMF1_N, RAP);
            GROUND_DISTANCE = GROUND_DISTANCE + GD_F2;
        } else {
            GD_F2 = QPSegmentGroundDistance(AF2, BF2, CF2, COS_BETA0, qpparams.QPF2_DD, RV_BOTTOM_N, RAP);
            GROUND_DISTANCE = GROUND_DISTANCE + GD_F2;
        }
        GROUND_DISTANCE_KM = GROUND_DISTANCE*R_EARTH;
    }
     


    /* 
     * calcGroupPath
     * Computes the group path for the ray described by the current apogee
     * and layer coefficients. Returns -1 if the ray is not reflected.
     */
    private int calcGroupPath(QPParams qpparams) {
        // Group path follows the same segment chain as calcGroundDistance and relies on the same
        // trace state. It returns -1 for untraced or escaping rays and 0 otherwise.
        double GP_0 = 0.0;
        GROUP_PATH            = 0.0;
        GROUP_PATH_KM         = 0.0;
    
        if (LAYER_REFLECTED < 0 || LAYER_REFLECTED > 3){
            return -1;
        }
    
        double RAP = RAP_1;
    
        // GP_0 is propagation distance from the ground
        // to the base radius RBE_N of the E layer
        COS_GAMA = 1.0 / RBE_N*COS_BETA0;
        SIN_GAMA = Math.sqrt(1.0 - COS_GAMA*COS_GAMA);
        // GP_0 = 2(RBE_N·sin γ − sin β0) is the straight-line length, up and back, from the ground
        // to the E base. In the 10° example it is 2(1.014126·0.2387 − 0.17365) ≈ 0.1368 Earth
        // radii, about 872 km.
        GP_0 = 2.0*(RBE_N*SIN_GAMA - SIN_BETA0);
        GROUP_PATH = GP_0;
        double GP_E = 0.0;
        double GP_V = 0.0;

        if (LAYER_REFLECTED == 0){
            GROUP_PATH_KM = GROUP_PATH*R_EARTH;
            return 0;
        }

        // --- Case 1 : Ray Reflected from E-layer ------------------------------------     
        if (LAYER_REFLECTED == 1){
            GP_E = QPSegmentGroupPath(AE, BE, CE, COS_BETA0, qpparams.QPE_GP, RBE_N, RAP);
            GROUP_PATH = GROUP_PATH + GP_E;
            GROUP_PATH_KM = GROUP_PATH*R_EARTH;
            return 0;
        } else {
            // ray reflected from E_upper or F1 or F2 layers
            // Group Path for ray in E-layer is computed
            GP_E = QPSegmentGroupPath(AE, BE, CE, COS_BETA0, qpparams.QPE_GP, RBE_N, RME_N);
            GROUP_PATH = GROUP_PATH + GP_E;
            // Group Path for ray in V-layer is computed
            GP_V = QPSegmentGroupPath(AE_UPR, BE_UPR, CE_UPR, COS_BETA0, qpparams.QPV_GP, RME_N, RV_BOTTOM_N);
            GROUP_PATH = GROUP_PATH + GP_V;
        }


        // --- Case 2 : Ray Reflected from F1 layer------------------------------------
        double GP_F1 = 0.0;
        if (FOF1 > FOE){
            if (LAYER_REFLECTED == 2){
                // The segment limits match calcGroundDistance exactly, so the distance and the
                // group path describe the same ray.
                GP_F1 = QPSegmentGroupPath(AF1, BF1, CF1, COS_BETA0, qpparams.QPF1_GP, RV_BOTTOM_N, RAP);
                GROUP_PATH = GROUP_PATH + GP_F1;
                GROUP_PATH_KM = GROUP_PATH*R_EARTH;
                return 0;
            } else {
                // Group Path for ray in F1 layer is computed
                GP_F1 = QPSegmentGroupPath(AF1, BF1, CF1, COS_BETA0, qpparams.QPF1_GP, RV_BOTTOM_N, RMF1_N);
                GROUP_PATH = GROUP_PATH + GP_F1;
            }
        }
        
    
        // --- Case 3 : Ray Reflected from F2 layer------------------------------------
        double GP_F2 = 0.0;
        if (FOF1 > FOE){
            GP_F2 = QPSegmentGroupPath(AF2, BF2, CF2, COS_BETA0, qpparams.QPF2_GP, RMF1_N, RAP);
            GROUP_PATH = GROUP_PATH + GP_F2;
        } else {
            GP_F2 = QPSegmentGroupPath(AF2, BF2, CF2, COS_BETA0, qpparams.QPF2_GP, RV_BOTTOM_N, RAP);
            GROUP_PATH = GROUP_PATH + GP_F2;
        }
        GROUP_PATH_KM = GROUP_PATH*R_EARTH;
        return 0;
    }
    



/* 
 * QPSegmentGroundDistance
 * Computes the Ground Distance of a ray between radii R1 and R2
 * of a layer segment with coefficients A, B, C, using the expression
 * selected by QP_DD
 */
    private double QPSegmentGroundDistance(double A, double B, double C, double COS_BETA0, int QP_DD, double R1, double R2) {
        // Returns, in Earth radii, the ground distance swept between radii R1 and R2 of one
        // segment, using the form selected by QP_DD. Case 10 evaluates 2·cosβ0·∫dr/(r√(Ar²+Br+C))
        // in its logarithmic form for C > 0. The other cases are the forms QPLayerDDGPCase picks
        // for zero A, B or C, and index 0 or any unknown index gives 0.
        double DD = 0.0;
        double TEMP1;
        double TEMP2;
        double TEMP3;
        double TEMP4;

        if (QP_DD != 10) {
            DD = 0.0;
        }

        // A vertical ray (cos β0 exactly 0) covers no ground distance in any segment.
        if (COS_BETA0 == 0.0) {
            return DD;
        }

        // √|C| serves every case; the absolute value keeps it real for the cases chosen when C <
        // 0.
        double sqrtC = Math.sqrt(Math.abs(C));

        switch(QP_DD) {
            case 1:
                DD = 2.0*COS_BETA0/sqrtC*Math.log(R2/R1);
                break;
            case 2:
                DD = 4.0*COS_BETA0/sqrtC*(Math.atan(Math.sqrt(B*R1 + C)/sqrtC) - Math.atan(Math.sqrt(B*R2 + C)/sqrtC));
                break;
            case 3:
                DD = -4.0*COS_BETA0*(Math.pow(R1, -2.5) - Math.pow(R2, -2.5));
                break;
            case 4:
                DD = 2.0*COS_BETA0/sqrtC*Math.log((Math.sqrt(B*R1 + C) - sqrtC)/(Math.sqrt(B*R2 + C) - sqrtC));
                break;
            case 5:
                DD = 2.0*COS_BETA0/sqrtC*(Math.acos(1.0/(R1*Math.sqrt(-A/C))) - Math.acos(1.0/(R2/Math.sqrt(-A/C))));
                break;
            case 6:
                DD = -2.0*COS_BETA0/Math.sqrt(A)*(1.0/(R1*R1*R1) - 1.0/(R2*R2*R2));
                break;
            case 7:
                DD = 2.0*COS_BETA0/sqrtC*Math.log((Math.sqrt(A*(R1*R1) + C) - sqrtC)/R1 - (Math.sqrt(A*(R2*R2)+C)  - sqrtC)/R2);

                break;
            case 8:
                DD = 2.0*COS_BETA0/sqrtC*(Math.asin((B*R1 + C + C)/(R1*Math.sqrt(B*B - 4.0*A*C))) - Math.asin((B*R2 + C + C)/(R2*Math.sqrt(B*B - 4.0*A*C))));
                break;
            case 9:
                DD = -4.0*COS_BETA0/B*(Math.sqrt(A*(R1*R1) + B*R1)/R1 - Math.sqrt(A*(R2*R2)+B*R2)/R2);
                break;
            case 10:
                // TEMP1 and TEMP2 become √X + √C at R1 and R2, where X = Ar² + Br + C. A negative
                // X is clamped to 0 so the root stays real.
                TEMP1 = A*(R1*R1)+ B*R1 + C;
                if (TEMP1 < 0.0) {
                    TEMP1 = 0.0;    // complex potentiality
                } else {
                    TEMP1 = Math.sqrt(TEMP1);
                }

                TEMP1 = TEMP1+sqrtC;
                TEMP2 = A*(R2*R2) + B*R2 + C;
                if (TEMP2 < 0.0) {
                    TEMP2 = 0.0;    // complex potentiality
                } else {
                    TEMP2 = Math.sqrt(TEMP2);
                }

                TEMP2 = TEMP2+sqrtC;
                TEMP3 = B/(sqrtC+sqrtC);
                // TEMP4 is the ratio of (√X+√C)/r + B/(2√C) at R2 to the same expression at R1, so
                // DD = −2cosβ0/√C·ln TEMP4. A non-positive ratio returns 0, and a negative DD is
                // clamped to 0.
                TEMP4 = (TEMP2/R2+ TEMP3)/(TEMP1/R1+ TEMP3);
                if (TEMP4 <= 0.0) {
                    return DD;
                }

                DD = -2.0*COS_BETA0/sqrtC*Math.log(TEMP4);
                if (DD < 0.0) {
                    DD = 0.0;
                }
                break;
            default:
                break;

        }
        return DD;
    }
    



/* 
 * QPSegmentGroupPath
 * Computes the Group Path of a ray between radii R1 and R2
 * of a layer segment with coefficients A, B, C; only the case
 * QP_GP == 4 contributes
 */
    private double QPSegmentGroupPath(double A, double B, double C, double COS_BETA0, int QP_GP, double R1, double R2) {
        // Returns, in Earth radii, the group path between R1 and R2, using only the A > 0, B ≠ 0
        // form (QP_GP 4); every other index contributes 0. That form is 2·∫ r dr/√(Ar²+Br+C),
        // split into √X/A minus B/(2A) times ∫dr/√X.
        double GP = 0.0;
        double TEMP1;
        double TEMP2;
        double TEMP3;
        double TEMP4;
        double TEMP5;

        if (QP_GP != 4) {
            GP = 0.0;
        }

        switch (QP_GP){
            case 4:
                TEMP1 = A*(R1*R1) + B*R1 + C;
                if (TEMP1 < 0.0) {
                    TEMP1 = 0.0;    // complex potentiality
                } else {
                    TEMP1 = Math.sqrt(TEMP1);
                }
                TEMP2 = A*(R2*R2) + B*R2 + C;
                if (TEMP2 < 0.0) {
                    TEMP2 = 0.0;    // complex potentiality
                } else {
                    TEMP2 = Math.sqrt(TEMP2);
                }
                // TEMP3 = 2(√X2 − √X1)/A is the √X/A part, doubled for both legs.
                TEMP3 = 2.0*(TEMP2 - TEMP1)/A;
                // TEMP5 is the ratio of 2Ar + B + 2√A·√X at R2 to the same at R1. Its log divided
                // by √A gives ∫dr/√X; a non-positive ratio returns 0.
                TEMP5 = (2.0*A*R2 + B + 2.0*Math.sqrt(A)*TEMP2)/(2.0*A*R1+ B + 2.0*Math.sqrt(A)*TEMP1);
                if (TEMP5 <= 0.0) {
                    return GP;
                }

                TEMP4 = 1.0/Math.sqrt(A)*Math.log(TEMP5);
                // GP = TEMP3 − (B/A)·TEMP4 combines both parts, with the factor 2 already folded
                // in.
                GP = TEMP3 - B/A * TEMP4;
                break;
            default:
                break;

        }
        return GP;
    }


    /**
     * Result of parabolicFitting. errorCode 0 means X0 is valid; codes 1 to 7 identify the step
     * that failed and leave X0 at 0.
     */
    private class FittingResult {

        public int errorCode;
        public double X0;
        public FittingResult(int errorCode, double X0) {
            this.errorCode = errorCode;
            this.X0 = X0;
        }
    }

    /**
     * Fits D = A·X² + B·X + C through (X1,D1), (X2,D2), (X3,D3), where X1 < X3 is expected. It
     * returns the vertex (RAY_MODE 0), or the smaller (1) or larger (2) solution of D = DTR
     * strictly inside (X1, X3). Example: points (1,5), (2,2), (3,5) give A = 3, B = −12, C = 14
     * and vertex 2; with DTR = 2.75, mode 1 returns 1.5 and mode 2 returns 2.5.
     */
    private FittingResult parabolicFitting(int RAY_MODE, double DTR, double X1, double X2, double X3, double D1, double D2, double D3) {
        double A,
               B,
               C,
               D,
               DELTA,
               X0 = 0.0;
        
        // Coincident abscissae would divide by zero below, so they fail with code 1.
        if (X1==X2 || X3==X2){
            return new FittingResult(1, X0);
        }

        double X1SQ = X1 * X1;
        double X2SQ = X2 * X2;
        double X3SQ = X3 * X3;
        // A here is only the elimination denominator. It is 0 when the three abscissae cannot fix
        // a parabola, for example X1 = X3, which gives code 2.
        A = (X1SQ-X2SQ)*(X3 - X2) - (X3SQ-X2SQ)*(X1-X2);
        if (A == 0.0) {
            return new FittingResult(2, X0);
        }

        // A and B come from the differences D1−D2 and D3−D2 over that denominator, and C comes
        // from the first point.
        A = ((D1-D2)*(X3-X2)-(D3-D2)*(X1-X2))/A;
        B = (D1-D2-A*(X1SQ-X2SQ))/(X1-X2);
        C = D1-A*X1SQ-B*X1;

        // vertex search: the parabola must open upward
        if (RAY_MODE == 0){
            // The vertex is a minimum only for an upward parabola (code 3 otherwise), and it must
            // lie within [X1, X3] (code 4).
            if (A <= 0.0) {
                return new FittingResult(3, X0);
            }

            X0 = -B/(A+A);
            // |-----|---------|---------| X1 and X3 are always sent in increasing order --
            if (X0 < X1 || X0 > X3) {
                //out of range
                X0 = 0.0;
                return new FittingResult(4, X0);
            } else {
                return new FittingResult(0, X0);
            }
        }
        // Modes 1 and 2 need A ≥ 0 (code 5). With A = 0 the fit is a line solved directly;
        // otherwise D = DTR needs a non-negative discriminant (code 6).
        if (A < 0.0) {
            return new FittingResult(5, X0);
        }

        if (A == 0.0) {
            X0 = (DTR - C)/B;
        } else {
            D = B*B - 4.0*A*(C - DTR);
            if (D < 0.0) {
                return new FittingResult(6, X0);
            }

            DELTA = Math.sqrt(D);
            // Mode 1 takes the smaller root, on the falling side of the parabola, and mode 2 the
            // larger root, on the rising side.
            if (RAY_MODE == 1) {
                X0 = (-B - DELTA)/(A + A);
            } else {
                X0 = (-B + DELTA)/(A + A);
            }
        }
        
        //|----|--------|--------| X1 and X3 are always sent in increasing order --
        if (X0 <= X1 || X0 >= X3){
            //out of range
            X0 = 0.0;
            // Roots on or beyond either end are rejected with code 7, whereas the vertex test
            // accepts the ends.
            return new FittingResult(7, X0);
        } else {
            return new FittingResult(0, X0);
        }
    }



    /**
     * Rebuilds the six traces, then for each layer index (0 E, 1 F1, 2 F2) sweeps frequency and
     * lets homingForOneCQPLayer store any low and high rays it finds. expectedDistance is the
     * target in Earth radii.
     */
    private void computeObliqueIonogram(double expectedDistance_km, TimeScale userTime) {

        double expectedDistance = expectedDistance_km/R_EARTH;
        // Fresh empty traces are created on each run, so results from an earlier compute call do
        // not carry over.
        oELtrace = new ObliqueTrace(new PropagationModeExtended(Polarization.ORDINARY, Arrays.asList(PropagationModeExtended.HopName.EL)), new TreeMap<Double, Path>());
        oEHtrace = new ObliqueTrace(new PropagationModeExtended(Polarization.ORDINARY, Arrays.asList(PropagationModeExtended.HopName.EH)), new TreeMap<Double, Path>());
        oF1Ltrace = new ObliqueTrace(new PropagationModeExtended(Polarization.ORDINARY, Arrays.asList(PropagationModeExtended.HopName.F1L)),new TreeMap<Double, Path>());
        oF1Htrace = new ObliqueTrace(new PropagationModeExtended(Polarization.ORDINARY, Arrays.asList(PropagationModeExtended.HopName.F1H)), new TreeMap<Double, Path>());
        oF2Ltrace = new ObliqueTrace(new PropagationModeExtended(Polarization.ORDINARY, Arrays.asList(PropagationModeExtended.HopName.F2L)), new TreeMap<Double, Path>());
        oF2Htrace = new ObliqueTrace(new PropagationModeExtended(Polarization.ORDINARY, Arrays.asList(PropagationModeExtended.HopName.F2H)), new TreeMap<Double, Path>());

        // Each layer repeats the full sweep, and each frequency re-runs elevationRanges, so the
        // model is traced three times over.
        for (int layer = 0; layer < 3; layer++) {
            
            // skip to foE/2 in 0.1 MHz steps, then scan up to 20.0 MHz in 0.01 MHz steps
            double freq_MHz = 0.1;
            double freq_nose = 0.0;
            
            // The start frequency is the first 0.1 MHz step not below foE/2, so foE = 3.0 MHz
            // starts the scan at 1.5 MHz. Truncating with +0.0001 removes drift such as
            // 0.30000000000000004, which becomes 0.3.
            while (freq_MHz < FOE/2) {
                freq_MHz += 0.1;
                freq_MHz = (int) (freq_MHz * 10 + 0.0001) / 10.0;
            }
            
            // Scans in 0.01 MHz steps up to just below 20 MHz. freq_nose keeps the highest
            // frequency with a stored low ray, which is the only case in which homing returns
            // true.
            do {
                if (homingForOneCQPLayer(expectedDistance_km, expectedDistance, freq_MHz, layer, userTime)) {
                    freq_nose = freq_MHz;
                }
                freq_MHz += 0.01; 
                // fix floating point drift (when 0.01 is added multiple times)
                freq_MHz = (int) (freq_MHz * 100 + 0.0001) / 100.0;
            } while (freq_MHz < 20.0);
            
            if (DebugParam.debug || DebugParam.verboseLevel>=4)
                System.out.println("layer " + layer + ": freq_nose=" + freq_nose);

            // Refinement restarts 0.0001 MHz above freq_nose and runs until 3 MHz past the latest
            // success. Each new success raises freq_nose and so extends the loop, and its rays go
            // into the same TreeMaps under finer frequency keys.
            if (freq_nose > 0) {
                // refine the parabola nose by stepping 0.0001 MHz at a time,
                // up to 3 MHz beyond the last frequency with a solution
                freq_MHz = freq_nose + 0.0001;
                do {
                    if (homingForOneCQPLayer(expectedDistance_km, expectedDistance, freq_MHz, layer, userTime)) {
                        freq_nose = freq_MHz;
                    }
                    freq_MHz += 0.0001;
                    
                    // fix floating point drift (when 0.0001 is added multiple times)
                    freq_MHz = (int) (freq_MHz * 10000 + 0.000001) / 10000.0;
                } while (freq_MHz < freq_nose + 3);
            }
        
            if (DebugParam.debug || DebugParam.verboseLevel>=4)
                System.out.println("layer " + layer + ": new freq_nose=" + freq_nose);

        }
        if (DebugParam.debug || DebugParam.verboseLevel>=3) {
            printResults(oELtrace);
            printResults(oEHtrace);
            printResults(oF1Ltrace);
            printResults(oF1Htrace);
            printResults(oF2Ltrace);
            printResults(oF2Htrace);
        }
    }
        
    /**
     * Prints a trace's label and point count only when the trace is not blank.
     */
    private void printResults(ObliqueTrace trace) {
        if (!trace.isBlank())
            System.out.println("Ray " + trace.getLabel() + " of " + trace.trace.size() + " points");
    }
        
    private boolean homingForOneCQPLayer(double DTR_KM, double DTR, double freq_MHz, int layer, TimeScale userTime) {
        /* find the low and high raypath solutions reaching the requested ground
         * distance for the given Quasi Parabolic layer; returns true if a low ray was found
         */
        int RAY_MODE = 0;
        // RAY_MODE selects the parabolicFitting solution: 0 vertex, 1 low ray, 2 high ray. X_* and
        // D_* hold elevation (radians and degrees) and ground distance (Earth radii and km) for
        // the window's left, middle and right points. X1..X3 and D1..D3 are the current fitting
        // triple.
        int N_ITERATION = 0;
        double X0 = 0.0;
        double X_LEFT = 0.0;
        double X_LEFT_DEG = 0.0;
        double D_LEFT = 0.0;
        double D_LEFT_KM = 0.0;
        double X_MID = 0.0;
        double X_MID_DEG = 0.0;
        double D_MID = 0.0;
        double D_MID_KM = 0.0;
        double X_RIGHT = 0.0;
        double X_RIGHT_DEG = 0.0;
        double D_RIGHT = 0.0;
        double D_RIGHT_KM = 0.0;
        double D0;
        double D0_KM;
        double X0_DEG;
        
        double D1 = 0, D1_KM = 0, D2 = 0, D2_KM = 0, D3 = 0, D3_KM = 0;
        double X1 = 0, X2 = 0, X3 = 0;
        double X1_DEG, X2_DEG, X3_DEG;
        
        // Gets the window edges and their distances for all layers at this frequency; the call
        // overwrites the shared trace state.
        HomingVariables homingVariables = elevationRanges(freq_MHz);
        
        
        switch (layer) {
            case 0:
                X_LEFT = homingVariables.beta0EMin;
                X_RIGHT = homingVariables.beta0EMax;
                D_LEFT = homingVariables.gdEMin;
                D_RIGHT = homingVariables.gdEMax;
                X_LEFT_DEG = homingVariables.beta0EMin_deg;
                X_RIGHT_DEG = homingVariables.beta0EMax_deg;
                D_LEFT_KM = homingVariables.gdEMin_km;
                D_RIGHT_KM = homingVariables.gdEMax_km;
                break;
            case 1:
                // F1 rays are sought only above foE, and F2 rays only at or above the larger of
                // foE and foF1.
                if (freq_MHz > FOE) {
                    X_LEFT = homingVariables.beta0F1Min;
                    X_RIGHT = homingVariables.beta0F1Max;
                    D_LEFT = homingVariables.gdF1Min;
                    D_RIGHT = homingVariables.gdF1Max;
                    X_LEFT_DEG = homingVariables.beta0F1Min_deg;
                    X_RIGHT_DEG = homingVariables.beta0F1Max_deg;
                    D_LEFT_KM = homingVariables.gdF1Min_km;
                    D_RIGHT_KM = homingVariables.gdF1Max_km;
                } else {
                    return false;
                }
                break;
            case 2:
                if (freq_MHz >= Math.max(FOE, FOF1)) {
                    X_LEFT = homingVariables.beta0F2Min;
                    X_RIGHT = homingVariables.beta0F2Max;
                    D_LEFT = homingVariables.gdF2Min;
                    D_RIGHT = homingVariables.gdF2Max;
                    X_LEFT_DEG = homingVariables.beta0F2Min_deg;
                    X_RIGHT_DEG = homingVariables.beta0F2Max_deg;
                    D_LEFT_KM = homingVariables.gdF2Min_km;
                    D_RIGHT_KM = homingVariables.gdF2Max_km;
                } else {
                    return false;
                }
                break;
            default:
                break;
        }
        
        // Both edges at 0 means elevationRanges found no window for this layer.
        if (X_LEFT == 0.0 && X_RIGHT == 0.0 ) {
            return false;
        } else {
            X1 = X_LEFT;
            X1_DEG = X_LEFT_DEG;
            D1 = D_LEFT;
            D1_KM = D_LEFT_KM;
            X3 = X_RIGHT;
            X3_DEG = X_RIGHT_DEG;
            D3 = D_RIGHT;
            D3_KM = D_RIGHT_KM;
            
            
            // The search treats distance as falling from the left edge to a minimum and rising
            // toward the right edge. If both edges land short of the target, the method gives up.
            if (D1_KM < DTR_KM && D3_KM < DTR_KM){
                //expected distance is out of range 
                return false;
            } else {
                if (D1_KM == DTR_KM) {
                    X0 = X1;
                }
                // When the right edge lands short of the target, the whole window becomes the
                // low-ray bracket and no vertex search is needed.
                if (D3_KM < DTR_KM) {
                    X2 = X3;
                    D2 = D3;
                    X2_DEG = X3_DEG;
                    D2_KM = D3_KM;
                } else {
                    // search for the point separating low and high rays
                    while(true) 
                    {
                        // Vertex search: bisect the bracket, and while the midpoint still
                        // overshoots the target, fit a parabola toward the minimum until some
                        // point at or below the target splits the low rays from the high rays.
                        X2 = 0.5*(X1+X3);
                        X2_DEG = Math.toDegrees(X2); // convert to degrees
                
                        // A bracket narrower than 0.0001° with no such point means the minimum
                        // stays above the target, so there is no solution.
                        if (Math.abs(X1_DEG-X2_DEG)<0.0001){
                            return false;
                        }
                        
                        QPLayerApogee(freq_MHz, X2_DEG);
                        QPParams qpparams = QPLayerDDGPCase();
                        calcGroundDistance(qpparams, X2_DEG);
                        D2 = GROUND_DISTANCE; 
                        D2_KM = GROUND_DISTANCE_KM; 
                
                        // A midpoint within 0.01 km of the target also ends the search with false.
                        if (Math.abs(D2_KM-DTR_KM)<0.01){
                            return false;
                        }
                
                        if (D2 > DTR){
                            RAY_MODE = 0;
                            N_ITERATION = N_ITERATION+1;
                            FittingResult result = parabolicFitting(RAY_MODE, DTR, X1, X2, X3, D1, D2, D3);
                            int errorCode = result.errorCode;
                            X0 = result.X0;
                            X0_DEG = Math.toDegrees(X0); // convert to degrees
                            
                            if (errorCode > 0) {
                                return false;
                            }
                
                            QPLayerApogee(freq_MHz, X0_DEG);
                            qpparams = QPLayerDDGPCase();
                            calcGroundDistance(qpparams, X0_DEG);
                            D0 = GROUND_DISTANCE; 
                            D0_KM = GROUND_DISTANCE_KM;
                
                            // Equal distances at the vertex and at the midpoint give no direction
                            // in which to move the bracket.
                            if (D0 == D2){
                                return false;
                            }
                
                            // If the vertex lands shorter than the midpoint, the edge beyond the
                            // midpoint moves to the midpoint. If it lands longer, the edge beyond
                            // the vertex moves to the vertex.
                            if (D0 < D2){
                                if (X0 < X2){
                                    X3 = X2;
                                    D3 = D2;
                                    X3_DEG = X2_DEG;
                                    D3_KM = D2_KM;
                                } else if (X0 > X2){
                                    X1 = X2;
                                    D1 = D2;
                                    X1_DEG = X2_DEG;
                                    D1_KM = D2_KM;
                                }
                            } else if (D0 > D2){
                                if (X0 < X2){
                                    X1 = X0;
                                    D1 = D0;
                                    X1_DEG = X0_DEG;
                                    D1_KM = D0_KM;
                                } else if (X0 > X2) {
                                    X3 = X0;
                                    D3 = D0;
                                    X3_DEG = X0_DEG;
                                    D3_KM = D0_KM;
                                }
                            } 
                        } else {
                            // The midpoint lands at or below the target, so X2 becomes the split
                            // point.
                            break;
                        }
                    }
                }
            }
            
            //    Lower ray Parabolic Fitting, between the left bound and the middle point
            X_MID = X2;
            X_MID_DEG = X2_DEG;
            D_MID = D2;
            D_MID_KM = D2_KM;
            // Low ray: the bracket runs from the left edge, which lands beyond the target, to the
            // split point, and the smaller root of D = DTR is taken.
            RAY_MODE = 1;
            X3 = X_MID;
            X3_DEG = X_MID_DEG;
            D3 = D_MID;
            D3_KM = D_MID_KM;
            while(true) 
            {
                // Each pass traces the bracket midpoint, fits a parabola through the triple, and
                // then traces the fitted elevation to check its real distance.
                X2 = 0.5*(X1+X3);
                X2_DEG = Math.toDegrees(X2); // convert to degrees
                QPLayerApogee(freq_MHz, X2_DEG);
                QPParams qpparams = QPLayerDDGPCase();
                calcGroundDistance(qpparams, X2_DEG);
                D2 = GROUND_DISTANCE; 
                D2_KM = GROUND_DISTANCE_KM;
                
                N_ITERATION = N_ITERATION+1;
                FittingResult result = parabolicFitting(RAY_MODE, DTR, X1, X2, X3, D1, D2, D3);
                int errorCode = result.errorCode;
                X0 = result.X0;
                X0_DEG = Math.toDegrees(X0); // convert to degrees
                // A fit failure means no low ray at this frequency, and nothing is stored.
                if (errorCode > 0) {
                    return false;
                }
                QPLayerApogee(freq_MHz, X0_DEG);
                qpparams = QPLayerDDGPCase();
                calcGroundDistance(qpparams, X0_DEG);
                D0 = GROUND_DISTANCE; 
                D0_KM= GROUND_DISTANCE_KM;

                // The ray is accepted within 0.01 km. calcGroupPath reuses the state of this
                // trace, so it must run before the next QPLayerApogee. The one-ray Path, built
                // with 90° minus the elevation and the normalized apogee RAP_1, is stored under
                // this frequency in the layer's low trace.
                if (Math.abs(D0_KM - DTR_KM) < 0.01) {
                    calcGroupPath(qpparams);
                    Ray ray = new Ray(false, freq_MHz, 90.0-X0_DEG, RAP_1, GROUND_DISTANCE_KM, GROUP_PATH_KM, 0.0);
                    Path path = new Path(null, Arrays.asList(ray), 9999.0, java.lang.Double.MAX_VALUE);
                    
                    switch (layer) {
                        case 0:
                            oELtrace.getTrace().put(freq_MHz, path);
                            break;
                        case 1:
                            oF1Ltrace.getTrace().put(freq_MHz, path);
                            break;
                        case 2:
                            oF2Ltrace.getTrace().put(freq_MHz, path);
                            break;
                        default:
                            break;
                    }
                    
                    break;
                }
                
                // On the falling side, a landing short of the target lies past the crossing, so
                // the right edge moves in to the midpoint; otherwise the left edge moves in.
                if (D0_KM < DTR_KM) {
                    X3 = X2;
                    D3 = D2;
                    X3_DEG = X2_DEG;
                    D3_KM = D2_KM;
                    X2 = X0;
                    D2 = D0;
                    X2_DEG = X0_DEG;
                    D2_KM = D0_KM;
                } else {
                    X1 = X2;
                    D1 = D2;
                    X1_DEG = X2_DEG;
                    D1_KM = D2_KM;
                    X2 = X0;
                    D2 = D0;
                    X2_DEG = X0_DEG;
                    D2_KM = D0_KM;
                }
            }

            // With the right edge short of the target there is no high-ray crossing, and the low
            // ray alone counts as success.
            if (D_RIGHT_KM < DTR_KM) {
                // the right bound does not reach the distance: no high ray
                return true;
            }
            
            // preparing Right Parabolic Fitting
            RAY_MODE = 2;
            // High ray: the bracket runs from the split point, at or below the target, to the
            // right edge, beyond it, and the larger root is taken.
            X1 = X_MID;
            X1_DEG = X_MID_DEG;
            D1 = D_MID;
            D1_KM = D_MID_KM;
            X3 = X_RIGHT;
            X3_DEG = X_RIGHT_DEG;
            D3 = D_RIGHT;
            D3_KM = D_RIGHT_KM;
                        
            while(true) 
            {
                X2 = 0.5*(X1+X3);
                X2_DEG = Math.toDegrees(X2); // convert to degrees
                QPLayerApogee(freq_MHz, X2_DEG);
                QPParams qpparams = QPLayerDDGPCase();
                calcGroundDistance(qpparams, X2_DEG);
                D2 = GROUND_DISTANCE; 
                D2_KM = GROUND_DISTANCE_KM; 
                
                N_ITERATION = N_ITERATION+1;
                FittingResult result = parabolicFitting(RAY_MODE, DTR, X1, X2, X3, D1, D2, D3);
                int errorCode = result.errorCode;
                X0 = result.X0;
                X0_DEG = Math.toDegrees(X0); // convert to degrees

                // A high-ray fit failure still returns true, because the low ray is already
                // stored.
                if (errorCode > 0) {
                    return true;
                }
            
                QPLayerApogee(freq_MHz, X0_DEG);
                qpparams = QPLayerDDGPCase();
                calcGroundDistance(qpparams, X0_DEG);
                D0 = GROUND_DISTANCE; 
                D0_KM = GROUND_DISTANCE_KM;
            
                // Stored like the low ray, but in the layer's high trace and with true as the
                // first Ray argument.
                if (Math.abs(D0_KM-DTR_KM) < 0.01){
                    calcGroupPath(qpparams);
                    Ray ray = new Ray(true, freq_MHz, 90.0-X0_DEG, RAP_1, GROUND_DISTANCE_KM, GROUP_PATH_KM, 0.0);
                    Path path = new Path(null, Arrays.asList(ray), 9999.0, java.lang.Double.MAX_VALUE);

                    switch (layer) {
                        case 0:
                            oEHtrace.trace.put(freq_MHz, path);
                            break;
                        case 1:
                            oF1Htrace.trace.put(freq_MHz, path);
                            break;
                        case 2:
                            oF2Htrace.trace.put(freq_MHz, path);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                
                // On the rising side, an overshoot moves the right edge in to the midpoint, and a
                // short landing moves the left edge.
                if (D0_KM > DTR_KM){
                    X3 = X2;
                    D3 = D2;
                    X3_DEG = X2_DEG;
                    D3_KM = D2_KM;
                    X2 = X0;
                    D2 = D0;
                    X2_DEG = X0_DEG;
                    D2_KM = D0_KM;
                } else { 
                    X1 = X2;
                    D1 = D2;
                    X1_DEG = X2_DEG;
                    D1_KM = D2_KM;
                    X2 = X0;
                    D2 = D0;
                    X2_DEG = X0_DEG;
                    D2_KM = D0_KM;
                }
            }
        }
        // Reached only after a high ray has been stored.
        return true;
    }

}
