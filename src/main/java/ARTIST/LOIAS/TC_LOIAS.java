/*
 * Classifies the traces of an oblique ionogram in five steps that nextStep runs in order. Step 0
 * converts the observed traces into frequency-keyed ObliqueTrace objects and synthesizes an
 * IRI-based midpoint prediction. Steps 1 to 3 then label E, F2 and F1 traces. Step 4 merges traces
 * that share a label, splits the E traces and writes MUF, LUF and Pmin characteristics. Each layer
 * step first builds a rectangular decision area in frequency (MHz) and group path (km), taken from
 * labels set earlier or from the prediction, and stores it in output.decisionAreas. The matching
 * finder then relabels still-unlabeled traces, mostly those whose (LUF, path) point falls in that
 * area, so the steps only work in order. The transmitter Station read from a UDD file is cached in
 * static fields shared by all instances.
 */
package ARTIST.LOIAS;

import ARTIST.TraceClassificator;
import ARTIST.Traces;

import BRIRIRIX.Data.ScData.Preface.Preface;

import CyvaVo.AutoScaler;
import CyvaVo.BadUddException;
import CyvaVo.Station;
import CyvaVo.UDDFile;

import General.FC;
import General.IllegalDataFieldException;
import General.Polarization;
import General.PropagationModeExtended;
import General.PropagationModeExtended.HopName;
import General.R2;
import General.StrictProperties;
import General.TimeScale;
import General.geospace.Layer;

import Recognizer.Trace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * LOIAS (LOIA-Simplified) is a trace classificator for oblique ionograms. Traces are labeled as E, F2 and F1 traces
 * using decision areas derived from the observed traces and from the IRI-based midpoint prediction for the link;
 * then MUF, LUF and Pmin characteristics are computed.
 */
public class TC_LOIAS extends TraceClassificator {
	
	/* ====================================================== *\
	 *  
	 * Application-wide constants
	 * 
	\* ====================================================== */
	
	public static final String APPLICATION_NAME = "LOIA-Simplified";
        /**
         * Returned by getPropertyLabel and passed to the AutoScaler identity built in initInput.
         */
        public static final String APPLICATION_SHORT_NAME = "LOIAS";
        
        public static final int APPLICATION_VERSION_NUMBER_MAJOR = 1;
        public static final int APPLICATION_VERSION_NUMBER_MINOR = 0;
        public static final int APPLICATION_BUILD_NUMBER = 1;
        /**
         * Dotted text of the three numbers in major.minor.build order.
         */
        public static final String APPLICATION_VERSION = APPLICATION_VERSION_NUMBER_MAJOR 
        		+ "." + APPLICATION_VERSION_NUMBER_MINOR + "." + APPLICATION_BUILD_NUMBER;
        
        /**
         * The leading literal 1 is an int, but it is concatenated with the String from
         * FC.IntegerToString, so it becomes the text "1" rather than being added numerically. The
         * minor number follows, formatted with width 3 and fill character '0', and then the
         * literal "00".
         */
        public static final String APPLICATION_VERSION_DIDBASE_LASTNAME = 1
                        + FC.IntegerToString(APPLICATION_VERSION_NUMBER_MINOR, 3, '0') 
                        + "00";
        
        public static final String APPLICATION_LOGIN = "LOIAS10";
        /**
         * Passed to the AutoScaler constructor in initInput as the scaler's version text, built as
         * the DIDBase last name, a dot and the major number.
         */
        public static final String APPLICATION_VERSION_OSM1 = APPLICATION_VERSION_DIDBASE_LASTNAME + "." + APPLICATION_VERSION_NUMBER_MAJOR;
        
    /**
     * Identifies this classificator's settings section by its short name.
     */
    @Override
    public String getPropertyLabel() {
        
        return APPLICATION_SHORT_NAME;
    }
	
    /* ====================================================== *\
	 *  
	 * Internal configuration 
	 * 
	\* ====================================================== */
	
	LOIAS_Content output;
	/**
	 * Written as the model name on every predicted characteristic copied in
	 * synthesizeMidpointIonogram. MIDPOINT_MODELOPTIONS is attached only to the MUF_1F2p and
	 * PMIN_1F2p values, and the others get null options.
	 */
	private static final String MIDPOINT_MODELNAME = "RayTRIX-CQP on IRI";
        private static final String MIDPOINT_MODELOPTIONS = "NoStorm";
	
	/* ====================================================== *\
	 *  
	 * Determine proper transmitter station automatically
	 * 
	\* ====================================================== */
	private static int previousSidTx = -1;
        /**
         * Together with previousSidTx this static cache is shared by every TC_LOIAS instance.
         * initInput re-reads the UDD file only when the transmitter SID differs from the last
         * successful read or txStation is null. After a BadUddException txStation is null and
         * previousSidTx keeps its old value, so the same SID is retried on the next ionogram.
         */
        private static Station txStation;

	/* ====================================================== *\
	 *  
	 * Builder of the predicted oblique traces
	 * 
	\* ====================================================== */
        
	private ObliqueTraceBuilder modelBuilder = new ObliqueTraceBuilder();

	/* ====================================================== *\
	 *  
	 * Input/Output traces 
	 * 
	\* ====================================================== */
	
	public List<ObliqueTrace> inputTraces = new ArrayList<>();
	
	/**
	 * results is the base-class view of the same LOIAS_Content object, so progress written through
	 * either reference is seen by both.
	 */
	public TC_LOIAS() {
		output = new LOIAS_Content();
		this.results = this.output;
		output.decisionAreas.clear();
	}
	
	/**
	 * Runs one stage per call and returns true while there are further stages. When step 0 fails
	 * in initInput it returns false and leaves stepNumber at 0; past step 4 it always returns
	 * false.
	 */
	@Override
	public boolean nextStep() {
		
		// Each case passes the current number to setStepNumber and only then increments it
		// (post-increment). For example, the call at step 2 records 2 and leaves stepNumber at 3
		// for the next call.
		switch(stepNumber){
                case 0:
                       if ( !initInput() ){
                           return false;
                       }
                       synthesizeMidpointIonogram ();
                       results.setStepNumber( stepNumber++ );
                       return true; //OK to proceed with next step
		case 1:
                      // The F2 area in step 2 is placed relative to the E trace labeled here, so
                      // this stage must come before it.
                      this.computeSupportDecisionArea_E(); // The E-layer analysis stage
                      this.findEtraces();
                      results.setStepNumber ( stepNumber++ );
                      return true; //OK to proceed with next step

		case 2:
                      this.computeSupportDecisionArea_F2(); // The F2-layer range estimation stage
                      this.findFtraceWithMUF();
                      results.setStepNumber (  stepNumber++ );
                      return true; //OK to proceed with next step

		case 3:
                      // The F1 area reads the E and F2 labels of the two previous stages, so it
                      // can only run after them.
                      this.computeSupportDecisionArea_F1(); // The F1-layer range estimation stage
                      this.findF1traces();
                      results.setStepNumber (  stepNumber++ );
                      return true; //OK to proceed with next step

		case 4:
		      // The merge comes first so that each E label is held by a single trace when
		      // findEstraces looks it up by label. computeChars then reads the split E and Es
		      // traces.
		      this.mergeSameModeTraces();
                      this.findEstraces(); //The "hanging" E's are split here
                      this.computeChars();
                      results.setStepNumber (  stepNumber++ );
                      return true; //OK to proceed with next step
		default:
                      return false;
                }

	}
	
