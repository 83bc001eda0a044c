/*
 * Finds, for a series of anchor frequencies plus one extra frequency, the strongest O- and
 * X-polarization echoes near the height trace, and writes per-anchor statistics as a plain-text
 * table or as BEACON_DATA namelist records. setupIonogram derives the step, half band and anchor
 * range, and must run first. compute clears the shared OX pair map, refills it and sets
 * goldenOxPair. writeHeader and appendOneSet only read those results. Each anchor becomes a
 * OneOXpair whose arrays are sized by numFreqBandSteps and filled only up to brightSpots.
 */
package CyvaVo;

import General.FC;
import General.Statistic;
import General.TimeScale;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Map;

public class OXcomparedForDregion {
    /**
     * Format codes that writeHeader and appendOneSet switch on; any other value makes both write
     * nothing.
     */
    public static final int   FORMAT_PLAINTEXT        = 1;
    public static final int   FORMAT_GPSII_BEACON     = 2;
    /**
     * Spacing between consecutive anchors, also quoted as the band width in the plain-text header.
     */
    public static final int   FREQ_BAND_STEP_KHZ     = 400;
           final double              BANDWIDTH4  = 810000;
    public static final int   DEFAULT_ONE_FREQ_KHZ   = 4000;
    SourcesList SL;
    /**
     * The fields below stay 0 until setupIonogram runs; compute and writeHeader depend on them.
     */
    private int freqStep_kHz;
    private int freqHalfBand_kHz;
    private int startingFreq_kHz;
    private int endingFreq_kHz;
    private int totalAnchors;
    /**
     * Half the gyrofrequency, rounded to whole frequency pixels and turned back into kHz; it is
     * used only to offset startingFreq_kHz.
     */
    private int halfGyroInSteps_kHz;
    private int numFreqBandSteps;
    public int getFreqStep_kHz() {return freqStep_kHz;}
    public int getFreqHalfBand_kHz() {return freqHalfBand_kHz;}
    public int getStartingFreq_kHz() {return startingFreq_kHz;}
    public int getEndingFreq_kHz()   {return endingFreq_kHz;}
    public int getTotalAnchors() {return totalAnchors;}
    /**
     * Anchor of the extra last pair that compute stores as goldenOxPair.
     */
    private int   oneFreq_kHz = DEFAULT_ONE_FREQ_KHZ;
    public void setOneFreq_kHz(int value_kHz) {
                  	   oneFreq_kHz=value_kHz;
    }
    public int getOneFreq_kHz() {
                  	return oneFreq_kHz;
    }

    public OXcomparedForDregion(SourcesList SL) {
                  	this.SL=SL;
    }

