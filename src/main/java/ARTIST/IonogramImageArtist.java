/*
 * Paints an ionogram panel and, depending on the attached content object, overlays intermediate
 * results of two trace-recognition pipelines. paintComponent picks a path by the content's class
 * name: no content or IonogramContent uses the inherited painter, PACIFIC_OX_Content and
 * LOIAS_Content go to step-numbered drawing routines, and ImageContent receives the current zoom
 * window. The overlays go through one RecognizerImage, which is given the current content and
 * frequency/height grid during the paint before the step routines use it. Pixel drawing takes
 * trace indices directly, while physical drawing takes MHz and km, with oblique group paths halved
 * onto the height axis.
 */
package ARTIST;

import ARTIST.LOIAS.LOIAS_Content;
import ARTIST.LOIAS.ObliqueChar;
import ARTIST.LOIAS.ObliqueTrace;
import ARTIST.LOIAS.Path;

import General.DebugParam;
import General.ExtMath;
import General.FC;
import General.GraphConstants;
import General.Polarization;
import General.PropagationModeExtended;
import General.geospace.Layer;

import Recognizer.Content;
import Recognizer.ImageContent;
import Recognizer.RecognizerImage;

import PeltaTo.IonogramFrame;
import PeltaTo.IonogramImageEditable;

import IxreDor.constants.Polarizations;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Map;

/** This class is responsible for top-level drawing used to monitor
 *  all the steps in ionogram skeleton management.
 */

public class IonogramImageArtist extends IonogramImageEditable {



/**
 * Ordinary-mode colour per layer; each _X constant below is a darker shade for the other
 * polarization of the same layer, used for trace points and MUF lines so O and X stay apart, while
 * decision areas use only these light shades.
 */
private static final Color E_LAYER_COLOR = new Color(0, 204, 153);         // light-green
private static final Color F1_LAYER_COLOR = new Color(0, 153, 255);        // blue/cyan
private static final Color F2_LAYER_COLOR = new Color(204, 53, 53);        // red
private static final Color ES_LAYER_COLOR = new Color(153, 0, 255);        // purple
private static final Color E_LAYER_COLOR_X = new Color(51, 102, 51);      // dark-green
private static final Color F1_LAYER_COLOR_X = new Color(0, 0, 204);      // dark-blue
private static final Color F2_LAYER_COLOR_X = new Color(102, 51, 0);      // dark-red
private static final Color ES_LAYER_COLOR_X = new Color(8, 0, 8);         // dark-purple

	
	
	/**
	 * Shared overlay painter for all step drawings; recognizerImageSetup reconfigures it on each
	 * paint of ARTIST or Recognizer content, so its grid and content match the arrays and content
	 * present at that paint.
	 */
	RecognizerImage recognizerImage = new RecognizerImage();

    /**
     * While this is null or an IonogramContent, the panel paints as the superclass does and only
     * the title is added here.
     */
    Content content;

    private Color baselineColor = new Color(165,5,66);

    /**
     * Value passed to drawOnePixel for an ordinary drag; a drag whose modifiers equal 4 passes 0
     * instead.
     */
    private double drawingValue = 10000;
    
    /**
     * Drawn at the bottom-left of the graph by drawTitle after each paint that has records; empty
     * by default.
     */
    protected String title = "";

