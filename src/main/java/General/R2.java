package General;

/**
 * Point or vector of the plane.
 */
public class R2
{
	private double x, y;

	public R2()
	{
	}

	public R2(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public void setTo(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	/** Rotates counter-clockwise by angle_rad about the origin. */
	public void rotate(double angle_rad)
	{
		double c = Math.cos(angle_rad), s = Math.sin(angle_rad);
		// Both old coordinates go into setTo, so x is not overwritten before y uses it.
		setTo(x * c - y * s, x * s + y * c);
	}

	/** Angle of (re, im) in radians, in [0, 2 pi). */
	public static double phaseAngle(double re, double im)
	{
		double angle = Math.atan2(im, re);
		if (angle < 0)
		{
			angle += 2 * Math.PI;
		}
		// Adding 2 pi to a tiny negative angle can round to exactly 2 pi. That case maps to 0.
		return angle < 2 * Math.PI ? angle : 0;
	}
}
