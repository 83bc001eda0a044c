package General;

import java.awt.Rectangle;

/**
 * Window bounds kept in application properties: each rectangle is stored under
 * prefix + key + ".X", ".Y", ".Width" and ".Height".
 */
public abstract class AbstractLayoutOptions implements Cloneable
{
	private static final int DEFAULT_X = 0;
	private static final int DEFAULT_Y = 0;
	private static final int DEFAULT_WIDTH = 800;
	private static final int DEFAULT_HEIGHT = 600;

	protected String prefix;

	/** Sets the defaults: subclasses keep their rectangles in fields without initialisers. */
	protected AbstractLayoutOptions(String prefix)
	{
		this.prefix = prefix;
		setDefaults();
	}

	public abstract void setDefaults();

	/**
	 * Sets the default bounds into r, or into a new rectangle when r is null.
	 * @return the rectangle holding the defaults
	 */
	protected Rectangle setDefaults(Rectangle r)
	{
		// With a null r a new rectangle is returned, so a field can be set with r =
		// setDefaults(r).
		if (r == null)
			return new Rectangle(DEFAULT_X, DEFAULT_Y, DEFAULT_WIDTH, DEFAULT_HEIGHT);
		r.setBounds(DEFAULT_X, DEFAULT_Y, DEFAULT_WIDTH, DEFAULT_HEIGHT);
		return r;
	}

	/** Reads the bounds stored under key into r; the parts not stored keep their values. */
	protected void get(ApplicationProperties properties, String key, Rectangle r)
	{
		String k = prefix + key;
		// The current values of r are passed as defaults, so missing keys leave them unchanged.
		r.setBounds(properties.get(k + ".X", r.x), properties.get(k + ".Y", r.y),
				properties.get(k + ".Width", r.width), properties.get(k + ".Height", r.height));
	}

	protected void put(ApplicationProperties properties, String key, Rectangle r)
	{
		String k = prefix + key;
		// These key names must match the ones get reads, or stored bounds are not found again.
		properties.put(k + ".X", r.x);
		properties.put(k + ".Y", r.y);
		properties.put(k + ".Width", r.width);
		properties.put(k + ".Height", r.height);
	}
}