        /**
         * Initializes TC_LOIAS with the input traces and the link description.
         * @return false if processing is impossible
         */
	private boolean initInput(){
		
                // Must precede addTraces, which appends to output.observedIonogram.allTraces, and
                // the next lines, which point sl.OSM at that same object.
                output.init(oTraces, xTraces);

		addTraces (Polarization.ORDINARY, oTraces);
		addTraces (Polarization.EXTRAORDINARY, xTraces);
                    
                sl.OSM = output.observedIonogram;
                // A score of -1 marks the ionogram as not yet scaled until a later stage sets a
                // real score.
                sl.OSM.setConfidenceScore( -1 ); //Signifies we have not done scaling yet

                int sidRx = sl.SC.DP.getSIDRx();
                int sidTx = sl.SC.DP.getSIDTx();

                // A transmitter SID that is missing (-1) or equal to the receiver's means the
                // ionogram does not name its link, so the receiver-and-time table in
                // findTransmitterSID is consulted.
                if ( sidTx == -1 || sidTx == sidRx ){
                    System.out.println("Warning: Transmitter is not defined in this ionogram; processing may not be possible" );
                    sidTx = findTransmitterSID(sidRx);
                    
                    if ( sidTx == -1 ){
                        System.err.println("Unable to find Transmitter specs for ionogram at " + sl.SC.DP.ts.toHumanUT() + ", processing is impossible" );
                        return false;
                    }
                    else{
                    System.out.println("Transmitter station ID assumed to be " + sidTx + " from the ionogram timestamp" );

                    }
                }

                // Skips the file read when the cached Station belongs to the same SID. The cache
                // is static, so it also carries over between instances.
                if ( sidTx != previousSidTx || txStation == null ){
                    UDDFile uddFileTx = new UDDFile();
                    try {
                            uddFileTx.read( sidTx, true );
                            txStation = uddFileTx.getStation();
                            previousSidTx = sidTx;
                    }
                    catch ( BadUddException ex ) {
                            txStation = null;
                    }
                }

                if ( txStation == null ) {
                    System.err.println("Bad Transmitter UDD file for SID " + sidTx + ", processing is impossible" );
                    return false;
                }

                // Writing the SID back matters when it was inferred: synthesizeMidpointIonogram
                // reads getSIDTx again and gives up on -1 or on a value equal to the receiver SID.
                sl.SC.DP.setSIDTx(sidTx);

                Preface preface = new Preface();
                try {
                    // Two failures are told apart here. IllegalDataFieldException comes from
                    // converting the data passport, and IOException comes from attaching the
                    // Preface to the output ionogram. Both stop the processing with false.
                    Ums2DataPassport.fillPrefaceFromDataPassport( preface, sl.SC.DP, null );
                    try {
                          sl.OSM.setPreface( preface );
                        }
                    catch(IOException e) {

                    System.err.println( "Could not build a good UMS Preface for " + sidTx + "->" + sidRx 
                                                                        + " link, processing is impossible" );
                    e.printStackTrace();
                    return false;
                    }

                    } 
                catch ( IllegalDataFieldException e ) {

                    System.err.println("Could not convert Data Passport to UMS Preface for " + sidTx + "->" + sidRx 
                                                            + " link, processing is impossible" );
                    e.printStackTrace();
                    return false;
                    }

                //Identification of the autoscaler

                AutoScaler loias = new AutoScaler(-1, APPLICATION_LOGIN, APPLICATION_SHORT_NAME, APPLICATION_VERSION_OSM1, 
                                                                                                "UML", 0.01);

                loias.setVersions(APPLICATION_VERSION_NUMBER_MAJOR, APPLICATION_VERSION_NUMBER_MINOR, APPLICATION_BUILD_NUMBER);

                // The scaler reference stored on the output is whatever identifyScaler returns for
                // this AutoScaler description, not necessarily the object built above.
                sl.OSM.scaler = sl.OSM.identifyScaler( loias );
                
                return true;
	}

	/**
	 * Converts every input trace of one polarization into an ObliqueTrace keyed by frequency in
	 * MHz. Each trace starts with a single UNKNOWN hop, and the later finders only look at traces
	 * with that hop.
	 */
	private void addTraces(Polarization pol, Traces inTraces) {
		for(int i = 0; i < inTraces.getSize(); i++){
			TreeMap<Double,Path> trace = new TreeMap<Double,Path>();
			Trace input = inTraces.getTrace(i);
			for(int j = 0; j < input.size(); j++){
				// The x index of each point is turned into MHz through the data passport. Because
				// the map is keyed by this frequency, two points mapping to the same frequency
				// leave only the later one.
				double freq_MHz = sl.SC.DP.index_to_freq(input.getX(j));
				// The y index is converted to a height and doubled before it is stored in the Ray.
				// Later code reads the group path and shortest or longest path of the trace
				// through the Path built from this Ray.
				Ray ray = new Ray(false, freq_MHz, Double.MAX_VALUE, 9999.0, 9999.0, sl.SC.DP.index_to_height(input.getY(j)) * 2.0, 9999.0);
				// The amplitude is read from the image at the raw (x, y) index position, using the
				// polarization index to choose the channel.
				double amplitude = sl.II.getAmplitudeValue(new R2(input.getX(j), input.getY(j)), pol.getIndex());
				Path path = new Path(null, Arrays.asList(ray), amplitude , input.getSlope(j));
				trace.put(freq_MHz, path);
			}
			// All traces start with the input polarization and a single UNKNOWN hop. The finders
			// test getHopNames().get(0), which relies on this one-element list.
			ObliqueTrace trace_Phys = new ObliqueTrace (new PropagationModeExtended(pol, Arrays.asList(HopName.UNKNOWN)), trace);
			output.observedIonogram.allTraces.add(trace_Phys);
		}
	}

    /**
     * Synthesizes the expected oblique traces and characteristics from the IRI model at the link midpoint.
     * @return false if the transmitter of the link is not defined
     */
	
