/*
 * Writes an XML document as UTF-8 text through a buffered writer, one tag or element per call. A
 * depth counter shared by the tag methods sets the indent: opening writes at the current depth and
 * then raises it, closing lowers it first, so opens and closes must be called in matching pairs.
 * Element text and attribute values are escaped, but write passes text unchanged. Output may stay
 * in the buffer until close.
 */
package General;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Writer of an XML file, element by element; nested elements are indented by two blanks a level.
 */
public class XmlFile
{
	private final Writer out;
	private int depth;

	public XmlFile(String fileName) throws IOException
	{
		out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8));
	}

	public void write(String text) throws IOException
	{
		out.write(text);
	}

	public void writeOpenTag(String tag) throws IOException
	{
		// With null attrs, attributes() returns an empty string, so this writes a bare <tag>.
		writeOpenTag(tag, null);
	}

	/** newLine false leaves the line open after the tag. */
	public void writeOpenTag(String tag, boolean newLine) throws IOException
	{
		write(indent() + "<" + tag + ">" + (newLine ? "\n" : ""));
		depth++;
	}

	public void writeOpenTag(String tag, Vector<XmlAttribute> attrs) throws IOException
	{
		write(indent() + "<" + tag + attributes(attrs) + ">\n");
		depth++;
	}

	public void writeCloseTag(String tag) throws IOException
	{
		// Lowering depth first puts the close tag at its open tag's indent: after one open at
		// depth 0, depth is 1, and this writes at depth 0 again.
		depth--;
		write(indent() + "</" + tag + ">\n");
	}

	/** Writes <tag attrs>text</tag>, or <tag attrs/> when text is null. */
	public void writeOneLineElement(String tag, Vector<XmlAttribute> attrs, String text) throws IOException
	{
		String start = indent() + "<" + tag + attributes(attrs);
		write(text == null ? start + "/>\n" : start + ">" + escape(text) + "</" + tag + ">\n");
	}

	public void close() throws IOException
	{
		out.close();
	}

	static String escape(String s)
	{
		// The & is replaced first, so the & of the entities added afterwards is not escaped a
		// second time.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	private String indent()
	{
		return "  ".repeat(depth);
	}

	private static String attributes(Vector<XmlAttribute> attrs)
	{
		StringBuilder sb = new StringBuilder();
		if (attrs != null)
			for (XmlAttribute a : attrs) sb.append(' ').append(a);
		return sb.toString();
	}
}
