package General.geom;

import General.R2;

/**
 * Rectangle of doubles that can also test an R2 point.
 */
public class Rectangle2D extends java.awt.geom.Rectangle2D.Double
{
	private static final long serialVersionUID = 1L;

	/**
	 * Same edge rule as contains(x, y): points on the far edges x + width or y + height are
	 * outside.
	 */
	public boolean contains(R2 p)
	{
		return contains(p.getX(), p.getY());
	}
}
