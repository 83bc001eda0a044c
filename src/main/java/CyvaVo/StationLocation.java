/*
 * Holds a station's code, name, coordinates and up to three WMO ids in mutable fields. The 9999.
 * default on lat and lon marks a coordinate as never set, and isNull relies on that sentinel.
 */
package CyvaVo;

public class StationLocation {

	private String  ursi;
	private String  name;
	private double lat=9999.;
	private double lon=9999.;
	private String  wmoid1;
	private String  wmoid2;
	private String  wmoid3;

	// Constructor
	public StationLocation()
	{
	}
	
	// Constructor
	public StationLocation(String ursi, String name, double lat, double lon)
	{
		this(ursi, name, lat, lon, null, null, null);
	}
	
	// Constructor
	public StationLocation(String ursi, String name, double lat, double lon,
			String wmoid1, String wmoid2, String wmoid3)
	{
		this.ursi=ursi;
		this.name=name;
		this.lat=lat;
		this.lon=lon;
		this.wmoid1=wmoid1;
		this.wmoid2=wmoid2;
		this.wmoid3=wmoid3;
	}
	
	/**
	 * True only if ursi and name are null and both coordinates still equal 9999. The wmoid fields
	 * are not checked, so a location with only WMO ids set still counts as null.
	 */
	public boolean isNull() {
	   if (ursi!=null || name!=null || lat!=9999. || lon!=9999.)
		   return false;
	   else
		   return true;  
	}
	
	//	Setter and Getter Methods
	public String getUrsi() {
		return ursi;
	}
	public void setUrsi(String ursi) {
		this.ursi = ursi;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {  // 0 - +360 longitudes from Greenwich 0-180 east, 180-360 west
		return lon;
	}
	public double getLonEW() { // 0 - 180 degrees from Greenwich, east or west
		// Folds longitudes above 180 back to a distance from Greenwich, dropping the east/west
		// sense: 270 gives 90, and 180 stays 180.
		return lon > 180 ? (360. - lon) : lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public String getWmoid1() {
		return wmoid1;
	}
	public void setWmoid1(String wmoid1) {
		this.wmoid1 = wmoid1;
	}
	public String getWmoid2() {
		return wmoid2;
	}
	public void setWmoid2(String wmoid2) {
		this.wmoid2 = wmoid2;
	}
	public String getWmoid3() {
		return wmoid3;
	}
	public void setWmoid3(String wmoid3) {
		this.wmoid3 = wmoid3;
	}  
}
