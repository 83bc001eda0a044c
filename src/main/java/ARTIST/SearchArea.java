package ARTIST;

import CyvaVo.DataPassport;

import General.R2;
import General.geom.Rectangle2D;

/**
 * The Window extension on the screen coordinates image rectangle.
 */
public class SearchArea extends Rectangle2D {
  
  /**
   * Coordinates Units description.
   */
	public static final int PHYSICAL_UNITS  = 0;
    /**
     * Image pixilated coordinates.
     */
    public static final int IMAGE_COORDINATES = 1;
   
    /**
     * Stays null until setDataPassport is called; every unit conversion below dereferences it.
     */
    protected   DataPassport DP;
   
  /**
   * Sets the data passport.
   *
   * @param DP the DataPassport of the ionogram
   */
  public void setDataPassport (DataPassport DP) {this.DP = DP;}
  
  /**
   * Gets the frequency position of the window.
   * @return the frequency in MHz.
   */
  public double getPosition_MHz () {return DP.index_to_freq(getX());}

  /**
   * Gets the height position of the window.
   * @return  the height in km
   */
  public double getPosition_km ()  {return DP.index_to_height(getY());}

  /**
   * Gets the minimum frequency of the window.
   * @return the minimum frequency
   */
  public double getMinFreq_MHz ()  {return DP.index_to_freq(getMinX());}
  /**
   * Gets the maximum frequency of the window.
   * @return the maximum frequency
   */
  public double getMaxFreq_MHz ()  {return DP.index_to_freq(getMaxX());}

  /**
   * Gets the minimum height of the window.
   * @return the minimum height
   */
  public double getMinHeight_km ()  {return DP.index_to_height(getMinY());}

  /**
   * Gets the maximum height of the window
   * @return the maximum height
   */
  public double getMaxHeight_km ()  {return DP.index_to_height(getMaxY());}
  
  /**
   * Gets the minimum path from the minimum height of the window.
   * @return the minimum path
   */
  public double getMinPath_km ()  {return DP.index_to_height(getMinY()/2);}
  
  /**
   * Gets the maximum path from the maximum height of the window.
   * @return the maximum path
   */
  public double getMaxPath_km ()  {return DP.index_to_height(getMaxY()/2);}


  /**
   * Gets the window height in km.
   * @return the window height in km
   */
  public double getWindowHeight_km () { return DP.pixels_to_height((int)getHeight());}

  /**
   * Gets the window width in MHz.
   *
   * @return the window width in MHz
   */
  public double getWindowWidth_MHz (){ return DP.pixels_to_freq((int)getWidth());}

  /**
   * Sets the rectangle of the window. 
   * Inputs are in standard ionogram coordinate units: MHz and km.
   *
   * @param left_MHz the left window x coordinate in MHz
   * @param bottom_km the bottom window y coordinate in km
   * @param length_MHz the window length in MHz 
   * @param height_km the window height in km
   */
  public void setRect_PhysUnits(double left_MHz, double bottom_km, double length_MHz, double height_km)
  {
	  // Vertical values are treated as heights, not path lengths.
	  setRect_PhysUnits (left_MHz, bottom_km, length_MHz, height_km, false);
  }
  /**
   * Sets the rectangle of the window. 
   * Inputs are in standard ionogram coordinate units: MHz and km.
   *
   * @param left_MHz the left window x coordinate in MHz
   * @param bottom_km the bottom window y coordinate in km
   * @param length_MHz the window length in MHz 
   * @param height_km the window height in km
   * @param isPath if set, the vertical coordinates are path lengths in km (height bounds doubled), else heights in km
   */
  public void setRect_PhysUnits(double left_MHz, double bottom_km, double length_MHz, double height_km, boolean isPath)
  {
	  // In path mode the vertical bounds sHeight and eHeight are doubled before clipping.
	  double factor = isPath? 2 : 1;
	  //clip to the ionogram bounds
    if (left_MHz < DP.dim.sFreq)
    {
    	// Clipping the left edge shortens the length, so the right edge does not move. For
    	// example, with sFreq 1.0, left 0.5 and length 2.0, the window becomes left 1.0 and length
    	// 1.5.
    	length_MHz -= DP.dim.sFreq - left_MHz;	
    	left_MHz = DP.dim.sFreq;
    }
    if (left_MHz + length_MHz  > DP.dim.eFreq)	length_MHz =  DP.dim.eFreq - left_MHz;
    if (bottom_km < DP.dim.sHeight * factor)
    {
    	// Same as for frequency: the bottom is raised and the top edge stays put.
    	height_km -= DP.dim.sHeight * factor - bottom_km;	
    	bottom_km = DP.dim.sHeight * factor;
    }
    if (bottom_km + height_km > DP.dim.eHeight * factor) height_km =  DP.dim.eHeight * factor - bottom_km;
         
    setRect(DP.freq_to_index(left_MHz), DP.height_to_index(bottom_km), DP.freq_to_pixels(length_MHz),DP.height_to_pixels(height_km)); 
	  
  }

  /**
   * Checks if the window contains the point.
   *
   * @param p R2 point to check (Physical units or Pixilated coordinates)
   * @param coordinateUnits the Coordinate Units (PHYSICAL_UNITS or IMAGE_COORDINATES) of point p
   * @return true, if successful
   */
  public boolean contains(R2 p,int coordinateUnits)
  {  
	  if (coordinateUnits == IMAGE_COORDINATES) {
		  // Pixel coordinates go straight to the Rectangle2D test.
		  return super.contains(p);
	  }
	  else
	  {
		   // Bounds are converted back from the pixel rectangle through DP, and points on an edge
		   // count as inside.
		   if (p.getX() < this.getMinFreq_MHz())	        return false;
		 if (p.getX() > this.getMaxFreq_MHz())	        return false;
		 if (p.getY() < this.getMinHeight_km())	        return false;
		 if (p.getY() > this.getMaxHeight_km())	        return false;


		 return true; 
	  }
  }
  
  /**
	 * Shift right the search area by the given number of pixels.
	 *
	 * @param s the shift
	 */
	public void shiftRight(double s)
	{
		  setRect(getX() + s, getY(),  getWidth(), getHeight());  
	}

  /**
   * Shift left the search area by the given number of pixels, not below zero.
   *
   * @param s the shift
   */
	public void shiftLeft(double s)
	{
		// Clamped at 0; the width is unchanged, so the right edge moves left by less than s.
		// shiftRight has no clamp.
		double newX = getX() - s; 
		if (newX < 0 ) newX = 0;
		  setRect(newX,  getY(), getWidth(), getHeight());  
	}
	/**
	 * Clone of search area.
	 *
	 * @return Object
	 */
	@Override
	public Object clone()
	{
		SearchArea newArea = new SearchArea();
		// The copy shares the same DataPassport reference.
		newArea.setDataPassport(DP);
		newArea.setRect(getX(), getY(), getWidth(), getHeight());
		return newArea;
	}

}
