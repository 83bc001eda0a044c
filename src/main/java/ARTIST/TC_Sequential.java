/*
 * Sorts the traces of one ionogram into E, Es, Ea, F1 and F2 layers in a single step. nextStep
 * sets up the ionogram and runs the E-layer fitter. It then runs the same coarse selection (height
 * and frequency bounds) and fine selection (densest and heaviest candidate) on polarization 0 and
 * then 1, storing each result. A final pass takes E, Es, Ea and F1 from the stored polarization-0
 * indexes and trims the F2 traces of both polarizations. It also cleans above them and fits cusps,
 * and near the magnetic equator it may exchange their tails. Layer indexes use -1 for none.
 */
package ARTIST;

import General.ExtMath;
import General.StrictProperties;

import Recognizer.Content;
import Recognizer.Tracel;

public class TC_Sequential extends TraceClassificatorVertical {

	@Override
	public String getPropertyLabel()
	{
		return "SEQUENTIAL";
	}
	
	/**
	 * Instantiates a new TC sequential.
	 */
	public TC_Sequential() {
		totalSteps = 1;
		// totalSteps is 1 because the whole classification runs inside one nextStep call.
		results = new PACIFIC_OX_Content();		
	}


	/* (non-Javadoc)
	 * @see ARTIST.TraceClassificatorVertical#getAlgorithmParameters(General.StrictProperties)
	 */
	@Override
	public void getAlgorithmParameters(StrictProperties p){
	}

	/* (non-Javadoc)
	 * @see ARTIST.TraceClassificatorVertical#setAlgorithmParameters(General.StrictProperties)
	 */
	@Override
	public void setAlgorithmParameters(StrictProperties p) {
	}

	@Override
	public void tuneParameters() {
		//Nothing to tune here
	}

	@Override
	public void startOver() {}

	@Override
	public Content getOutputContent() {
		return null;
	}

	@Override
	public void run() {
		nextStep(); //We do it in one Step
	}

	/* (non-Javadoc)
	 * @see ARTIST.TraceClassificatorVertical#nextStep()
	 */
	@Override
	public boolean nextStep() {
		initIonogram();

		// The E trace comes from this fitter, seeded with the model foE, rather than from trace
		// selection; the final pass reads it from eFitter.trace.
		eFitter.run(sl, sl.SC.DP.iriModel.getFoEP()); // search for E-layer trace
		
		analysisOrdinaryData();		
		analysisExtraOrdinaryData();
		postAnalysisForBothPolarizations();
		saveLayers();

		// Returning false tells the caller that no further step follows.
		return false;//The algorithm is finished
	}

	private void coarseSelection()
	{
		   // Each coarse selection clears and refills the shared veryTemp vector before copying it
		   // to its own array, so these calls must not interleave.
		   coarseEsLayerSelection();
		   coarseFLayerSelection();
		   coarseEaLayerSelection();

	}
	private void fineSelection()
	{
		   // separateF1F2Layers must run before any later step that reads f2LayerIndex, since it
		   // sets that index.
		   fineEsLayerSelection(); 
		   separateF1F2Layers();
		   fineEaLayerSelection();
	}
	
	private void analysisOnePolarization() {
		setInitValues();
		coarseSelection();
		fineSelection();
	}
	

    private void analysisOrdinaryData(){
		setActivePolarization(0);
		analysisOnePolarization();
		// The polarization-0 result is stored before the polarization-1 pass runs the same
		// selection again.
		storePolarizationResult();
    }

    private void analysisExtraOrdinaryData(){
		setActivePolarization(1);
		analysisOnePolarization();
		storePolarizationResult();    
    }

