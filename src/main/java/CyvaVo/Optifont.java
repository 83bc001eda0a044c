package CyvaVo;

import java.awt.Color;
import java.awt.Graphics;

/**
 * class Optifont provide 'Optifont' fonts and functions to process them.
 * 
 * Optifont symbols are raster symbols of 5x4 pix (each stored as 4 bytes of 5 bits).
 * One font per amplitude (value), fonts 0-15 are used for amplitudes.
 * Values above the maximal amplitude are shown by font #15. 
 */
public class Optifont {

	// ****************************************
	// ** BEGIN OF Optifont Code and Symbols ***
	// *****************************************
	//  Bit 4 - the most left, bit 0 - the most right
	private final static int    FONT_WIDTH  = 5;
	private final static int    FONT_HEIGHT = 4;
    private final static Color  NO_VALUE_COLOR  = new Color(140, 140, 140);          // color for points with no value
	private final static byte[][] OFC = { // Fonts 0-21
		{   0,  0xA,    0,  0},   //  0
		{   0,  0x1F,   0,  0},   //  1
		{   0,  0x1D, 0x12, 0},   //  2
		{   0,  0x15, 0x1B, 0},   //  3
		{ 0x7,  0x4,  0x1E, 0},   //  4
        { 0x17, 0x15, 0x18, 0},   //  5
        { 0x1F, 0x14, 0x1C, 0},   //  6
        { 0x1D, 0x1F, 0x3,  0},   //  7
        { 0x1F, 0x15, 0xF,  0},   //  8
        { 0x17, 0x1D, 0x1F, 0},   //  9
        { 0x1F, 0x1B, 0x1F, 0},   //  10
		{ 0x1F, 0x1F, 0x1E, 0x10 },   //  11
		{ 0x1F, 0x1F, 0x1D, 0x12 },   //  12
		{ 0x1F, 0x1F, 0x15, 0x1B },   //  13
		{ 0x1F, 0x1F, 0x1F, 0xE  },   //  14
		{ 0x1F, 0x1F, 0x1F, 0x1D }, // 15
		{ 0,    0xC,  0,    0 }, // 16
		{ 0x13, 0x15, 0x19, 0 }, // 17
		{ 0x1F, 0x15, 0x15, 0x15},  // 18 '$' or 'char plots dense'
		{ 0x1F, 0x5, 0x5,   0x5},  // 19 '+' or 'char plots not dense'
		{ 0x1,  0x1E, 0x1,  0},   // 20 '-' negative low values 
		{ 0x1F, 0x1F, 0x1F, 0}  // 21 '-' negative high values 		
	};    // End of Array OFC as byte[22][4]: 22 fonts with 4 bytes in each, i.e. of 5*4 bits

    /**
     * Highest font index used for amplitudes, not a count: fonts 0-15 give 16 levels, and
     * drawPixel never chooses fonts 16-21.
     */
    private final static int HIGHEST_AMPLITUDE_FONT = 15;

	private final static Color[]  C16 = { // Colors for Optifont Amplitudes 0-15
		  NO_VALUE_COLOR,            // Amp=0 Gray for NO-VALUE data points
	      new Color(16,222,255),     // "C0";  Amp=1 Cyan
	      new Color(66,173,255),     // "C1";  Amp=2 Blue
	      new Color(181,0,156),      // "C2";  Amp=3
		  new Color(255,66,156),     // "C3";  Amp=4
	      new Color(255,0,49),       // "C4";  Amp=5
	      new Color(255,115,8),      // "C5";  Amp=6
	      new Color(255,189,107),    // "C6";  Amp=7
	      new Color(247,181,173),    // "C7";  Amp=8
	      new Color(0,128,0),        // "C8";  Amp=9
	      new Color(129,184,96),     // "C9";  Amp=10
	      new Color(214,216,6),      // "CA";  Amp=11
	      new Color(247,247,173),    // "CB";  Amp=12
	      new Color(41,0,231),       // "CC";  Amp=13
          new Color(189,189,189),     // "CD";  Amp=14
		  Color.white                 // "CE";  Amp=15
	 };      // End of C16 as Color[16]
	/**
	 * Holds maxAmp + 1. drawPixel subtracts the 1 again, while the rectangle methods use it whole,
	 * so a maximal value leaves a half-unit margin.
	 */
	private double maxAmplitude;  // maximal amplitude + 1

	// *************************************** 
	// ** END OF Optifont Code and Symbols ****
	// ***************************************

	public Optifont(double maxAmp) {  // maxAmp = max. value in array.value[]
		setMaxAmplitude (maxAmp);
	}
	
    public void setMaxAmplitude(double maxAmp) {  // maxAmp = max. value in array.value[]
        this.maxAmplitude = maxAmp+1;
    }