    /**
     * Walks totalAnchors ordinary anchors and then one golden anchor at oneFreq_kHz, keeping only
     * anchors with at least two usable frequencies.
     */
    public boolean compute() {
                  	// Clearing first keeps anchors from a previous run out of the results;
                  	// goldenOxPair is not reset, so it keeps its old value when the golden anchor
                  	// fails.
                  	SL.SC.getOxPairs().clear();  // initialize
                  	// loop through frequency anchors
                  	for (int k=0; k<(totalAnchors+1);k++) { // the last k is for Golden Frequency
                         	     // now is the loop within the band for one anchor
                        	    // save O and X pols separately
                      	    // initialize
                        	    OneOXpair oxPair = new OneOXpair();
                        	    // numFreqBandSteps is the most slots one band can fill;
                        	    // brightSpots counts those actually used.
                        	    oxPair.amplitudesO = new int[this.numFreqBandSteps];        // initialize
                        	    oxPair.amplitudesX = new int[this.numFreqBandSteps];        // initialize
                        	    oxPair.heightsO    = new double[this.numFreqBandSteps];    // initialize
                        	    oxPair.heightsX    = new double[this.numFreqBandSteps];    // initialize
                        	    oxPair.freqKHz     = new int[this.numFreqBandSteps];            // initialize
                        	    // With startingFreq_kHz 2700, anchor k=2 is 2700+2*400=3500 kHz.
                        	    oxPair.anchorFreq_kHz=(k==totalAnchors ? oneFreq_kHz :
                        	                  (startingFreq_kHz + k*FREQ_BAND_STEP_KHZ));
                        	    // For anchor 3100, half band 150 and step 50, the band's seven
                        	    // frequencies run 2950, 3000, … 3250 kHz.
                        	    int leftFreqBound = oxPair.anchorFreq_kHz - freqHalfBand_kHz;
                        	    oxPair.brightSpots=0;
                        	    for(int ifr=0; ifr<numFreqBandSteps; ifr++) {
                               	    int freq_kHz = leftFreqBound + ifr*freqStep_kHz;
                               	    // A result of -1 skips the frequency, so it takes no slot.
                               	    int iFreq = SL.SC.DP.freq_to_index(freq_kHz/1000d);
                               	    if(iFreq==-1) continue;
                               	    int iFreqTrace = SL.SC.DP.freq_to_pixels(freq_kHz/1000d);
                               	    if (iFreqTrace >= SL.SC.oA.length ) continue; // skip frequencies beyond the trace
                               	    // The oA entry must be positive and not 9999, otherwise there
                               	    // is no trace height to search around.
                               	    if ( SL.SC.oA[iFreqTrace] <= 0 || SL.SC.oA[iFreqTrace] ==9999) continue; // skip frequencies without M(0,Nh)

                               	    // now, heights
                               	    int iHeightTrace = SL.SC.DP.height_to_index(SL.SC.oH[iFreqTrace]);
                               	    // Search starts at the trace index, so with no stronger
                               	    // candidate the trace height itself wins.
                               	    int iBest        = iHeightTrace;
                               	    int bestAmp      = 0;
                               	    final int p50km   = SL.SC.DP.height_to_pixels(50d);
                               	    final int p120km  = SL.SC.DP.height_to_pixels(120d);
                               	    // The last three anchors, the golden one included, look 120
                               	    // km-worth of pixels below the trace; the rest look 50
                               	    // km-worth. With totalAnchors 8 that is k=6, 7 and 8.
                               	    int iHeightLowerDelta  = (k>(totalAnchors-3) ? p120km : p50km);
                                   if(SL.SC.Es()) {
                                  	    int iHeightEs  = SL.SC.DP.height_to_index(SL.SC.get(13));

                              	        // When Es() is true the downward reach is capped so the
                              	        // window starts at least 4 indices above the get(13)
                              	        // height; if that index is 20 and the trace is 40, the
                              	        // reach is at most 16.
                              	        iHeightLowerDelta=Math.min(iHeightLowerDelta, iHeightTrace-iHeightEs-4);
                                   }
                                   // Window runs from the trace minus the downward reach up to,
                                   // but not including, the trace plus 120 km-worth of pixels.
                                   for(int iHeight=iHeightTrace-iHeightLowerDelta; iHeight < iHeightTrace+p120km; iHeight++) {
                              	        if(iHeight<1) continue;
                              	        // Stopping at tHeight-2 keeps the iHeight+1 neighbour read
                              	        // in range.
                              	        if(iHeight==SL.SC.DP.dim.tHeight-2) break;
                              	        // skip spots whose neighbouring heights are both empty
                              	        if (SL.II.azimuthDigisonde(1, iFreq, iHeight)==0 &&
                              	            (SL.II.getAmplitude_dB(1, iFreq, iHeight-1)!=0 ||
                              	             SL.II.getAmplitude_dB(1, iFreq, iHeight+1)!=0)) {
                              	            int thisAmp = SL.II.getAmplitude_dB(1, iFreq, iHeight);
                                            // bestAmp is reread at iBest each time, so after the
                                            // loop it is the amplitude at iBest, or 0 if no height
                                            // passed the test.
                                            bestAmp = SL.II.getAmplitude_dB(1, iFreq, iBest); if (thisAmp>bestAmp) {iBest=iHeight; bestAmp=thisAmp;}
                              	        }
                                   }
                                   // Without an X candidate the frequency is skipped and
                                   // brightSpots is unchanged.
                                   if(bestAmp==0) continue; // no M(X,Nh) bright spots were found in this frequency
                        	            // X values are written before the O test; if O then fails,
                        	            // brightSpots is not advanced and the next frequency
                        	            // overwrites this slot.
                        	            oxPair.amplitudesX[oxPair.brightSpots]=bestAmp;
                        	            oxPair.heightsX[oxPair.brightSpots]   =SL.SC.DP.index_to_height(iBest);
                        	            oxPair.freqKHz[oxPair.brightSpots]    =freq_kHz;
                                   // now, O-pol bright spot
                                   iBest        =iHeightTrace;
                                   bestAmp      = 0;
                                   // O search is narrower, from 2 below to 3 above the trace
                                   // index, and uses index 0 without the neighbour test.
                                   for(int iHeight=iHeightTrace-2; iHeight < iHeightTrace+4; iHeight++) {
                              	        if(iHeight<0) continue;
                              	        // Stops one index earlier than the last height; no
                              	        // neighbour is read here.
                              	        if(iHeight==SL.SC.DP.dim.tHeight-1) break;
                              	        if (SL.II.azimuthDigisonde(0, iFreq, iHeight)==0) {
                              	            int thisAmp = SL.II.getAmplitude_dB(0, iFreq, iHeight);
                                           bestAmp = SL.II.getAmplitude_dB(0, iFreq, iBest); if (thisAmp>bestAmp) {iBest=iHeight; bestAmp=thisAmp;}
                              	        }
                                   }
                                   // Skipping here leaves brightSpots unchanged, so the X values
                                   // just stored are dropped.
                                   if(bestAmp==0) continue; // no O-pol bright spots were found in this frequency
                        	            oxPair.amplitudesO[oxPair.brightSpots]=bestAmp;
                        	            oxPair.heightsO[oxPair.brightSpots]   =SL.SC.DP.index_to_height(iBest);
                                   // freqKHz are the same in O and X arrays

                               	    // go to the next frequency within the band
                               	    oxPair.brightSpots++;
                        } // end of for loop on frequency

                        	    // Two spots are needed for a slope; frequencies in the arrays are
                        	    // strictly increasing, so the slope denominators below are never
                        	    // zero.
                        	    if (oxPair.brightSpots<2) continue; // this anchor is not good
                        	    // compute statistics parameters for this anchor: linear slope, median heights, median amps
                        	    // now put the linear slope for this anchor into the results table for further data processing;
                        	    oxPair.slopeO = (oxPair.heightsO[oxPair.brightSpots-1]-oxPair.heightsO[0])/
                                                  (oxPair.freqKHz[oxPair.brightSpots-1]-oxPair.freqKHz[0]);
                        	    // Both slopes use only the first and last spots: heights 90 and 96
                        	    // km at 2950 and 3250 kHz give 6/300 = 0.02 km/kHz.
                        	    oxPair.slopeX = (oxPair.heightsX[oxPair.brightSpots-1]-oxPair.heightsX[0])/
                                                  (oxPair.freqKHz[oxPair.brightSpots-1]-oxPair.freqKHz[0]);
                        	    // Copies trimmed to brightSpots keep unused zero slots out of the
                        	    // medians.
                        	    oxPair.medianAmplitudeO    =Statistic.median(Arrays.copyOf(oxPair.amplitudesO, oxPair.brightSpots), oxPair.brightSpots);
                        	    oxPair.medianHeightO       =Statistic.median(Arrays.copyOf(oxPair.heightsO,    oxPair.brightSpots), oxPair.brightSpots);
                        	    oxPair.medianAmplitudeX    =Statistic.median(Arrays.copyOf(oxPair.amplitudesX, oxPair.brightSpots), oxPair.brightSpots);
                        	    oxPair.medianHeightX       =Statistic.median(Arrays.copyOf(oxPair.heightsX,    oxPair.brightSpots), oxPair.brightSpots);
                        	    // dispersive loss = 5*log10(1+186.3*(dh/df)^2) [dB], where (dh/df) is in km/kHz
                        	    oxPair.dispersiveLossO     =5*Math.log10(1+186.3*oxPair.slopeO*oxPair.slopeO);
                        	    // A slope of 0.1 km/kHz gives 5*log10(1+1.863) ≈ 2.28 dB; a slope
                        	    // of 0.02 gives about 0.16 dB.
                        	    oxPair.dispersiveLossX     =5*Math.log10(1+186.3*oxPair.slopeX*oxPair.slopeX);
                        	    oxPair.good   = true;
                        	    // save back to the storage
                        	    if (k==totalAnchors)
                        	        SL.SC.goldenOxPair=oxPair; // the very last one is for the golden frequency
                        	    else
                        	        SL.SC.getOxPairs().put(k, oxPair);
                  	} // end of naive anchors processing
                  	// Only ordinary anchors count, so a good golden pair alone still returns
                  	// false.
                  	return !SL.SC.getOxPairs().isEmpty(); // true (result is good for future processing)
    }