    private void postAnalysisForBothPolarizations(){ 
    	// final decision - we gather best results of each polarization
    	setActivePolarization(0);

		// The working candidate arrays are pointed back at the polarization-0 arrays for the final
		// decision.
		coarseELayerCandidates = oCoarseELayerCandidates;
		coarseEsLayerCandidates = oCoarseEsLayerCandidates;
		coarseEaLayerCandidates = oCoarseEaLayerCandidates;
		coarseFLayerCandidates = oCoarseFLayerCandidates;

  
		eLayer = eFitter.trace;
		if(oEsLayerIndex != -1)
			esLayer= oTraces.getTrace(oEsLayerIndex);
		if(oEaLayerIndex != -1)
			eaLayer= oTraces.getTrace(oEaLayerIndex);
		
		// F2 handling runs if either polarization found an F2 trace; a trace reaching below
		// E_F_HEIGHT_BOUND has its low start cut by modifyF2Layer.
		if (oF2LayerIndex != -1 || xF2LayerIndex != -1) {
			Trace xf2Layer = null;
			if(oF2LayerIndex != -1){
				f2Layer= oTraces.getTrace(oF2LayerIndex);
				if (f2Layer.heightMin < E_F_HEIGHT_BOUND) modifyF2Layer(f2Layer);
			}
			if(xF2LayerIndex != -1){ 
				xf2Layer= xTraces.getTrace(xF2LayerIndex);
				if (xf2Layer.heightMin < E_F_HEIGHT_BOUND) modifyF2Layer(xf2Layer);
			}
			
			// Fit cusps. don't analyse above the F2 traces
			setActivePolarization(0);
			if(oF2LayerIndex != -1)
				 cleanIonogramAboveTrace(f2Layer, 1.4, true); 
			if(xF2LayerIndex != -1)
				 cleanIonogramAboveTrace(xf2Layer, 1.4, true); 
			// The cusp fit runs after each found F2 trace has been used to clean the image above
			// it with factor 1.4.
			cuspsFitter.run();
			
			// check the tails for common point near the magnetic equator
			if(Math.abs(sl.SC.DP.iriModel.getMagLatitude()) < 10.0 && oF2LayerIndex != -1 && xF2LayerIndex != -1){
				// Tails are exchanged only within 10 degrees of magnetic latitude and only when
				// both F2 traces exist.
				swapTails(f2Layer, xf2Layer);
			} 
					
		}
		if(oF1LayerIndex != -1)
			f1Layer= oTraces.getTrace(oF1LayerIndex);

    }
	

	private void swapTails(Trace oL, Trace xL) {


		double freqDiff = oL.freqMax - xL.freqMax;
	    // The O trace must end at a higher frequency than the X trace, by no more than fce; for
	    // example, with freqMax 8.0 and 7.4 and fce 1.2, the difference 0.6 passes.
	    if (freqDiff <= 0 || freqDiff > sl.SC.DP.iriModel.fce ){
	        return;
	    }

    	int xPointIndex = xL.size() - 1;
	    int oBestIndex = -1, xBestIndex = -1;
	    double dOld = Double.MAX_VALUE, dNew = -1;
	    
	    Tracel r2x = xL.tracels[xPointIndex];
	    int oPointIndex = oL.getIndexForX(r2x.getX());
	    if(oPointIndex == -1) return;
	    Tracel r2o = oL.tracels[oPointIndex];
	    // At the last X point, the O point at the same x must lie lower; otherwise the traces are
	    // not crossing and nothing changes.
	    if(r2o.getY() >= r2x.getY()) return;
	    
	    // Walks the X trace backward, pairing each point with the O point at the same x, and keeps
	    // the closest pair. It stops when O has no point there or when the distance drops below 1.
	    do {
	    	r2x = xL.tracels[xPointIndex];
	    	oPointIndex = oL.getIndexForX(r2x.getX());
		    if(oPointIndex == -1) break;
	    	r2o = oL.tracels[oPointIndex];
	    		    	
	    	dNew = r2o.dist(r2x);
	        if(dOld > dNew){
	        	oBestIndex = oPointIndex;
	        	xBestIndex = xPointIndex;
	        	dOld = dNew;
	        }
	        if(dNew < 1)	break;
	        
	    }while (--xPointIndex >= 0);
	    
	    if (oBestIndex == -1) return;
	    // Gives up when the last distance computed exceeds 3.
	    if (dNew > 3) return;
	    	
		Trace xTail = xL.getTraceFromTail(xBestIndex);
		Trace oTail = oL.getTraceFromTail(oBestIndex);
	    // Both traces are cut at the best pair, and each receives the other's tail; the tails are
	    // taken before trimming.
	    xL.rightTrim(xBestIndex);
	    oL.rightTrim(oBestIndex);
    	xL.addTrace(oTail);
    	oL.addTrace(xTail);
	    		
	    return;
	}