	private boolean synthesizeMidpointIonogram(){
		
		// Builds the predicted ionogram for the link's midpoint and copies its available MUF and
		// Pmin values into the observed ionogram as predicted characteristics. The decision areas
		// of later steps read the traces of this prediction.
		System.out.println("Oblique trace CQP synsthesizer started for " + sl.SC.DP.station.getUrsi() + " ionogram..." );
                
                int sidRx = sl.SC.DP.getSIDRx();
                int sidTx = sl.SC.DP.getSIDTx();

                // The same undefined-link test as in initInput. By this point initInput has
                // already stored any inferred SID, so this only triggers when initInput was
                // bypassed.
                if ( sidTx == -1 || sidTx == sidRx ){
                    return false;
                }

		// The prediction uses the observed link geometry. The IRI background is evaluated at the
		// ionogram timestamp before modelBuilder fills in the predicted traces and
		// characteristics.
		output.predictedIonogram_IRI = new ObliqueScalingModel( output.observedIonogram.link );
                output.predictedIonogram_IRI.computeMidpointBackground_IRI( sl.SC.DP.ts ); 
                modelBuilder.compute ( output.predictedIonogram_IRI );

                String modelInputs = null;

                // An IG12 index is preferred over the sunspot number. If neither is available,
                // modelInputs stays null and is stored as such on every characteristic below.
                if ( output.predictedIonogram_IRI.getIRI().isIg12NumberAvailable() ) {
                    modelInputs = "IG12 " + FC.doubleToString( output.predictedIonogram_IRI.getIRI().getIg12Number(), 1 );
                }
                else if ( output.predictedIonogram_IRI.getIRI().isSunspotNumberAvailable() ) {
                    modelInputs = "ISSN1 " + FC.doubleToString ( output.predictedIonogram_IRI.getIRI().getSunspotNumber(), 1 );
                }

                CharAttributes charAttr = null;

                // Each block copies one predicted value only when the prediction holds it, storing
                // it under the matching "p" characteristic of the observed ionogram, so absent
                // values leave the observed side untouched.
                if ( output.predictedIonogram_IRI.isEmpty( ObliqueChar.MUF_1F2 ) == false ) {
                    double value = output.predictedIonogram_IRI.get( ObliqueChar.MUF_1F2 );
                    charAttr = output.observedIonogram.getCharWithAttr( ObliqueChar.MUF_1F2p );
                    charAttr.setValue( value, 2 );
                    setMidpointModelAttrubutes( charAttr, MIDPOINT_MODELNAME, MIDPOINT_MODELOPTIONS, modelInputs );
                }

                if ( output.predictedIonogram_IRI.isEmpty( ObliqueChar.MUF_1F1 ) == false ) {
                    double value = output.predictedIonogram_IRI.get( ObliqueChar.MUF_1F1 );
                    charAttr = output.observedIonogram.getCharWithAttr( ObliqueChar.MUF_1F1p );
                    charAttr.setValue( value, 2 );
                    setMidpointModelAttrubutes( charAttr, MIDPOINT_MODELNAME, null, modelInputs );
                }

                if ( output.predictedIonogram_IRI.isEmpty( ObliqueChar.MUF_1E ) == false ) {
                    double value = output.predictedIonogram_IRI.get( ObliqueChar.MUF_1E );
                    charAttr = output.observedIonogram.getCharWithAttr( ObliqueChar.MUF_1Ep );
                    charAttr.setValue( value, 2 );
                    setMidpointModelAttrubutes( charAttr, MIDPOINT_MODELNAME, null, modelInputs );
                }

                if ( output.predictedIonogram_IRI.isEmpty( ObliqueChar.PMIN_1F2 ) == false ) {
                    double value = output.predictedIonogram_IRI.get( ObliqueChar.PMIN_1F2 );
                    charAttr = output.observedIonogram.getCharWithAttr( ObliqueChar.PMIN_1F2p );
                    charAttr.setValue( value, 2 );
                    setMidpointModelAttrubutes( charAttr, MIDPOINT_MODELNAME, MIDPOINT_MODELOPTIONS, modelInputs );
                }

                if ( output.predictedIonogram_IRI.isEmpty( ObliqueChar.PMIN_1F1 ) == false ) {
                    double value = output.predictedIonogram_IRI.get( ObliqueChar.PMIN_1F1 );
                    charAttr = output.observedIonogram.getCharWithAttr( ObliqueChar.PMIN_1F1p );
                    charAttr.setValue( value, 2 );
                    setMidpointModelAttrubutes( charAttr, MIDPOINT_MODELNAME, null, modelInputs );
                }

                if ( output.predictedIonogram_IRI.isEmpty( ObliqueChar.PMIN_1E ) == false ) {
                    double value = output.predictedIonogram_IRI.get( ObliqueChar.PMIN_1E );
                    charAttr = output.observedIonogram.getCharWithAttr( ObliqueChar.PMIN_1Ep );
                    charAttr.setValue( value, 2 );
                    setMidpointModelAttrubutes( charAttr, MIDPOINT_MODELNAME, null, modelInputs );
                }

		return true;
	}
        
        /**
         * Sets the three provenance attributes in one place. A null option or input is passed
         * through as it is.
         */
        private void setMidpointModelAttrubutes ( CharAttributes charAttr, String midpointModelname, String midpointModeloptions, 
                                                                                                                String modelInputs ){
            charAttr.setModelName( midpointModelname );
            charAttr.setModelOptions( midpointModeloptions );
            charAttr.setModelInputParams( modelInputs );
        }

    /**
     * Fixed table mapping a receiver SID to its partner transmitter SID for stated time windows of
     * the ionogram timestamp. The pairs are mirrored: 23 and 821, 42 and 81, 42 and 45, 38 and 49,
     * 41 and 49 each map to each other in the same windows. Any receiver SID or timestamp not
     * covered returns -1, and initInput then stops the processing.
     */
    private int findTransmitterSID ( int rxSID ) {
        
		switch ( rxSID ){
                    case 23:
                        if ( sl.SC.DP.ts.after ( new TimeScale(2014, 11, 30, 0, 0, 0) ) ) {
                            return 821;
                        }
                        break;

                    case 38:
                        if ( sl.SC.DP.ts.between ( new TimeScale(2016, 11, 21, 0, 0, 0), new TimeScale(2016, 12, 7, 0, 0, 0) ) ) {
                            return 49;
                        }
                        break;

                    case 41:
                        if ( sl.SC.DP.ts.between ( new TimeScale(2014, 4, 7, 0, 0, 0), new TimeScale(2016, 11, 21, 0, 0, 0) ) ) {
                            return 49;
                        }
                        if ( sl.SC.DP.ts.between ( new TimeScale(2016, 12, 7, 0, 0, 0), new TimeScale(2018, 10, 21, 0, 0, 0) ) ) {
                            return 49;
                        }
                        if ( sl.SC.DP.ts.after( new TimeScale(2018, 10, 21, 0, 0, 0) ) ) {
                            int minuteOfTheHour = sl.SC.DP.ts.get(Calendar.MINUTE);
                            // In the open-ended window of the 41/49 pair, only soundings starting
                            // on a quarter hour are taken as received from the partner. Minute 30
                            // gives 30 % 15 == 0 and matches, while minute 20 falls through to -1.
                            if ( minuteOfTheHour % 15 == 0 ){
                                return 49;
                            }
                        }
                        break;
                        
                    case 42:
                        if ( sl.SC.DP.ts.between( new TimeScale(2012, 3, 2, 16, 0, 0), new TimeScale(2012, 3, 8, 19, 0, 0) ) ) {
                            return 81;
                        }
                        if ( sl.SC.DP.ts.after( new TimeScale(2023, 1, 1,  13, 0, 0) ) ) {
                            return 45;
                        }
                        break;
                    
                    case 45:
                        if ( sl.SC.DP.ts.after( new TimeScale(2023, 1, 1,  13, 0, 0) ) ) {
                            return 42;
                        }
                        break;

                    case 49:
                        if ( sl.SC.DP.ts.between ( new TimeScale(2014, 4, 7, 0, 0, 0), new TimeScale(2016, 11, 21, 0, 0, 0) ) ) {
                            return 41;
                        }
                        if ( sl.SC.DP.ts.between ( new TimeScale(2016, 11, 21, 0, 0, 0), new TimeScale(2016, 12, 7, 0, 0, 0) ) ) {
                            return 38;
                        }
                        if ( sl.SC.DP.ts.between ( new TimeScale(2016, 12, 7, 0, 0, 0), new TimeScale(2018, 10, 21, 0, 0, 0) ) ) {
                            return 41;
                        }
                        if ( sl.SC.DP.ts.after( new TimeScale(2018, 10, 21, 0, 0, 0) ) ) {
                            int minuteOfTheHour = sl.SC.DP.ts.get(Calendar.MINUTE);
                            if ( minuteOfTheHour % 15 == 0 ){
                                return 41;
                            }
                        }
                        break;

                    case 81:
                        if ( sl.SC.DP.ts.between( new TimeScale(2012, 3, 2, 16, 0, 0), new TimeScale(2012, 3, 8, 19, 0, 0) ) ) {
                            return 42;
                        }
                        break;

                    case 821:
                        if ( sl.SC.DP.ts.after ( new TimeScale(2014, 11, 30, 0, 0, 0) ) ) {
                            return 23;
                        }
                        break;

                }

                return -1;
    }
    
