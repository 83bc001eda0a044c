package General;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Numbered parameters of a settings file (ARMENU). Each parameter is a line that starts with its
 * code, a positive integer, then blanks and/or one ':' or '=', then the parameter text; other
 * lines are skipped.
 */
public class BaseSettings
{
	private final List<String> lines;
	private int next;
	private int parCode;
	private String text;

	public BaseSettings(String path) throws IOException
	{
		lines = Files.readAllLines(Paths.get(path), StandardCharsets.ISO_8859_1);
	}

	/**
	 * Moves to the next parameter.
	 *
	 * @return its code, or 0 when there is none left
	 */
	public int getNextParameterText()
	{
		parCode = 0;
		text = null;
		// A code of 0 leaves parCode at 0, so the loop passes over that line as if it held no
		// parameter.
		while (parCode == 0 && next < lines.size()) {
			String line = lines.get(next++).trim();
			int i = 0;
			while (i < line.length() && Character.isDigit(line.charAt(i)))
				i++;
			// The digits must be followed by a blank, tab, ':' or '='. So "12abc", a line of
			// digits only, and "+5 x" are skipped.
			if (i == 0 || i == line.length() || " \t:=".indexOf(line.charAt(i)) < 0)
				continue;
			parCode = Integer.parseInt(line.substring(0, i));
			// Drops the blanks and at most one ':' or '=' after the code: "5 = abc" gives "abc".
			text = line.substring(i).replaceFirst("^[ \\t]*[:=]?", "").trim();
		}
		return parCode;
	}

	public int getParCode()
	{
		return parCode;
	}

	public String getString()
	{
		return text;
	}
}