	private void coarseELayerSelection(){
		veryTemp.removeAllElements(); 

		for (int i=0;i<traces.getSize();i++) {
			Trace trace = traces.getTrace(i);
			if (trace.heightAverage < E_F_HEIGHT_BOUND && trace.freqMin < eFitter.trace.freqMax)  {
				veryTemp.addElement(new Integer(i));            
			}
		}
		// represent ArrayList as an array of Traces
		coarseELayerCandidates= createIntArrayFromVector(veryTemp);
	}

	private void coarseEsLayerSelection(){
		veryTemp.removeAllElements(); 

		for (int i=0;i<traces.getSize();i++) {
			Trace trace = traces.getTrace(i);
			// An Es candidate needs its most probable height below ES_HEIGHT_BOUND and a start
			// below foEp_MHz + 2; with foEp 3.0, freqMin must be under 5.0.
			if (trace.heightMostProbable < ES_HEIGHT_BOUND && trace.freqMin < (foEp_MHz + 2) )  {
				veryTemp.addElement(new Integer(i));
			}
		}
		// represent ArrayList as an array of Traces
		coarseEsLayerCandidates= createIntArrayFromVector(veryTemp);
	}

	private void coarseEaLayerSelection(){
		veryTemp.removeAllElements();

		// Ea candidates are collected only when the model allows auroral conditions; otherwise the
		// array is built from an empty vector.
		if(sl.SC.DP.iriModel.isAuroralPossible()){
			for (int i=0;i<traces.getSize();i++) {
				Trace trace = traces.getTrace(i);
				if (trace.heightAverage < E_F_HEIGHT_BOUND && trace.heightAverage >= ES_HEIGHT_BOUND)  {
					veryTemp.addElement(new Integer(i));            
				}
			}
		}		
		// represent ArrayList as an array of Traces
		coarseEaLayerCandidates= createIntArrayFromVector(veryTemp);
	}


	private void coarseFLayerSelection(){
		
		veryTemp.removeAllElements();

		for (int i=0;i<traces.getSize();i++) {
			Trace trace = traces.getTrace(i);
			// Both F height bounds are inclusive.
			if (trace.heightAverage >= E_F_HEIGHT_BOUND && trace.heightAverage <= F_UPPER_HEIGHT_BOUND)  {
				veryTemp.addElement(new Integer(i));            
			}
		}
		// represent ArrayList as an array of Traces
		coarseFLayerCandidates= createIntArrayFromVector(veryTemp);
	}

	private void fineEsLayerSelection() {
		esLayerIndex = getDensAndHeavy(coarseEsLayerCandidates);
	}
	private void fineEaLayerSelection() {
		eaLayerIndex = getDensAndHeavy(coarseEaLayerCandidates);
	}

	// F1 candidates are all F-layer candidates except the F2 trace
	private void coarseF1LayerSelection(){

		int traceIndexes[] = coarseFLayerCandidates;
		// On early return coarseF1LayerCandidates keeps whatever it held before.
		if(traceIndexes == null || traceIndexes.length <= 0 || f2LayerIndex == -1 ) return;
		Trace f2Trace = traces.getTrace(f2LayerIndex);
		
		veryTemp.removeAllElements();
		int ind = -1;
		for (int i = 0; i < traceIndexes.length; i++){            
			 ind = traceIndexes[i];
			 Trace f1Trace = traces.getTrace(ind);
			 // The F2 trace is skipped by object identity, not by index.
			 if(f2Trace == f1Trace) 
				continue;
			 veryTemp.addElement(new Integer(ind));            
		}						
		// represent ArrayList as an array of Traces		
		coarseF1LayerCandidates= createIntArrayFromVector(veryTemp);
	}

	
	private void buildFLayerBaseLine(){
		int tmpArray[] = new int [coarseFLayerCandidates.length];
		System.arraycopy(coarseFLayerCandidates,0,tmpArray,0,coarseFLayerCandidates.length);
		Trace baseLine = new Trace(sl, polarization);
		for (int i = 0; i < tmpArray.length; i++){            
			 int traceIndex = getDensAndHeavy(tmpArray); 
			 if(traceIndex == -1) break;
			 Trace trace = traces.getTrace(traceIndex);
			 if(!Trace.isOverlaping(baseLine, trace)) baseLine.addTrace(trace);			
			 removeTraceFromIndex(tmpArray,traceIndex);
		}
		traces.addTrace(baseLine);
		int baseLineIndex = traces.getSize()-1;
		f2LayerIndex = baseLineIndex;
	}