    /**
     * Computes the support decision area for E layer. Without a midpoint prediction it is based on the
     * ground distance of the link, otherwise on the predicted E trace.
     */
    
    public void computeSupportDecisionArea_E() {
            
            // The area rectangle is given as (left MHz, bottom km, right MHz, top km), and
            // setDataPassport lets it relate these physical units to the ionogram grid.
            SearchArea_Oblique boxE = new SearchArea_Oblique(); 
            boxE.setDataPassport(sl.SC.DP);

            if ( output.predictedIonogram_IRI == null ) {
                // Without a prediction, the E search range runs from 2 MHz to the top sounding
                // frequency and from the ground distance up to 10 % beyond it. For a 1000 km link
                // that is 1000 to 1100 km.
                boxE.setRect_PhysUnits(2.0,
                                                                output.observedIonogram.link.getGroundDistance_km(), 
                                                                sl.SC.DP.dim.eFreq, 
                                                                output.observedIonogram.link.getGroundDistance_km() * 1.1 );
                return;
            }

            // Only the predicted ordinary low-ray E trace is used as a guide. If it is missing,
            // blank or has its MUF at or below 2 MHz, no E area is stored and findEtraces does
            // nothing.
            ObliqueTrace synTraceE = output.predictedIonogram_IRI.getTraceByLabel( "o)EL" );
            if ( synTraceE == null || synTraceE.isBlank() || synTraceE.computeMUF_MHz() <= 2.0 ) {
                    return;
            }

            // Centres the area on the predicted minimum path, widened by 100 km each way. A
            // predicted shortest path of 1050 km gives 950 to 1150 km across the predicted LUF to
            // MUF frequencies.
            boxE.setRect_PhysUnits (synTraceE.computeLUF_MHz(),
                                                        synTraceE.computeShortestPath() - 100.0, 
                                                        synTraceE.computeMUF_MHz(), 
                                                        synTraceE.computeShortestPath() + 100.0 );

            output.decisionAreas.put(Layer.E, boxE);
    }
	
    /**
    * Finds E-traces in the search area specified beforehand. The trace with the shortest path is labeled first,
    * then traces of the other polarization and remaining traces of the same polarization near its path
    * are labeled as E-traces too.
    */
   
   private void findEtraces() {

      // Runs only when computeSupportDecisionArea_E stored an area. An unlabeled trace counts as a
      // candidate when the point (LUF, shortest path) falls inside it.
      SearchArea_Oblique box = output.decisionAreas.get(Layer.E);
      if ( box == null ) {
              return;
      }

      ObliqueTrace bestEtrace = null;

      // Among E-traces in the search area, take the one with smallest Pmin as representative, ignore all the others

      for ( ObliqueTrace trace : output.observedIonogram.allTraces ) {

              double refPoint_km = trace.computeShortestPath();

              if ( trace.getMode().getHopNames().get(0).getLayer() == Layer.UNKNOWN 
                      && box.contains( new R2( trace.computeLUF_MHz(), refPoint_km ), 0 ) ) {

                      if ( bestEtrace == null ) {
                              bestEtrace = trace;
                              continue;
                      }

                      // The strict comparison keeps the earlier trace when two candidates have the
                      // same shortest path.
                      if ( bestEtrace.computeShortestPath() > trace.computeShortestPath() ) {
                              bestEtrace = trace;
                      }
              }
       }

       if ( bestEtrace == null ) {
               return;
       }

       // An average slope below -10 marks a high ray (suffix H); anything else, including exactly
       // -10, is a low ray (suffix L). The same threshold is used in every finder.
       double estimatedSlope = bestEtrace.computeAverageSlope();
       boolean isHighRay = estimatedSlope < -10.0;
       String hopName = "E" + ( isHighRay ? "H" : "L" );

       Polarization bestEpol = bestEtrace.getMode().getPolarization();
       PropagationModeExtended mode = new PropagationModeExtended ( bestEpol, Arrays.asList(HopName.getFromName( hopName )) );
       bestEtrace.setMode( mode );

       // All further E matches are measured against this shortest path of the chosen trace.
       double bestEpath_km = bestEtrace.computeShortestPath();

       // Search for other E-traces (the oposite polarization)

       Polarization otherPol = ( bestEpol == Polarization.ORDINARY ) ? Polarization.EXTRAORDINARY : Polarization.ORDINARY;

       for ( ObliqueTrace trace : output.observedIonogram.allTraces ) {

           // Skips the best trace's own polarization. Only other-polarization traces inside the
           // box whose shortest path lies strictly within 10 km of the best one get an E label.
           if ( trace.getMode().getPolarization() == bestEpol ) {
                   continue;
           }

           double refPoint_km = trace.computeShortestPath();

           if ( trace.getMode().getHopNames().get(0).getLayer() == Layer.UNKNOWN 
                        && box.contains( new R2( trace.computeLUF_MHz(), refPoint_km ), 0 ) ) {

                   if ( Math.abs( refPoint_km - bestEpath_km ) < 10.0 ) {

                        estimatedSlope = trace.computeAverageSlope();
                        isHighRay = estimatedSlope < -10.0;
                        hopName = "E" + ( isHighRay ? "H" : "L" );
                        mode = new PropagationModeExtended ( otherPol, Arrays.asList(HopName.getFromName( hopName)) );
                        trace.setMode( mode );
                    }
                }
            }

            // Unlabeled traces of the SAME polarization not overlapping the best E-trace and near its path

            for ( ObliqueTrace trace : output.observedIonogram.allTraces ) {

                // This pass takes only still-unlabeled traces of the best trace's polarization,
                // which excludes the best trace itself.
                if ( trace.getMode().getPolarization() != bestEpol || trace.isUnknownMode() == false ) {
                    continue;
                }

                // A trace overlapping the best E trace is left unlabeled here and stays available
                // to the F2 and F1 finders.
                if ( trace.overlaps ( bestEtrace ) ) {
                    continue;
                }

                double refPoint_km = trace.computeShortestPath();

                if ( box.contains( new R2( trace.computeLUF_MHz(), refPoint_km ), 0 ) ) {

                    // The tolerance here includes exactly 10 km, while the other-polarization pass
                    // above requires strictly less than 10 km.
                    if ( Math.abs( refPoint_km - bestEpath_km ) <= 10.0 ) {

                        estimatedSlope = trace.computeAverageSlope();
                        isHighRay = estimatedSlope < -10.0;
                        hopName = "E" + ( isHighRay ? "H" : "L" );
                        mode = new PropagationModeExtended ( bestEpol, Arrays.asList(HopName.getFromName( hopName )) );
                        trace.setMode( mode );
                    }
                }
            }
    }
	

