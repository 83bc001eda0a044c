package Graph;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours of the current look and feel.
 */
public class UIDef
{
	/** Selection foreground of text fields, or dflt if the look and feel has none. */
	public static Color getTextFieldSelectionForeground(Color dflt)
	{
		// Look and feels that define no such key give null here, so dflt is returned instead.
		Color c = UIManager.getColor("TextField.selectionForeground");
		return c != null ? c : dflt;
	}
}