    /**
  	*  Computes the frequency step, the half-width of a band and the range of anchor
  	*  frequencies for the current ionogram. The first anchor is offset from SC.get(6)
  	*  by half the gyrofrequency; anchors follow each other at FREQ_BAND_STEP_KHZ.
  	*/
    public void setupIonogram() {
                  	// Before this runs, numFreqBandSteps is 0, so compute finds no spots and
                  	// returns false.
                  	int oneBandFreqNumber;
                  	// The dimension's frequency step times 1000 and rounded; 0.05 gives a 50 kHz
                  	// step.
                  	freqStep_kHz      =(int) Math.round(SL.SC.DP.dim.iFreq*1000);  // in steps of the digitized ionogram, kHz
                  	// Fine steps under 100 kHz get a 150 kHz half band; others get 200.
                  	freqHalfBand_kHz  =(freqStep_kHz < 100 ? 150 : 200);
                  	halfGyroInSteps_kHz = SL.SC.DP.freq_to_pixels(SL.SC.DP.iriModel.fce / 2d)*freqStep_kHz;
                  	// Step 50 and half band 150 give 300/50+1 = 7 frequencies per band.
                  	numFreqBandSteps  =(2*freqHalfBand_kHz/freqStep_kHz)+1;
                  	// get(6)=2.0 with a 14-pixel half gyrofrequency at 50 kHz per pixel gives
                  	// 2000+700 = 2700 kHz.
                  	startingFreq_kHz  =(int)((SL.SC.get(6)*1000) + halfGyroInSteps_kHz);
                  	endingFreq_kHz    =(int) (SL.SC.get(0)*1000 - freqHalfBand_kHz);
                  	oneBandFreqNumber = (endingFreq_kHz - startingFreq_kHz);
                  	// With ending 5850 and starting 2700: 3150/400+1 = 8 anchors. Integer division
                  	// truncates toward zero, so a gap of -300 still yields 1 anchor and one of
                  	// -500 yields 0.
                  	totalAnchors      =(oneBandFreqNumber / FREQ_BAND_STEP_KHZ + 1);
    }