    /**
     * Computes the support decision area for F2 layer. It is placed above the observed E trace if there is one,
     * otherwise it is based on the predicted F2 trace.
     */
    
    private void computeSupportDecisionArea_F2() {
            
            // Only the low-ray E labels are looked up, ordinary first and extraordinary second. An
            // E trace labeled EH does not move the F2 area.
            ObliqueTrace observedTraceE = output.observedIonogram.getTraceByLabel( "o)EL" );

            if ( observedTraceE == null ) {
                observedTraceE = output.observedIonogram.getTraceByLabel( "x)EL" );
            }
            
            // With neither an observed E trace nor a prediction there is nothing to anchor the
            // area, so no F2 area is stored and findFtraceWithMUF does nothing.
            if ( observedTraceE == null && output.predictedIonogram_IRI == null ) {
                return;
            }

            SearchArea_Oblique boxF2 = new SearchArea_Oblique(); 
            boxF2.setDataPassport(sl.SC.DP);

            if ( observedTraceE == null ) {

                // Without an observed E trace, the area follows the predicted ordinary low-ray F2
                // trace. It spans its LUF to 5 MHz beyond its MUF and runs from 100 km below to
                // 400 km above its shortest path.
                ObliqueTrace synTraceF2 = output.predictedIonogram_IRI.getTraceByLabel( "o)F2L" );

                if ( synTraceF2 != null && !synTraceF2.isBlank() ) {
                    boxF2.setRect_PhysUnits( synTraceF2.computeLUF_MHz(),
                                                        synTraceF2.computeShortestPath() - 100.0, 
                                                        synTraceF2.computeMUF_MHz() + 5.0, 
                                                        synTraceF2.computeShortestPath() + 400.0 );
                }
            }
            else {
                
                // The F2 area starts just above the E trace's longest path. A longest path of 1200
                // km gives a range of 1205 to 1600 km.
                double bottom_km = observedTraceE.computeLongestPath() + 5.0;
                double top_km = observedTraceE.computeLongestPath() + 400.0;

                if ( output.predictedIonogram_IRI == null ) {
                    // Without a prediction, the frequency range falls back to 2 MHz through the
                    // top sounding frequency of the ionogram.
                    boxF2.setRect_PhysUnits( 2.0, bottom_km, sl.SC.DP.dim.eFreq, top_km );
                }
                else {  
                    ObliqueTrace synTraceF2 = output.predictedIonogram_IRI.getTraceByLabel( "o)F2L" );
                    
                    // Without a non-blank predicted F2 trace the frequency range of the sounding is used.
                    if ( synTraceF2 == null || synTraceF2.isBlank() ) {
                        boxF2.setRect_PhysUnits( 2.0, bottom_km, sl.SC.DP.dim.eFreq, top_km );
                    }
                    else {
                        boxF2.setRect_PhysUnits ( synTraceF2.computeLUF_MHz(),
                                                                    bottom_km, 
                                                                    synTraceF2.computeMUF_MHz() + 5.0, 
                                                                    top_km );                   
                    }
                }
            }

            // The area is stored whichever branch was taken above.
            output.decisionAreas.put(Layer.F2, boxF2);
    }
    
    /**
     * Finds the F-trace with MUF within the decision area set up in the previous step, then labels the traces
     * of the same polarization near its path and the similar traces of the other polarization.
     */
    private void findFtraceWithMUF(){	

        // Picks the unlabeled trace in the F2 area with the highest MUF, then spreads F2 labels to
        // nearby traces of both polarizations.
        SearchArea_Oblique box = output.decisionAreas.get(Layer.F2);
        if ( box == null  ) {
            return;
        }

        ObliqueTrace bestMUFtrace = null;

        // Among F-traces in the search area, take the one with largest MUF as representative, ignore all the others
        
        for ( ObliqueTrace trace : output.observedIonogram.allTraces ) {
        	
            double refPoint_km = trace.computeShortestPath();

            if ( trace.getMode().getHopNames().get(0).getLayer() == Layer.UNKNOWN 
                    && box.contains( new R2( trace.computeLUF_MHz(), refPoint_km ), 0 ) ) {

                if ( bestMUFtrace == null ) {
                    bestMUFtrace = trace;
                    continue;
                }

                // The strict comparison keeps the earlier trace on equal MUFs.
                if ( bestMUFtrace.computeMUF_MHz() < trace.computeMUF_MHz() ) {
                    bestMUFtrace = trace;
                }
            }
        }

        if ( bestMUFtrace == null ) {
            return;
        }
        
        double estimatedSlope = bestMUFtrace.computeAverageSlope();
        boolean isHighRay = estimatedSlope < -10.0;
        String hopName = "F2" + ( isHighRay ? "H" : "L" );

        Polarization bestMUFpol = bestMUFtrace.getMode().getPolarization();
        PropagationModeExtended mode = new PropagationModeExtended ( bestMUFpol, Arrays.asList(HopName.getFromName( hopName )) );

        bestMUFtrace.setMode( mode );


        // The trace map is sorted by frequency, so the last entry is the highest-frequency point,
        // and its group path is the path at the MUF. The same-polarization pass below compares
        // against this value.
        double bestMUFpath_km = (bestMUFtrace.getTrace().lastEntry().getValue()).groupPath();

        //Now search for other traces in the search area which supposedly share the same midpoint path and polarization
        //but having NO labels yet ("unknown modes")

        int otherElevation = isHighRay ? 0 : 1;

        // In this pass each trace's reference point is also taken at its own highest frequency,
        // unlike the shortest path used to choose the best trace.
        for ( ObliqueTrace trace : output.observedIonogram.allTraces ) {

                if ( trace.getMode().getHopNames().get(0).getLayer() != Layer.UNKNOWN
                        || trace.getMode().getPolarization() != bestMUFpol ) {
                    continue;
                }
                
                double refPoint_km = (trace.getTrace().lastEntry().getValue()).groupPath();
                
                if ( box.contains( new R2( trace.computeLUF_MHz(), refPoint_km ), 0 ) ) {
                    
                    // Same-polarization traces within 50 km of the MUF point get F2 labels. A
                    // trace with the same elevation as the best trace gets the best trace's label.
                    if ( Math.abs( refPoint_km - bestMUFpath_km ) < 50.0 ) {

                        // otherElevation is the opposite of the best trace's elevation, yet both
                        // branches end up giving each trace the suffix of its own slope. If the
                        // best trace is high, a trace with slope -5 has elevation 0, matches
                        // otherElevation and gets F2L, while one with slope -15 has elevation 1
                        // and takes the best trace's F2H.
                        estimatedSlope = trace.computeAverageSlope();
                        int elevation = estimatedSlope < -10.0 ? 1 : 0;

                        if ( elevation == otherElevation ) {
                                hopName = "F2" + ( elevation == 1 ? "H" : "L" );
                        }
                        else {
                                hopName = "F2" + ( isHighRay ? "H" : "L" );
                        }

                        mode = new PropagationModeExtended ( bestMUFpol, Arrays.asList(HopName.getFromName( hopName)) );
                        trace.setMode( mode );
                    }
                }
            }

            // Now see if there are other F-traces of the OTHER polarization similar to the labeled in the shape.
            // Any "unknown" trace that is similar to one of the label traces gets the same label. 


            Polarization otherPol = ( bestMUFpol == Polarization.ORDINARY ) ? Polarization.EXTRAORDINARY : Polarization.ORDINARY;


            for ( ObliqueTrace trace : output.observedIonogram.allTraces ) {

                    // There is no area test in this pass. An unlabeled trace of the other
                    // polarization anywhere on the ionogram is labeled when it matches a labeled
                    // F2 trace of the best polarization in slope and path.
                    if ( trace.getMode().getHopNames().get(0).getLayer() != Layer.UNKNOWN
                            || trace.getMode().getPolarization() != otherPol ) {
                            continue;
                    }

                    estimatedSlope = trace.computeAverageSlope();
                    isHighRay = estimatedSlope < -10.0;

                    // get the labeled F2 trace (if any) of the best polarization with the same elevation

                    String referenceF2Label = ( "" + bestMUFpol.getSymbol() ).toLowerCase() + ")F2" + ( isHighRay ? "H" : "L" );

                    // The reference label is the best polarization's symbol in lower case followed
                    // by ")F2" and this trace's own H or L. For example, an ordinary best trace
                    // and a high-ray candidate give "o)F2H".
                    ObliqueTrace referenceTrace = output.observedIonogram.getTraceByLabel( referenceF2Label );


                    // When no F2 trace of the best polarization has this elevation, the candidate
                    // stays unlabeled.
                    if ( referenceTrace == null ) {
                    		continue;
                    }

                    // The slope difference must be at most 20 and the average path mismatch at
                    // most 20 km. Exactly 20 still passes both tests.
                    double bestSlope = referenceTrace.computeAverageSlope();

                    //If tested trace is similar to reference in slope, then distances should also match ("hanging" traces excluded)
                    if ( Math.abs( estimatedSlope - bestSlope ) > 20.0 ) {
                            continue;
                    }

                    if ( trace.computeAverageMismatch_km( referenceTrace ) > 20.0 ) {
                            continue;
                    }

                    hopName = "F2" + ( isHighRay ? "H" : "L" );

                    mode = new PropagationModeExtended ( otherPol, Arrays.asList( HopName.getFromName( hopName) ) );
                    trace.setMode( mode );
            }           
    }
    
