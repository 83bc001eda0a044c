package ARTIST;

import CyvaVo.SourcesList;

import General.R2;

import Recognizer.Dots;

/**
 * Structure for trace classificator context save.
 */
public class PACIFIC_OX_Content extends TraceClassificatorContent
{
	 F2CenterSpot f2centerspot = new F2CenterSpot(); 
	
	UpSlopes raw_oUpSlopes = new UpSlopes();
	UpSlopes raw_xUpSlopes = new UpSlopes();
	UpSlopes oUpSlopes, xUpSlopes;
	Traces combinedTraces = new Traces();
	UpSlopes combinedUpSlopes = new UpSlopes();
	/**
	 * oUpSlopes is still null when this initializer runs, so upSlopes stays null until
	 * setActivePolarization is called.
	 */
	UpSlopes upSlopes=oUpSlopes;
	

	public CuspFitter F2xCuspFitter = new CuspFitter();
	public CuspFitter F2oCuspFitter = new CuspFitter();
	
	//Scores accumulated by whichHyperbolaBetter.
	public int xscore = 0;
	public int oscore = 0;
	
	public CuspFitter cuspFitterFF= new CuspFitter();
	
	//Index of the found F2 X upslope, -1 if none.
	public int iUpslopeF2x;
	//Index of the found F2 O upslope, -1 if none.
	public int iUpslopeF2o;
	
	public SearchArea searchAreaUpslopeF2x=new SearchArea();
	public SearchArea searchAreaUpslopeF2x_original;
	public SearchArea searchAreaUpslopeF2o=new SearchArea();
	public Trace baseline;
	public TraceInflectionPoints baselineInflections = new TraceInflectionPoints();
	public int ihmin_baseline;
	public int ifoF1_baseline;
	public Trace f1trace;
	public Trace f2trace;
	public R2 fminFseedPoint = new R2();
	public SearchArea searchAreaFminF = new SearchArea();
	
	public PacificStatus status = new PacificStatus();
	
	public double foFrequencySpread_MHz;
	public double dfS;
	//One entry per frequency of the ionogram.
	public int[] traceMap = null;
	public double halfGyroFreq_MHz=0.0;
	public double halfGyroFreq_pixels=0.0;
	
	public Trace obl1UF2trace;
	public Trace obl1LF2trace;
	public Trace obl1UF1trace;
	public Trace obl1LF1trace;
	public Trace obl1UEtrace;
	public Trace obl1LEtrace;

  /**
   * Initializes the content for a new ionogram.
   */
  public void init(Traces o, Traces x, SourcesList sl, Dots dots)
  {
    	oTraces = o;
    	xTraces = x;
		// -1 means not found; F2xUpslopeFound and F2oUpslopeFound test for exactly this value.
		iUpslopeF2x = -1;
		iUpslopeF2o = -1;
		setStepNumber(0);
		searchAreaUpslopeF2o.setDataPassport(sl.SC.DP);
		searchAreaUpslopeF2x.setDataPassport(sl.SC.DP);
		f2centerspot.init(sl.SC);
		F2xCuspFitter.init(sl);
		F2oCuspFitter.init(sl);
		searchAreaFminF.setDataPassport(sl.SC.DP);
		baselineInflections.init();
		ifoF1_baseline = -1;
		ihmin_baseline = -1;
		// The baseline trace is reused from the previous ionogram and trimmed here instead of
		// being reallocated.
		if(baseline != null)
  			baseline.rightTrim(0);
  	
      this.dots = dots;
      status.init();
      f2trace = null; 
      f1trace = null;
      //one entry per frequency
      traceMap = new int[sl.SC.DP.total_freqs()];
      for (int i=0; i<traceMap.length; i++) {traceMap[i] = 0;}
      
      raw_oUpSlopes.removeAll();
      raw_xUpSlopes.removeAll();
      // Call init before setActivePolarization, or upSlopes picks up null or last ionogram's
      // lists.
      oUpSlopes= raw_oUpSlopes;
      xUpSlopes= raw_xUpSlopes;
      combinedUpSlopes.removeAll();
      halfGyroFreq_MHz=sl.SC.DP.iriModel.fce/2.0;
      // Half the gyrofrequency in pixels, with dim.iFreq as MHz per pixel. For example, fce 1.4
      // MHz gives 0.7 MHz, and at 0.05 MHz per pixel that is 14 pixels.
      halfGyroFreq_pixels=halfGyroFreq_MHz/sl.SC.DP.dim.iFreq;
      obl1UF2trace=new Trace(sl,0);
      obl1LF2trace=new Trace(sl,0);
      obl1UF1trace=new Trace(sl,0);
      obl1LF1trace=new Trace(sl,0);
      obl1UEtrace=new Trace(sl,0);
      obl1LEtrace=new Trace(sl,0);      
  } 
  
