package General;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Dialog showing a multi-line message with an OK button and, optionally, a Cancel button.
 * getExitCode gives 0 after OK, 1 after Cancel and -1 if the window was closed otherwise.
 */
public class MessageWindow extends JDialog
{
	private final JTextArea text;
	private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
	/**
	 * Stays -1 when the window is closed from its frame rather than by a button.
	 */
	private int exitCode = -1;

	/**
	 * @param rows    rows of the text area (0: as many as the text has)
	 * @param columns minimum width of the text area, in characters
	 */
	public MessageWindow(Frame owner, String title, boolean modal, String message, int rows, int columns)
	{
		super(owner, title, modal);
		text = new JTextArea(message, rows, columns);
		text.setEditable(false);
		text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		addButton("OK", 0);
		// Closing the frame disposes without touching exitCode.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public void addCancelButton()
	{
		addButton("Cancel", 1);
	}

	private void addButton(String label, int code)
	{
		JButton b = new JButton(label);
		b.addActionListener(e -> {
			exitCode = code;
			// For a modal dialog, dispose returns the caller from setVisible(true), so getExitCode
			// is read after this.
			dispose();
		});
		buttons.add(b);
	}

	public int getExitCode()
	{
		return exitCode;
	}

	public void setBgColor(Color c)
	{
		text.setBackground(c);
		// The button panel takes the same background so the dialog looks uniform.
		buttons.setBackground(c);
	}

	public void setFgColor(Color c)
	{
		text.setForeground(c);
	}

	@Override
	public void setFont(Font f)
	{
		super.setFont(f);
		// text is still null while the superclass constructor runs, so a call made from there is
		// skipped.
		if (text != null) {
			text.setFont(f);
		}
	}

	/** Showing sizes the window to its text and centres it over the owner. */
	@Override
	public void setVisible(boolean b)
	{
		if (b) {
			// pack is done at each show, so a Cancel button or font set after construction is
			// included in the size.
			pack();
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(b);
	}
}