    public void drawPixel(Graphics g,
            int xj, int yi,  	// upper-left corner on Screen for drawing
            int              value,	     // Value .value[i,j] to be drawn
            int              dval,  // paint-Color Value (default = value)
            double           xstep,	     // Screen.width/pointsTimeCoord
            double           ystep) {	     // Screen.hight/pointsHeightCoord
   
        // Color and glyph are chosen separately: dval must be 0-15 and picks from C16, while value
        // picks the font.
        g.setColor(C16[dval]);  // if somebody used SetColor-procedure

	// Scales value to 0..15 against maxAmp and clamps anything above. E.g. maxAmp=30: value 15
	// gives 7.5, rounded to font 8; value 40 gives 20, clamped to font 15.
	int     k = Math.min((int) Math.round(value / (maxAmplitude - 1) * HIGHEST_AMPLITUDE_FONT), HIGHEST_AMPLITUDE_FONT);
	byte[]  symb = OFC[k];

	// The cell is split into one more slot than the glyph has dots, and x1/y1 shift by half a
	// slot, leaving a half-slot margin on each side.
	double sx = (xstep) /  (FONT_WIDTH+1);
	double sy = (ystep) / (FONT_HEIGHT+1);

	// Adding 0.5 before rounding makes dots at least as big as a slot, so neighbouring dots touch;
	// sx=2 gives 3-pixel dots.
	int xw = (int) Math.round(sx+0.5);
	int yw = (int) Math.round(sy+0.5);
	double x1= sx / 2., y1= sy/2.;

	for (int idy=0;  idy < FONT_HEIGHT; idy++) {
		// Rows are stored bottom-up, so the last byte is drawn first, at the top; glyphs ending in
		// 0 have an empty top row.
		byte f0 = symb[FONT_HEIGHT-1 - idy];  // symb[3] - top row
		byte mask = 0x10;  // starting with bit 4 , i.e. the most left bit in X direction

		for (int idx=0; idx<FONT_WIDTH; idx++) {
			if ( (f0 & mask) > 0 )  {
			   g.fillRect((int)Math.round(xj+idx*sx+x1),
                          (int)Math.round(yi+idy*sy+y1), xw, yw);
			}
			// Mask and idx move right together, so bit 4 is always drawn in the leftmost column.
			mask >>= 1;   // shift mask to the right 
		}  }  }


	public void drawRectFont(Graphics g,
			       int              xj, int yi, 	// upper-left corner on Screen for drawing
			       int              value,	     // Value .value[i,j] to be drawn
			       int              dval,        // paint-Color Value (default = value)
			       double           xstep,	     // Screen.width/pointsTimeCoord
			       double           ystep   	// pointsHeightCoord/Screen.hight
	) { 
   // Rectangle side grows linearly with value and is centered in the cell. E.g. xstep=20,
   // maxAmp=9: unit 2, value 4 gives offset 6 and width round(8.5)=9. Value 0 still draws a
   // 1-pixel dot.
   double mAm = maxAmplitude;
   xstep /= mAm;  ystep /= mAm;  // maximal dot size is determined by maxAmplitude

   g.setColor(C16[dval]);  // if somebody used SetColor-procedure

		 g.fillRect(xj+(int)Math.round((mAm-value)/2.*xstep ), 
			    yi+(int)Math.round((mAm-value)/2.*ystep ), 
			    (int)Math.round(xstep * value +0.5), (int)Math.round(ystep * value +0.5) ); 
	}

  public void drawNumberFont(Graphics g, 
			       int              xj, int yi,	      // upper-left corner on Screen for drawing
			       int              value,	      // Value .value[i,j] to be drawn
                                       int              dval,         // paint-color value
                                       int              tcolor,       // background color value
			       double           xstep, 	      // Screen.width/pointsTimeCoord
			       double           ystep,	      // pointsHeightCoord/Screen.hight
			       int              number         // number to be drawn as text
	) { 
   double mAm = maxAmplitude;
   xstep /= mAm;  ystep /= mAm;  // maximal dot size is determined by maxAmplitude

   int ix = xj+(int)Math.round((mAm-value)/2.*xstep ); 
   int wx = (int)Math.round(xstep * value +0.5);
   int iy = yi+(int)Math.round((mAm-value)/2.*ystep ); 
   int hy = (int)Math.round(ystep * value +0.5);

   g.setColor(C16[dval]);
   g.fillRect(ix, iy, wx, hy );

   // xstep and ystep are per-unit sizes here, so text appears only when the cell is large enough;
   // Integer.MAX_VALUE means no number.
   if(xstep > 1.6 && ystep > 0.7 && number != Integer.MAX_VALUE ) {
      if( tcolor == 15)  // white background
         g.setColor(Color.black);  // just symbols in black on a white background  
      else {
         if( dval == 10 || dval == 11 || dval == 8 ) // light colors
            g.setColor(C16[13]);    // C13 blue characters on light background
         else {
            g.setColor(C16[15]);    // C15 white characters on other backgrounds 
         }
      }

      String strings="";
      // Pads to three characters so values under 100 line up.
      if(number <100)    // pad short numbers to align them
          strings=" ";
      if(number < 10)
          strings+=" ";
     // Offsets place the text near the rectangle center; y is the baseline.
     g.drawString(strings+number, 
                  ix + (int)Math.round( 0.50*(xstep * value +0.5) - 10 ), 
                  iy + (int)Math.round( 0.50*(ystep * value +0.5) +  5 )   ); 
		// Center text in rectangle of given color/amplitude

   }
}  // End drawNumberFont()
	  

	public static int getNumberOfColors() {
		return C16.length;	  
	}	

    public static Color getColor(int i) {
		return C16[i];	  
	}	
	
	public static void setColor(int i, Color color) {
		// Slot 0 is the no-value gray and is never replaced, here or in setColors.
		if (i==0) return;
		// C16 is static, so this changes colors for every Optifont instance.
		C16[i] = color;	  
	}	  
	
	public static Color[] getDefaultColors() {
		// Returns a copy of the current table, including earlier setColor changes, so callers
		// cannot alter the table through the result.
		return C16.clone();	  
	}	

	public static void setColors(Color[] colors) {
		if (colors == null)
			return;
		// Shorter arrays are allowed and update only their leading entries; index 0 and null
		// entries are skipped.
		if (colors.length > C16.length)
			throw new RuntimeException("Number of colors = " + colors.length + ", more than " + C16.length);
		for (int i = 1; i < colors.length; i++) {
			if (colors[i] != null)
				C16[i] = colors[i];
		}	  
	}	
} // End of Class Optifont
