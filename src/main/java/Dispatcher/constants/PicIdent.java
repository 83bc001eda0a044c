package Dispatcher.constants;

/**
 * Short identifiers for each picture types
 */
public enum PicIdent
{
	ION_ID ("io"), 
	DRG_ID ("drg"), 
	SKY_ID ("sky"), 
	DVL_ID ("dvl");
	
	private final String name;
	/**
	 * Return the short identifier String.
	 * 
	 * @return the short identifier String
	 */
	public String getName() {return name; }
	
	PicIdent(String name)
	{
		this.name = name;
	}
	/**
	 * Return the suffix by assembling w/ relevant strings.
	 * 
	 * @param extname not including the leading dot
	 * @return such as _io.jpg etc
	 */
	public String suffix(String extname)
	{
		// For DRG_ID with "jpg" this gives "_drg.jpg"; passing an extension with a leading dot
		// would produce "_drg..jpg".
		return "_" + name + "." + extname;
	}
	/**
	 * Return the thumbnail suffix by assembling w/ relevant strings.
	 * 
	 * @param extname not including the leading dot
	 * @return such as _io_tn.jpg etc
	 */
	public String suffix_tn(String extname)
	{
		// For SKY_ID with "png" this gives "_sky_tn.png", so thumbnails differ from full pictures
		// only by the "_tn" before the dot.
		return "_" + name + "_tn." + extname;
	}
}