        /**
         * Computes the support decision area for F1 layer. It lies between the observed E traces and the observed
         * F2 traces; without them it is based on the predicted F1 trace.
         */
    
        public void computeSupportDecisionArea_F1() {
	
            // Only the ordinary low-ray F2 and E labels decide which branch is taken.
            ObliqueTrace observedTraceF2 = output.observedIonogram.getTraceByLabel( "o)F2L" );
            ObliqueTrace observedTraceE = output.observedIonogram.getTraceByLabel( "o)EL" );

            // With no observed anchor and no prediction, no F1 area is stored and findF1traces
            // does nothing.
            if ( observedTraceE == null && observedTraceF2 == null && output.predictedIonogram_IRI == null ) {
                    return;
            }

            SearchArea_Oblique boxF1 = new SearchArea_Oblique(); 
            boxF1.setDataPassport(sl.SC.DP);

            // With neither anchor trace, the area follows the predicted ordinary low-ray F1 trace,
            // using the same margins as the predicted F2 area: LUF to MUF + 5 MHz and shortest
            // path -100 to +400 km.
            if ( ( observedTraceE == null && observedTraceF2 == null ) ) {

                ObliqueTrace synTraceF1 = output.predictedIonogram_IRI.getTraceByLabel( "o)F1L" );

                if ( synTraceF1 == null || synTraceF1.isBlank() ) {
                   return;
                }

                boxF1.setRect_PhysUnits ( synTraceF1.computeLUF_MHz(),
                                                            synTraceF1.computeShortestPath() - 100.0, 
                                                            synTraceF1.computeMUF_MHz() + 5.0, 
                                                            synTraceF1.computeShortestPath() + 400.0 );

                output.decisionAreas.put(Layer.F1, boxF1);
                return;
            }
            
            // The values 9999.0 and 999.9 mark limits that are still unset. The exact equality
            // tests further down are reliable because these variables are only ever assigned these
            // literals or computed values.
            double bottom_km = 9999.0, top_km = 9999.0;
            double left_MHz = 999.9, right_MHz = 999.9;

            // The loop also visits the o)F2L trace itself, because it is labeled F2. That
            // overrides the starting values, so left ends as the lowest LUF and right as the
            // highest MUF of all F2 traces. For example, F2L at 8 to 14 MHz and F2H at 10 to 15
            // MHz give 8 to 15 MHz.
            if ( observedTraceF2 != null ) {
                top_km = observedTraceF2.computeShortestPath();
                bottom_km = top_km - 200.0;
                right_MHz = observedTraceF2.computeLUF_MHz();
                left_MHz = observedTraceF2.computeMUF_MHz();

                for(ObliqueTrace trace : output.observedIonogram.allTraces) {
                    if (trace.getMode().getHopNames().get(0).getLayer() != Layer.F2) {
                        continue;
                    }

                    // The top of the area is the lowest shortest path of all F2 traces, and the
                    // provisional bottom lies 200 km below it.
                    top_km = Math.min( top_km, trace.computeShortestPath() );
                    bottom_km = top_km - 200.0;
                    right_MHz = Math.max( right_MHz, trace.computeMUF_MHz() );
                    left_MHz = Math.min( left_MHz,  trace.computeLUF_MHz() ); 
                }
            }

            if ( observedTraceE != null ) {

                // When an E trace exists, the bottom is raised to 20 km above the largest longest
                // path of all E-layer traces. This replaces the top minus 200 km value.
                bottom_km = observedTraceE.computeLongestPath() + 20.0;

                for ( ObliqueTrace trace : output.observedIonogram.allTraces ) {
                    if ( trace.getMode().getHopNames().get(0).getLayer() != Layer.E ) {
                        continue;
                    }

                    bottom_km = Math.max( bottom_km, trace.computeLongestPath() + 20.0 );
                }
            }
                    
            // With an E trace but no o)F2L trace, the top and frequency limits are still unset, so
            // no F1 area is stored.
            if ( bottom_km == 9999.0 || top_km == 9999.0 
                                    || left_MHz == 999.9 || right_MHz == 999.9 ) {
                return;
            }

            boxF1.setRect_PhysUnits ( left_MHz, bottom_km, right_MHz, top_km );
            output.decisionAreas.put(Layer.F1, boxF1);
    }
    
