/*
 * Draws recognizer results onto a FrameGraph. paint chooses one drawing routine from the runtime
 * class name of the current content (an image, dots, rotors, clusters, trace segments or traces),
 * and each routine turns its data into screen offsets through the graph's axes. Positions given as
 * image pixel indices go through imageXtoAxisOffset and imageYtoAxisOffset, which look up the
 * physical grids set by setupPhysicalGrid and honour the xy swap; the "_Phys" methods map physical
 * values straight through the axes. paint must run before any drawing helper, because it caches
 * the frame graph, axes and Graphics they use, and setupPhysicalGrid must be called before any
 * pixel-based drawing. A shared index cycles through segmentColors so that successive clusters,
 * segments or traces get different colors.
 */
package Recognizer;

import General.IncreasingDoubleArray;

import Graph.FrameGraph;
import Graph.MonotonicAxis;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class RecognizerImage implements RecognizerDrawing {

  /**
   * Only two anchor values are ever tested, both in drawString_Phys: a horizontal value of 0 moves
   * the text left by its width so it ends at the point, and a vertical value of 5 subtracts half
   * the maximum ascent from y; any other value keeps the point as the start of the baseline.
   */
  public static enum Anchor {
    LEFT_UP(2,1), LEFT_MID(2,5), LEFT_DOWN(2,3), RIGHT_UP(0,1), RIGHT_MID(0,5), RIGHT_DOWN(0,3);
  
    int horizontalAnchor, verticalAnchor;
    
    private Anchor(int h, int v) {
      horizontalAnchor = h;
      verticalAnchor = v;
    }
    
    public int getHorizontal() {return horizontalAnchor;}
    public int getVertical() {return verticalAnchor;}
  }
  
  /**
   * Static, so it is shared by every instance; it sets the size of every dot drawn with fillCircle
   * here.
   */
  public static int circleDiameter = 8;
  boolean drawData = true;
  protected boolean drawProcess = false;
  FrameGraph frameGraph;
  Content content;
  private boolean xySwapped = false;
  /**
   * echoColors is chosen by dot weight in drawDots, while segmentColors is cycled through
   * currentColor.
   */
  Color[] echoColors;
  Color[] segmentColors;
  /**
   * Index into segmentColors, kept in range by incrementSegmentColor; it is reset to 0 by
   * setContent and at the start of drawing clusters, segments and traces.
   */
  int currentColor;

  private MonotonicAxis xAxis, yAxis;

  /**
   * Element i is the physical value of image pixel index i; both grids stay null until
   * setupPhysicalGrid is called.
   */
  private IncreasingDoubleArray xPhysicalUnitsGrid = null, yPhysicalUnitsGrid = null;
  private Graphics g;
  protected Font smallFont = new Font("Monospaced", Font.PLAIN, 11);
 
  public RecognizerImage() {
    echoColors = new Color[] {new Color(250, 230, 230),  new Color(230, 250, 230), new Color(250, 210, 210),
        new Color(190, 250, 212), new Color(244, 197, 176), new Color(183, 244, 164), Color.lightGray};
    
    segmentColors = new Color[] {Color.red, Color.green, Color.magenta, Color.black, Color.blue, Color.cyan,
        Color.pink, Color.yellow};
    currentColor = 0;

  }
  
  /**
   * The color index is reset so each new content starts with the first segment color.
   */
  public void setContent(Content content) {
    this.content = content;
    currentColor = 0;
  }
  
  public void setupPhysicalGrid(IncreasingDoubleArray x, IncreasingDoubleArray y) {
    xPhysicalUnitsGrid = x;
    yPhysicalUnitsGrid = y;
  }
  
  /**
   * When true, image x and y are transposed, and the x index is counted from the far end of the x
   * grid.
   */
  public void setXYSwapped(boolean flag) {
    xySwapped = flag;
  }

  /**
   * The frame graph, axes and Graphics are cached before the null-content check, so the helper
   * methods still have valid axes after a paint with no content.
   */
  public void paint(FrameGraph frameGraph) {
    this.frameGraph = frameGraph;
    xAxis = (MonotonicAxis)frameGraph.getXAxis();
    yAxis = (MonotonicAxis)frameGraph.getYAxis();
    g = frameGraph.getGraphics();

    if(content == null)
      return;

    // The match is on the exact runtime class name, so a subclass of these types matches nothing,
    // and content of any other class draws nothing.
    String className = content.getClass().getName();
    if(className.equals("Recognizer.ImageContent")) {
      drawImage();
    }
    else if(className.equals("Recognizer.Dots")) {
      drawDots();
    }
    else if(className.equals("Recognizer.Rotors")) {
      drawRotors();
    }
    else if(className.equals("Recognizer.Clusters")) {
      drawClusters();
    }
    else if(className.equals("Recognizer.TraceSegments")) {
      drawSegments();
    }
    else if(className.equals("Recognizer.Traces")) {
      drawRecognizerTraces();
    }
  }

  public void drawImage() {
    if(content == null)
      return;

    ImageContent image = (ImageContent)content;
    if(image == null || image.data == null) 
      return;  

    // zoom holds inclusive index bounds: columns zoom[0]..zoom[1] and rows zoom[2]..zoom[3].
    int[] zoom = image.getZoom();

    double maxAmp = 0., minAmp = Double.MAX_VALUE, rangeIntensity;
    int x;
    int xPixelsToShow, yPixelsToShow;
    double pixelWidth, pixelHeight;
    double xPhysical, yPhysical;
    int iy, ix, xOffset, yOffset;
    int grayBrightness;

    // Indexed by the absolute row index iy rather than relative to zoom[2]; rows outside the zoom
    // keep 0.
    int[] yScreenGrid = new int[image.sizeY()+1];

    // The first pass stores each row's screen y and finds the amplitude range in the zoom window;
    // maxAmp starts at 0 and skips Double.MAX_VALUE cells, while minAmp only takes positive
    // values.
    for(iy = zoom[2]; iy <= zoom[3]; iy++) {

      yPhysical = yPhysicalUnitsGrid.indexToValueCenter(iy);
      yOffset = physYtoAxisOffset((float)yPhysical); 
      yScreenGrid[iy] = yAxis.getY(yOffset);

      for(ix = zoom[0]; ix <= zoom[1]; ix++) {
        // Double.MAX_VALUE marks cells that carry no data
        if(!(image.data[ix][iy] == Double.MAX_VALUE) && image.data[ix][iy] > maxAmp)
          maxAmp = image.data[ix][iy];
        if(image.data[ix][iy] > 0. && image.data[ix][iy] < minAmp)
          minAmp = image.data[ix][iy];
      }

    }

    // Example: with minAmp 2 and maxAmp 10 the range is 8, so a value of 6 gives 255*(1-0.5)=127
    // gray; minAmp draws white (255) and maxAmp black (0).
    rangeIntensity = maxAmp - minAmp;

    xPixelsToShow = zoom[1] - zoom[0] + 1;
    yPixelsToShow = zoom[3] - zoom[2] + 1;
    // Example: 400 axis pixels over 100 shown columns gives 4.0; the rectangles below are
    // (int)4.0+1 = 5 wide, so neighbouring cells overlap by one pixel.
    pixelWidth = (double)xAxis.getLength()/(double)xPixelsToShow;
    pixelHeight = (double)yAxis.getLength()/(double)yPixelsToShow;

    for(ix = zoom[0]; ix <= zoom[1]; ix++) {

      // Column ix is placed at the grid center of ix-1, and column 0 at the grid minimum.
      xPhysical = ix > 0 ? xPhysicalUnitsGrid.indexToValueCenter(ix-1) : xPhysicalUnitsGrid.getMinData();

      xOffset = physXtoAxisOffset((float)xPhysical);
      x = xAxis.getX(xOffset);

      for(iy = zoom[2]; iy <= zoom[3]; iy++) {
        // Only positive cells that carry data are painted; every other cell is left as background.
        if(image.data[ix][iy] > 0. && !(image.data[ix][iy] == Double.MAX_VALUE)) {
          grayBrightness = (int)(255*(1. - (image.data[ix][iy] - minAmp)/rangeIntensity));
          g.setColor(new Color(grayBrightness,grayBrightness,grayBrightness)); 
          g.fillRect(x,yScreenGrid[iy],(int)pixelWidth+1, (int)pixelHeight+1);
        }
      }
    }

  }

  public void drawDots() {
    Dots dots = (Dots)content;
    if(dots == null || dots.totalNumber == 0)
      return;
    if(frameGraph == null) return;

    int iColor;
    Color color;
    for(int i = 0; i < dots.totalNumber; i++) {
      // The weight is truncated, decreased by one and clamped to the color table: 3.7 gives index
      // 2, 0 gives 0 and 20 gives the last entry, lightGray.
      iColor = (int)dots.getWeight(i) - 1;
      if( iColor < 0) iColor = 0;
      if( iColor >= echoColors.length) iColor = echoColors.length-1;
      color = echoColors[iColor];
      drawDot_Pixel(dots, i, color); // xy swap in draw procedures if necessary
    }
  }

  /**
   * Draws dot i of the given dots at its image pixel position.
   */
  public void drawDot_Pixel(Dots dots, int i, Color color) {
    // Both offsets take both coordinates because, when xy is swapped, each screen axis reads the
    // other image coordinate.
    int x = imageXtoAxisOffset(dots.getX(i), dots.getY(i));
    int y = imageYtoAxisOffset(dots.getX(i),dots.getY(i));
    frameGraph.setForeground(color);
    frameGraph.fillCircle(x, y, circleDiameter);
  }

	public void drawRect_Phys(double x, double y, double width, double height,
      Color color) {
    // Both corners are mapped through the axes, and the pixel size is taken as their difference.
    int x1 = xAxis.valueToUnrestrictedOffset(x);
    int y1 = yAxis.valueToUnrestrictedOffset(y);
    int x2 = xAxis.valueToUnrestrictedOffset(x + width);
    int y2 = yAxis.valueToUnrestrictedOffset(y + height);
    frameGraph.setForeground(color);
    frameGraph.drawRect(x1,y1,x2-x1,y2-y1);

  }

  /** @return the graph offset in pixel of the real image coordinate x */
  public int imageXtoAxisOffset(double x, double y) {
    int index = 0;

    // Swapped example: with a grid of 50 elements, image y 3 becomes x index 46; unswapped, x is
    // simply truncated.
    if(!xySwapped) 
      index = (int)x;
    else index = xPhysicalUnitsGrid.size() - 1 - (int)y;
   // xPhysicalUnitsGrid is a grid at frequency-pixel centers, x and y < xPhysicalUnitsGrid.size()
   index = Math.min(index, xPhysicalUnitsGrid.size() - 1);
   // The index is capped at the last grid element, so an index of size or more maps to the last
   // value.
   return xAxis.valueToUnrestrictedOffset(xPhysicalUnitsGrid.element(index));
  }

  /** @return the graph offset in pixel of the real image coordinate y */
  public int imageYtoAxisOffset(double x, double y) {
    int index = 0;

    // When swapped, image x is used directly as the y index, with no flip.
    if(!xySwapped) 
      index = (int)y;
    else index = (int)x;
 
    // Y, pix is a grid at frequency-pixel center
    index = Math.min(index, yPhysicalUnitsGrid.size() - 1);
    return yAxis.valueToUnrestrictedOffset(yPhysicalUnitsGrid.element(index));
  }

  public void drawDot_Phys(double xx, double yy, Color color) {
    int x = xAxis.valueToUnrestrictedOffset(xx);
    int y = yAxis.valueToUnrestrictedOffset(yy);
    frameGraph.setForeground(color);
    frameGraph.fillCircle(x, y, circleDiameter);
  }

  /**
   * @param xx first axis coordinate
   * @param yy second axis coordinate
   * @param color drawing color to use
   */
  public void drawDot_Pixel(double xx, double yy, Color color) {
    int x = imageXtoAxisOffset(xx, yy);
    int y = imageYtoAxisOffset(xx, yy);
    frameGraph.setForeground(color);
    frameGraph.fillCircle(x, y, circleDiameter);
  }


  /**
   * Draws a string at physical coordinates, aligned by the given anchor.
   */
  public void drawString_Phys(String str, double xx, double yy, Color color, Font font, Anchor anchor) {
    int x = xAxis.valueToUnrestrictedOffset(xx);
    int y = yAxis.valueToUnrestrictedOffset(yy);
    frameGraph.setForeground(color);
    frameGraph.setFont(font);
    // The metrics come from the frame graph's Graphics after setFont, so the width and ascent
    // match the chosen font.
    FontMetrics fm = frameGraph.getGraphics().getFontMetrics();

    if(anchor.getHorizontal() == 0)
        x -= fm.stringWidth(str);

    if(anchor.getVertical() == 5)
      y -= (fm.getMaxAscent()/2);

    frameGraph.drawString(str, x, y);
  }

  public void drawCross_Pixel(double xx, double yy, Color color) {
    int x = imageXtoAxisOffset(xx, yy);
    int y = imageYtoAxisOffset(xx, yy);
    frameGraph.setForeground(color);
    frameGraph.drawLine(x-4, y+4, x+4, y-4);
    frameGraph.drawLine(x-4, y-4, x+4, y+4); 
  }

  public void drawCross_Phys(double xx, double yy, Color color) {
    int x = xAxis.valueToUnrestrictedOffset(xx);
    int y = yAxis.valueToUnrestrictedOffset(yy);
    frameGraph.setForeground(color);
    frameGraph.drawLine(x-4, y+4, x+4, y-4);
    frameGraph.drawLine(x-4, y-4, x+4, y+4); 
  }

  /** draw line in physical coordinates */
  public void drawLine_Phys(double xx1, double yy1, double xx2, double yy2, Color color) {
    int x1 = xAxis.valueToUnrestrictedOffset(xx1);
    int y1 = yAxis.valueToUnrestrictedOffset(yy1);
    int x2 = xAxis.valueToUnrestrictedOffset(xx2);
    int y2 = yAxis.valueToUnrestrictedOffset(yy2);
    frameGraph.setForeground(color);
    frameGraph.drawLine(x1, y1, x2, y2);
  }

  public void drawLine_Pixel(double xx1, double yy1, double xx2, double yy2, Color color) {
    int x1 = imageXtoAxisOffset(xx1, yy1);
    int y1 = imageYtoAxisOffset(xx1, yy1);
    int x2 = imageXtoAxisOffset(xx2, yy2);
    int y2 = imageYtoAxisOffset(xx2, yy2);
    frameGraph.setForeground(color);
    frameGraph.drawLine(x1, y1, x2, y2);
  }


  public void drawRotors() {
    Rotors rotors = (Rotors)content;
    if(rotors == null || rotors.totalNumber == 0)
      return;

    int x1, y1;
    int x2, y2;

    // need to change scales for curves, because they are in Frequency-Height
    // while graphics window might be in Frequency-Time
    int totalFreqs = xPhysicalUnitsGrid.size();
    int totalHeights = yPhysicalUnitsGrid.size();

    int freqLength = xAxis.getLength();
    int heightLength = yAxis.getLength();
    double xCoef = (double)freqLength/(double)totalFreqs;
    double yCoef = (double)heightLength/(double)totalHeights;
    double norm = Math.sqrt(xCoef*xCoef + yCoef*yCoef);
    xCoef = xCoef/norm*15.;
    yCoef = yCoef/norm*15.;
    int dx, dy;

    for(int i = 0; i < rotors.totalNumber; i++) {

      // zero length == no direction
      if(rotors.getLength(i) == 0.f)
        continue;

      x1 = imageXtoAxisOffset(rotors.getX(i), rotors.getY(i));
      y1 = imageYtoAxisOffset(rotors.getX(i), rotors.getY(i));
      // The line is centered on the rotor and reaches dx and dy on both sides; a projection of
      // (1,0) with xCoef 12 draws from x1-12 to x1+12.
      dx = (int)(getProjX(rotors, i)*xCoef);
      dy = (int)(getProjY(rotors, i)*yCoef);
      x2 = x1 + dx;
      y2 = y1 + dy;
      x1 = x1 - dx;
      y1 = y1 - dy;

      // The dot is drawn first, so the blue line is painted over it.
      drawDot_Pixel(rotors, i, echoColors[2]);

      frameGraph.setForeground(Color.blue);
      frameGraph.drawLine(x1,y1,x2,y2);

    }

  }

  /**
   * Screen x projection of rotor i, respecting the xy swap.
   */
  private double getProjX(Rotors rotors, int i) {
    return chooseX(rotors.getProjX(i), rotors.getProjY(i));
  }

  /**
   * Screen y projection of rotor i, respecting the xy swap.
   */
  private double getProjY(Rotors rotors, int i) {
    return chooseY(rotors.getProjX(i), rotors.getProjY(i));
  }

  /**
   * chooseX and chooseY swap the two components whenever xySwapped is set.
   */
  private double chooseX(double x, double y) {
    return (xySwapped ? y : x);
  }

  private double chooseY(double x, double y) {
    return (xySwapped ? x : y);
  }

  public void drawClusters(){ 
    Clusters clusters = (Clusters)content;
    // number[j] is the label of rotor j, and rotor i is a cluster root when number[i] == i.
    if(clusters == null || clusters.number.length == 0)
      return;

    Dots dots = clusters.rotors;
    if(dots == null || dots.totalNumber == 0)
      return;

    // Every rotor is first drawn light gray, so single-member clusters, which are not recolored,
    // stay gray.
    for(int i = 0; i < dots.totalNumber; i++) {
      drawDot_Pixel(dots, i, Color.lightGray);
    }

    currentColor = 0;
    for(int i = 0; i < clusters.number.length; i++) {
      // For each root with more than one member, all rotors are scanned for that label, which
      // makes this pass quadratic in the rotor count.
      if(clusters.number[i] == i && clusters.length(i) > 1) {
        for(int j = 0; j < clusters.number.length; j++) {
          if(clusters.number[j] == i)
            drawDot_Pixel(clusters.rotors, j, segmentColors[currentColor]);
        }
        incrementSegmentColor();
      }
    }
  }

  public void drawSegments() {
    TraceSegments traceSegments = (TraceSegments)content;
    if(traceSegments.list.size() == 0)
      return;

    currentColor = 0;
    // Each segment draws a dot at every tracel and a line back to the previous tracel, then its
    // list index as a label.
    for(int i = 0; i < traceSegments.list.size(); i++) {

      TraceSegment traceSegment = traceSegments.list.elementAt(i);
      for(int j = 0; j < traceSegment.tracelIndeces.length; j++) {
        drawDot_Pixel(traceSegments.tracelPool, traceSegment.tracelIndeces[j],
            segmentColors[currentColor]);

        if(j > 0)
          drawLine_Pixel(traceSegments.tracelPool.getX(traceSegment.tracelIndeces[j]),
              traceSegments.tracelPool.getY(traceSegment.tracelIndeces[j]),
              traceSegments.tracelPool.getX(traceSegment.tracelIndeces[j-1]),
              traceSegments.tracelPool.getY(traceSegment.tracelIndeces[j-1]),
              segmentColors[currentColor]);
      }

      frameGraph.setFont(smallFont);
      // The label sits at the segment's last tracel, shifted 10 pixels along screen y.
      Tracel tr = traceSegments.tracelPool.getTracel(traceSegment.tracelIndeces[traceSegment.tracelIndeces.length-1]);
      frameGraph.drawStringUnbound(""+i, imageXtoAxisOffset(tr.getX(), tr.getY()),
          imageYtoAxisOffset(tr.getX(),tr.getY())+10);

      incrementSegmentColor();
    }

  }

  public void drawRecognizerTraces() {
    Traces traces = (Traces)content;
    if(traces.getSize() == 0) {
      return;
    }

    currentColor = 0;
    // Traces get dots only, with no connecting lines, and each label is drawn in black at the last
    // point of its trace.
    for(int i = 0; i < traces.getSize(); i++) {
      Trace trace = traces.getTrace(i);

      for(int j = 0; j < trace.size(); j++) {
        drawDot_Pixel(trace.getX(j),trace.getY(j), segmentColors[currentColor]);
      }
      // The color advances before the label is drawn, which does not matter because the label uses
      // black.
      incrementSegmentColor();

      frameGraph.setForeground(Color.black);
      frameGraph.setFont(smallFont);
      frameGraph.drawStringUnbound(""+i, imageXtoAxisOffset(trace.getX(trace.size()-1), trace.getY(trace.size()-1)),
          imageYtoAxisOffset(trace.getX(trace.size()-1),trace.getY(trace.size()-1))+10);
    }
  }

  /**
   * The index wraps after the eight entries, so the ninth segment or cluster reuses red.
   */
  public void incrementSegmentColor() {
    currentColor++;
    if(currentColor >= segmentColors.length)
      currentColor = 0;
  }


	public void erase() {
	       frameGraph.erase();
	     }

	public void setForeground(Color foreground) {
    if(frameGraph != null)
	    frameGraph.setForeground(foreground);
	  }

	public void setBackground(Color background) {
    // The background is written straight into the graph base field; before the first paint this
    // call does nothing.
    if(frameGraph != null)
	    frameGraph.getGraphBase().background = background;
	  }

	/**
	 * Intentionally empty: setting a title has no effect on this drawing.
	 */
	public void setTitle(String title) {}

	/**
	 * The value is narrowed to float before it is mapped.
	 */
	public int physXtoAxisOffset(float x) {
    return  xAxis.valueToUnrestrictedOffset(x);
    }

	public int physYtoAxisOffset(float y) {
    return yAxis.valueToUnrestrictedOffset(y);
    }

	/**
	 * Linear interpolation between neighbouring grid elements, with clamping at both ends. Example
	 * with grid [0,10,20,30]: 1.25 gives 10+(20-10)*0.25 = 12.5, 2.5 gives 25, and 0.7 gives 0
	 * because it truncates to index 0, which takes the first element as it is.
	 */
	public double xImageIndexToPhysical(double floatIndex) {
    double xPhysical;
    int index = (int)floatIndex;
 
    if(index <= 0) 
      xPhysical = xPhysicalUnitsGrid.element(0);
    else if(index >= xPhysicalUnitsGrid.size() - 1)
      xPhysical = xPhysicalUnitsGrid.element(xPhysicalUnitsGrid.size() - 1);
    else {
      xPhysical = xPhysicalUnitsGrid.element(index);
      xPhysical += (xPhysicalUnitsGrid.element(index + 1) - xPhysical)*(floatIndex - index); 
    }
    
    return xPhysical;
	}

	/**
	 * Same interpolation and clamping as xImageIndexToPhysical, applied to the y grid.
	 */
	public double yImageIndexToPhysical(double floatIndex) {
	  double yPhysical;
	  int index = (int)floatIndex;

      if(index <= 0)
        yPhysical = yPhysicalUnitsGrid.element(0);
      else if(index >= yPhysicalUnitsGrid.size() - 1)
        yPhysical = yPhysicalUnitsGrid.element(yPhysicalUnitsGrid.size() - 1);
      else {
        yPhysical = yPhysicalUnitsGrid.element(index);
        yPhysical += (yPhysicalUnitsGrid.element(index + 1) - yPhysical)*(floatIndex - index); 
      }
      
      return yPhysical;
    }


	  /**
	   * These pass-through methods use frameGraph, so they need a paint call first.
	   */
	  public void drawLine(int x1, int y1, int x2, int y2) {
       
    frameGraph.drawLine(x1,y1,x2,y2);
  }


	public void drawRect(int x, int y, int width, int height) {
    frameGraph.drawRect(x,y,width, height);
  }

	public void fillRect(int x, int y, int width, int height) {
    frameGraph.fillRect(x,y,width, height);
  }


	public void drawOval(int x, int y, int width, int height) {
    frameGraph.drawOval(x,y,width, height);
  }

	public void fillOval(int x, int y, int width, int height) {
    frameGraph.fillOval(x,y,width, height);
  }

	public void drawCircle(int x, int y, int r) {
    frameGraph.drawCircle(x,y,r);
  }

	public void fillCircle(int x, int y, int r) {
    frameGraph.fillCircle(x,y,r);
  }

	public void fillPolygon(Polygon pol) {
    frameGraph.fillPolygon(pol);
  }

	/**
	 * Returns the frame graph's current Graphics, not the one cached by paint.
	 */
	public Graphics getGraphics() {
         return frameGraph.getGraphics();
    }
}