    /**
     * setupIonogram must have run first; otherwise the step is 0 and the division below throws
     * ArithmeticException.
     */
    public void writeHeader(OutputStreamWriter out, int format, boolean oneFreqMode) throws IOException{
                  	final String  ursiCode = SL.SC.DP.station.getLoc().getUrsi().trim();
                  	switch (format) {
                    	    case FORMAT_PLAINTEXT:
                      	              out.write("# DIGISONDE O- AND X-POLARIZATION SIGNAL IN DB FOR D-REGION EVALUATION BY GPSII\n");
                         	     out.write(              "# Constant, base, and autogain settings are included\n");
                         	     // With a 50 kHz step this reports 400/50+1 = 9 steps.
                         	     out.write("# Medians computed within a "+FREQ_BAND_STEP_KHZ+" kHz band of "+(FREQ_BAND_STEP_KHZ/getFreqStep_kHz()+1)+
                            	                   " steps at "+getFreqStep_kHz()+" kHz spacing\n");
                         	     out.write(              "# Station  : "+SL.SC.DP.station.getLoc().getName()+"\n");
                         	     // The anchor range is printed only when all anchors are written.
                         	     if (!oneFreqMode) {
                        	         out.write(              "# Anchors  : from "+getStartingFreq_kHz()+" to "+getEndingFreq_kHz()+" kHz, total "+getTotalAnchors()+" tested\n#\n");
                         	     }
                         	     out.write(              "# Epoch            \tAnchor,kHz\tPol\tHeight,km\tAmp,dB\tSlope,km/kHz\tLoss,dB\tOX-Diff\t#points: (hts,amps)\n");
                         	     out.write(              "#------------------\t----------\t---\t---------\t------\t------------\t-------\t-------\t-------------------\n");
                      	     break;
                    	    case FORMAT_GPSII_BEACON:
                                       // Beacon header: one preallocation namelist, then a station
                                       // namelist for fixed slot 22.
                                       out.write("&Beacon_data_preallocate_info number_of_KRP_samples=1,number_of_modes_total=1 / !per every partial BEACON_DATA namelist we are going to have 1 sample and 1 mode\n\n");
                      	              out.write("&BEACON_DATA\n");
                         	     out.write("Rx_Tx_complex(22)%name='"+ursiCode+"',\n");
                         	     // Transmitter and receiver get the same station coordinates, each
                         	     // to one decimal, at altitude 0.
                         	     out.write("Rx_Tx_complex(22)%Tx%LatLonAlt="+FC.doubleToString(SL.SC.DP.station.getLoc().getLat(), 1)+", "+
                                                 FC.doubleToString(SL.SC.DP.station.getLoc().getLonEW(),1)+", 0.d0,\n");
                         	     out.write("Rx_Tx_complex(22)%Rx%LatLonAlt="+FC.doubleToString(SL.SC.DP.station.getLoc().getLat(), 1)+", "+
                                                 FC.doubleToString(SL.SC.DP.station.getLoc().getLonEW(),1)+", 0.d0,\n");
                         	     out.write("Rx_Tx_complex(22)%Tx%name='"+ursiCode+"-Tx'\n");
                         	     out.write("Rx_Tx_complex(22)%Rx%name='"+ursiCode+"-Rx'\n");
                         	     out.write("range_units='km',\n");
                         	     out.write("/\n");
                      	     break;
        	}
    }


