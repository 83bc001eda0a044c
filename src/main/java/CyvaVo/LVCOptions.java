/*
 * Holds the drift velocity calculation settings as private fields with starting values, each read
 * through its own getter; the cast-away settings sit in a nested object of their own, reached
 * through getCastAwaySL.
 */
package CyvaVo;

import General.AbstractOptions_Ix;

/**
 * Options of the drift velocity calculation, which LVelCalculator writes into the drift-analysis
 * program's parameter file.
 */
public class LVCOptions implements AbstractOptions_Ix {

    /**
     * The "cast away some SL" settings (parameter codes 140 and 142).
     */
    public static class CastAwaySL {

        /**
         * keepEnable, highEnable and range have no initializers, so they start at Java's defaults:
         * false, false and 0.
         */
        private boolean keepEnable;

        private boolean highEnable;

        private int range;

        public boolean getKeepEnable() {
            return keepEnable;
        }

        public boolean getHighEnable() {
            return highEnable;
        }

        public int getRange() {
            return range;
        }
    }

    private int minRange = 60;

    private int maxRange = 1000;

    /**
     * This is the only enable flag that starts true; every other enable flag here and in
     * CastAwaySL starts false.
     */
    private boolean useZenithMaxFromSkymapEnable = true;

    private int zenithMax = 45;

    private int ssOrder = 1;

    private int weightFactor = 1;

    private int vrFilter = 0;

    private boolean useMaxRadialVelocityErrorEnable;

    /**
     * The limit starts at 100 while its flag, useMaxRadialVelocityErrorEnable, starts false.
     */
    private int maxRadialVelocityError = 100;

    private boolean useHowFarBelowPeakEnable;

    /**
     * The value starts at 20 while useHowFarBelowPeakEnable starts false.
     */
    private int howFarBelowPeak = 20;

    /**
     * subcaseSNR is the only double among the settings; the other values are int or boolean.
     */
    private double subcaseSNR = 0;

    private int minSignal = 0;

    private int freqRangeSourceBinning = 0;

    private int minSourcesPerSubcase = 3;

    /**
     * This flag is held in the outer class, not inside the CastAwaySL object.
     */
    private boolean castAwaySomeSLEnable;

    /**
     * Because the field is final, getCastAwaySL returns this same object on every call, so every
     * caller shares it.
     */
    private final CastAwaySL castAwaySL = new CastAwaySL();

    private boolean useMaxPositionalErrorEnable;

    /**
     * The limit starts at 10 while useMaxPositionalErrorEnable starts false.
     */
    private int maxPositionalError = 10;

    private boolean divideFactorByPosRMSEnable;

    public int getMinRange() {
        return minRange;
    }

    public int getMaxRange() {
        return maxRange;
    }

    public boolean getUseZenithMaxFromSkymapEnable() {
        return useZenithMaxFromSkymapEnable;
    }

    public int getZenithMax() {
        return zenithMax;
    }

    public int getSSOrder() {
        return ssOrder;
    }

    public int getWeightFactor() {
        return weightFactor;
    }

    public int getVrFilter() {
        return vrFilter;
    }

    public boolean getUseMaxRadialVelocityErrorEnable() {
        return useMaxRadialVelocityErrorEnable;
    }

    public int getMaxRadialVelocityError() {
        return maxRadialVelocityError;
    }

    public boolean getUseHowFarBelowPeakEnable() {
        return useHowFarBelowPeakEnable;
    }

    public int getHowFarBelowPeak() {
        return howFarBelowPeak;
    }

    public double getSubcaseSNR() {
        return subcaseSNR;
    }

    public int getMinSignal() {
        return minSignal;
    }

    public int getFreqRangeSourceBinning() {
        return freqRangeSourceBinning;
    }

    public int getMinSourcesPerSubcase() {
        return minSourcesPerSubcase;
    }

    public boolean getCastAwaySomeSLEnable() {
        return castAwaySomeSLEnable;
    }

    public CastAwaySL getCastAwaySL() {
        return castAwaySL;
    }

    public boolean getUseMaxPositionalErrorEnable() {
        return useMaxPositionalErrorEnable;
    }

    public int getMaxPositionalError() {
        return maxPositionalError;
    }

    public boolean getDivideFactorByPosRMSEnable() {
        return divideFactorByPosRMSEnable;
    }
}
