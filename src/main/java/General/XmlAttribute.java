package General;

/**
 * One XML attribute; toString() gives name="value" with the value escaped.
 */
public class XmlAttribute
{
	private final String name;
	private final String value;

	public XmlAttribute(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String toString()
	{
		// Only the value is escaped; name is written as given.
		return name + "=\"" + XmlFile.escape(value) + "\"";
	}
}