    public IonogramImageArtist(IonogramFrame frame) {

        super(frame);

    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    protected synchronized void paintComponent(Graphics g) {
    	// With nothing loaded, only size, printer colour scheme and background are set up, and the
    	// early return skips the title and all overlays.
    	if ((sl==null) || (sl.totalRecords() == 0)) {
            calcSize();
            setPrinterColorScheme();
            fillWithBackground(g);
            return;
        }
    	
        if ((content == null) || (content instanceof IonogramContent )) {
            super.paintComponent(g);
        } else {
            // The step routines below decide themselves whether to call drawIonogram; LOIAS steps
            // 1 to 4 never do, so they show only the overlay on this base.
            super.drawBase(g);
            String className = "";
            if (content != null) className = content.getClass().getName();
            // Dispatch goes by the fully qualified class name, so moving or renaming a content
            // class silently drops it into the default case. Names containing "Recognizer." or
            // starting with "ARTIST." get the setup here. The ARTIST step drawings go through
            // recognizerImage, so it takes this paint's frame graph and axes before them.
            if (className.contains("Recognizer.") || className.startsWith("ARTIST.")) {
                recognizerImageSetup();
            }
            // ARTIST content has recognizerImage paint before its step routine runs, while
            // Recognizer content has it paint after the switch below, once ImageContent has been
            // given its zoom.
            if (className.startsWith("ARTIST.")) {
                recognizerImage.paint(frameGraph);
            }

            switch(className) {
                case "ARTIST.PACIFIC_OX_Content":
                    drawClassificatorContent(g);
                    break;
                case "Recognizer.ImageContent":
                    ImageContent image = (ImageContent) content;
                    // setIonogramZoom refreshes the four index bounds first, so the image receives
                    // the current frequency and height window rather than a stale one.
                    setIonogramZoom();
                    image.setZoom(minFreqInd, maxFreqInd, minHeightInd, maxHeightInd);
                    break;
                    
                    
                case "ARTIST.LOIAS.LOIAS_Content":
                    drawLoiasClassificatorContent(g);
                    break;
                default:
                    break;
            }

            if (className.contains("Recognizer.")) {
                recognizerImage.paint(frameGraph);
            }
        }
        drawTitle(g);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * drawString positions the text baseline, so the title sits 2 pixels in from the left edge and
     * 2 above the bottom of the graph area.
     */
    protected void drawTitle(Graphics g) {
        g.setColor(gridColor);
        g.setFont(GraphConstants.TITLE_FONT);
        g.drawString(title, 2, graphSize.height - 2);
    }

    /**
     * Redraws the ionogram for the PACIFIC_OX step reported by stepNumber and adds that step's
     * overlay; step numbers without a case draw nothing beyond the base.
     */
    public void drawClassificatorContent(Graphics g) {
        PACIFIC_OX_Content pox = (PACIFIC_OX_Content) content;

        switch (pox.stepNumber()) {

            case 9:
                drawIonogram(g);
                showDateTimeStr(g);
                showStationNameStr(g);
                break;

            case 8:
                drawIonogram(g);
                // The profile is drawn only once it exists. When the E stop index is found and
                // peakHeightE is not 9999, it is drawn in two pieces, indices 0 to stopIndexE
                // ending at the E peak height, then stopIndexE to the last height index ending at
                // the profile's own peak; otherwise it is drawn whole.
                if (sc.th.fullProfile != null) {
                    double peakHeightE = 0d;
                    if (sc.E())
                        peakHeightE = sc.th.fullProfile.getBottomsideHeightForFreq(sc.get(8));
                    int stopIndexE = sc.th.fullProfile.getBottomsideIndexForFreq(sc.get(6));
                    if (peakHeightE != 9999 && stopIndexE != -1) {
                        drawFullProfile(g, sc.th.fullProfile, newProfileColor, 0, 0, stopIndexE, peakHeightE);
                        drawFullProfile(g, sc.th.fullProfile, newProfileColor, 0, stopIndexE, sc.th.fullProfile.height.length - 1, sc.th.fullProfile.getPeakHeight());
                    } else
                        drawFullProfile(g, sc.th.fullProfile, newProfileColor, 0);
                }
                break;

            case 7:
                drawIonogram(g);
                drawVerticalTraces(g);
                break;

            case 6:
                drawIonogram(g);
                drawF1andF2();
                break;

            // Case 4 has no break, so it draws the fminF seed and search box and then falls
            // through to the ionogram and baseline drawing it shares with steps 3 and 5.
            case 4:
                drawfminFSearch(g);
            case 3:
            case 5:
                drawIonogram(g);
                drawBaseline(g);
                break;

            case 2:
            case 1:
                drawIonogram(g);
                drawF2cusps();
                break;

            case 0:
                drawIonogram(g);
                drawF2CenterSpot(g);
                // Once the x cusp fitter has a positive best fit, the fitted cusps replace the raw
                // upslopes in this step.
                if (pox.F2xCuspFitter.bestFit > 0)
                    drawF2cusps();
                else drawUpSlopes(g);
                break;

        }

    }
    
    // ==========================================================

    public void recognizerImageSetup() {
        // Axes stay unswapped, and the grid is rebuilt from the current frequency and height
        // arrays on each call, so overlays follow any change of those arrays between paints.
        recognizerImage.setXYSwapped(false);
        recognizerImage.setContent(content);
        recognizerImage.setupPhysicalGrid(frequencyArray_MHz, heightArray_km);
    }

    // ==========================================================


     public void drawF2CenterSpot(Graphics g) {
         // Draws nothing unless content is set and the centre spot reports itself available; the o
         // and x parts are then shown independently, each as its boundary box plus the dots of its
         // trace, in black and green inside the blue search area.
         if (content==null) return;
         PACIFIC_OX_Content pox = (PACIFIC_OX_Content) content;
         F2CenterSpot f2cs = pox.f2centerspot;
        if (!f2cs.isAvailable()) return;
        drawSearchArea(f2cs.searchArea, Color.blue);
        if (f2cs.isAvailableOcenter()) {
            drawSearchArea(f2cs.oBoundary, Color.black);
            for (int j=0; j < f2cs.oTrace.size(); j++)
                recognizerImage.drawDot_Pixel(f2cs.oTrace.getX(j), f2cs.oTrace.getY(j), Color.black );
        }
        if (f2cs.isAvailableXcenter()) {
            drawSearchArea(f2cs.xBoundary, Color.green);
            for (int j=0; j < f2cs.xTrace.size(); j++)
                recognizerImage.drawDot_Pixel(f2cs.xTrace.getX(j), f2cs.xTrace.getY(j), Color.green );
         }
    }

    
    public void drawUpSlopes(Graphics g) {
        PACIFIC_OX_Content pox = (PACIFIC_OX_Content) content;
        // Without polarization separation only the o slopes are drawn, in blue; otherwise o slopes
        // are red and x slopes green, with their number labels in black and blue.
        if (pox.noPolarization) drawUpSlopes(g, pox.oUpSlopes, Color.blue, Color.black);
        else {
            drawUpSlopes(g, pox.oUpSlopes, Color.red, Color.black);
            drawUpSlopes(g, pox.xUpSlopes, Color.green, Color.blue);
        }
    }

    /**
     * Each upslope covers trace indices iLeft through iRight inclusive; its position i in the
     * collection is written 10 pixels below the screen position of its right end, as screen y
     * grows downward.
     */
    public void drawUpSlopes(Graphics g, UpSlopes upSlopes, Color c1, Color c2) {
        for (int i=0; i<upSlopes.getSize(); i++) {
            UpSlope upslope = upSlopes.getUpslope(i);
            Recognizer.Trace trace = upslope.trace;
            for (int j=upslope.iLeft; j<=upslope.iRight; j++) {
                recognizerImage.drawDot_Pixel( trace.getX(j), trace.getY(j), c1);
            }
            frameGraph.setForeground(c2);
            frameGraph.setFont(smallFont);
            frameGraph.drawStringUnbound(""+i,
                    recognizerImage.imageXtoAxisOffset(trace.getX(upslope.iRight), trace.getY(upslope.iRight)),
                    recognizerImage.imageYtoAxisOffset(trace.getX(upslope.iRight), trace.getY(upslope.iRight))+10);
        }
    }

    public void drawF2cusps() {
        if (content==null) return;
        
	    PACIFIC_OX_Content pox = (PACIFIC_OX_Content) content;
        // For x and then o, draws the search area, the chosen upslope when its index is not -1,
        // and the fitted hyperbola with its support lines when the fitter is available; the x area
        // is drawn twice, the lighter original box under the current one.
        drawSearchArea(pox.searchAreaUpslopeF2x_original, 
				new Color(103, 222, 58));
        Color color = new Color(53, 132, 22);
        drawSearchArea(pox.searchAreaUpslopeF2x, color);
        UpSlope upslope=null;
        Recognizer.Trace trace = null;
        if (pox.iUpslopeF2x != -1) {
            upslope = pox.xUpSlopes.getUpslope(pox.iUpslopeF2x);
            trace = upslope.trace;
            for (int i=upslope.iLeft; i<=upslope.iRight; i++) {
                recognizerImage.drawDot_Pixel( trace.getX(i), trace.getY(i), color);
            }
        }


	Color color2 = new Color(25, 245, 201);
        if (pox.F2xCuspFitter.isAvailable()) {
            Hyperbola h = pox.F2xCuspFitter.bestHyperbola;
            int iFirstX = pox.F2xCuspFitter.startXForFitting;
            int iLastX = pox.F2xCuspFitter.endXForFitting;
            for (int i = iFirstX; i <= iLastX; i++) {
                recognizerImage.drawCross_Pixel(i, h.getY(i), color2);
                // The score label (truncated best fit, hit and blank counters) goes 2 frequency
                // indices right of the last fitted point, so it is drawn only when iLastX is below
                // total_freqs()-2; with 100 frequencies, iLastX 97 is labelled at index 99, but
                // iLastX 98 would need index 100 and gets no label.
                if (i == iLastX && i < (sl.SC.DP.total_freqs()-2))
                     recognizerImage.drawString_Phys(((int) pox.F2xCuspFitter.bestFit) + " h/m " + pox.F2xCuspFitter.bestHitCounter + "--" + pox.F2xCuspFitter.bestBlankCounter, sl.SC.DP.index_to_freq(i + 2), sl.SC.DP.index_to_height(h.getY(i)), color2, GraphConstants.SMALL_FONT, RecognizerImage.Anchor.LEFT_UP);
            }
            // Support lines run level at the support row from the last fitted column to 10 columns
            // further, clamped to the last column: with tFreq 100 and iLastX 95, ix2 becomes 105
            // and then 99. A support row of -1 means none and is skipped.
            int ix2 = iLastX + 10;
            if (ix2 > sl.SC.DP.dim.tFreq - 1)
                ix2 = sl.SC.DP.dim.tFreq - 1;
            if (pox.F2xCuspFitter.getStrongSupportY() != -1)
                recognizerImage.drawLine_Pixel(iLastX, pox.F2xCuspFitter.getStrongSupportY(), ix2, pox.F2xCuspFitter.getStrongSupportY(), color2);

            if (pox.F2xCuspFitter.getWeakSupportY() != -1)
                recognizerImage.drawLine_Pixel(iLastX, pox.F2xCuspFitter.getWeakSupportY(), ix2, pox.F2xCuspFitter.getWeakSupportY(), color2);

        }

        color = new Color(169, 35, 13);
        drawSearchArea(pox.searchAreaUpslopeF2o, color);
        if (pox.iUpslopeF2o != -1) {
            upslope = pox.oUpSlopes.getUpslope(pox.iUpslopeF2o);
            trace = upslope.trace;
            for (int i=upslope.iLeft; i<=upslope.iRight; i++) {
                recognizerImage.drawDot_Pixel( trace.getX(i), trace.getY(i), color);
            }
        }



	    // do the optimized best fit
	    Color color4 = new Color(250, 200, 87);
        // Same drawing as for the x fitter, in the o colour, but the curve is drawn only when the
        // start index is not negative.
        if (pox.F2oCuspFitter.isAvailable()) {

            Hyperbola h = pox.F2oCuspFitter.bestHyperbola;
            int iFirstX = pox.F2oCuspFitter.startXForFitting;
            int iLastX = pox.F2oCuspFitter.endXForFitting;

            // draw the fit curve
        	if (iFirstX >= 0)
          	for (int i = iFirstX; i <= iLastX; i++) {
            	recognizerImage.drawCross_Pixel(i, h.getY(i), color4);
                if (i == iLastX)
                     recognizerImage.drawString_Phys(((int) pox.F2oCuspFitter.bestFit) + " h/m " + pox.F2oCuspFitter.bestHitCounter + "--" + pox.F2oCuspFitter.bestBlankCounter, sl.SC.DP.index_to_freq(i + 2), sl.SC.DP.index_to_height(h.getY(i)), color4, GraphConstants.SMALL_FONT, RecognizerImage.Anchor.LEFT_UP);
          	}
		
            int ix2 = iLastX + 10;
            if (ix2 > sl.SC.DP.dim.tFreq - 1)
                ix2 = sl.SC.DP.dim.tFreq - 1;
            if (pox.F2oCuspFitter.getStrongSupportY() != -1)
                recognizerImage.drawLine_Pixel(iLastX, pox.F2oCuspFitter.getStrongSupportY(), ix2, pox.F2oCuspFitter.getStrongSupportY(), color4);

            if (pox.F2oCuspFitter.getWeakSupportY() != -1)
                recognizerImage.drawLine_Pixel(iLastX, pox.F2oCuspFitter.getWeakSupportY(), ix2, pox.F2oCuspFitter.getWeakSupportY(), color4);

        }
    }

    public void drawBaseline(Graphics g) {
        PACIFIC_OX_Content pox = (PACIFIC_OX_Content) content;
        // A missing or empty baseline draws nothing; everything after this reads its first and
        // last entries, which needs at least one point.
        if ((pox.baseline == null)||(pox.baseline.size() == 0)) return;
        for (int i=0; i<pox.baseline.size(); i++)
            recognizerImage.drawDot_Pixel(pox.baseline.getX(i), pox.baseline.getY(i), baselineColor);
         
        
        // Soft inflection tips get a connector from a fixed anchor at the baseline's last X and
        // row 10, hard tips from its first X and the last point's Y, so the two kinds fan out from
        // different corners.
        double x1 = pox.baseline.lastX();
        double y1 = 10.0;
        for (int i=0; i<pox.baselineInflections.softPoints.size(); i++) {
            drawTip(pox.baselineInflections.softPoints.elementAt(i), x1, y1);
        }
        
        x1 = pox.baseline.getX(0);
        y1 = pox.baseline.getY(pox.baseline.size()-1);
        for (int i=0; i<pox.baselineInflections.hardPoints.size(); i++) {
            drawTip(pox.baselineInflections.hardPoints.elementAt(i), x1, y1);
        }
                
        // ihmin_baseline indexes the baseline point marked with the hminF label, which is drawn as
        // a blue dot.
        double xx = pox.baseline.getX(pox.ihmin_baseline);
        double yy = pox.baseline.getY(pox.ihmin_baseline);
        
        recognizerImage.drawDot_Pixel(xx, yy, Color.blue);
            
        // The label is moved 3 rows toward index 0; if that goes below 0 it is pinned at row 0 and
        // moved 3 columns right instead, e.g. yy 1 becomes -2, then 0 with xx increased by 3.
        yy -= 3.0;
        if (yy < 0.0) {
            yy=0.0;
            xx +=3.0;
        }
        recognizerImage.drawString_Phys("hminF", sl.SC.DP.index_to_freq(xx), sl.SC.DP.index_to_height(yy), Color.blue, GraphConstants.SMALL_FONT, RecognizerImage.Anchor.LEFT_UP);
        return;
    }

    /**
     * Marks one inflection point: a dark grey connector from (x1, y1) to the tip, then the two
     * straight fits around it, a1 + x*b1 in red and a2 + x*b2 in blue, each labelled with
     * alphaAngle.
     */
    public void drawTip(TraceInflectionPoint tip, double x1, double y1) {
        PACIFIC_OX_Content pox = (PACIFIC_OX_Content) content;
        int j = tip.getIndex();
        double xTip = pox.baseline.getX(j);
        double yTip = pox.baseline.getY(j);
        
        recognizerImage.drawLine_Pixel(x1, y1, xTip, yTip, Color.darkGray);
        
        // The red fit spans from 20 columns before to 10 after the tip, the blue one from 10
        // before to 20 after, each clipped to columns 0..lastX and rows 0..total_heights()-1; a
        // tip at x 15 gives a red line from column 0 to 25 when lastX allows it.
        double xLeft = ExtMath.greaterOf(xTip-20.0, 0.0);
        double xRight = ExtMath.smallerOf(xTip+10.0, pox.baseline.lastX());
        double yLeft = ExtMath.smallerOf(tip.a1 + xLeft*tip.b1, sl.SC.DP.total_heights()-1);
        double yRight = ExtMath.smallerOf(tip.a1 + xRight*tip.b1, sl.SC.DP.total_heights()-1);
        yLeft = ExtMath.greaterOf(yLeft, 0.0);
        yRight = ExtMath.greaterOf(yRight, 0.0);
        recognizerImage.drawLine_Pixel(xLeft, yLeft,  xRight, yRight, Color.RED);
        // The red label sits 2 columns left of and 2 rows past the right end of its line, and the
        // blue label uses the left end of its own line, so the two labels sit at opposite ends.
        double x5 = ExtMath.greaterOf(xRight-2.0, 0.0);
        double y5 = ExtMath.smallerOf(yRight+2, sl.SC.DP.total_heights()-1);
        recognizerImage.drawString_Phys(FC.DoubleToString(tip.alphaAngle,5,2),
                sl.SC.DP.index_to_freq(x5), sl.SC.DP.index_to_height(y5), Color.black, GraphConstants.SMALL_FONT, RecognizerImage.Anchor.LEFT_UP);
                        
        xLeft = ExtMath.greaterOf(xTip-10.0, 0.0);
        xRight = ExtMath.smallerOf(xTip+20.0, pox.baseline.lastX());
        yLeft = ExtMath.smallerOf(tip.a2 + xLeft*tip.b2, sl.SC.DP.total_heights()-1);
        yRight = ExtMath.smallerOf(tip.a2 + xRight*tip.b2, sl.SC.DP.total_heights()-1);
        yLeft = ExtMath.greaterOf(yLeft, 0.0);
        yRight = ExtMath.greaterOf(yRight, 0.0);
        recognizerImage.drawLine_Pixel(xLeft, yLeft,  xRight, yRight, Color.BLUE);
        x5 = ExtMath.greaterOf(xLeft-2.0, 0.0);
        y5 = ExtMath.smallerOf(yLeft+2, sl.SC.DP.total_heights()-1);
        recognizerImage.drawString_Phys(FC.DoubleToString(tip.alphaAngle,5,2),
                sl.SC.DP.index_to_freq(x5), sl.SC.DP.index_to_height(y5), Color.black, GraphConstants.SMALL_FONT, RecognizerImage.Anchor.LEFT_UP);
                        
    }

    public void drawfminFSearch(Graphics g) {
        PACIFIC_OX_Content pox = (PACIFIC_OX_Content) content;
        // Marks the fminF seed point in black together with the box it is searched in.
        recognizerImage.drawDot_Pixel( pox.fminFseedPoint.getX(), pox.fminFseedPoint.getY(), Color.black);
        drawSearchArea(pox.searchAreaFminF, Color.black);
        return;
    }



    public void drawF1andF2() {
        PACIFIC_OX_Content pox = (PACIFIC_OX_Content) content;
        // Either trace may be absent and is then skipped; f1 points are orange and f2 points red.
        if (pox.f1trace != null)
            for (int i=0; i<pox.f1trace.size(); i++)
                recognizerImage.drawDot_Pixel( pox.f1trace.getX(i), pox.f1trace.getY(i), Color.orange);
        if (pox.f2trace != null)
            for (int i=0; i<pox.f2trace.size(); i++)
                recognizerImage.drawDot_Pixel( pox.f2trace.getX(i), pox.f2trace.getY(i), Color.red);
        return;
    }



    private void drawSearchArea(SearchArea box, Color color) {
        drawSearchArea(box, color, null, false);
    }

    private void drawSearchArea(SearchArea box, Color color, String label) {
        drawSearchArea(box, color, label, false);
    }
    private void drawSearchArea(SearchArea box, Color color, String label, boolean isPath) {
		// With isPath the box limits are group paths in km and are halved to sit on the height
		// axis like the oblique trace points, which are also plotted at groupPath/2; paths of 200
		// to 600 km give a box starting at 100 km and 200 km tall. A non-empty label is placed at
		// the top-right corner.
		double boxLow = isPath ? (box.getMinPath_km()/2.0) : box.getMinHeight_km();
		double boxHeight = isPath ? ((box.getMaxPath_km() - box.getMinPath_km())/2.0) : (box.getMaxHeight_km() - box.getMinHeight_km());
		double boxWidth = box.getMaxFreq_MHz() - box.getMinFreq_MHz();
        recognizerImage.drawRect_Phys(box.getMinFreq_MHz(), boxLow, boxWidth, boxHeight, color);
        if (label != null && (label.length() > 0))
            recognizerImage.drawString_Phys(label, box.getMaxFreq_MHz(), isPath ? (box.getMaxPath_km()/2.0) : box.getMaxHeight_km(), color, smallFont, RecognizerImage.Anchor.LEFT_UP);
    }



    /**
     * Event handler for mouse editing operation.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        if(sl==null) return;
        Point p = e.getPoint();
        Graphics g = getGraphics();
        // Only drags inside the graph frame edit. Modifiers are compared as a whole to 4, the AWT
        // BUTTON3_MASK value, so a right drag writes 0 while any other combination, including a
        // right drag with Shift held, writes drawingValue.
        if(frameGraph.contains(p)) {
            if(e.getModifiers() == 4) drawOnePixel(g, p, (float)0);
            else drawOnePixel(g, p, (float)drawingValue);
        }
    }

    /** Hook for drawing one pixel while editing; does nothing here. */
    public void drawOnePixel(Graphics g, Point p, float value) {
    }

    /**
     * Shows the LOIAS step from stepNumber: step 0 is the ionogram with model traces; steps 1 and
     * 2 the observed traces of both polarizations with all decision areas; step 3 o traces and
     * only the F1 area; step 4 o traces without unknown modes plus MUF and LUF lines. Other step
     * numbers draw nothing.
     */
    public void drawLoiasClassificatorContent(Graphics g) {  
    	LOIAS_Content pox = (LOIAS_Content) content;

        switch (pox.stepNumber()) {

    	case 0:
            drawIonogram(g);
            drawOiModelTraces(g);
            break;
            
        case 1:
            drawObliqueRecognizerTraces(Polarizations.POL_OX, true);
            drawDecisionSupportAreas(Layer.ALL);
            break;
            
        case 2:
            drawObliqueRecognizerTraces(Polarizations.POL_OX, true);
            drawDecisionSupportAreas(Layer.ALL);
            break;
            
        case 3:
            drawObliqueRecognizerTraces(Polarizations.POL_O, true);
            drawDecisionSupportAreas(Layer.F1);
            break;
            
        case 4:
            drawObliqueRecognizerTraces(Polarizations.POL_O, false);
            drawMUFs(Polarizations.POL_OX);
            drawLUFs(Polarizations.POL_OX);            
        }    
    }

    
    private void drawOiModelTraces(Graphics g){
        LOIAS_Content oic = (LOIAS_Content) content;
        // Nothing is drawn until the IRI-predicted ionogram exists. Each trace is a polyline
        // through its entries in ascending key order at half the group path, labelled at its first
        // point; the first segment joins the anchor to itself.
        if (oic.predictedIonogram_IRI == null) return;

        Color color = Color.MAGENTA;

        for (ObliqueTrace trace : oic.predictedIonogram_IRI.getAllTraces()) {
            Map.Entry<Double, Path> anchor = trace.getTrace().firstEntry();
            if (anchor != null) {
                recognizerImage.drawString_Phys(trace.getLabel(), anchor.getKey(), anchor.getValue().groupPath()/2.0, color, basicFont, RecognizerImage.Anchor.RIGHT_MID);
                double x1 = anchor.getKey();
                double y1 = anchor.getValue().groupPath() / 2.0;
                for (Map.Entry<Double, Path> entry : trace.getTrace().entrySet()) {
                    double x2 = entry.getKey();
                    double y2 = entry.getValue().groupPath() / 2.0;
                    recognizerImage.drawLine_Phys(x1, y1, x2, y2, color);
                    x1 = x2;
                    y1 = y2;                    
                }
                
                Map.Entry<Double, Path> anchor2 = trace.getTrace().lastEntry();
                // In debug mode or at verbose level 4 and above, the first and last keys of each
                // model trace are logged as its LUF and MUF.
                if (DebugParam.debug || DebugParam.verboseLevel >= 4) {
                    System.out.println("Mode: " + trace.getLabel() + ": LUF=" + anchor.getKey() + ", MUF=" + anchor2.getKey() + ", range@MUF=" + anchor.getValue().groupPath());
                }                
            }
        }
    }

    
    
    /**
     * Colour comes from the layer of the mode's first hop, light for ordinary and dark otherwise,
     * with unlisted layers in light grey. Ordinary points are dots when POL_O or POL_OX is
     * selected, others are crosses when POL_X or POL_OX is, and unknown modes are skipped when
     * drawUnknown is false. The label is drawn whatever the polarization filter, at the first
     * entry, so each trace needs at least one point.
     */
    private void drawObliqueRecognizerTraces(Polarizations  selectedPol, boolean drawUnknown) {
        LOIAS_Content oic = (LOIAS_Content) content;
        Color color = Color.lightGray ;

        for (int i=0; i<oic.observedIonogram.getAllTraces().size(); i++) {
            ObliqueTrace trace = oic.observedIonogram.getAllTraces().get(i);
            Polarization tracePol = trace.getMode().getPolarization();
            if (trace.isUnknownMode() && !drawUnknown) continue;

            switch(trace.getMode().getHopNames().get(0).getLayer()) {
                case E: color = tracePol == Polarization.ORDINARY ? E_LAYER_COLOR : E_LAYER_COLOR_X;
                    break;
                case F1: color = tracePol == Polarization.ORDINARY ? F1_LAYER_COLOR : F1_LAYER_COLOR_X;
                    break;
                case F2: color = tracePol == Polarization.ORDINARY ? F2_LAYER_COLOR : F2_LAYER_COLOR_X;
                    break;
                case ES: color = tracePol == Polarization.ORDINARY ? ES_LAYER_COLOR : ES_LAYER_COLOR_X;
                    break;
                default: color = Color.LIGHT_GRAY;
                    break;
            }

            for (Map.Entry<Double, Path> dot : trace.getTrace().entrySet()) {
                if (tracePol == Polarization.ORDINARY && (selectedPol == Polarizations.POL_O || selectedPol == Polarizations.POL_OX))
                    recognizerImage.drawDot_Phys(dot.getKey(), dot.getValue().groupPath()/2.0, color);
                else if ((selectedPol == Polarizations.POL_X || selectedPol == Polarizations.POL_OX) )
                    recognizerImage.drawCross_Phys(dot.getKey(), dot.getValue().groupPath()/2.0, color);
            }
            recognizerImage.drawString_Phys(trace.getLabel(), trace.getTrace().firstKey(), trace.getTrace().firstEntry().getValue().groupPath()/2.0, color, smallFont, RecognizerImage.Anchor.RIGHT_UP);

        }
    }



    private void drawDecisionSupportAreas(Layer layer) {
    	LOIAS_Content oic = (LOIAS_Content) content;
		// Layer.ALL draws every area present; any other layer draws only its own, and layers
		// absent from decisionAreas are skipped.
		boolean allLayers = (layer == Layer.ALL);

		if (oic.decisionAreas.containsKey(Layer.E) && (allLayers || layer == Layer.E)) {
			drawSearchArea(oic.decisionAreas.get(Layer.E), E_LAYER_COLOR, null, true);
		}
		if (oic.decisionAreas.containsKey(Layer.F1) && (allLayers || layer == Layer.F1))
		    drawSearchArea(oic.decisionAreas.get(Layer.F1), F1_LAYER_COLOR, null, true);
		if (oic.decisionAreas.containsKey(Layer.F2) && (allLayers || layer == Layer.F2))
            drawSearchArea(oic.decisionAreas.get(Layer.F2), F2_LAYER_COLOR, null, true);
		if (oic.decisionAreas.containsKey(Layer.ES) && (allLayers || layer == Layer.ES))
            drawSearchArea(oic.decisionAreas.get(Layer.ES), ES_LAYER_COLOR, null, true);

    }


    /**
     * Per-layer o and x MUF lines follow the selection; the overall MUF, when available, spans the
     * whole height range in red, with its name 40 below the top height and anchored to the lower
     * left.
     */
    private void drawMUFs(Polarizations polSelection) {
        LOIAS_Content oic = (LOIAS_Content) content;
        if (polSelection == Polarizations.POL_OX || polSelection == Polarizations.POL_O) {
            drawOneMUF("o)F2", ObliqueChar.MUF_1F2, F2_LAYER_COLOR);
            drawOneMUF("o)F1", ObliqueChar.MUF_1F1, F1_LAYER_COLOR);
            drawOneMUF("o)E", ObliqueChar.MUF_1E, E_LAYER_COLOR);
        }

        if (polSelection == Polarizations.POL_OX || polSelection == Polarizations.POL_X) {
            drawOneMUF("x)F2", ObliqueChar.MUF_1F2x, F2_LAYER_COLOR_X);
            drawOneMUF("x)F1", ObliqueChar.MUF_1F1x, F1_LAYER_COLOR_X);
            drawOneMUF("x)E", ObliqueChar.MUF_1Ex, E_LAYER_COLOR_X);
        }

        double ymin = sl.SC.DP.dim.sHeight;
        double ymax = sl.SC.DP.dim.eHeight;
        if (oic.observedIonogram.isAvailable(ObliqueChar.MUF)) {
            double x = oic.observedIonogram.get(ObliqueChar.MUF);
            recognizerImage.drawLine_Phys(x, ymin, x, ymax, Color.red);
            recognizerImage.drawString_Phys(ObliqueChar.MUF.getName(), x, ymax-40, Color.red, smallFont, RecognizerImage.Anchor.LEFT_DOWN);
        }
    }

    /**
     * The LUF line mirrors the overall MUF in blue, but its label is anchored to the right so it
     * lies on the other side of its line.
     */
    private void drawLUFs(Polarizations polSelection) {
        LOIAS_Content oic = (LOIAS_Content) content;
        double ymin = sl.SC.DP.dim.sHeight;
        double ymax = sl.SC.DP.dim.eHeight;
        if (oic.observedIonogram.isAvailable(ObliqueChar.LUF)) {
            double x = oic.observedIonogram.get(ObliqueChar.LUF);
            recognizerImage.drawLine_Phys(x, ymin, x, ymax, Color.blue);
            recognizerImage.drawString_Phys(ObliqueChar.LUF.getName(), x, ymax-40, Color.blue, smallFont, RecognizerImage.Anchor.RIGHT_DOWN);
        }
    }


    /**
     * Draws nothing unless the characteristic is available and a trace labelled prefix + "L" or,
     * failing that, prefix + "H" exists (for "o)F2" these are "o)F2L" and "o)F2H"). The line rises
     * from the start height to half the group path of that trace's last entry, and o labels hang
     * up while x labels hang down from its end.
     */
    private void drawOneMUF(String prefix, ObliqueChar ch, Color color) {
        LOIAS_Content oic = (LOIAS_Content) content;
        if (oic.observedIonogram.isAvailable(ch)) {
            ObliqueTrace trace = oic.observedIonogram.getTraceByLabel(prefix + "L");
            if (trace == null) trace = oic.observedIonogram.getTraceByLabel(prefix + "H");
            if (trace == null)  return;

            double ymin = sl.SC.DP.dim.sHeight;
            double ymax = trace.getTrace().lastEntry().getValue().groupPath()/2.0;
            double x = oic.observedIonogram.get(ch);
            recognizerImage.drawLine_Phys(x, ymin, x, ymax, color);
            RecognizerImage.Anchor anchor = prefix.startsWith("o") ? RecognizerImage.Anchor.LEFT_UP : RecognizerImage.Anchor.LEFT_DOWN;
            recognizerImage.drawString_Phys(ch.getName(), x, ymax, color, smallFont, anchor);
        }
    }

	public void setObliqueMode() {
	}
}
