/*
 * Paints an ionogram panel: amplitude cells over frequency and height axes, with scaled traces,
 * profiles, layer bounds, oblique traces, MUF and LUF markers and text boxes. Data comes in
 * through setupSourcesList and the zoom window through setZoom and setIonogramZoom. paintComponent
 * then runs drawBase, drawSignals and drawAdditionalInfo in that order. drawBase calls
 * preparedForPaint, which measures the fonts, sizes the area and rebuilds the frame graph and both
 * axes only when size, zoom or step changed; every drawing method then reads the shared origin,
 * lengths and step sizes it leaves behind. thumbnailMode, view2GifMode and playMode pick the
 * layout, and play mode draws into an offscreen image that is copied to the panel at the end.
 * drawOneFrequency adds one column at a time during a live scan, and only for the start time set
 * by setStartTime_ms.
 */
package PeltaTo;

import ARTIST.LOIAS.ObliqueChar;
import ARTIST.LOIAS.ObliqueTrace;
import ARTIST.LOIAS.Path;

import CyvaVo.CH;
import CyvaVo.FrequencyArray;
import CyvaVo.FullProfile;
import CyvaVo.HeightArray;
import CyvaVo.OneOXpair;
import CyvaVo.Optifont;
import CyvaVo.PolarizationFilter;
import CyvaVo.Scalings;
import CyvaVo.SourcesList;

import General.AbstractCanvas;
import General.DisplayQualityControllable;
import General.FC;
import General.GraphConstants;
import General.IncreasingDoubleArray;
import General.Interactable;
import General.NullIncreasingDoubleArray;
import General.Polarization;
import General.Util;
import General.geospace.Layer;

import Graph.FrameGraph;
import Graph.GraphBase;
import Graph.GraphUtil;
import Graph.LinearAxis;
import Graph.MonotonicAxis;
import Graph.NumericAxis;

import IxreDor.CoreConst;
import IxreDor.constants.Polarizations;

import edu.zenvero.ssl.utils.Formatter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/** Main class to paint ionogram, trace,...
 */