    /**
     * Labels as F1-traces all unlabeled traces whose lowest frequency and shortest path fall into the F1 decision area.
     */
    
    private void findF1traces() {

        // Unlike the E and F2 finders, this one labels every unlabeled trace of either
        // polarization whose (LUF, shortest path) point lies in the area, with no single
        // representative trace. Each trace keeps its own polarization.
        SearchArea_Oblique box = output.decisionAreas.get(Layer.F1);
        if ( box == null ) {
                return;
        }

        for ( ObliqueTrace trace : output.observedIonogram.allTraces ) {

            if ( trace.isUnknownMode() == false ) {
                continue;
            }

            double refPoint_km = trace.computeShortestPath();

            if ( box.contains( new R2( trace.computeLUF_MHz(), refPoint_km ), 0 ) ) {

                double estimatedSlope = trace.computeAverageSlope();
                boolean isHighRay = estimatedSlope < -10.0;
                String hopName = "F1" + ( isHighRay ? "H" : "L" );
                PropagationModeExtended mode = new PropagationModeExtended ( trace.getMode().getPolarization(), Arrays.asList(HopName.getFromName( hopName )) );
                trace.setMode( mode );
            }
        }   
    }
	
    /**
    * Traces that share the very same mode are merged into one trace for each mode
    */
   private void mergeSameModeTraces() {

       // The bound is re-read on every pass, so it shrinks as traces are removed.
       for ( int i = 0; i < output.observedIonogram.allTraces.size() - 1; i++ ) {

           ObliqueTrace myTrace = output.observedIonogram.allTraces.get(i);
           PropagationModeExtended myMode = myTrace.getMode();

           for ( int j = i + 1; j < output.observedIonogram.allTraces.size(); j++ ) {
               ObliqueTrace otherTrace = output.observedIonogram.allTraces.get(j);

               // Equality is decided by PropagationModeExtended.equals. A later trace with the
               // same mode as trace i is folded into trace i and removed from the list.
               if ( myMode.equals( otherTrace.getMode() ) ) {

                   //join the traces
                   for ( Map.Entry<Double, Path> tracelet : otherTrace.getTrace().entrySet() ) {
                       // Points are copied into the earlier trace's map, so where both traces have
                       // the same frequency the later trace's Path replaces the earlier one.
                       myTrace.getTrace().put( tracelet.getKey(), tracelet.getValue() );
                   }

                   output.observedIonogram.allTraces.remove( j );
                   // After a merge, decrementing i and breaking makes the outer loop visit the
                   // same index again. Trace i is then checked for further duplicates until none
                   // remain.
                   i--;
                   break;
               }
           }
       }
   }
	
   private void findEstraces(){
       
       // The threshold comes from the predicted ordinary low-ray E trace. When that trace is
       // absent, no split happens.
       ObliqueTrace predictedEtrace = output.predictedIonogram_IRI.getTraceByLabel( "o)EL" );
       if ( predictedEtrace == null ) {
           return;
       }

       double mufEp = predictedEtrace.computeMUF_MHz();

       // The same predicted ordinary MUF serves as the split threshold for both polarizations.
       splitETrace( "o)EL", mufEp );
       splitETrace( "x)EL", mufEp );

   }

   /**
    * Splits an observed E trace into a regular E part (EL) and an Es part (ESL) when it reaches
    * well above the predicted E MUF.
    */
   private void splitETrace( String mode, double mufEp ) {

       ObliqueTrace trace = output.observedIonogram.getTraceByLabel( mode );

       // The polarization is read from the first character of the label, so only labels starting
       // with 'o' count as ordinary.
       Polarization pol = mode.charAt(0) == 'o' ? Polarization.ORDINARY : Polarization.EXTRAORDINARY;

       if ( trace == null ) {
           return;
       }

       double mufE = trace.computeMUF_MHz();

       // A margin of 2 MHz is required. With a predicted MUF of 3.0 MHz, the trace is split only
       // when its own MUF is above 5.0 MHz.
       if ( mufE <= mufEp + 2.0 ) {
           return;
       }

       for ( Map.Entry<Double, Path> entry : trace.getTrace().entrySet() ) {

           // The map is ordered by frequency, so the first key above the predicted MUF is the cut
           // point. Both the head and the tail maps include it, which makes the two new traces
           // share that point.
           if ( entry.getKey() > mufEp ) {

               // Worked example with a predicted MUF of 3.0 and points at 2.5, 2.9, 3.2, 4.0 and
               // 6.0 MHz: the cut is at 3.2. The E trace gets 2.5, 2.9 and 3.2, and the Es trace
               // gets 3.2, 4.0 and 6.0. Both are copies, so later edits to the original map do not
               // reach them.
               TreeMap<Double, Path> eOnly = new TreeMap<>(trace.getTrace().headMap( entry.getKey(), true ));
               TreeMap<Double, Path> esOnly = new TreeMap<>(trace.getTrace().tailMap( entry.getKey(), true ));

               ObliqueTrace traceEs = new ObliqueTrace ( new PropagationModeExtended( pol, Arrays.asList(HopName.ESL )), esOnly );
               ObliqueTrace traceE = new ObliqueTrace ( new PropagationModeExtended( pol, Arrays.asList(HopName.EL )), eOnly );

               output.observedIonogram.allTraces.add( traceEs );
               output.observedIonogram.allTraces.add( traceE );
               break;
           }
       }

       // The original labeled trace is dropped after the loop, so only the two new traces carry
       // the E and Es labels.
       output.observedIonogram.allTraces.remove( trace );

   }