    /**
     * Appends one ionogram's results, stamped with its time, in the chosen format; compute must
     * have filled the pair map first.
     */
    public void appendOneSet(OutputStreamWriter out, int format, boolean oneFreqMode) throws IOException{
                  	TimeScale startTime;
                  	startTime = SL.SC.DP.ts;

                  	// save the results into files and/or databases
                  	OneOXpair oxPair;
                  	switch (format) {
                    	    case FORMAT_PLAINTEXT:
                      	     for (Map.Entry<Integer, OneOXpair> oxPairEntry : SL.SC.getOxPairs().entrySet()) {
                          	     // In one-frequency mode the golden pair is printed and the loop
                          	     // stops after one pass, so an empty anchor map prints nothing.
                          	     oxPair = (oneFreqMode ? SL.SC.goldenOxPair : oxPairEntry.getValue());
                            	     out.append(
                                                          	           startTime.toHumanUT() + "\t"+
                                                                        oxPair.anchorFreq_kHz     +"       \tO\t"+
                                                                        FC.doubleToString(oxPair.medianHeightO   ,1)  +"   \t"+
                                                                        oxPair.medianAmplitudeO   +"\t"+
                                                                        FC.doubleToString(oxPair.slopeO, 2)         +"    \t"+
                                                                        FC.doubleToString(oxPair.dispersiveLossO, 1)+"\t"+
                                                                        FC.doubleToString(oxPair.getOXRabsorption_dB(), 1)+"     \t"+
                                                                        oxPair.brightSpots        +": "+
                                                                        pairs2string(oxPair.heightsO,  oxPair.amplitudesO,  oxPair.brightSpots)+"\n"+
                                                           "                   \t              \tX\t"+
                                                                         FC.doubleToString(oxPair.medianHeightX    ,1) +"   \t"+
                                                                        oxPair.medianAmplitudeX   +"\t"+
                                                                        FC.doubleToString(oxPair.slopeX, 2)         +"    \t"+
                                                                        FC.doubleToString(oxPair.dispersiveLossX, 1)+"\t"+"               \t"+
                                                                        oxPair.brightSpots        +": "+
                                                                        pairs2string(oxPair.heightsX,  oxPair.amplitudesX,  oxPair.brightSpots)+"\n");
                            	     if (oneFreqMode) break;
                      	     }
                      	     break;
                    	    case FORMAT_GPSII_BEACON:
                               int jBest ;
                      	     String  ursiCode = SL.SC.DP.station.getLoc().getUrsi().trim();
                              	// write X- and O-polarization slant ranges
                              for (Map.Entry<Integer, OneOXpair> oxPairEntry : SL.SC.getOxPairs().entrySet()) {
                           	       oxPair = oxPairEntry.getValue();
                           	       // find a bright spot closest to the anchor and use its frequency
                           	       jBest= 0;
                           	       for(int j=1; j<oxPair.brightSpots; j++)
                            	           if (Math.abs(oxPair.freqKHz[j]-oxPair.anchorFreq_kHz) < Math.abs(oxPair.freqKHz[jBest]-oxPair.anchorFreq_kHz))
                            	               jBest=j;
                           	       out.write("&BEACON_DATA BeaconName='"+ursiCode+
											                                   "',Date='"+startTime.toFormatUT("d-MMM-yyyy")+
											                                   "',time='"+startTime.toFormatUT("HH:mm:ss")+"' ,is_oblique_data=.true.,");
                           	       // Slant range is twice the stored height, so 95.0 km becomes
                           	       // 190.0; the X record comes before the O record, both at the
                           	       // chosen spot's frequency.
                           	       out.write("SlantRange_km="+FC.doubleToString(oxPair.heightsX[jBest]*2, 1)+
                            	                              ",SlantRangeError_km=1"+
                            	                              ",frequency_MHz="+FC.doubleToString((double) oxPair.freqKHz[jBest]/1000, 3)+
                                                                       ",modeNames='fx' /\n");
                             	out.write("&BEACON_DATA BeaconName='"+ursiCode+
                                                      "',Date='"+startTime.toFormatUT("d-MMM-yyyy")+
                                                      "',time='"+startTime.toFormatUT("HH:mm:ss")+"' ,is_oblique_data=.true.,");
                         	    out.write("SlantRange_km="+FC.doubleToString(oxPair.heightsO  [jBest]*2, 1)+
                                                      ",SlantRangeError_km=1"+
                                                      ",frequency_MHz="+FC.doubleToString((double) oxPair.freqKHz[jBest]/1000, 3)+
                                                      ",modeNames='fo' /\n");
                         } // end of slant ranges (heights)
                         // write OX-Abs
                         for (Map.Entry<Integer, OneOXpair> oxPairEntry : SL.SC.getOxPairs().entrySet()) {
                         	    // A second pass writes one absorption record per anchor at the
                         	    // anchor frequency rather than at a spot frequency.
                         	    oxPair = oxPairEntry.getValue();
                              	    out.write("&BEACON_DATA BeaconName='"+ursiCode+
                                                      "',Date='"+startTime.toFormatUT("d-MMM-yyyy")+
                                                      "',time='"+startTime.toFormatUT("HH:mm:ss")+"' ,is_oblique_data=.true.,");
                    	        // With O median 40 dB and loss 0.2, and X median 30 dB and loss
                    	        // 2.3, this writes 7.9.
                    	        out.write("OXRabsorption_dB="+FC.doubleToString(oxPair.getOXRabsorption_dB(), 1)+
                                                      ",OXRabsorption_err_dB=1"+
                                                      ",frequency_MHz="+FC.doubleToString((double)oxPair.anchorFreq_kHz/1000, 3)+
                                                      ",modeNames='f' /\n");
                         } // end of all OXRabsorption_dB
                         	     // A blank line ends the beacon block for this time.
                         	     out.write("\n"); break;
                  	}
    }
    /**
     * Formats the first size height/amplitude pairs as "height,amp " with a trailing space; size 0
     * gives an empty string.
     */
    private String pairs2string(double[] h, int[] a, int size) {
                  	String s = "";
    for(int i=0; i<size; i++) s+=FC.doubleToString(h[i], 1)+","+FC.IntegerToString(a[i],3)+" ";
                  	return s;
    }
}
