/*
 * Holds only static constants: four SansSerif fonts (bold 16-point titles, plain 12-point text,
 * bold 12-point labels, plain 10-point small text) and the printer and spread-F colours.
 */
package General;

import java.awt.Color;
import java.awt.Font;

/**
 * Fonts and colours shared by the drawing canvases.
 */
public class GraphConstants
{
	public static final Font TITLE_FONT = new Font("SansSerif", Font.BOLD, 16);
	public static final Font BASIC_FONT = new Font("SansSerif", Font.PLAIN, 12);
	public static final Font LABEL_FONT = new Font("SansSerif", Font.BOLD, 12);
	public static final Font SMALL_FONT = new Font("SansSerif", Font.PLAIN, 10);

	/** Printer colour scheme: background and foreground. */
	public static final Color BG_PRN_COLOR = Color.white;
	public static final Color FG_PRN_COLOR = Color.black;

	/** Spread-F levels 0 to 3. */
	public static final Color SPREAD_COLOR_QUIET = new Color(0, 170, 0);
	/**
	 * After quiet green, levels 1 to 3 warm from yellow through orange to red.
	 */
	public static final Color SPREAD_COLOR_MODERATE = new Color(230, 210, 0);
	public static final Color SPREAD_COLOR_SEVERE = new Color(255, 130, 0);
	public static final Color SPREAD_COLOR_TOO_SEVERE = new Color(220, 0, 0);
}