    /**
     * Reads the final labels and writes per-layer MUF values for each polarization, a Pmin per
     * layer across both polarizations, one overall LUF and one overall MUF. Characteristics
     * without any supporting trace are not set.
     */
    private void computeChars(){

        // Unset values are marked by 999.9 for frequencies and 9999.0 for paths. muf starts at 0.0
        // because it only grows through Math.max.
        double muf = 0.0, luf = 999.9;
        double pmin = 9999.0, fmax = 999.9;

        ObliqueTrace trace = output.observedIonogram.getTraceByLabel( "o)F2L" );

        if ( trace != null ) {
            fmax = trace.computeMUF_MHz();
            luf = trace.computeLUF_MHz();
            pmin = trace.computeShortestPath();
        }

        trace = output.observedIonogram.getTraceByLabel( "o)F2H" );

        if ( trace != null ) {
            // When fmax is still the 999.9 marker, the H trace's MUF is taken directly, since
            // Math.max against 999.9 would always return the marker. For example, o)F2L with 18.2
            // MHz and o)F2H with 17.5 MHz give 18.2.
            fmax = fmax != 999.9 ? Math.max ( fmax, trace.computeMUF_MHz() ) : trace.computeMUF_MHz();
            luf = Math.min ( luf, trace.computeLUF_MHz() );
            pmin = Math.min ( pmin, trace.computeShortestPath() );
        }

        // A layer's MUF is written only when an L or H trace of that polarization was found, and
        // it then feeds the overall maximum.
        if ( fmax != 999.9  ) {
            output.observedIonogram.set( ObliqueChar.MUF_1F2, fmax, 0 );
            muf = Math.max( muf, fmax );
        }

        // fmax is reset for the extraordinary pair, but pmin and luf keep running, so PMIN_1F2 is
        // the smallest shortest path of the ordinary and extraordinary F2 traces together.
        fmax = 999.9;
        trace = output.observedIonogram.getTraceByLabel( "x)F2L" );

        if ( trace != null ) {
            fmax = trace.computeMUF_MHz();
            luf = Math.min ( luf, trace.computeLUF_MHz() );
            pmin = Math.min ( pmin, trace.computeShortestPath() );
        }

        trace = output.observedIonogram.getTraceByLabel( "x)F2H" );

        if ( trace != null ) {
            fmax = fmax != 999.9 ? Math.max ( fmax, trace.computeMUF_MHz() ) : trace.computeMUF_MHz();
            luf = Math.min ( luf, trace.computeLUF_MHz() );
            pmin = Math.min ( pmin, trace.computeShortestPath() );
        }

        if ( fmax != 999.9  ) {
            output.observedIonogram.set( ObliqueChar.MUF_1F2x, fmax, 0 );
            muf = Math.max( muf, fmax );
        }

        if ( pmin != 9999.0 ) {
            output.observedIonogram.set( ObliqueChar.PMIN_1F2, pmin, 0 );
        }

        // Both markers are reset for the F1 layer, so the F1 Pmin does not inherit the F2 values.
        // luf keeps accumulating over all layers.
        fmax = 999.9;
        pmin = 9999.0;

        trace = output.observedIonogram.getTraceByLabel( "o)F1L" );

        if ( trace != null ) {
            fmax = trace.computeMUF_MHz();
            luf = Math.min ( luf, trace.computeLUF_MHz() );
            pmin = trace.computeShortestPath();
        }

        trace = output.observedIonogram.getTraceByLabel( "o)F1H" );

        if ( trace != null ) {
            fmax = fmax != 999.9 ? Math.max ( fmax, trace.computeMUF_MHz() ) : trace.computeMUF_MHz();
            luf = Math.min ( luf, trace.computeLUF_MHz() );
            pmin = Math.min ( pmin, trace.computeShortestPath() );
        }

        if ( fmax != 999.9  ) {
            output.observedIonogram.set( ObliqueChar.MUF_1F1, fmax, 0 );
            muf = Math.max( muf, fmax );
        }

        fmax = 999.9;

        trace = output.observedIonogram.getTraceByLabel( "x)F1L" );

        if ( trace != null ) {
            fmax = trace.computeMUF_MHz();
            luf = Math.min ( luf, trace.computeLUF_MHz() );
            pmin = Math.min ( pmin, trace.computeShortestPath() );
        }

        trace = output.observedIonogram.getTraceByLabel( "x)F1H" );

        if ( trace != null ) {
            fmax = fmax != 999.9 ? Math.max ( fmax, trace.computeMUF_MHz() ) : trace.computeMUF_MHz();
            luf = Math.min ( luf, trace.computeLUF_MHz() );
            pmin = Math.min ( pmin, trace.computeShortestPath() );
        }

        if ( fmax != 999.9  ) {
            output.observedIonogram.set( ObliqueChar.MUF_1F1x, fmax, 0 );
            muf = Math.max( muf, fmax );
        }

        if ( pmin != 9999.0 ) {
            output.observedIonogram.set ( ObliqueChar.PMIN_1F1, pmin, 0 );
        }

        fmax = 999.9;
        pmin = 9999.0;

        trace = output.observedIonogram.getTraceByLabel( "o)EL" );

        if ( trace != null ) {
            fmax = trace.computeMUF_MHz();
            luf = Math.min ( luf, trace.computeLUF_MHz() );
            pmin = trace.computeShortestPath();
        }

        trace = output.observedIonogram.getTraceByLabel( "o)EH" );

        if ( trace != null ) {
            fmax = fmax != 999.9 ? Math.max ( fmax, trace.computeMUF_MHz() ) : trace.computeMUF_MHz();
            luf = Math.min ( luf, trace.computeLUF_MHz() );
            pmin = Math.min ( pmin, trace.computeShortestPath() );
        }

        if ( fmax != 999.9  ) {
            output.observedIonogram.set( ObliqueChar.MUF_1E, fmax, 0 );
            muf = Math.max( muf, fmax );
        }

        fmax = 999.9;

        trace = output.observedIonogram.getTraceByLabel( "x)EL" );

        if ( trace != null ) {
            fmax = trace.computeMUF_MHz();
            luf = Math.min ( luf, trace.computeLUF_MHz() );
            pmin = Math.min ( pmin, trace.computeShortestPath() );
        }

        trace = output.observedIonogram.getTraceByLabel( "x)EH" );

        if ( trace != null ) {
            fmax = fmax != 999.9 ? Math.max ( fmax, trace.computeMUF_MHz() ) : trace.computeMUF_MHz();
            luf = Math.min ( luf, trace.computeLUF_MHz() );
            pmin = Math.min ( pmin, trace.computeShortestPath() );
        }

        if ( fmax != 999.9  ) {
            output.observedIonogram.set( ObliqueChar.MUF_1Ex, fmax, 0 );
            muf = Math.max( muf, fmax );
        }

        if ( pmin != 9999.0 ) {
            output.observedIonogram.set ( ObliqueChar.PMIN_1E, pmin, 0 );
        }

        // LUF is the lowest frequency among all labeled F2, F1 and E traces of both polarizations.
        // Traces labeled Es or left unlabeled do not count.
        if ( luf != 999.9 ) {
            output.observedIonogram.set( ObliqueChar.LUF, luf, 0);
        }

        // The overall MUF is the highest of the per-layer and per-polarization MUFs written above.
        if ( muf > 0.0 ) {
            output.observedIonogram.set( ObliqueChar.MUF, muf, 0 );
        }
    }

    /**
     * Resets the step counter and the stored decision areas so that nextStep begins again at step
     * 0.
     */
    @Override
    public void startOver() {
        stepNumber = 0;
        output.setStepNumber( 0 );
        output.decisionAreas.clear();
    }

    /**
     * Has nothing to tune, matching the empty parameter getter and setter below.
     */
    @Override
    public void tuneParameters( ) {
        return;
    }

    @Override
    public void setAlgorithmParameters( StrictProperties useSettings ) {
        // No tunable parameters
    }
    
    @Override
    public void getAlgorithmParameters( StrictProperties settings ) {
        // No tunable parameters
    }

    /**
     * The numbers follow the cases of nextStep. Any other value gets a generic name that includes
     * the number.
     */
    @Override
    public String getStepFullName(int stepNumber) {
        switch(stepNumber) {
            case 0: return "RayTRIX-CQP computation based on IRI";
            case 1: return "E-layer traces identification";
            case 2: return "Selection of F-trace holding MUF";
            case 3: return "F1 Layer analysis";
            case 4: return "Layers lined up, MUF/LUF computed";
            default: return "Unknown Classification Step " + stepNumber;
    }
    }
    
}