public class IonogramImage extends AbstractCanvas
  implements DisplayQualityControllable, Interactable
{
    /**
     * Ascending candidate values that repeat a 1, 3, 5 pattern in each decade, from 1 up to 3000.
     */
    protected static final double [] HOT_VALUES_FOR_LOGARITHMIC_STEP =
        { 1.0, 3.0, 5.0, 10.0, 30.0, 50.0, 100.0, 300.0, 500.0, 1000.0, 3000.0 };

    /**
     * Layer labels that drawTraceBounds and drawTraceMaxBound write next to the bound lines drawn
     * by drawVerticalTraces.
     */
    protected static final String F1_NAME = "F1";
    protected static final String F2_NAME = "F2";
    protected static final String E_NAME = "E";
    protected static final String EA_NAME = "Ea";
    protected static final String ES_NAME = "Es";

    // font config

    private static final String FONT_NAME = "Serif";

    /**
     * Resolved once, when the class loads; the monospaced font files below are looked up in its
     * fonts subdirectory.
     */
    private static final File RSRC_DIR
            = new File (CoreConst.getShareResourcesDir());

    private static final File FONTS_DIR
            = new File (RSRC_DIR, "fonts");

    private static final String MONO_FONT =
            "dejavu/DejaVuSansMono.ttf";
    private static final String MONO_BOLD_FONT =
            "dejavu/DejaVuSansMono-Bold.ttf";
    private static final String MONO_ITALIC_FONT =
            "dejavu/DejaVuSansMono-Oblique.ttf";
    private static final String MONO_BOLDITALIC_FONT =
            "dejavu/DejaVuSansMono-BoldOblique.ttf";

    /**
     * Loaded during static initialisation. Each stays null when its file is missing or unreadable,
     * and the constructor then keeps the built-in Monospaced defaults for the fonts that depend on
     * it.
     */
    private static Font monoFont = createFont (Font.PLAIN,
            new File (FONTS_DIR, MONO_FONT));
    private static Font monoBoldFont = createFont (Font.PLAIN,
            new File (FONTS_DIR, MONO_BOLD_FONT));
    private static Font monoItalicFont = createFont (Font.PLAIN,
            new File (FONTS_DIR, MONO_ITALIC_FONT));
    private static Font monoBoldItalicFont = createFont (Font.PLAIN,
             new File (FONTS_DIR, MONO_BOLDITALIC_FONT));

    /**
     * Display mode codes; setDisplayMode compares its argument with the literal values 1 and 2,
     * which match IMAGE_THUMBNAIL and IMAGE_AURORAL_E.
     */
    public static final int IMAGE_REGULAR = 0;
    public static final int IMAGE_THUMBNAIL = 1;
    public static final int IMAGE_AURORAL_E = 2;

    private static final double MAX_POSSIBLE_AMPLITUDE = 15.0;

    /**
     * Returns the font read from fontFile, or null. A missing file is reported with Util.showWarn,
     * and a parse or read failure with Util.showError. Callers must accept null, which the
     * constructor does by checking each static font before deriving from it.
     */
    private static Font createFont (int fontFormat, File fontFile)
    {
        if (fontFile.isFile()) {
            try {
                return Font.createFont (fontFormat, fontFile);
            }
            catch (FontFormatException ex) {
                Util.showError ( ex.toString() +
                        "\nSystem monospaced font will be used.");
                return null;
            }
            catch (IOException ex) {
                Util.showError ( ex.toString() +
                        "\nSystem monospaced font will be used.");
                return null;
            }
        }
        else {
            Util.showWarn ("font file " + fontFile + " does not exist.\n" +
                    "  System monospaced font will be used.");
            return null;
        }
    }

    // end font config

  // selects which polarization is drawn for each ionogram point

    private PolarizationFilter polFilter = new PolarizationFilter();

  protected PersistentStateOptions persistentOptions;

  // margins of the graphic region with respect to the panel

  protected int graphicRegionUpperMargin = 1;
  protected int graphicRegionLeftMargin = 2;
  protected int graphicRegionBottomMargin = 1;
  /**
   * Added to the legend width and a fixed 6 pixels to form the frame graph's right margin; it also
   * sets the right-hand offset of the legend, the version text and the date text.
   */
  protected int graphicRegionRightMargin = 6;

  // positions and widths of some drawn entities
  protected int topOffset;
  /**
   * Extra space below the plot for annotations. preparedForPaint sets it together with topOffset
   * whenever it rebuilds: 18 in the normal layout, 42 in GIF mode and 0 in thumbnails.
   */
  protected int bottomOffset;

  /**
   * Drawn only in GIF mode, in the top-left corner, and scaled by drawBase to fit the
   * characteristics column and the header height.
   */
  protected ImageIcon iconLogo;

  // some labels used during painting
  protected String  freqLabel="";
  protected String  heightLabel="";

  // some flags
  protected int ALIGN_AXE_X = 3, ALIGN_AXE_Y = 4;

  // color legend related

  protected int [] tmpColorLegendIndex = new int [Optifont.getNumberOfColors ()];
  /**
   * Number of legend rows filled by the last drawLegend; tmpColorLegendIndex maps each row to its
   * color index, and entries at or past this count are left over from earlier calls.
   */
  protected int totalColorLegendIndex = 0;

    // index range of the ionogram data shown in the current zoom

    protected int minFreqInd,maxFreqInd,minHeightInd,maxHeightInd;

    // size of graphic region with respect to the panel on which it is drawn

    protected Dimension graphSize;
    /**
     * Used instead of the panel size when screenPaint is false, so it must be set through
     * setPrintDimension before such a paint, or calcSize has nothing to copy.
     */
    protected Dimension printSize;
    /**
     * Size at which the frame graph and axes were last built. null makes the next preparedForPaint
     * rebuild them even if nothing else changed.
     */
    protected Dimension prevGraphSize=null;

    /**
     * Forces the next preparedForPaint to recreate the graph base, frame graph and both axes.
     */
    public void resetPreviousGraphSize ()
    {
        prevGraphSize = null;
    }

    // when any of the following values changes, a new FrameGraph is created
    protected double prevEndFreq=0,prevEndHeight=0,prevStartFreq=0,prevStartHeight=0;

    /**
     * Step sizes from sc.DP.dim in effect at the last rebuild; if either one changes, the next
     * paint rebuilds the axes as well.
     */
    protected double prevHeightStep = 0.,prevFreqStep = 0.;

    // position of (x,y) axes origin and axes lengths on the screen
  protected int xOrigin,yOrigin,xLength,yLength;

    protected int prevDragX=0,prevDragY=0;


    //-----------------------------------------------------------------------------
    //                        various flags and zooming parameters
    //-----------------------------------------------------------------------------

    public boolean playMode = false;

    // region of interest

  public double startFreq = 0.0;
  /**
   * The zoom window, in the axis units of MHz and km. setZoom writes it, setIonogramZoom turns it
   * into index bounds, and preparedForPaint compares it with the prev values.
   */
  public double endFreq = 1.0;
  public double startHeight = 0.0;
  public double endHeight = 100.0;
    /**
     * Pixels taken by one frequency step and one height step, computed in preparedForPaint as axis
     * length over the number of steps in the window. For example, a 600-pixel axis over 1 to 16
     * MHz with 0.05 MHz steps has 300 steps, so each cell is 2 pixels wide.
     */
    public double stepWidth = 0.0;
    public double stepHeight = 0.0;

    public boolean showIonogram = true;
    public boolean showProfile = true;
    public boolean showProfileBounds = false;
    public boolean showProfileBars = true;
    public boolean showTrace = true;
    public boolean showBounds = true;
    public boolean showOversusX = false;
    public boolean showAuroral = false;
    public boolean showAsOptifont = false;
    /**
     * Chooses the number printed in each cell by drawIonogram: 1 for amplitude in dB, 2 for bin
     * amplitude, 3 for Doppler through dopplerToMeaning, 4 for pgh_km and 5 for pghAdjustment. Any
     * other value passes Integer.MAX_VALUE, and so do 4 and 5 when pgh data is unavailable.
     */
    public int dataLabels = 0;
    /**
     * When set and pgh data is available, drawIonogram places each cell at its pgh_km height
     * instead of its grid row; showAsOptifont takes precedence over it.
     */
    public boolean snapToPgh = false;

    public boolean showAmplitude = false;

    // does it respond to the user actions

    private boolean interactable = false;

    /* If the user can change displayed data with the mouse */
    private boolean editable = false;

    /**
     * Passed to Util.setQualityRendering and to the frame graph. It also chooses between the
     * segment-by-segment path and the polyline path in drawFullProfile.
     */
    private boolean displayQuality = true;

    protected boolean showTrueGain;
    /**
     * When true, cells at restricted frequencies are drawn as well as underlined. The cells are
     * also drawn when sp.radio_silent is set.
     */
    private boolean showRestricted;


    //-----------------------------------------------------------------------------
    //                        plotting profiles etc.
    //-----------------------------------------------------------------------------

    public double[] oldProfile, prevProfile, nextProfile;

    /**
     * When non-null, each one is drawn in place of the matching double-array profile in
     * drawVerticalTraces.
     */
    public FullProfile oldFullProfile, prevFullProfile, nextFullProfile;

  public boolean showOldProfile = false;
  public boolean showPrevNext = false;

    /**
     * Set by setDisplayMode. In this mode the legend, the left margin and the top text lines are
     * dropped, and small overlays are drawn in their place.
     */
    public boolean thumbnailMode = false;
    public boolean showTimeInThumbnailMode = false;
    public boolean showDateTimeInThumbnailMode = false;
    public boolean showAclInThumbnailMode = false;
    public boolean showFSpreadInThumbnailMode = false;
    public boolean showStationURSIcodeInThumbnailMode = false;

    /** set mode to print or view to GIF */
    public boolean view2GifMode = false;

    //-----------------------------------------------------------------------------
    //                        font sizes and related widths and heights
    //-----------------------------------------------------------------------------
    //  - headFont is used for the upper box if view2GifMode
    //  - charsFont is used for the characteristics box if view2GifMode

  protected Font headFont = new Font("Monospaced",Font.BOLD,15);
  /**
   * These Monospaced defaults are replaced in the constructor by fonts derived from the files in
   * the fonts directory, for each file that loaded.
   */
  protected Font charsFont = new Font("Monospaced",Font.PLAIN,12);
  protected Font smallFont = new Font("Monospaced",Font.PLAIN,11);

  /**
   * Measured again on each paint by preparedForPaint (basic, big, chars and head) and by drawBase
   * in GIF mode (which also measures the small font). They are null until the first paint, so
   * methods that place text must run after one.
   */
  protected FontMetrics headFontMetrics, charsFontMetrics, smallFontMetrics;

  // width of chars box if view2GifMode

  protected int charBoxWidth;

  // width,height of logo (altered each time with view2GifMode)

  protected int logoWidth=100, logoHeight=100;

  protected Font bigFont;
  protected FontMetrics bigFontMetrics;


  protected Font basicFont;
  protected FontMetrics basicFontMetrics;

  /**
   * Set by drawLegend from the basic font and used as the height of each legend row.
   */
  protected int line_height, line_ascent;


  /**
   * Copied from graphSize by calcSize; used to place text against the right and bottom edges and
   * to size the offscreen image.
   */
  protected int graphicWidth=100, graphicHeight=100;

    /**
     * Pixel indices of startFreq and endFreq from sc.DP.freq_to_pixels, refreshed only when
     * preparedForPaint rebuilds the axes.
     */
    protected int startFreqInPixel,endFreqInPixel;

    /**
     * Width of the legend column reserved on the right of the frame graph. It is zero in thumbnail
     * mode, which also stops drawLegend's boxes from showing.
     */
    protected int legendWidth;



  // colors used for drawing

  protected Color bgColor;
  protected Color axisColor;
  protected Color legendTextColor;
  protected Color traceColor, secondaryTraceColor;
  protected Color gridColor;
  protected Color newProfileColor,
                  newEaProfileColor,
                  oldProfileColor,
                  prevProfileColor,
                  nextProfileColor,
                  profileBoundColor,
                  secondaryProfileColor;

  // used in some drawing routines
  Graphics offscreenGraphics;
  /**
   * Created again by every play-mode preparedForPaint, at the graphic size; paintComponent copies
   * it onto the panel after everything is drawn into it.
   */
  Image offscreenImage = null;


    /**
     * When null, paintComponent paints only the background, and preparedForPaint leaves the frame
     * graph as it was.
     */
    protected SourcesList sl;
    /**
     * Taken from sl.SC in setupSourcesList. setupOriginalSize and setIonogramZoom read its
     * dimensions, so they need a prior setupSourcesList with non-null data.
     */
    protected Scalings sc;
    /** Identifies the time region this object operates in; frequencies drawn
     *  with another start time are ignored */
    private long startTime_msec;
  /**
   * Draws single cells; drawIonogram, drawOneFrequency and drawOXcompared reset its maximum
   * amplitude from the ionogram before each pass.
   */
  protected Optifont optifont = new Optifont(15.0);


  /**
   * Drawn at the bottom right by drawVersions and showBottomBox, which measure its width, so it
   * must be set through setupMainProgramNameVersion before those layouts are painted.
   */
  String mainProgramNameVersion;

  //-----------------------------------------------------------------------------
  //          members used by GraphBase and related classes;
  //          they depend on startFreq,endFreq,startHeight,endHeight,graphSize

  protected GraphBase gb;
  /**
   * Rebuilt together in preparedForPaint when size, zoom or step changes. They are null before the
   * first paint with data, which is why drawOneFrequency checks heightAxis first.
   */
  protected FrameGraph frameGraph;
  protected NumericAxis frequencyAxis, heightAxis;

  /**
   * Built by setupSourcesList. When isDigisonde() is false and eFreq is not positive, null-object
   * arrays are used instead; drawTrace reads the last frequency of the frequency array as its
   * upper limit.
   */
  protected IncreasingDoubleArray heightArray_km;
  protected IncreasingDoubleArray frequencyArray_MHz;

  protected int minXAxisData,maxXAxisData;

    protected int minXScreenData,maxXScreenData;

  protected int minYAxisData,maxYAxisData;

    protected int minYScreenData,maxYScreenData;

    int repaintCount;

    /* If non null, a string representing error message should be rendered instead
    of image */
    private transient String errMsg;

  // constructors

    public IonogramImage ()
    {
        // Colors must exist before any paint; the default scheme is a dark background with light
        // axes and legend text in black.
        setDefaultColorScheme ();

        // Serif fonts for the axes, legend and title lines; the monospaced header, characteristics
        // and small fonts are replaced only when their files loaded.
        basicFont=new Font(FONT_NAME, Font.BOLD, 13);
        bigFont = new Font(FONT_NAME, Font.BOLD, 17);

        if (monoBoldFont != null) {
            headFont = monoBoldFont.deriveFont (Font.BOLD, 15f);
        }
        if (monoFont != null) {
            charsFont = monoFont.deriveFont (Font.PLAIN, 13f);
            smallFont = monoFont.deriveFont (Font.PLAIN, 11f);
        }

        repaintCount = 0;

        // frameGraph is still null here, so this only stores the flag; createFrameGraph applies it
        // later.
        setDisplayQuality (true);

        setPreferredSize (new Dimension(100, 500));
    }

    /** Sets the view to the original size and paints at once. */

    public synchronized void setupOriginalSizeAndPaint()
    {
        // Paints at once through getGraphics instead of scheduling a repaint; nothing is drawn
        // while getGraphics yields null, for example before the component is displayable.
        setupOriginalSize ();

        Graphics g = getGraphics ();

        if (g != null) {
            paintComponent (g);
        }
    }


    /** Just sets startFreq,endFreq,startHeight,endHeight to original size; has
     * to be followed by (at least) repaint() in order to see the results */

    public void setupOriginalSize ()
    {
        // The full extent runs from 0 MHz to eFreq, and from sHeight up to eHeight minus the
        // trailing emptyHeights. It needs sc, so setupSourcesList must have received data first.
        setZoom (0, sc.DP.dim.eFreq, sc.DP.dim.sHeight, sc.DP.dim.eHeight - sc.DP.dim.emptyHeights);
        // Index bounds must follow the new window, or drawIonogram would loop over the old rows
        // and columns.
        setIonogramZoom ();
    }

    public synchronized void setZoomAndPaint(double startFreq, double endFreq,
                                               double startHeight, double endHeight)
    {
       setZoom(startFreq,endFreq,startHeight,endHeight);
  	   setIonogramZoom();
       Graphics g = getGraphics();
       if(g != null) {
           paintComponent(g);
       }
    }

    /**
     * Stores the window only. The axes change on the next paint, when preparedForPaint sees values
     * that differ from the prev fields; setIonogramZoom must be called for the index bounds to
     * change.
     */
    public synchronized void setZoom(double startFreq, double endFreq,
                                               double startHeight, double endHeight)
    {
       this.startFreq = startFreq;
       this.endFreq = endFreq;
       this.startHeight = startHeight;
       this.endHeight = endHeight;
    }

      public PolarizationFilter getPolarizationFilter()
      {
          return polFilter;
      }

      public void setPolarizationFilter(PolarizationFilter filter)
      {
          polFilter = filter;
      }

  public synchronized void setupMainProgramNameVersion(String mainProgramNameVersion)
  {
    this.mainProgramNameVersion = mainProgramNameVersion;
  }

  public synchronized void setupIconLogo(ImageIcon icon)
  {
    iconLogo = icon;
  }

  public synchronized void setShowTrueGainEnabled(boolean flag)
  {
    showTrueGain = flag;
  }

  public synchronized void setShowRestrictedEnabled(boolean flag)
  {
    showRestricted = flag;
  }

    // methods to query/set properties of ionogram and the ionogram panel

    /**
     *  true if the panel can respond to the user actions
     */
    public boolean getTrueInteractable()
    {
        // Interaction counts only while painting to the screen (the inherited screenPaint flag);
        // with screenPaint false this reports false whatever interactable holds.
        if (interactable && screenPaint) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean getEditable()
    {
        return editable;
    }

    /**
     * Editable only when also truly interactable. This result switches traces, bounds and O/X
     * boxes to XOR drawing, so that drawing them a second time with the same values restores the
     * background.
     */
    public boolean getTrueEditable()
    {
        if (getTrueInteractable () && editable) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean getInteractable()
    {
        return interactable;
    }

    public void setInteractable(boolean value)
    {
        interactable = value;
    }

    public boolean getDisplayQuality ()
    {
        return displayQuality;
    }

    /**
     * Applies at once to an existing frame graph; a frame graph built later gets the flag from
     * createFrameGraph.
     */
    public void setDisplayQuality (boolean value)
    {
        displayQuality = value;

        if (frameGraph != null) {
            frameGraph.setQuality (value);
        }
    }




  //-----------------------------------------------------------------------------

  protected void setLegendWidth ()
  {
      // basicFontMetrics must already be measured, which preparedForPaint does before it calls
      // this during a rebuild.
      legendWidth = (thumbnailMode) ? (0) : (basicFontMetrics.stringWidth ("WWW-"));
  }

  /**
   * Turning editing on also turns interaction on; turning it off leaves interactable unchanged.
   */
  public void setEditable(boolean value)
  {
    editable  = value;
    if (value)
        interactable = true;
  }

  /**
   * Uses the component size for screen painting. Otherwise it copies printSize and trims an eighth
   * from each side, so 800x600 becomes 700x525. graphicWidth and graphicHeight always follow
   * graphSize.
   */
  protected void calcSize ()
  {
    if (screenPaint) {
        graphSize = getSize ();
    }
    else {
        graphSize = new Dimension (printSize);

        // shrink (bottom, right) to make sure original dimension never exceeded
        int shiftW = graphSize.width/8, shiftH = graphSize.height/8;
        graphSize.width -= shiftW;
        graphSize.height -= shiftH;
    }

    graphicWidth = graphSize.width;
    graphicHeight = graphSize.height;
  }

  /*** Called by other paint related methods to prepare for the painting process.
   * Among other Initialized fields the methods sets:
   * 1. Correct fonts and font's metrics for graphics.
   * 2. Correct frame graph and frequency and height axes.
   */

    public Graphics preparedForPaint (Graphics g1)
    {
        // side effect: getFontMetrics() returns the metrics of the font just set

        g1.setFont (basicFont);
        // Each font is selected before it is measured, because getFontMetrics reports the current
        // font; basicFont is selected again at the end so later text defaults to it.
        basicFontMetrics = g1.getFontMetrics ();

        g1.setFont (bigFont);
        bigFontMetrics = g1.getFontMetrics ();

        g1.setFont (charsFont);
        charsFontMetrics = g1.getFontMetrics ();

        g1.setFont (headFont);
        headFontMetrics = g1.getFontMetrics ();

        g1.setFont (basicFont);

        // Empty in this class; it runs before calcSize and before any rebuild decision.
        setupAll ();
        calcSize ();

        // in play mode painting goes into an offscreen image

        Graphics graphics;

        // Each play-mode paint allocates a fresh offscreen image of the graphic size. The returned
        // Graphics then targets it, and paintComponent copies it onto the panel.
        if (playMode) {
            offscreenImage = createImage (graphicWidth, graphicHeight);
            graphics = offscreenImage.getGraphics ();
        }
        else {
          graphics = g1;
        }

        Util.setQualityRendering (graphics, displayQuality);

        // Without data there are no step sizes to compare, so the cached frame graph and axes are
        // neither reused nor rebuilt.
        if (sl == null) {
            return graphics;
        }

        // If nothing has changed recalculating is not done

        if ((prevGraphSize!=null) && (prevGraphSize.width==graphicWidth) && (prevGraphSize.height==graphicHeight)
                                  && (prevFreqStep==sc.DP.dim.iFreq) && (prevHeightStep==sc.DP.dim.iHeight)
                                  && (prevEndFreq==endFreq) && (prevEndHeight==endHeight)
                                  && (prevStartFreq==startFreq) && (prevStartHeight==startHeight))
        {
            // existing frame graph and axes are reused, only their Graphics is updated

            frameGraph.setGraphics(graphics);
            frameGraph.setForeground(axisColor);
        }
        else {
            // Stores the graphSize object itself; calcSize assigns a new Dimension on each paint,
            // so the stored size does not change afterwards.
            prevGraphSize = graphSize;

            prevEndFreq=endFreq;
            prevEndHeight=endHeight;
            prevStartFreq=startFreq;
            prevStartHeight=startHeight;
            prevFreqStep=sc.DP.dim.iFreq;
            prevHeightStep=sc.DP.dim.iHeight;

            // Order matters: createFrameGraph reads legendWidth, topOffset, bottomOffset and the
            // margins, so those are set between building the graph base and building the frame
            // graph.
            createGraphBase (graphics);
            setLegendWidth ();

            if (!thumbnailMode) {
                // Room for three lines of the basic font plus 6 pixels, where showStationNameStr
                // and showDateTimeStr write above the plot.
                topOffset=3*basicFontMetrics.getHeight() + 6;

                if (view2GifMode) {
                    bottomOffset=42;

                    // Y-axis needs more space

                    charBoxWidth = charsFontMetrics.stringWidth(Formatter.padLeft(" ",15));
                    graphicRegionLeftMargin = charBoxWidth + 8 + 10;

                    // In GIF mode the header is three head-font lines, which replaces the value
                    // set just above.
                    topOffset=3*headFontMetrics.getHeight();
                }
                else {
                    bottomOffset=18;
                        // Resets the margin that GIF mode may have widened during an earlier
                        // rebuild of this same object.
                        graphicRegionLeftMargin = 2;
                }
            }
            else { // thumbnailMode
                // Thumbnails keep half a line on top for the overlays and no bottom or left space.
                topOffset = basicFontMetrics.getHeight()/2;
                bottomOffset = 0;
                graphicRegionLeftMargin = 0;
            }

            createFrameGraph ();

            // The height axis is linear over the window with integer annotations. The frequency
            // axis is built by GraphUtil from frequencyArray_MHz, with no margin values, and then
            // pinned to startFreq..endFreq.
            heightAxis = new LinearAxis(frameGraph, 1, startHeight, endHeight, heightLabel);
            ((LinearAxis)heightAxis).setIntegerValuesFlag();
            heightAxis.setAnnotFont(basicFont);

            frequencyAxis = GraphUtil.createAxis(3, frameGraph, 0, frequencyArray_MHz, freqLabel);
            frequencyAxis.clearDrawMarginValues();

            if (thumbnailMode || (view2GifMode)) {
                ((MonotonicAxis)frequencyAxis).setIntegerValuesFlag();
            }

            ((MonotonicAxis)frequencyAxis).setStartValue(startFreq);
            ((MonotonicAxis)frequencyAxis).setEndValue(endFreq);

            frequencyAxis.setAnnotFont(basicFont);
            // Lays out the frame graph once both axes exist; the origin and lengths read next
            // depend on it.
            frameGraph.setAllStuff();

            xOrigin = frequencyAxis.getXOrigin();
            yOrigin = frequencyAxis.getYOrigin();
            xLength = frequencyAxis.getLength();
            yLength = heightAxis.getLength();

            // For example, heights 80 to 1000 km with 5 km steps give 184 steps, so a 460-pixel
            // height axis gives 2.5 pixels per row.
            double totalStepsInFreq = (endFreq - startFreq)/sc.DP.dim.iFreq;
            double totalStepsInHeight = (endHeight - startHeight)/sc.DP.dim.iHeight;

            stepWidth = xLength/totalStepsInFreq;
            stepHeight = yLength/totalStepsInHeight;

            // Pixel indices of the window ends; like the step sizes, they are refreshed only on a
            // rebuild.
            startFreqInPixel=sc.DP.freq_to_pixels(startFreq);
            endFreqInPixel=sc.DP.freq_to_pixels(endFreq);
        }

        return graphics;
    }


  protected void createGraphBase(Graphics g1)
  {
    // Built from graphSize and the current colors, so calcSize must run first; a color scheme
    // change is picked up only at the next rebuild.
    gb = new GraphBase(g1, graphSize, bgColor, axisColor);
  }

  protected void createFrameGraph()
  {
    // Margins are upper margin plus topOffset, left margin, bottom margin plus bottomOffset, and
    // on the right 6 pixels plus the legend column plus graphicRegionRightMargin.
    frameGraph = new FrameGraph(gb,
                                  0, 0,
                                  graphicRegionUpperMargin + topOffset, // upper
                                  graphicRegionLeftMargin,              // left
                                  graphicRegionBottomMargin + bottomOffset, // bottom
                                  6 + legendWidth  +                       // right
                                  graphicRegionRightMargin);
    frameGraph.setQuality (displayQuality);
  }


  /** Draws the color table to the right of the ionogram drawing area */

  public void drawLegend (Graphics g1)
  {
      // Nothing is drawn when sl.PZAD is null; sl must be non-null here.
      if (sl.PZAD == null) {
          return;
      }

      NumericAxis axis = frameGraph.getYAxis ();
      // Screen y of the top end of the y axis; the first legend row starts there.
      int topMargin = axis.getY (axis.getLength ());
      int j = 0;

      g1.setFont (basicFont);
      line_height = basicFontMetrics.getHeight ();

      // Only indices with a non-null name get a row, so rows are packed. For example, names at
      // indices 0, 3 and 7 fill rows 0, 1 and 2, and leave tmpColorLegendIndex starting {0,3,7}
      // with a total of 3. The name array must be at least as long as the number of Optifont
      // colors.
      for (int i=0; i<tmpColorLegendIndex.length; i++) {
          if (sl.PZAD.getLegendName ()[i] != null) {
              tmpColorLegendIndex[j] = i;
              totalColorLegendIndex = j + 1;

              // Rows form a column against the right margin, one pixel apart. Each row is filled
              // with its color and labelled in legendTextColor on top.
              int x = graphicWidth - graphicRegionRightMargin - legendWidth;
              int y = topMargin + j * (line_height + 1);

              g1.setColor (Optifont.getColor (i));
              g1.fillRect (x, y, legendWidth, line_height);

              g1.setColor (legendTextColor);
              g1.drawString (sl.PZAD.getLegendName ()[i],
                             x + 1,
                             y + line_height - basicFontMetrics.getDescent ());

              j++;
          }
      }
  }

  /**
   * Empty here; called at the start of every preparedForPaint.
   */
  public void setupAll() {
  }

  // set the ionosonde data for painting

  public synchronized void setupSourcesList (SourcesList sl)
  {
      // Clears any error message so the next paint shows data again. With null, sc and the axis
      // arrays keep their previous values, but painting stops after the background.
      this.sl = sl;
      errMsg = null;

      if (sl == null) {
          return;
      }

      // The filter is pointed at the new ionogram, so each cell's polarization choice follows the
      // current data.
      polFilter.setIonogram (sl.II);

      sc = sl.SC;

        // frequency and height arrays are needed for Digisonde data
        // or whenever an end frequency is defined

        if (sc.DP.isDigisonde() || (sc.DP.dim.eFreq>0)) {
            // A Digisonde passport with a non-positive end frequency is only warned about; the
            // arrays are still built.
            if (sc.DP.dim.eFreq<=0) {
                Util.showWarn ("End frequency is <= 0, "+sc.DP.dim.eFreq);
            }
      // One value per row and one per column, with indices 0 to tHeight-1 and 0 to tFreq-1.
      heightArray_km=new HeightArray(sl,0,sc.DP.dim.tHeight-1);
      frequencyArray_MHz=new FrequencyArray(sl,0,sc.DP.dim.tFreq-1);
        }
        else {
            heightArray_km = new NullIncreasingDoubleArray ();
            frequencyArray_MHz = new NullIncreasingDoubleArray ();
        }
    }

    // Set value to identify the time region this object operates in.
    public void setStartTime_ms(long startTime_msec)
    {
        // drawOneFrequency ignores calls whose start time differs from this value, so columns from
        // an earlier scan are not painted into the current one.
        this.startTime_msec = startTime_msec;
    }

    public synchronized void setPrinterColorScheme ()
    {
        // Light scheme for printing. Having Color.white itself as the background also makes
        // drawIonogram and drawOXcompared pass 15 as Optifont's back color.
        bgColor=Color.white;
        axisColor=Color.black;
        legendTextColor=Color.white;
        traceColor=new Color(20,20,20);
        gridColor=new Color(90,100,120);

        newProfileColor = Color.black;
        newEaProfileColor = Color.green;
        oldProfileColor = Color.blue;
        prevProfileColor = Color.pink;
        nextProfileColor = Color.red;
        profileBoundColor = Color.lightGray;

        secondaryProfileColor = Color.magenta;
    }

    public void setDefaultColorScheme ()
    {
        // Dark scheme, installed by the constructor.
        bgColor=Color.black;
        axisColor=Color.white;

        legendTextColor=Color.black;
        traceColor=Color.yellow;
        secondaryTraceColor=Color.cyan;
        gridColor=new Color(90,100,120);

        newProfileColor = Color.white;
        newEaProfileColor = Color.green;
        oldProfileColor = Color.blue;
        prevProfileColor = Color.pink;
        nextProfileColor = Color.red;
        profileBoundColor = Color.darkGray;

        secondaryProfileColor = Color.magenta;
    }

  public void setPrintDimension(Dimension d)
  {
    printSize = d;
  }

    public Graphics getGraphics ()
    {
        // Every Graphics taken through this method gets the current quality setting, including
        // those used by the direct paint paths such as drawOneFrequency.
        Graphics g = super.getGraphics ();
        Util.setQualityRendering (g, displayQuality);

        return g;
    }

    /**
     * Sets the message to be rendered instead of image.
     * Has effect only if {@link #paintComponent(java.awt.Graphics)} is invoked after the call
     * to this method and the message is non <code>null</code>.
     */
    public void setErrorMessage (String errMsg)
    {
        this.errMsg = errMsg;
    }

  // paint methods for the ionogram panel

    @Override
  protected synchronized void paintComponent(Graphics g)
  {
    // Works on a copy, so font, color, clip and XOR changes made while painting stay off the
    // Graphics passed in by Swing; the copy is disposed after drawing.
    Graphics g1 = g.create ();
    Util.setQualityRendering (g1, displayQuality);
    // An error message replaces all content and fills the whole component rather than just the
    // graphic area.
    if (errMsg != null) {
        fillWithBackground (g1, getWidth (), getHeight ());
        drawErrorMessage (g1, errMsg);
        return;
    }

    // drawBase returns the target for the rest of the paint: the offscreen image's Graphics in
    // play mode, otherwise the copy.
    Graphics graphics = drawBase (g1);
    if (sl == null) {
        return;
    }

    drawSignals (graphics);
    drawAdditionalInfo (graphics);

    // In play mode the finished image is copied in one step. The version text is drawn only in the
    // normal on-screen layout.
    if (playMode) {
        g1.drawImage (offscreenImage, 0, 0, this);
    }
    else if ((!thumbnailMode) && (!view2GifMode)) { // not during printing or buffered image
        drawVersions (graphics);
    }

    g1.dispose ();
  }

    private void drawErrorMessage (Graphics g, String errMsg)
    {
        Util.setQualityRendering (g, displayQuality);

        // The font size comes from the message length so the text spans about 64 percent of the
        // width. For example, width 800 and a 20-character message give 0.8*(0.8*800/20) = 25.6,
        // truncated to 25, with height 37; the size never goes below 7.
        int width = getWidth ();
        int height = getHeight ();

        // 0.8 - text length 0.8 of image width; second 0.8 - decrease text a little
        // more to ensure the text appears surely within the image

        int fontWidth = Math.max (7, (int)(0.8 * (0.8 * width/errMsg.length ())));
        int fontHeight = (int)(1.5 * fontWidth);    // 1.5 = factor to make the text look proportional

        Font font = new Font (FONT_NAME, Font.BOLD, fontHeight);
        g.setFont (font);
        g.setColor (axisColor);

        int strWidth = g.getFontMetrics ().stringWidth (errMsg);
        int strHeight = g.getFontMetrics ().getHeight ();
        // y is used as the baseline, so the text lies just above the vertical middle.
        int x = (width - strWidth)/2;
        int y = (height - strHeight)/2;

        g.drawString (errMsg, x, y);
    }


  /** paints background with color and draws FrameGraph, legend */
    public Graphics drawBase (Graphics g)
    {
        // In GIF mode the head, chars and small fonts are measured on the caller's Graphics; of
        // these, only the small font metrics are set nowhere else.
        if (view2GifMode) {
            // set font metrics for the fonts used in view-to-GIF mode

            g.setFont(headFont);
            headFontMetrics = g.getFontMetrics();

            g.setFont(charsFont);
            charsFontMetrics = g.getFontMetrics();

            g.setFont (smallFont);
            smallFontMetrics = g.getFontMetrics ();
        }

        Graphics graphics = preparedForPaint (g);
        graphics.setFont(basicFont);

        // Only the graphic area is filled, using the graphicWidth and graphicHeight just computed.
        fillWithBackground (graphics);

        if (errMsg != null) {
            return graphics;
        }

        if (sl == null) {
            return graphics;
        }

if (!thumbnailMode) {
    if (view2GifMode) {
        if (iconLogo != null) {
            // The logo box is the characteristics column plus 6 pixels wide and topOffset tall. A
            // smaller icon keeps its size; a larger one shrinks by the larger of its two ratios,
            // keeping its aspect. For example, a 240x60 icon in a 120x60 box has ratios 2 and 1
            // and becomes 120x30.
            logoWidth = charBoxWidth + 6;
            logoHeight = topOffset;

            if (   (iconLogo.getIconWidth() <= logoWidth)
                && (iconLogo.getIconHeight() <= logoHeight))
            {
                logoWidth = iconLogo.getIconWidth();
                logoHeight = iconLogo.getIconHeight();
            }
            else {
                double wScale = iconLogo.getIconWidth()/(double)(logoWidth);
                double hScale = iconLogo.getIconHeight()/(double)(logoHeight);
                double scale = (wScale >= hScale) ? (wScale) : (hScale);

                logoWidth = (int)(iconLogo.getIconWidth()/scale);
                logoHeight = (int)(iconLogo.getIconHeight()/scale);
            }

            // the logo is drawn on the original graphics
            g.drawImage (iconLogo.getImage(), 1, 1, logoWidth, logoHeight, null);
        }
    }
    // The legend is not drawn in play mode or in thumbnails.
    if (!playMode) {
        if (!thumbnailMode) drawLegend (graphics);
    }
}


    // The frame and axes are drawn after the background, logo and legend; thumbnails reach this
    // line as well.
    frameGraph.draw ();

    return graphics;
    }

    private void drawAdditionalInfo (Graphics graphics)
    {
        // The normal layout writes the station and date lines. The GIF layout writes the header,
        // the left characteristic columns and the bottom box. MUF and LUF markers follow whenever
        // oblique data is present.
        if (!thumbnailMode){
            if (!view2GifMode) {
                showDateTimeStr (graphics);
                showStationNameStr (graphics);
            }
            else {
                showUpperBox (graphics);
                showVerticalCharacteristics (graphics);
                showObliqueCharacteristics (graphics);
                showBottomBox (graphics);
            }

            if (sl.OSM != null) {
                // With POL_NA neither polarization branch of showMUFs matches, so only its overall
                // MUF line is drawn.
                showMUFs (graphics, Polarizations.POL_NA);
                showLUFs (graphics, Polarizations.POL_NA);
            }
        }
        else { // thumbnailMode
            // Starts at 2 and becomes the text height when a time line is drawn, so the spread dot
            // sits below that line.
            int h = 2;

            if (showTimeInThumbnailMode || showDateTimeInThumbnailMode) {
                Font tmpFont = new Font (FONT_NAME, Font.BOLD, 14);
                graphics.setFont (tmpFont);
                graphics.setColor (axisColor);

                String str;
                FontMetrics metrics = graphics.getFontMetrics ();

                if (showTimeInThumbnailMode) {
                    str = sl.SC.DP.ts.toFormatUT ("HH:mm:ss");
                }
                else {
                    str = sl.SC.DP.ts.toFormatUT ("yyyy.MM.dd HH:mm");
                }

                h = metrics.getHeight ();
                // Placed one '|' width right of the height axis, with the baseline one text line
                // below the top of the axis.
                int x = heightAxis.getXOrigin () + metrics.stringWidth ("|");
                int y   = heightAxis.getYOrigin () - heightAxis.getLength ()
                             + metrics.getLeading () + metrics.getAscent ();

                graphics.drawString (str, x, y);
            }

            // Only for automatic scalings. The dot's color follows spread level 0 to 3, and any
            // other level gives light gray.
            if (showFSpreadInThumbnailMode && sl.isAnyScaling () && !sl.SC.scaler.isHuman ()) {
                switch (sl.SC.getSpreadFlevel ()) {
                    case 0:
                        graphics.setColor (GraphConstants.SPREAD_COLOR_QUIET);
                        break;
                    case 1:
                        graphics.setColor (GraphConstants.SPREAD_COLOR_MODERATE);
                        break;
                    case 2:
                        graphics.setColor (GraphConstants.SPREAD_COLOR_SEVERE);
                        break;
                    case 3:
                        graphics.setColor (GraphConstants.SPREAD_COLOR_TOO_SEVERE);
                        break;
                    default:
                        graphics.setColor (Color.lightGray);
                        break;
                }

                // A 15-pixel dot, 2 pixels inside the right end of the frequency axis. When the
                // full date-time text is shown, it moves to the panel's right edge instead.
                int x = frequencyAxis.getXOrigin () + frequencyAxis.getLength () - 15 - 2;

                if (showDateTimeInThumbnailMode && !showTimeInThumbnailMode) {
                    x = graphSize.width - 15 - 2;
                }

                int y = heightAxis.getYOrigin () - heightAxis.getLength () + h;
                graphics.fillOval (x, y, 15, 15);
            }

            // A red badge in the lower-left corner of an automatic scaling whose confidence level
            // exceeds 33.
            if (showAclInThumbnailMode && sl.isAnyScaling () && !sl.SC.scaler.isHuman ()
                && sl.SC.getConfidenceLevel () > 33)
            {
                Font tmpFont = new Font (FONT_NAME, Font.BOLD, 9);
                graphics.setFont (tmpFont);
                graphics.setColor (Color.red);
                graphics.fillRect (2, graphicHeight - 14, 25, 12);
                graphics.setColor (Color.white);
                graphics.drawString ("ACL", 5, graphicHeight - 4);
            }

            if (showStationURSIcodeInThumbnailMode) {
                Font tmpFont = new Font (FONT_NAME, Font.BOLD, 14);
                graphics.setFont (tmpFont);
                graphics.setColor (axisColor);

                FontMetrics metrics = graphics.getFontMetrics ();
                h = metrics.getHeight ();
                // Right-aligned to the far end of the frequency axis, with one '|' width of
                // spacing.
                int x = heightAxis.getXOrigin() + frequencyAxis.getLength() -
                          metrics.stringWidth ("|" + sl.SC.DP.station.getLoc ().getUrsi ());
                int y = heightAxis.getYOrigin () - heightAxis.getLength ()
                            + metrics.getLeading () + metrics.getAscent ();

                graphics.drawString (sl.SC.DP.station.getLoc ().getUrsi (), x, y);
            }
        }

        if (!playMode) {
            if (!thumbnailMode) {
                drawLegend (graphics);
            }
        }
    }

    // paints background with color

    protected void fillWithBackground (Graphics g)
    {
        // Fills only the graphic area computed by calcSize, not the whole component.
        fillWithBackground (g, graphicWidth, graphicHeight);
    }

    private void fillWithBackground (Graphics g, int width, int height)
    {
        g.setColor (bgColor);
        g.fillRect (0, 0, width, height);
    }


  // draw ionogram, trace, etc

    private void drawSignals (Graphics g)
    {
        // Cells first, then vertical traces and profiles, then oblique traces, so the lines lie on
        // top of the data.
        drawIonogram (g);
        drawVerticalTraces (g);
        drawObliqueTraces (g);
    }

    protected void setIonogramZoom ()
    {
        // Each bound is an inclusive index. A result of -1 falls back to the first or last index;
        // for example, an end height beyond the data gives maxHeightInd = tHeight - 1.
        minFreqInd = sc.DP.freq_to_index (startFreq);

        if (minFreqInd == -1) {
            minFreqInd = 0;
        }

        maxFreqInd = sc.DP.freq_to_index (endFreq);
        if (maxFreqInd == -1) {
            maxFreqInd = sc.DP.dim.tFreq-1;
        }

        minHeightInd = sc.DP.height_to_index (startHeight);
        if (minHeightInd == -1) {
            minHeightInd = 0;
        }

        maxHeightInd = sc.DP.height_to_index (endHeight);
        if (maxHeightInd == -1) {
            maxHeightInd = sc.DP.dim.tHeight - 1;
        }
    }

    public void drawIonogram(Graphics g)
    {
        if (!sl.II.good || !showIonogram) {
            return;
        }

        // The maximum is reset on each pass, so the color scaling follows the current ionogram.
        optifont.setMaxAmplitude (sl.II.getMaxAmpForDisplay ());

        setIonogramZoom ();
        Shape prevClip = g.getClip ();
        // The clip sits one pixel inside the axes, so cells never cover the axis lines; the
        // previous clip is restored at the end.
        g.clipRect (xOrigin + 1, yOrigin - yLength + 1, xLength - 1, yLength - 1);

        // Indexed by absolute height index and sized maxHeightInd + 1, so entries below
        // minHeightInd go unused. Each one holds the screen y of the row's upper edge, half a step
        // above its centre height.
        int[] yHeight = new int[maxHeightInd + 1];

        for (int ht = minHeightInd; ht <= maxHeightInd; ht++) {
            double height = sc.DP.index_to_height (ht);
            yHeight[ht] = heightAxis.getY (heightAxis.valueToUnrestrictedOffset
                                                (height + sc.DP.dim.iHeight/2.0));
        }

        // Oblique data skips the restricted-frequency underline and the skip rule.
        boolean d2dListening = sc.DP.isOblique ();

        for (int fr = minFreqInd; fr <= maxFreqInd; fr++) {
            double freq = sc.DP.index_to_freq (fr);
            // Left edge of the column, half a frequency step below its centre.
            int x1 = frequencyAxis.getX (frequencyAxis.valueToUnrestrictedOffset (freq - sc.DP.dim.iFreq/2.0));

            // A restricted column is underlined 3 pixels below the axis, with the outer clip
            // restored just for that line. Its cells are then skipped unless showRestricted or
            // radio_silent is set.
            if (!d2dListening && sl.II.isRestricted (fr)) {
                Shape tmpClip = g.getClip ();
                g.setClip (prevClip);
                g.setColor (axisColor);
                int x2 = frequencyAxis.getX (frequencyAxis.valueToUnrestrictedOffset (freq + sc.DP.dim.iFreq/2.0));
                g.drawLine (x1, yOrigin + 3, x2, yOrigin + 3);
                g.setClip (tmpClip);

                if (!(showRestricted || sl.SC.DP.sp.radio_silent)) {
                    continue;
                }
            }

            for (int ht = minHeightInd; ht <= maxHeightInd; ht++) {
                // The filter chooses the polarization of each cell; only amplitudes above 0 dB are
                // drawn.
                int polarization = polFilter.getPolarization (fr, ht);

                if (sl.II.getAmplitude_dB(polarization, fr, ht) > 0) {
                    int amplitude = sl.II.getDisplayAmp(polarization, fr, ht);
                    int color = sl.II.getColor (polarization, fr, ht);

                    // Three renderings in priority order: pixel font, cells moved to their pgh
                    // height, or number font labelled according to dataLabels.
                    if (showAsOptifont)
                        optifont.drawPixel(g,x1,yHeight[ht],amplitude,color, stepWidth, stepHeight);
                    else if (snapToPgh && sl.II.getDataPassport ().sp.pgh_available) {
                        double height = sl.II.pgh_km(polarization,fr,ht);
                        int y = heightAxis.getY(heightAxis.valueToUnrestrictedOffset(height + sc.DP.dim.iHeight/2.0));
                        optifont.drawRectFont(g,x1,y,amplitude,color, stepWidth, stepHeight);
                    } else {
                        // number shown in each cell depends on the selected data label
                        int showNumberValue = 0;
                        switch(dataLabels) {

                            case 1 :
                                showNumberValue = sl.II.getAmplitude_dB(polarization,fr,ht);
                                break;

                            case 2 :
                                showNumberValue = sl.II.getBinAmplitude(polarization,fr,ht);
                                break;

                            case 3 :
                                showNumberValue = sl.SC.DP.dopplerToMeaning(sl.II.getDoppler(polarization,fr,ht));
                                break;

                            case 4 :
                                showNumberValue = sl.II.getDataPassport().sp.pgh_available
                                                      ? sl.II.pgh_km(polarization,fr,ht)
                                                      : Integer.MAX_VALUE;
                                break;

                            case 5 :
                                showNumberValue = sl.II.getDataPassport().sp.pgh_available
                                                      ? sl.II.pghAdjustment[polarization][fr][ht]
                                                      : Integer.MAX_VALUE;
                                break;

                            default:
                                showNumberValue = Integer.MAX_VALUE;
                                break;
                        }

                        // The reference comparison matches only the Color.white constant, which
                        // setPrinterColorScheme assigns.
                        int backColor = 0;
                        if (bgColor == Color.white) {
                            backColor = 15;
                        }

                        optifont.drawNumberFont(g,x1,yHeight[ht],amplitude,color,backColor,
                                                stepWidth,stepHeight,showNumberValue);
                    }
                }
            }
        }

        g.setClip(prevClip);
    }
    // drawIonogram()

    // Draw one frequency of the ionogram being received

  public synchronized void drawOneFrequency(int freqInd, long startTime_ms)
  {
    // Draws at once through this component's getGraphics, outside the normal paint cycle.
    drawOneFrequency(getGraphics(),freqInd,startTime_ms);
  }

public synchronized void drawOneFrequency(Graphics g, int freqInd, long startTime_ms)
{
  // heightAxis may still be null when the AWT thread comes here
  if ((heightAxis==null) || (g==null) || (startTime_ms!=startTime_msec) || (!isShowing())) {
    return;
  }

  // Cells here are drawn with drawPixel or drawRectFont only; dataLabels and snapToPgh are not
  // consulted.
  if (sl.II.good && showIonogram) {

    optifont.setMaxAmplitude (sl.II.getMaxAmpForDisplay ());
    setIonogramZoom();

    int x1,ht;
    int amplitude;
    int color;
    double freq;
    double height;
    int polarization;

    freq = sc.DP.index_to_freq(freqInd);
    // The frequency readout is refreshed before the clip is narrowed, since it lies outside the
    // plot.
    drawLastFrequency(g,freq);

    Shape prevClip = g.getClip();
    g.clipRect(xOrigin+1, yOrigin-yLength+1, xLength-1, yLength-1);

    int[] yHeight = new int[maxHeightInd+1];

    for(ht=minHeightInd; ht <= maxHeightInd; ht++) {
      height = sc.DP.index_to_height(ht);
      yHeight[ht] = heightAxis.getY(heightAxis.valueToUnrestrictedOffset(height + sc.DP.dim.iHeight/2.0));
    }

    x1 = frequencyAxis.getX(frequencyAxis.valueToUnrestrictedOffset(freq - sc.DP.dim.iFreq/2.0));

    if(sl.II.isRestricted(freqInd)) {
      Shape tmpClip = g.getClip();
      g.setClip(prevClip);
      g.setColor(axisColor);
      int x2 = frequencyAxis.getX(frequencyAxis.valueToUnrestrictedOffset(freq + sc.DP.dim.iFreq/2.0));
      g.drawLine(x1,yOrigin+3,x2,yOrigin+3);
      g.setClip(tmpClip);
    }

    // Cells of a restricted column are drawn only with showRestricted or radio_silent set, as in
    // drawIonogram.
    if(showRestricted || !sl.II.isRestricted(freqInd) || sl.SC.DP.sp.radio_silent) {
      for(ht=minHeightInd; ht <= maxHeightInd; ht++) {
        polarization = polFilter.getPolarization(freqInd, ht);
        if(sl.II.getAmplitude_dB(polarization, freqInd, ht) > 0) {
          amplitude = sl.II.getDisplayAmp(polarization, freqInd, ht);
          color = sl.II.getColor(polarization, freqInd, ht);
          if(showAsOptifont)
            optifont.drawPixel(g,x1,yHeight[ht],amplitude,color, stepWidth, stepHeight);
          else {
            optifont.drawRectFont(g,x1,yHeight[ht],amplitude,color, stepWidth, stepHeight);
          }
        }
      }
    }

    g.setClip(prevClip);
  }
}

    public void drawVerticalTraces (Graphics g)
    {
        // Order sets the stacking: bounds and bars, previous, next and old profiles, the current
        // profile, then layer bounds, traces and the O/X comparison on top.
        if (sl == null) {
            return;
        }

        if (showProfile) {
            if (showProfileBounds && sl.SC.profileBoundsExist ()) {
                drawFullProfile (g, sl.SC.thExternalBound.fullProfile, profileBoundColor, 0);
                drawFullProfile (g, sl.SC.thInternalBound.fullProfile, profileBoundColor, 0);
            }

            if (showProfileBars && sl.SC.profileBoundsExist ()) {
                drawProfileBars (g, sl.SC.th.fullProfile, sl.SC.fpPerPointUncertainty, newProfileColor, 0);
            }

            if (showPrevNext && !playMode && !showAuroral) {
                if (prevFullProfile != null) {
                    drawFullProfile (g, prevFullProfile, prevProfileColor, 0);
                }
                else {
                    // Without a full profile the array form is drawn over pixel columns 0 to 999,
                    // so a non-null array must hold at least 1000 entries; drawTrace returns at
                    // once for null.
                    drawTrace (g, prevProfile, 0, 999, prevProfileColor, 0);
                }

                if (nextFullProfile != null) {
                    drawFullProfile (g, nextFullProfile, nextProfileColor, 0);
                }
                else {
                    drawTrace (g, nextProfile, 0, 999, nextProfileColor, 0);
                }
            }

            if (showOldProfile && !playMode && !showAuroral) {
                if (oldFullProfile != null) {
                    drawFullProfile (g, oldFullProfile, oldProfileColor, 0);
                }
                else {
                    drawTrace (g, oldProfile, 0, 999, oldProfileColor, 0);
                }
            }

            // A non-empty full profile is drawn in two pieces: indices 0 to stopIndexE up to the E
            // peak height, then stopIndexE to the end up to the profile peak. 9999 from the height
            // lookup or -1 from the index lookup gives a single piece. When E() is false the E
            // peak height is 0.0, so the lower piece has no solid part.
            if (sc.th.fullProfile != null && !sc.th.fullProfile.isEmpty ()) {
                // E region part is drawn solid up to its own peak, the rest up to the profile peak
                double peakHeightE = sc.E () ? sc.th.fullProfile.getBottomsideHeightForFreq (sc.get (8)) : 0.0;
                int stopIndexE = sc.th.fullProfile.getBottomsideIndexForFreq (sc.get (6));

                if (peakHeightE != 9999.0 && stopIndexE != -1) {
                    drawFullProfile (g, sc.th.fullProfile, newProfileColor, 0, 0, stopIndexE, peakHeightE);
                    drawFullProfile (g, sc.th.fullProfile, newProfileColor, 0, stopIndexE,
                                     sc.th.fullProfile.height.length - 1, sc.th.fullProfile.getPeakHeight ());
                }
                else {
                    drawFullProfile (g, sc.th.fullProfile, newProfileColor, 0);
                }
            }
            else {
                drawTrace (g, sc.th.simpleProfile, 0, 999, newProfileColor, 0);
            }

            if (showAuroral) {
                drawFullProfile (g, sc.aTh.fullProfile, newEaProfileColor, 0);
            }
        }

        if (showBounds) {
            if (showAuroral) {
                if (sc.Ea ()) {
                    drawTraceBounds (g, sc.start_Ea (), sc.end_Ea (), EA_NAME, false);
                }
            }
            else {
                // The Es bound is drawn only below 999.9, the same limit drawTraceMaxBound checks.
                if (sc.get (5) < 999.9) {
                    drawTraceMaxBound (g, sc.get (5), sc.get (13), ES_NAME, false);
                }

                if (sc.F1 ()) {
                    drawTraceBounds (g, sc.start_F1 (), sc.end_F1 (), F1_NAME, false);
                }

                if (sc.F2 ()) {
                    drawTraceBounds (g, sc.start_F2 (), sc.end_F2 (), F2_NAME, false);
                }

                if (sc.E ()) {
                    drawTraceBounds (g, sc.start_E (), sc.end_E (), E_NAME, false);
                }
            }
        }

        if (showTrace) {
            if (showAuroral) {
                if (sc.Ea ()) {
                    // Traces are drawn in XOR mode (mode 1) when editable, so drawing one again
                    // over the same values erases it.
                    drawTrace (g, sc.eaH, sc.start_Ea (), sc.end_Ea (), traceColor, getTrueEditable () ? 1 : 0);
                    drawTraceMaxBound (g, sc.get (43), sc.get (44), EA_NAME, false);
                }
            }
            else {
                if (sc.F1 ()) {
                    // All three layers read the same oH array, each over its own start to end
                    // pixel range.
                    drawTrace (g, sc.oH, sc.start_F1 (), sc.end_F1 (), traceColor, getTrueEditable () ? 1 : 0);
                }

                if (sc.F2 ()) {
                    drawTrace (g, sc.oH, sc.start_F2 (), sc.end_F2 (), traceColor, getTrueEditable () ? 1 : 0);
                }

                if (sc.E ()) {
                    drawTrace (g, sc.oH, sc.start_E (), sc.end_E (), traceColor, getTrueEditable () ? 1 : 0);
                }
            }
        }

        if (showOversusX && sc.oxCompared ()) {
            drawOXcompared (g, sc.getOxPairs (), traceColor, getTrueEditable () ? 1 : 0);
        }
    }

    /** Draws the compared O and X boxes, their bright spot amplitudes and slopes */

    private void drawOXcompared (Graphics g, HashMap<Integer, OneOXpair> oxPairs, Color boxColor, int mode)
    {
        // For each O/X pair inside the window, draws a box at the O and X median heights, the
        // amplitude numbers of every bright spot for polarization 0 (O) and 1 (X), and a slope
        // line through each median.
        if (g == null) {
            return;
        }

        if (mode == 1) {
            g.setXORMode (bgColor);
        }

        frameGraph.setGraphics (g);
        frameGraph.setForeground (boxColor);

        Shape prevClip = g.getClip ();
        g.clipRect (xOrigin + 1, yOrigin - yLength + 1, xLength - 1, yLength - 1);

        optifont.setMaxAmplitude (sl.II.getMaxAmpForDisplay ());

        for (Map.Entry<Integer, OneOXpair> oxPair : oxPairs.entrySet ()) {
            OneOXpair pair = oxPair.getValue ();
            double anchorFreq = pair.anchorFreq_kHz/1000.0;

            // Pairs whose anchor lies outside startFreq..endFreq are skipped entirely.
            if (anchorFreq < startFreq || anchorFreq > endFreq) {
                continue;
            }

            // These are axis offsets, not screen pixels; the frame graph's Unbound methods map
            // them. Both boxes are one frequency step wide and one height step tall.
            int x1 = frequencyAxis.valueToUnrestrictedOffset (anchorFreq - sc.DP.dim.iFreq/2.0);
            int x2 = frequencyAxis.valueToUnrestrictedOffset (anchorFreq + sc.DP.dim.iFreq/2.0);
            int y1 = heightAxis.valueToUnrestrictedOffset (pair.medianHeightO - sc.DP.dim.iHeight/2.0);
            int y2 = heightAxis.valueToUnrestrictedOffset (pair.medianHeightX - sc.DP.dim.iHeight/2.0);
            int h = heightAxis.valueToUnrestrictedOffset (pair.medianHeightO + sc.DP.dim.iHeight/2.0) - y1;
            int w = x2 - x1;

            frameGraph.drawRectUnbound (x1, y1, w, h);
            frameGraph.drawRectUnbound (x1, y2, w, h);

            for (int i = 0; i < pair.brightSpots; i++) {
                int x = frequencyAxis.valueToUnrestrictedOffset (pair.freqKHz[i]/1000.0 - sc.DP.dim.iFreq/2.0);

                // O polarization
                y1 = heightAxis.valueToUnrestrictedOffset (pair.heightsO[i] + sc.DP.dim.iHeight/2.0);
                // The spot's frequency index is shared by both polarizations; only the height
                // index changes between them.
                int iFreq = sc.DP.freq_to_index (pair.freqKHz[i]/1000.0);
                int iHeight = sc.DP.height_to_index (pair.heightsO[i]);
                int amplitude = sl.II.getDisplayAmp (0, iFreq, iHeight);
                int color = sl.II.getColor (0, iFreq, iHeight);
                int number = pair.amplitudesO[i];

                String padding = "";
                if (number < 100) {
                    padding = " ";
                }
                if (number < 10) {
                    padding = "  ";
                }

                // Numbers are drawn in paint mode so XOR does not alter their colors; XOR is
                // restored for the next box and line.
                g.setPaintMode ();
                optifont.drawNumberFont (g, frequencyAxis.getX (x), heightAxis.getY (y1), amplitude, color,
                                         bgColor == Color.white ? 15 : 0, stepWidth, stepHeight, number);
                if (mode == 1) {
                    g.setXORMode (bgColor);
                }

                // X polarization
                y1 = heightAxis.valueToUnrestrictedOffset (pair.heightsX[i] + sc.DP.dim.iHeight/2.0);
                iHeight = sc.DP.height_to_index (pair.heightsX[i]);
                amplitude = sl.II.getDisplayAmp (1, iFreq, iHeight);
                color = sl.II.getColor (1, iFreq, iHeight);
                number = pair.amplitudesX[i];

                padding = "";
                if (number < 100) {
                    padding = " ";
                }
                if (number < 10) {
                    padding = "  ";
                }

                g.setPaintMode ();
                optifont.drawNumberFont (g, frequencyAxis.getX (x), heightAxis.getY (y1), amplitude, color,
                                         bgColor == Color.white ? 15 : 0, stepWidth, stepHeight, number);
                if (mode == 1) {
                    g.setXORMode (bgColor);
                }
            }

            // slope lines
            x1 = frequencyAxis.valueToUnrestrictedOffset (anchorFreq - sc.DP.dim.iFreq);
            x2 = frequencyAxis.valueToUnrestrictedOffset (anchorFreq + sc.DP.dim.iFreq);

            // Each slope line spans one frequency step on either side of the anchor, and the
            // height change is slope times the step in kHz. For example, slope 0.2 with a 0.05 MHz
            // step gives 10 km on each side.
            y1 = heightAxis.valueToUnrestrictedOffset (pair.medianHeightO - pair.slopeO*sc.DP.dim.iFreq*1000.0);
            y2 = heightAxis.valueToUnrestrictedOffset (pair.medianHeightO + pair.slopeO*sc.DP.dim.iFreq*1000.0);
            frameGraph.drawLineUnbound (x1, y1, x2, y2);

            y1 = heightAxis.valueToUnrestrictedOffset (pair.medianHeightX - pair.slopeX*sc.DP.dim.iFreq*1000.0);
            y2 = heightAxis.valueToUnrestrictedOffset (pair.medianHeightX + pair.slopeX*sc.DP.dim.iFreq*1000.0);
            frameGraph.drawLineUnbound (x1, y1, x2, y2);
        }

        g.setClip (prevClip);
    }

    /** Draws oblique traces: extraordinary first, then ordinary on top */

    public void drawObliqueTraces (Graphics g)
    {
        if (sl == null || sl.OSM == null) {
            return;
        }

        // Traces whose mode is unknown, or whose polarization is neither of the two matched, are
        // never drawn.
        Color traceColor = new Color (0, 145, 106);

        for (ObliqueTrace trace : sl.OSM.getAllTraces ()) {
            if (!trace.isUnknownMode ()
                && trace.getMode ().getPolarization () == Polarization.EXTRAORDINARY)
            {
                drawObliqueTrace (g, trace, traceColor, 0);
            }
        }

        traceColor = Color.red;

        for (ObliqueTrace trace : sl.OSM.getAllTraces ()) {
            if (!trace.isUnknownMode ()
                && trace.getMode ().getPolarization () == Polarization.ORDINARY)
            {
                drawObliqueTrace (g, trace, traceColor, 0);
            }
        }
    }

    // Draws the "current (last) scanned frequency" which is updated
    // during the frequency scan of one ionogram

    /** Gets called by drawOneFrequency( ). */

    private void drawLastFrequency (Graphics g, double freq)
    {
        // A box as wide as six 9s is cleared first, so a shorter new value leaves nothing behind.
        // The value is printed with 3 decimals, for example 4.5 as ' 4.500'.
        String pattern = "999999";
        int maxStrWidth = basicFontMetrics.stringWidth (pattern);

        int strHeight = basicFontMetrics.getAscent ()
                            + basicFontMetrics.getDescent ();

        int x = graphicRegionLeftMargin + 2;
        // Lower-left corner, with the box bottom 2 pixels above the bottom margin.
        int y = graphicHeight - graphicRegionBottomMargin - 2 - strHeight;

        g.setColor (bgColor);
        g.fillRect (x, y, maxStrWidth, strHeight);

        String freqAsStr = Formatter.format ("%6.3f", freq);

        g.setFont (basicFont);
        g.setColor (axisColor);
        g.drawString (freqAsStr, x, y + basicFontMetrics.getAscent ());
    }

    private void drawVersions (Graphics g)
    {
        g.setFont (basicFont);
        g.setColor (axisColor);

        // Right-aligned at the bottom right, with the baseline 2 pixels above the descent line.
        int strWidth = basicFontMetrics.stringWidth (mainProgramNameVersion);
        g.drawString (mainProgramNameVersion,
                graphicWidth - graphicRegionRightMargin  - strWidth,
                graphicHeight - graphicRegionBottomMargin -
                    basicFontMetrics.getDescent () - 2);
    }

    /** Writes station name followed by URSI code(s) of the station(s)
     */

    protected void showStationNameStr (Graphics g)
    {
        g.setFont (bigFont);
        g.setColor (axisColor);
        // Oblique data gives 'Name, Tx A -> Rx B', with 'unknown' for a null or empty code;
        // vertical data gives 'Name, code', or just the name.
        String str = sc.DP.station.getLoc ().getName ();
        String ursiRx = sc.DP.station.getLoc ().getUrsi ();

        if (sc.DP.isOblique ()) {
            str += ", Tx ";
            String ursiTx = sc.DP.getUrsiTx ();

            if (ursiTx != null && ursiTx.length () > 0) {
                str += ursiTx;
            }
            else {
                str += "unknown";
            }

            str += " -> Rx ";

            if (ursiRx != null && ursiRx.length () > 0) {
                str += ursiRx;
            }
            else {
                str += "unknown";
            }
        }
        else {
            if (ursiRx != null && ursiRx.length () > 0) {
                str += ", " + ursiRx;
            }
        }

        if (str != null) {
            g.drawString (str,
                          graphicRegionLeftMargin,
                          graphicRegionUpperMargin +  bigFontMetrics.getAscent ());
        }
    }


  public void showDateTimeStr (Graphics g)
  {
    g. setFont(bigFont);
    g.setColor(axisColor);
    String str = sl.getTimeElement(sl.currentRecord);
    // Measured with the last three characters replaced by '___', so the right-aligned position
    // does not depend on those characters; the string must have at least 3 characters.
    int strWidth = bigFontMetrics.stringWidth(str.substring(0, str.length() - 3) + "___");
    g.drawString(str, graphicWidth -  graphicRegionRightMargin - strWidth,
      graphicRegionUpperMargin + 0 + bigFontMetrics.getAscent());

    // A second, right-aligned line shows the confidence level unless it is 9999.
    int confLevel = sl.SC.getConfidenceLevel ();

    // 9999 means no confidence level
    if (confLevel != 9999) {
        str = "C-level " + confLevel;
        strWidth = bigFontMetrics.stringWidth (str);

        g.drawString(str, graphicWidth - graphicRegionRightMargin - strWidth,
           graphicRegionUpperMargin + 2 * bigFontMetrics.getAscent ());
    }
  }

  /** Used in view-to-GIF mode */

  private void showUpperBox(Graphics g)
  {
    // Two header lines right-aligned against the legend column: titles with 'Station' padded to
    // the station name length, then the values below them.
    String str = Formatter.padRight ("Station",
                                     sc.DP.station.getLoc ().getName ().length ())
                     + " YYYY DAY   DDD HHMMSS P1  FFS S AXN PPS IGA PS";
    g. setFont(headFont);
    g.setColor(axisColor);

	int leftBoxOffset=graphicWidth - graphicRegionRightMargin - legendWidth - 6
                          - headFontMetrics.stringWidth(str);
    g.drawString(str, leftBoxOffset, graphicRegionUpperMargin +
		 2 * headFontMetrics.getAscent());

    StringBuilder sb = new StringBuilder (256);

    sb.append (sc.DP.station.getLoc ().getName ())
      .append (" ")
      .append (sc.DP.ts.toFormatUT ("yyyy MMMdd DDD HHmmss"));

    // The file type goes in a 3-wide column when the ionogram is good; otherwise spaces take its
    // place.
    if (sl.II.good) {
        sb.append (" ").append (Formatter.padLeft (sl.ionogramFileType, 3));
    }
    else {
        sb.append ("    ");
    }

    // A magnitude of nss below 2 prints a fixed ' 1' column; otherwise ffs in thousandths as three
    // digits followed by nss, so ffs 0.25 and nss 4 give '250 4'.
    if (Math.abs (sl.SC.DP.sp.nss) < 2) {
        sb.append ("     1");
    }
    else {
        sb.append (" ").append (Formatter.format ("%03d%2d",
                                                  (int)(sl.SC.DP.sp.ffs * 1000.0),
                                                  sl.SC.DP.sp.nss));
    }

    sb.append (" ").append (sl.SC.DP.sp.ant_seq).append (sl.SC.DP.sp.phase_code).append (sl.SC.DP.sp.n);
    sb.append (" ").append (Formatter.format ("%3d", sl.SC.DP.sp.pulse_rate));
    sb.append (" ").append (sl.SC.DP.sp.freq_search_preface).append (sl.SC.DP.sp.base_gain_code);
    sb.append (sl.SC.DP.sp.auto_gain ? ("+") : ("-"));
    // Program and schedule are printed as one hex digit each after taking them modulo 15; for
    // example, 17 and 3 give '23'.
    sb.append (" ")
      .append (String.format ("%1X%1X", sl.SC.DP.sp.program % 15, sl.SC.DP.sp.schedule % 15));

    str = sb.toString ();

    g.drawString(str, leftBoxOffset, graphicRegionUpperMargin +
		 3 * headFontMetrics.getAscent());
  }

  /** Used in view-to-GIF mode */

  private void showBottomBox (Graphics g)
  {
      // Up to three lines at the bottom left: distances and MUF values when a scaling exists, then
      // a line with file, dimensions and station, and the program version at the right of that
      // last line.
      g.setFont(charsFont);
      g.setColor(axisColor);

      StringBuilder sb = new StringBuilder (256);

      if (sl.isAnyScaling ()) {
          // mufd runs before muf_distance and muf_frequency are read; both rows use 5-wide columns
          // so each distance lines up over its frequency.
          sl.SC.mufd ();
          sb.setLength (0);
          sb.append ("D   ");

          for (int i=0; i<sl.SC.muf_distance.length; i++) {
              sb.append (Formatter.format ("%5d", (int)sl.SC.muf_distance[i]));
          }

          sb.append (" [km]");
          g.drawString (sb.toString (),
                        2,
                        graphicHeight
                            - graphicRegionBottomMargin
                            - (charsFontMetrics.getHeight () + charsFontMetrics.getAscent ()));

          sb.setLength (0);
          sb.append ("MUF ");
          for (int i=0; i<sl.SC.muf_frequency.length; i++) {
              sb.append (Formatter.format ("%5.1f", sl.SC.muf_frequency[i]));
          }
          sb.append (" [MHz]");

          g.drawString (sb.toString (),
                        2,
                        graphicHeight - graphicRegionBottomMargin - charsFontMetrics.getHeight ());
      }

      String name = sl.getIonogramFileName ();

      if (name == null) {
          name = sl.getScalingFileName ();
      }

      sb.setLength (0);

      if (name != null) {
          // Only the text after the last path separator is kept; with no separator, lastIndexOf
          // gives -1 and the whole name is kept.
          int iNameStart = name.lastIndexOf (File.separatorChar);

          sb.append (name.substring (iNameStart + 1)).append (" / ");
      }

      sb.append (sl.SC.DP.dim.tFreq).append ("fx").append (sl.SC.DP.dim.tHeight).append ("h");
      // The step is shown in whole kHz, truncated; for example, 0.05 MHz gives 50 kHz.
      sb.append (" ").append ((int)(sl.SC.DP.dim.iFreq*1e3)).append (" kHz");
      sb.append (" ").append (sl.SC.DP.dim.iHeight).append (" km");
      sb.append (" / ").append (sl.SC.DP.station.getSys ().getModelName ());

      if (sl.SC.DP.isOblique ()) {
          String ursiTx = sc.DP.getUrsiTx ();

          if (ursiTx == null || ursiTx.length () == 0) {
              ursiTx = "UNKNOWN";
          }

          sb.append (" Tx").append (ursiTx).append ("->Rx").append (sl.SC.DP.station.getLoc ().getUrsi ());
      }
      else {
          sb.append (" ").append (sl.SC.DP.station.getLoc ().getUrsi ());
          sb.append (" ").append (sl.SC.DP.station.getSIDstring ());
      }

      // Latitude is shown as its absolute value followed by N or S; longitude is printed signed,
      // with a fixed ' E'.
      sb.append (" / ").append (Formatter.format ("%.1f", Math.abs (sl.SC.DP.station.getLoc ().getLat ())));
      sb.append (" ").append (sl.SC.DP.station.getLoc ().getLat () >= 0 ? "N" : "S");
      sb.append (" ").append (Formatter.format ("%.1f", sl.SC.DP.station.getLoc ().getLon ()));
      sb.append (" E");
      g.setFont (smallFont);

      // The baseline sits descent minus one pixel above the bottom margin.
      int descent = smallFontMetrics.getDescent () - 1;

      String str = sb.toString ();

      g.drawString (str,
	                 2,
	                 graphicHeight - graphicRegionBottomMargin - descent);

      str = mainProgramNameVersion;

      g.drawString (str,
                    graphicWidth - smallFontMetrics.stringWidth (str) - 2,
                    graphicHeight - graphicRegionBottomMargin - descent);
  }

  /** Used in view-to-GIF mode; values are drawn by characteristic index of CH */

  private void showVerticalCharacteristics (Graphics g)
  {
    // Drawn only when a scaling exists. It lists characteristics by CH index in fixed groups
    // separated by rules as wide as a sample line, then the confidence level, then the scaler type
    // and names.
    g.setFont (charsFont);
    g.setColor (axisColor);

    String str;

  if (sl.isAnyScaling ()) {
      int x = 2;
      // Lines are ascent plus descent minus one apart, tighter than the font height; the list
      // starts half a line below topOffset.
      int lineHeight = charsFontMetrics.getAscent ()
                           + charsFontMetrics.getDescent () - 1;
      int lineLength = charsFontMetrics.stringWidth ("MUF(D)    20.80");

      int y = topOffset + lineHeight/2;

      drawOneVerticalCharacteristic (g, 0, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 1, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 30, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 8, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 27, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 9, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 5, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 4, x, y);

      y += lineHeight/2;
      g.drawLine (x, y, x + lineLength, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 3, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 2, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 23, x, y);

      y += lineHeight/2;
      g.drawLine (x, y, x + lineLength, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 10, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 11, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 12, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 13, x, y);

      y += lineHeight/2;
      g.drawLine (x, y, x + lineLength, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 31, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 32, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 14, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 36, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 37, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 15, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 40, x, y);
      y += lineHeight;

      drawOneVerticalCharacteristic (g, 41, x, y);
      y += lineHeight/2;

      g.drawLine (x, y, x + lineLength, y);
      y += lineHeight;

      str = "C-level     ";
      int confLevel = sl.SC.getConfidenceLevel ();

      // 9999 means no confidence level
      if (confLevel == 9999) {
          str += "N/A";
      }
      else {
          str += Formatter.format ("%3d", confLevel);
      }

      g.drawString (str, x, y);
      y += lineHeight/2;

      g.drawLine (x, y, x + lineLength, y);
      y += lineHeight;

      if (sl.SC.scaler.isHuman ()) {
          str = "Manual:";
      }
      else {
          str = "Auto:";
      }

      g.drawString (str, x, y);

      str = sl.SC.scaler.fName;
      y += lineHeight;
      g.drawString (str, x, y);

      str = sl.SC.scaler.lName;
      y += lineHeight;
      g.drawString (str, x, y);
  }
}
    // showVerticalCharacteristics

    private void drawOneVerticalCharacteristic (Graphics g, int charIndex, int x, int y)
    {
        // Name padded to 9, value right-aligned in 6 with the width and precision taken from
        // CH.FORMAT. Values at or above Scalings.no_value print N/A; for example, with format
        // entries 5 and 2, 3.456 becomes '  3.46'.
        String str = Formatter.padRight (CH.NAME[charIndex], 9);
        double paramValue = sl.SC.get (charIndex);
        String tmpStr;

        if (paramValue >= Scalings.no_value (charIndex)) {
            tmpStr = "N/A";
        }
        else {
            tmpStr = Formatter.format ("%" + CH.FORMAT[charIndex][0] +
                                       "." + CH.FORMAT[charIndex][1] + "f",
                                           paramValue);
        }

        tmpStr = Formatter.padLeft (tmpStr, 6);
        str += tmpStr;

        g.drawString (str, x, y);
    }

  /** Used in view-to-GIF mode */

  private void showObliqueCharacteristics (Graphics g)
  {
	// Drawn only with oblique data: a header with both SIDs and the ground distance, truncated to
	// whole km, then MUF and LUF, the per-layer MUFs and the PMIN values in groups.
	g.setFont(charsFont);
    g.setColor(axisColor);

    String str;

  if (sl.OSM != null) {
      int x = 2;
      int lineHeight = charsFontMetrics.getAscent ()
                           + charsFontMetrics.getDescent () - 1;
      int lineLength = charsFontMetrics.stringWidth ("2FMUFxF2   20.80");

      int y = topOffset + lineHeight/2;

      str = FC.IntegerToString (sl.SC.DP.getSIDTx (), 3, '0')
              + ">" + FC.IntegerToString (sl.SC.DP.getSIDRx (), 3, '0')
              + "/" + (int)sl.OSM.getStationLink ().getGroundDistance_km () + " km";

      g.drawString (str, x, y);
      y += lineHeight/2;

      g.drawLine (x, y, x + lineLength, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.MUF, x, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.LUF, x, y);
      y += lineHeight/2;

      g.drawLine (x, y, x + lineLength, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.MUF_1F2, x, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.MUF_1F2p, x, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.MUF_1F2x, x, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.MUF_1F1, x, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.MUF_1F1p, x, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.MUF_1F1x, x, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.MUF_1E, x, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.MUF_1Ep, x, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.MUF_1Ex, x, y);

      y += lineHeight/2;
      g.drawLine (x, y, x + lineLength, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.PMIN_1F2, x, y);
     y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.PMIN_1F2p, x, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.PMIN_1F1, x, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.PMIN_1F1p, x, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.PMIN_1E, x, y);
      y += lineHeight;

      drawOneObliqueCharacteristic (g, ObliqueChar.PMIN_1Ep, x, y);
  }
}
    // showObliqueCharacteristics

    private void drawOneObliqueCharacteristic (Graphics g,
            ObliqueChar ch, int x, int y)
    {
        // Uses the same 9 plus 6 column layout as the vertical list; missing values print '
        // N/A'.
        String str = Formatter.padRight (ch.getName (), 9);

        if (sl.OSM.isAvailable (ch)) {
            str += Formatter.padLeft (Formatter.format (ch.getFormatStr (),
                            sl.OSM.get (ch)), 6);
        } else {
            str += "   N/A";
        }

        g.drawString (str, x, y);
    }

    /**
     * Draws the per-layer MUF markers for the selected polarizations, then the overall MUF as a
     * red line over the full data height, labelled 20 units below its top; the frame graph's
     * previous color is restored afterwards.
     */
    protected void showMUFs (Graphics g, Polarizations polSelection)
    {
        frameGraph.setGraphics (g);
        Color savedColor = frameGraph.getForeground();

        if (polSelection == Polarizations.POL_OX
            || polSelection == Polarizations.POL_O)
        {
            showOneMUF ("o)F2", ObliqueChar.MUF_1F2, Color.RED);
            showOneMUF ("o)F1", ObliqueChar.MUF_1F1, Color.RED);
            showOneMUF ("o)E", ObliqueChar.MUF_1E, Color.RED);
        }

        if (polSelection == Polarizations.POL_OX
            || polSelection == Polarizations.POL_X)
        {
            showOneMUF ("x)F2", ObliqueChar.MUF_1F2x, Color.GREEN);
            showOneMUF ("x)F1", ObliqueChar.MUF_1F1x, Color.GREEN);
            showOneMUF ("x)E", ObliqueChar.MUF_1Ex, Color.GREEN);
        }

        // Offsets span the data's full height range, sHeight to eHeight, not the zoom window.
        int ymin = heightAxis.valueToUnrestrictedOffset (sl.SC.DP.dim.sHeight);
        int ymax = heightAxis.valueToUnrestrictedOffset (sl.SC.DP.dim.eHeight);

        // Draw the MUF line

        frameGraph.setForeground (Color.RED);

        if (sl.OSM.isAvailable (ObliqueChar.MUF)) {
            int x = frequencyAxis.valueToUnrestrictedOffset (sl.OSM.get (ObliqueChar.MUF));

            frameGraph.drawLine (x, ymin, x, ymax);
            frameGraph.drawString (ObliqueChar.MUF.getName (), x + 5, ymax - 20);
        }

        frameGraph.setForeground (savedColor);
    }

    private void showOneMUF (String prefix, ObliqueChar ch, Color color)
    {
        // Looks up the trace labelled prefix+'L', then prefix+'H'. The line rises from the bottom
        // height to half the group path of the trace's last entry, and the label is moved 40 units
        // one way for o prefixes and the other way for x, so nearby O and X labels separate.
        if (sl.OSM.isAvailable (ch)) {
            ObliqueTrace trace = sl.OSM.getTraceByLabel (prefix + "L");

            if (trace == null)
                trace = sl.OSM.getTraceByLabel (prefix + "H");

            if (trace != null) {
                int ymin = heightAxis.valueToUnrestrictedOffset (sl.SC.DP.dim.sHeight);
                int y = heightAxis.valueToUnrestrictedOffset (
                            trace.getTrace ().lastEntry ().getValue ().groupPath ()/2.0);

                int displacement = prefix.startsWith ("o") ? 40 : -40;
                int x = frequencyAxis.valueToUnrestrictedOffset (sl.OSM.get (ch));

                frameGraph.drawLine (x, ymin, x, y);
                frameGraph.drawString (ch.getName (), x + 5, y + displacement);
            }
        }
    }

    protected void showLUFs (Graphics g, Polarizations polSelection)
    {
        // Draws through frameGraph, so its Graphics must already be set, as showMUFs does just
        // before this is called.
        int ymin = heightAxis.valueToUnrestrictedOffset (sl.SC.DP.dim.sHeight);
        int ymax = heightAxis.valueToUnrestrictedOffset (sl.SC.DP.dim.eHeight);

        // Draw the LUF line

        if (sl.OSM.isAvailable (ObliqueChar.LUF)) {
            int x = frequencyAxis.valueToUnrestrictedOffset (sl.OSM.get (ObliqueChar.LUF));
            frameGraph.drawLine (x, ymin, x, ymax);
            frameGraph.drawString (ObliqueChar.LUF.getName (), x + 5, ymax - 20);
        }
    }

    //---------------------------------------------------------------------
    //                    E N D   showCharacteristics
    //---------------------------------------------------------------------

  protected void drawTraceBounds(Graphics g, int pixStartFreq, int pixEndFreq, String layerName, boolean clear)
  {
      // Marks a layer's start and end frequencies, given as pixel indices, with vertical lines
      // over the full axis and small squares at both ends. The start is labelled below the
      // frequency axis, and the end above the plot, right-aligned, with the layer name starting at
      // the midpoint. With clear set, the label areas are filled with background instead.
      if (g == null) {
          return;
      }

      // -1 for either pixel index means there is no bound to draw.
      if (pixStartFreq==-1 || pixEndFreq==-1) {
    	  return;
      }

    double startFreq=sc.DP.pixels_to_freq(pixStartFreq);
    double endFreq=sc.DP.pixels_to_freq(pixEndFreq);

      // When editable, lines are drawn in XOR while text is drawn in paint mode in between; paint
      // mode is restored on exit.
      if (getTrueEditable ()) {
          g.setXORMode (bgColor);
      }

      frameGraph.setGraphics (g);
      frameGraph.setForeground (traceColor);
      FontMetrics metrics = g.getFontMetrics (basicFont);

      // Each marker is drawn only when its frequency lies inside the zoom window.
      if (startFreq>=this.startFreq && startFreq<=this.endFreq) {
          int x1 = frequencyAxis.valueToUnrestrictedOffset (startFreq);
          int x2 = x1;
          // Offsets are measured from the axis origin, upward: y1 is one unit above the top and y2
          // one unit below the origin.
          int y1 = yLength + 1;
          int y2 = - 1;

          frameGraph.drawLineUnbound (x1, y1, x2, y2);
          frameGraph.drawRectUnbound (x1 - 3, y1, 6, 6);
          frameGraph.drawRectUnbound (x1 - 3, y2 - 6, 6, 6);

          String tmpStr = Formatter.format ("%" + CH.FORMAT[4][0] +
                                     "." + CH.FORMAT[4][1] + "f",
                                            startFreq);

          if (getTrueEditable ()) {
              g.setPaintMode ();
          }

          if (clear) {
              int width = metrics.stringWidth (tmpStr);
              int height = metrics.getAscent () + metrics.getDescent ();
              frameGraph.setForeground (bgColor);
              frameGraph.fillRectUnbound (x1, - frequencyAxis.getLengthAcross () - 6,
                                          width,
                                          height);
              frameGraph.setForeground (traceColor);
          }
          else {
              frameGraph.drawStringUnbound (tmpStr, x1, - frequencyAxis.getLengthAcross () - 6);
          }

          if (getTrueEditable ()) {
              g.setXORMode (bgColor);
          }
      }

      if (endFreq>=this.startFreq && endFreq<=this.endFreq) {
          int x1 = frequencyAxis.valueToUnrestrictedOffset (endFreq);
          int x2 = x1;
          int y1 = yLength + 1;
          int y2 = - 1;

          frameGraph.drawLineUnbound (x1, y1, x2, y2);
          frameGraph.drawRectUnbound (x1 - 3, y1, 6, 6);
          frameGraph.drawRectUnbound (x1 - 3, y2 - 6, 6, 6);

          String tmpStr = Formatter.format ("%" + CH.FORMAT[4][0] +
                                     "." + CH.FORMAT[4][1] + "f", endFreq);
          if (getTrueEditable ()) {
              g.setPaintMode ();
          }

          if (clear) {
              int width = metrics.stringWidth(tmpStr);
              int height = metrics.getAscent()+metrics.getDescent();
              int width1 = metrics.stringWidth(layerName);

              frameGraph.setForeground(bgColor);
              frameGraph.fillRectUnbound(x1-width,yLength + 6 + metrics.getDescent(),width,height);

              // The layer name starts at the midpoint between start and end frequency.
              x1=frequencyAxis.valueToUnrestrictedOffset(startFreq+(endFreq-startFreq)/2);
              frameGraph.fillRectUnbound(x1,yLength + 6 + height,width1,height);
          }
          else {
              // end frequency is right justified

              frameGraph.drawStringUnbound(tmpStr,x1-basicFontMetrics.stringWidth(tmpStr),yLength +
                                  6+ basicFontMetrics.getDescent());

              x1=frequencyAxis.valueToUnrestrictedOffset(startFreq+(endFreq-startFreq)/2);

              frameGraph.drawStringUnbound(layerName,x1,
                                         yLength + 6 + basicFontMetrics.getHeight() + basicFontMetrics.getDescent());
          }
      }

      if (getTrueEditable ()) {
          g.setPaintMode ();
      }
  }

  // Draw maximum boundary for a layer (Es, Ea)
    private void drawTraceMaxBound (Graphics g, double endFreq, double height,
                                    String layerName, boolean clear)
    {
        // Draws a vertical line from the axis origin up to the given height at endFreq, with the
        // frequency and layer name just right of it at the bottom.
        if (g == null) {
            return;
        }

        // endFreq at or above 999.9 draws nothing.
        if (endFreq>=999.9) {
            return;
        }

        // A height at or above 9999 falls back to the axis start, which gives a zero-length line
        // with the label still drawn.
        if (height>=9999.) {
            height = heightAxis.getStartValue ();
        }

        frameGraph.setGraphics (g);

        int x1 = frequencyAxis.valueToUnrestrictedOffset (endFreq);
        int x2 = x1;
        int y1 = 0;
        int y2 = heightAxis.valueToUnrestrictedOffset (height);

        // Nothing is drawn when the height maps below the axis origin; with clear set, the label
        // is drawn in the background color.
        if (y2 >= 0) {
            frameGraph.setForeground (traceColor);
            frameGraph.drawLineUnbound (x1, y1, x2, y2);
            String tmpStr = null;
            tmpStr = Formatter.format ("%" + CH.FORMAT[4][0] +
                                   "." + CH.FORMAT[4][1] + "f",
                                       endFreq);

            if (clear) {
                frameGraph.setForeground (bgColor);
            }

            frameGraph.drawStringUnbound (tmpStr + "  " + layerName, x1 + 3, 1);
        }
    }

    protected void drawFullProfile (Graphics g,
                                    FullProfile fullProfile,
                                    Color color,
                                    int mode)
    {
        // Draws the whole profile, solid up to its own peak height.
        if (fullProfile == null || fullProfile.isEmpty ()) {
            return;
        }

        drawFullProfile (g,
                         fullProfile,
                         color,
                         mode,
                         0,
                         fullProfile.height.length - 1,
                         fullProfile.getPeakHeight ());
    }

    /** Draws the profile solid up to peakHeight and dashed above it */

    protected void drawFullProfile (Graphics g,
                                    FullProfile fullProfile,
                                    Color color,
                                    int mode,
                                    int startIndex,
                                    int stopIndex,
                                    double peakHeight)
    {
        if (g == null) {
            return;
        }

        if (fullProfile == null || fullProfile.isEmpty ()) {
            return;
        }

        // Mode 1 draws in XOR and restores paint mode at the end.
        if (mode == 1) {
            g.setXORMode (bgColor);
        }

        frameGraph.setGraphics (g);
        frameGraph.setForeground (color);

        // Without quality rendering, the segment from i to i+1 is drawn for i from startIndex
        // while i < stopIndex - 1, and only when one of its ends lies inside the axes. It is solid
        // while its start height is below peakHeight and sparse from there on.
        if (!displayQuality) {
            for (int i=startIndex; i<stopIndex-1; i++) {
                int x1 = frequencyAxis.valueToUnrestrictedOffset (fullProfile.frequency[i]);
                int x2 = frequencyAxis.valueToUnrestrictedOffset (fullProfile.frequency[i + 1]);
                int y1 = heightAxis.valueToUnrestrictedOffset (fullProfile.height[i]);
                int y2 = heightAxis.valueToUnrestrictedOffset (fullProfile.height[i + 1]);

                if (   frameGraph.isInsideGraphAxes (x1, y1)
                    || frameGraph.isInsideGraphAxes (x2, y2))
                {
                    if (fullProfile.height[i]<peakHeight) {
                        frameGraph.drawLine (x1, y1, x2, y2);
                    } else {
                        frameGraph.drawSparseLine (x1, y1, x2, y2);
                    }
                }
            }
        }
        else {
            // The clip is narrowed to the frame graph's region so polylines built from
            // unrestricted offsets stay inside the plot.
            Graphics2D g2 = (Graphics2D)frameGraph.getGraphics ();
            Shape oldClip = g2.getClip ();
            g2.setClip (frameGraph.getClipRegion ());

            g2.setColor (color);

            // Sized to the whole profile, which is enough for any startIndex..stopIndex range.
            int[] xPoints = new int[fullProfile.height.length];
            int[] yPoints = new int[fullProfile.height.length];
            int count = 0;
            int i;

            // solid part up to the peak
            i = startIndex;
            // The solid polyline collects points and stops after the first point above peakHeight,
            // which is kept. For example, heights 100, 200 and 300 with peak 250 collect all three
            // and stop at index 2.
            while (i <= stopIndex) {
                Point p1 = frameGraph.getScrPoint (frequencyAxis.valueToUnrestrictedOffset (fullProfile.frequency[i]),
                                                   heightAxis.valueToUnrestrictedOffset (fullProfile.height[i]));

                xPoints[count] = (int)p1.getX ();
                yPoints[count++] = (int)p1.getY ();

                if(fullProfile.height[i] > peakHeight) break;
                i++;
            }
                g2.drawPolyline (xPoints, yPoints, count);

            // Stepping back one point makes the dashed part start at the last point before the
            // break. Without a break it starts at stopIndex alone, and a single point is not
            // drawn.
            i--;
            if(i < 0) i=0;
            count = 0;

            // dashed part above the peak
            while (i <= stopIndex) {
                Point p1 = frameGraph.getScrPoint (frequencyAxis.valueToUnrestrictedOffset (fullProfile.frequency[i]),
                                                   heightAxis.valueToUnrestrictedOffset (fullProfile.height[i]));

                xPoints[count] = (int)p1.getX ();
                yPoints[count++] = (int)p1.getY ();
                i++;
            }

            if (count > 1) {
                Stroke s = g2.getStroke ();
                // Dashes of 5 pixels drawn and 5 skipped; the previous stroke is restored right
                // after.
                g2.setStroke (new BasicStroke (1.0f,
                        BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_ROUND,
                        1.0f,
                        new float[]{5.0f, 5.0f},
                        0.0f));
                g2.drawPolyline (xPoints, yPoints, count);
                g2.setStroke (s);
            }

            g2.setClip (oldClip);
        }

        if (mode == 1) {
            g.setPaintMode ();
        }
    }

  /**
   * Draws horizontal uncertainty bars of ±bars.frequency[i] around each profile point up to the
   * peak, with 6-unit end ticks. bars must have at least as many points as fullProfile.
   */
  private void drawProfileBars(Graphics g, FullProfile fullProfile, FullProfile bars, Color color, int mode)
  {
    if(g == null) return;
    if(fullProfile == null) return;
    if(bars == null || bars.isEmpty()) return;
	// -3000 makes the first bar always pass the spacing test.
	int yPrevious = -3000;
    int x2Previous = 0;

    if(mode == 1) g.setXORMode(bgColor);
    frameGraph.setGraphics(g);
    Color fc = frameGraph.getForeground();
    frameGraph.setForeground(color);

    for(int i = 0; i < fullProfile.height.length - 1; i++) {
 	if(fullProfile.height[i] > fullProfile.getPeakHeight()) break;
    	int y = heightAxis.valueToUnrestrictedOffset(fullProfile.height[i]);
    	int x1 = frequencyAxis.valueToUnrestrictedOffset(fullProfile.frequency[i] - bars.frequency[i]);
    	int x2 = frequencyAxis.valueToUnrestrictedOffset(fullProfile.frequency[i] + bars.frequency[i]);
    	// skip bars too close to the previous one
    	if((y - yPrevious >= 12) || (x1 - x2Previous >= 12)) {
    	    yPrevious = y;
    	    x2Previous = x2;
    	    frameGraph.drawLine(x1, y, x2, y);
    	    frameGraph.drawLine(x1, y - 3, x1, y + 3);
    	    frameGraph.drawLine(x2, y - 3, x2, y + 3);
        }
    }

    frameGraph.setForeground(fc);
    if(mode == 1) g.setPaintMode();
  }

    /** Draws a trace given as heights indexed by frequency pixel,
     * from pixStartFreq to pixEndFreq; 9999 marks missing heights */

    protected void drawTrace(Graphics g,
                             double[] where,
                             int pixStartFreq,
                             int pixEndFreq,
                             Color color,
                             int mode)
    {
        // where holds one height per frequency pixel index, with 9999 meaning no value; each pair
        // of adjacent valid pixels becomes a segment. Screen coordinates are xOrigin and yOrigin
        // plus axis offsets, clipped to the axes.
        if (g == null) {
            return;
        }

        if (where == null) {
            return;
        }

        if (pixStartFreq<0) {
            return;
        }

        if (pixEndFreq<0) {
            return;
        }

        if (pixStartFreq==-1 || pixEndFreq==-1) {
            return;
        }

        double minFreq,maxFreq;

        minFreq = 0.;
        // Segments whose ends fall outside 0 to the last value of frequencyArray_MHz are skipped.
        maxFreq = frequencyArray_MHz.last ();

        double minHeight = 0.;

        if (mode == 1) {
            g.setXORMode (bgColor);
        }

        g.setColor (color);

        Shape prevClip = g.getClip ();
        g.clipRect (xOrigin, yOrigin - yLength, xLength, yLength);

        for (int fr=pixStartFreq; fr<pixEndFreq; fr++) {
            double height1 = where[fr];
            if (height1 == 9999.0) {
                continue;
            }

            double height2 = where[fr + 1];
            if (height2 == 9999.0) {
                continue;
            }

            double freq1 = sc.DP.pixels_to_freq (fr);
            // The next pixel's frequency is taken as freq1 plus one frequency step.
            double freq2 = freq1 + sc.DP.dim.iFreq;

            if (freq1 < minFreq || freq1 > maxFreq
                    || freq2 < minFreq || freq2 > maxFreq) {
                continue;
            }

            int x1 = xOrigin + frequencyAxis.valueToUnrestrictedOffset (freq1);
            int y1 = yOrigin - heightAxis.valueToUnrestrictedOffset (height1);
            int x2 = xOrigin + frequencyAxis.valueToUnrestrictedOffset (freq2);
            int y2 = yOrigin - heightAxis.valueToUnrestrictedOffset (height2);

            // Segments with a non-positive height at either end are skipped.
            if ((height1 <= minHeight) || (height2 <= minHeight)) {
                continue;
            }

            if (mode == 1) {
                // Moving the start one pixel right keeps adjacent segments from sharing an end
                // pixel, which XOR would otherwise draw twice and so restore to the background.
                x1++;
            }

            g.drawLine (x1, y1, x2, y2);
        }

        g.setClip (prevClip);

        if (mode == 1) {
            g.setPaintMode ();
        }
    }

    /**
     * Connects the trace's entries in key order, using the key as frequency and half the group
     * path as height. The label is right-aligned to the first entry and moved half the maximum
     * ascent one way for traces whose first hop is F2 and the other way otherwise.
     */
    protected void drawObliqueTrace (Graphics g, ObliqueTrace trace, Color color, int mode)
    {
        if (g == null) {
            return;
        }

        if (mode == 1) {
            g.setXORMode (bgColor);
        }

        frameGraph.setGraphics (g);
        Color savedColor = frameGraph.getForeground();
        frameGraph.setForeground (color);

        // An empty trace has no first entry; then only the mode and color are restored.
        Map.Entry<Double, Path> anchor = trace.getTrace ().firstEntry ();

        if (anchor != null) {
            int x1 = frequencyAxis.valueToUnrestrictedOffset (anchor.getKey ());
            int y1 = heightAxis.valueToUnrestrictedOffset (anchor.getValue ().groupPath ()/2.0);

            String label = trace.getLabel ();
            FontMetrics fm = frameGraph.getGraphics ().getFontMetrics ();

            int xOffset = fm.stringWidth (label);
            int yOffset = fm.getMaxAscent ()/2;

            // label is placed below the anchor for F2 traces, above otherwise
            if ((trace.getMode ().getHopNames ().get (0).getLayer () != Layer.F2)) {
                yOffset = - yOffset;
            }

            frameGraph.drawStringUnbound (label, x1 - xOffset, y1 + yOffset);

            // x1 and y1 begin at the first entry, so the first segment drawn has zero length.
            for (Map.Entry<Double, Path> entry : trace.getTrace ().entrySet ()) {
                int x2 = frequencyAxis.valueToUnrestrictedOffset (entry.getKey ());
                int y2 = heightAxis.valueToUnrestrictedOffset (entry.getValue ().groupPath ()/2.0);
                frameGraph.drawLine (x1, y1, x2, y2);
                x1 = x2;
                y1 = y2;
            }
        }

        if (mode == 1) {
            g.setPaintMode ();
        }

        frameGraph.setForeground (savedColor);
    }

    /**
     * Interpolates h[x] for x from startX to endX, limited to start..end, along the line through
     * (startX, startH) and (endX, endH). For example, 10 to 20 with heights 100 to 150 gives a =
     * 0.2, b = -10 and h[15] = 125. A zero-width or flat segment fills endH.
     */
    static private void fillHeightArray (double[] h,
                                         int startX, int endX, double startH, double endH,
                                         int start,int end)
    {
        double a;

        // a degenerate segment (endX==startX or startH==endH) gets slope 0,
        // in which case every point gets endH

        if ( (endX == startX) || ( (float)(endH) == (float)(startH)) ) {
            a = 0.;
        }
        else {
            a = (endX - startX)/(endH - startH);
        }

        double b = startX - a*startH;
        int x;

        for (x=startX; x<=endX; x++) {
            if (x<start) {
                continue;
            }

            if (x>end) {
                continue;
            }

            if ( (float)(a) == 0.) {
                h[x]=endH;
            }
            else {
                h[x]=(x-b)/a;
            }
        }
    }

    /** gives GraphicRegion offset for the given frequency in MHz */

    public int freqToAxisOffset (double freq_MHz)
    {
        // Unrestricted, so frequencies outside the window map to offsets beyond the axis.
        return frequencyAxis.valueToUnrestrictedOffset (freq_MHz);
    }

    public int freqToAxisOffset (double freq_MHz, boolean restricted)
    {
        // restricted selects valueToOffset instead of the unrestricted mapping.
        return (restricted) ? frequencyAxis.valueToOffset (freq_MHz)
                            : frequencyAxis.valueToUnrestrictedOffset (freq_MHz);
    }

    /** gives GraphicRegion offset for the given height in km */

    public int heightToAxisOffset (double height_km)
    {
        return heightAxis.valueToUnrestrictedOffset (height_km);
    }

    public int heightToAxisOffset (double height_km, boolean restricted)
    {
        return (restricted) ? heightAxis.valueToOffset (height_km)
                            : heightAxis.valueToUnrestrictedOffset (height_km);
    }

    public void setDisplayMode (int displayMode)
    {
        // Modes 1 and 2 turn on thumbnail mode and force the date-time overlay on; 2 also turns on
        // auroral drawing and the station-code overlay. Mode 0 clears both but leaves
        // showDateTimeInThumbnailMode as it was.
        thumbnailMode = (displayMode == 1) || (displayMode == 2);

        if (thumbnailMode) {
            showDateTimeInThumbnailMode =  true;
        }

        showAuroral = displayMode == 2;
        showStationURSIcodeInThumbnailMode =  showAuroral;
    }
}
