package IxreDor.Display;

import java.awt.Font;

import javax.swing.JTextArea;

/**
 * Read-only view of the application log; LogKeeper appends each line to it on the event thread.
 */
public class LogPane extends JTextArea
{
	public LogPane()
	{
		// Not editable, so the user cannot change logged lines.
		setEditable(false);
		setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
	}
}