	private void separateF1F2Layers(){
		
		f2LayerIndex = getDensAndHeavy(coarseFLayerCandidates);		
		if (f2LayerIndex < 0)
			return;
		
			// F1 selection runs only when foF1p_MHz is below 999.9.
			if(foF1p_MHz < 999.9)
				fineF1LayerSelection();
	}			

	
	private void fineF1LayerSelection(){
		
		coarseF1LayerSelection();  //all F candidates except the F2 trace
		
		// pick the densest and heaviest F1 candidate
		f1LayerIndex = getDensAndHeavy(coarseF1LayerCandidates);
		if (f1LayerIndex < 0)
			return;
		Trace f1 = traces.getTrace(f1LayerIndex), f2 = traces.getTrace(f2LayerIndex);

		// When the F1 candidate reaches past F2's top frequency, it must start at or after F2's
		// end. The two swap roles only if it is higher on average, its top is within 25 percent of
		// foF2p, and F2's top is within 25 percent of foF1p. Otherwise it is dropped, as is any
		// candidate lying wholly inside F2's frequency range.
		if (f1.freqMax > f2.freqMax)
		{
			if ( f1.freqMin >= f2.freqMax) //tangent trace cases
			{	
				if (f1.heightAverage > f2.heightAverage && ExtMath.areClose(f1.freqMax, foF2p_MHz, foF2p_MHz * 0.25 ) && ExtMath.areClose(f2.freqMax, foF1p_MHz, foF1p_MHz * 0.25))
				{
					int tmpIndex = f2LayerIndex;
					f2LayerIndex = f1LayerIndex;
					f1LayerIndex = tmpIndex;
					f1 = traces.getTrace(f1LayerIndex); f2 = traces.getTrace(f2LayerIndex);
				}
				else
				f1LayerIndex = -1;
				
			}
			else
			f1LayerIndex = -1;
		}
		else if( f1.freqMin >= f2.freqMin && f1.freqMax <= f2.freqMax) f1LayerIndex = -1;
		
		if(f1LayerIndex != -1)
		{
		
		// An F1 candidate higher than F2 on average is dropped. If F2 starts inside F1's frequency
		// range, F1 is trimmed at one frequency step below F2's start.
		if(f1.heightAverage > f2.heightAverage) f1LayerIndex = -1; 
				if(f1LayerIndex != -1  && (f2.freqMin < f1.freqMax) && (f2.freqMin > f1.freqMin)) // bite the tail
				{
					int index = f1.getIndexForFreq(f2.freqMin - sl.SC.DP.dim.iFreq);
					if(index >= 0) f1.rightTrim(index);
				}
		}
	}
	
	
	
	private void modifyF2Layer(Trace trace){
		int newStartIndex = -1;
		int emptyPointsCount = 0;
		double startGapHeight = 0;
		
		// Counts consecutive points without amplitude, up to the first point with positive
		// amplitude above E_F_HEIGHT_BOUND. After more than 5 such points, if the next point is
		// over 30 higher than the last positive one, the start moves there. For example, a last
		// positive point at 110 km, six empty points and a next point at 150 km give a 40 km jump.
		for(int i=0; i<trace.size()-1; i++){
			if(trace.getAmplitudeValue(i) <= 0){
				emptyPointsCount++;

				if(emptyPointsCount > 5 && trace.physValueList[i+1].getY() - startGapHeight > 30){
					newStartIndex = i+1;
				}
				continue;
			}
			emptyPointsCount = 0;
			startGapHeight = trace.physValueList[i].getY();
			if (startGapHeight > E_F_HEIGHT_BOUND) break;
			
		}
		
		trace.leftTrim(newStartIndex);
		trace.rightTrim();
	}

	@Override
	public String getStepFullName(int i) {
		return "Classification Completed";
	}
}
