package General;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File dialog for opening or saving a file with one of the given extensions.
 */
public class ChooseFile
{
	private final Component parent;
	private final String[] extensions;
	private String title;
	private String filename;

	public ChooseFile(Component parent, String[] extensions)
	{
		this.parent = parent;
		this.extensions = extensions;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/** File (or directory) the dialog starts with. */
	public void setFilename(String filename)
	{
		this.filename = filename;
	}

	/**
	 * Shows an open dialog.
	 *
	 * @param directories choose a directory instead of a file
	 * @return the chosen path, or null if cancelled
	 */
	public String choose(boolean directories)
	{
		JFileChooser fc = createChooser();
		if (directories) {
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		return fc.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile().getPath() : null;
	}

	/**
	 * Shows a save dialog.
	 *
	 * @param confirmOverwrite ask before an existing file is chosen
	 * @return the chosen path, or null if cancelled
	 */
	public String saveTo(boolean confirmOverwrite)
	{
		JFileChooser fc = createChooser();
		// Declining the overwrite shows the dialog again. Only cancel ends the loop with null.
		while (fc.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
			File f = fc.getSelectedFile();
			if (!confirmOverwrite || !f.exists() || JOptionPane.showConfirmDialog(parent, f.getPath() + " exists. Overwrite it?", title,
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				// The path is returned as typed; no extension is added.
				return f.getPath();
			}
		}
		return null;
	}

	private JFileChooser createChooser()
	{
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle(title);
		// An empty array or an empty first extension leaves the dialog showing all files.
		if (extensions.length > 0 && !extensions[0].isEmpty()) {
			fc.setFileFilter(new FileNameExtensionFilter(String.join(", ", extensions), extensions));
		}
		if (filename != null && !filename.isEmpty()) {
			fc.setSelectedFile(new File(filename));
		}
		return fc;
	}
}