  /**
   * f2 x pol Upslope Found
   *
   * @return true, if successful.
   */
  public boolean F2xUpslopeFound() {if (iUpslopeF2x != -1) {return true;} else {return false;}}
  /**
   * f2 o pol Upslope Found
   *
   * @return true, if successful.
   */
  public boolean F2oUpslopeFound() {if (iUpslopeF2o != -1) {return true;} else {return false;}}
  
  
  /**
   * Sets the active polarization.
   *
   * @param polarization the new active polarization: 0 -O; else -X
   */
  public void setActivePolarization (int polarization)
  {
    upSlopes  = polarization == 0? oUpSlopes : xUpSlopes;
  }
  
  /**
   * Sets the spread f category.
   *
   * @param s the new spread f category
   */
  @Override
  public void  setSpreadFcategory(int s)
  {
      spreadFcategory = s;
      // Keep status.spreadLevel equal to spreadFcategory, because whichHyperbolaBetter reads
      // status.spreadLevel.
      status.spreadLevel = s;
  }
  
  /**
   * Selects preferable polarization based on points located near medium hyperbola
   *
   * @return the preferable polarization: 0 - O, 1 - X, -1 if undecided
   */
  public int whichHyperbolaBetter()
  {
      xscore = 0;
      oscore = 0;
      // Take the higher weak-support height so both hyperbolas are compared at the same y.
      double separationTestY=Math.max(F2xCuspFitter.getWeakSupportY(), F2oCuspFitter.getWeakSupportY());
      //separation of hyperbola fitting curves at separationTestY
      double hyperbolaSeparation = F2xCuspFitter.bestHyperbola.getX(separationTestY) - F2oCuspFitter.bestHyperbola.getX(separationTestY);
      double referenceXforOhyperbola, referenceXforXhyperbola;
      // O and X reference points are kept one half-gyrofrequency apart. The O start is used only
      // if it lies more than that distance left of the X start; otherwise the X start is used. For
      // example, with starts 100 and 110 and a 14-pixel offset, the O start is used, giving
      // references 100 and 114.
      if (F2oCuspFitter.startXForFitting < (F2xCuspFitter.startXForFitting-halfGyroFreq_pixels)) {
          referenceXforOhyperbola = F2oCuspFitter.startXForFitting; 
    	  referenceXforXhyperbola = F2oCuspFitter.startXForFitting + halfGyroFreq_pixels;
      } else {
    	  referenceXforOhyperbola = F2xCuspFitter.startXForFitting - halfGyroFreq_pixels; 
    	  referenceXforXhyperbola = F2xCuspFitter.startXForFitting;
      }
      //prerequisites for accounting scores
      double WeakDifference, StrongDifference;
      // At spread level 2 the absolute support heights are compared; otherwise heights relative to
      // the reference x are compared.
      if (status.spreadLevel==2) {
    	  WeakDifference   = F2oCuspFitter.getWeakSupportY() - F2xCuspFitter.getWeakSupportY();
    	  StrongDifference = F2oCuspFitter.getStrongSupportY() - F2xCuspFitter.getStrongSupportY();
      } else {
          WeakDifference = F2oCuspFitter.getRelativeWeakSupportY(referenceXforOhyperbola) - F2xCuspFitter.getRelativeWeakSupportY(referenceXforXhyperbola);
    	  StrongDifference = F2oCuspFitter.getRelativeStrongSupportY(referenceXforOhyperbola) - F2xCuspFitter.getRelativeStrongSupportY(referenceXforXhyperbola);
      }
      
      //scores allocation
      if(((WeakDifference<-5.0)&&(StrongDifference<0.0))||((WeakDifference<-15.0)&&(StrongDifference<25.0)))
      {
          xscore=xscore+2;
      }
      else if( ((WeakDifference>5.0)&&(StrongDifference>0.0))||((WeakDifference>15.0)&&(StrongDifference>-25.0)))
      {
          oscore=oscore+2;
      }  
    	   
      // Exactly one branch always fires: 2 points for more than double the other's ratio, else 1
      // point to the larger. Equal ratios go to X.
      if (F2oCuspFitter.getHitMissRatio() > 2.0* F2xCuspFitter.getHitMissRatio()) {
    	  oscore=oscore+2;
      } else if (F2xCuspFitter.getHitMissRatio() > 2.0* F2oCuspFitter.getHitMissRatio()) {
    	  xscore=xscore+2;
      } else if (F2oCuspFitter.getHitMissRatio() > F2xCuspFitter.getHitMissRatio()) {
    	  oscore=oscore+1;
      } else {
    	  xscore=xscore+1;
      }
                 
      // A tie happens only when the support test gives 2 to one side and the hit-miss test gives 2
      // to the other. It resolves to X only without polarization data and with hyperbolas closer
      // than 3 at separationTestY.
      if (xscore == oscore) {
    	  if (noPolarization) {
    		  if (Math.abs(hyperbolaSeparation) < 3.0) {
    	    	  return 1;
    		  }
    	  }
          return -1;
      }
      
      return xscore>oscore ? 1 : 0;
  }

}
