/*
 * Represents a fixed ionosonde station on top of GeneralStation: its location, contact details and
 * a time-keyed history of system specifications. A station can be built from parts or read by
 * station id (SID) from a UDD file through a small static cache shared by all callers. The history
 * is loaded lazily from that file the first time a time-based query needs it, and only when sid is
 * positive. setTime picks the specs in force at a time into sys, which getSys returns;
 * getCoordSystem picks a station's local frame from its magnetic latitude.
 */
package CyvaVo;

import General.BeaconType;
import General.GeneralStation;
import General.Geopack;
import General.LocalCoordSys;
import General.RFTransmitter;
import General.TimeScale;
import General.Util;
import General.constants.TxType;

import edu.zenvero.ssl.utils.Formatter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Station extends GeneralStation {
    private static final String UNDEFINED_NAME = "UNDEFINED";
    public static final int SID_NOT_SET = -1;

    private int sid = SID_NOT_SET;

    private StationLocation loc = new StationLocation();

    private SystemSpecsHist sysHist;

    private SystemSpecs sys;

    private ContactInformation contact = new ContactInformation();

    public Station() {
    }

    public Station(String ursi) {
        this(SID_NOT_SET, ursi);
    }

    public Station(int sid, String ursi) {
        this(sid, ursi, null);
    }

    /**
     * A null ursi throws NullPointerException on trim; a null name becomes UNDEFINED.
     */
    public Station(int sid, String ursi, String name) {
        this.sid = sid;
        loc.setUrsi(ursi.trim().toUpperCase());
        if(name != null) {
            loc.setName(name.trim());
        } else {
            loc.setName(UNDEFINED_NAME);
        }
    }

    /**
     * The URSI code also serves as the name.
     */
    public Station(int sid, String ursi, double lat, double lon) {
        this(sid, ursi, ursi, lat, lon);
    }

    public Station(int sid, String ursi, String name, double lat, double lon) {
        this.sid = sid;
        loc.setUrsi(ursi.trim().toUpperCase());
        if(name != null) {
            loc.setName(name.trim());
        } else {
            loc.setName(UNDEFINED_NAME);
        }
        loc.setLat(lat);
        loc.setLon(lon);
    }

    public Station(StationLocation loc) {
        this.loc = loc;
    }

    /**
     * A null contact keeps the default empty ContactInformation.
     */
    public Station(int sid, StationLocation loc, SystemSpecsHist sysHist, ContactInformation contact) {
        this.sid = sid;
        this.loc = loc;
        this.sysHist = sysHist;
        if(contact != null) this.contact = contact;
    }

    /**
     * Clears the id and both spec fields; location and contact are kept.
     */
    public void init() {
        sid = SID_NOT_SET;
        sysHist = null;
        sys = null;
    }

    public void setLocation(StationLocation loc) {
        this.loc = loc;
    }

    @Override
    public boolean isMobile() {
        return false;
    }

    @Override
    public int getUniqueCode() {
        return sid;
    }

    // cache of already read stations, guarded by SYNC_STATION_CACHE
    final private static transient LinkedHashMap<Integer, Station>
            MAP_ID_TO_STATION = new LinkedHashMap<Integer, Station>(80){
        // Runs after each put; with the map in insertion order, going past 20 entries drops the
        // station cached earliest, however recently it was read.
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, Station> eldest) {
            return size() > MAX_STATION_CACHE_SIZE;
        }
    };

    private static final transient Object SYNC_STATION_CACHE = new Object();

    private static final transient int MAX_STATION_CACHE_SIZE = 20;

    public static void clearCache() {
        synchronized(SYNC_STATION_CACHE) {
            MAP_ID_TO_STATION.clear();
        }
    }

    public static Station getStationFromUDD(int sid) throws BadUddException {
        return getStationFromUDD(sid, false);
    }

    /**
     * Returns the cached instance when present, so callers share it and see each other's changes.
     * Otherwise it reads the UDD file under the lock; a failed read throws before the put, so
     * nothing is cached for that sid.
     */
    public static Station getStationFromUDD(int sid, boolean compatible) throws BadUddException {
        synchronized(SYNC_STATION_CACHE) {
            Station station = MAP_ID_TO_STATION.get(sid);
            if(station != null) {
                return station;
            }
            station = new Station();
            setStationFromUDD(station, sid);
            MAP_ID_TO_STATION.put(sid, station);
            return station;
        }
    }

    /**
     * Wraps the UDD error in IOException to fit the inherited signature; this instance is filled
     * directly and not cached.
     */
    @Override
    public void setStation(int sid) throws IOException {
        try {
            setStationFromUDD(this, sid);
        } catch(BadUddException ex) {
            throw new IOException(ex);
        }
    }

    private static void setStationFromUDD(Station station, int sid) throws BadUddException {
        setStationFromUDD(station, sid, false);
    }

    private static void setStationFromUDD(Station station, int sid, boolean compatible) throws BadUddException {
        UDDFile uddFile = new UDDFile();
        uddFile.read(sid);
        // fill copies references, so both stations share the location, history and contact
        // objects.
        station.fill(uddFile.getStation());
    }

    /**
     * Copies references, not contents, and leaves sys untouched.
     */
    public void fill(Station st) {
        sid = st.sid;
        loc = st.loc;
        sysHist = st.sysHist;
        contact = st.contact;
    }

    public StationLocation getLoc() { 
        return loc;
    }

    @Override
    public String getUrsi() {
        return loc.getUrsi();
    }

    @Override
    public String getName() {
        return loc.getName();
    }

    @Override
    public double getLatitude() {
        return loc.getLat();
    }

    @Override
    public double getLongitude() {
        return loc.getLon();
    }

    public ContactInformation getContact() { 
        return contact;
    }

    /**
     * Without a history, sys keeps its previous value.
     */
    public void setTime(TimeScale time) {
        loadSysHistFromUDDIfNeeded();
        if(sysHist != null) {
            sys = sysHist.getSystemSpecs(time);
        }
    }

    public SystemSpecs getSys() {
        return sys;
    }

    /**
     * Unlike setTime, leaves sys unchanged; falls back to sys only when no history can be loaded.
     */
    public SystemSpecs getSys(TimeScale time) {
        loadSysHistFromUDDIfNeeded();
        if(sysHist != null) {
            return sysHist.getSystemSpecs(time);
        }
        return sys;
    }

    public RFTransmitter getAsRFTransmitter() {
        return new RFTransmitter(TxType.DIGISONDE, BeaconType.IONOSONDE, getUrsi(), getName(), getLatitude(), getLongitude());
    }

    /**
     * Prefers the history. Without it, a sid of 0 or less falls back to sys or throws, and a
     * positive sid means the UDD file could not be read; sid 7 names 007.UDD in the message.
     */
    public int getModelCode(TimeScale time) {
        loadSysHistFromUDDIfNeeded();
        if(sysHist != null) {
            return sysHist.getSystemSpecs(time).getModelCode();
        }
        if(sid <= 0) {
            if(sys != null) {
                return sys.getModelCode();
            }
            else {
                throw new RuntimeException("SID is not set, " + sid);
            }
        }
        throw new RuntimeException("Can not find/read UDD file: " + Formatter.padLeft(sid + "", 3, '0') + "." + "UDD");
    }

    /**
     * Only the history counts here: sid 0 is reported as non-Digisonde, a negative sid as unset,
     * and a positive sid as an unreadable UDD file.
     */
    @Override
    public int getNumberOfAntennas(TimeScale time) {
        loadSysHistFromUDDIfNeeded();
        if(sysHist != null) {
            return sysHist.getSystemSpecs(time).getAntQty();
        }
        if(sid == 0) {
            throw new RuntimeException("Non-didgisonde station");
        }
        if(sid < 0) {
            throw new RuntimeException("SID is not set, " + sid);
        }
        throw new RuntimeException("Can not find/read UDD file: " + Formatter.padLeft(sid + "", 3, '0') + "." + "UDD");
    }

    /**
     * Time is ignored; the location at zero altitude goes to spherical, then Cartesian
     * coordinates.
     */
    @Override
    public double [] getGEOPosition(TimeScale time) {
        double [] coord = new double [3];
        coord[0] = loc.getLat();
        coord[1] = loc.getLon();
        coord[2] = 0.;
        Geopack.geomapToSpher(coord);
        Geopack.spherToCart(coord);
        return coord;
    }

    /**
     * Round-trips the Cartesian point back to lat/lon at zero altitude.
     */
    @Override
    public double [] getGeomapPosition(TimeScale time) {
        final double [] coord = getGEOPosition(time);
        Geopack.cartToSpher(coord);
        Geopack.spherToGeomap(coord);
        return coord;
    }

    @Override
    public double [] getGeomapPosition() {
        double [] coord = new double [3];
        coord[0] = loc.getLat();
        coord[1] = loc.getLon();
        coord[2] = 0.;
        return coord;
    }

    /**
     * Absolute magnetic latitude at or above the high limit gives GM, above the low limit GEO,
     * otherwise COM. Example: limits 30 and 60, latitude -45 gives GEO; exactly 30 gives COM.
     */
    public LocalCoordSys getCoordSystem(MagLatitudeOptions latitudes, TimeScale timeUT) {
        LocalCoordSys coordSystem = LocalCoordSys.COM;
        final double [] magmap = getMagmapPosition(timeUT);
        final double absMagLat = Math.abs(magmap[0]);
        if(absMagLat >= latitudes.getHighMagLatitude()) {
            coordSystem = LocalCoordSys.GM;
        } else if(absMagLat > latitudes.getLowMagLatitude()) {
            coordSystem = LocalCoordSys.GEO;
        }
        return coordSystem;
    }

    public int getSID() { 
        return sid; 
    }

    public String getSIDstring() { 
        return getSIDstring(sid); 
    }

    /**
     * SID_NOT_SET prints as "000"; other ids are zero-padded to three characters, so 42 gives
     * "042".
     */
    public static String getSIDstring(int stationID) {
        if(stationID == Station.SID_NOT_SET) {
            return "000";
        }
        return Formatter.padLeft(stationID + "", 3, '0');
    }

    public void setSID(int newValue) { 
        sid = newValue; 
    }

    @Override
    public void setUniqueCode(int value) { 
        setSID(value);
    }

    public void setSys(SystemSpecs newSys) {
        this.sys = newSys;
    }

    /**
     * Looks up specs for a newly constructed TimeScale; returns defaultValue when none are found.
     */
    public boolean getDigitalTransceiverEnabled(boolean defaultValue) {
        SystemSpecs ss = getSys(new TimeScale());
        if(ss==null) return defaultValue;
        return ss.getDigitalTransceiverEnabled();
    }

    /**
     * Runs only while sysHist is null and sid is positive. A failed read is shown through
     * Util.showError and swallowed, so sysHist stays null and the read is retried on the next
     * call; contact is replaced along with the history.
     */
    private void loadSysHistFromUDDIfNeeded() {
        if(sysHist == null) {
            if(sid > 0) { // 0 means that it is not standard Digisonde
                try {
                    final Station st = getStationFromUDD(sid);
                    this.sysHist = st.sysHist;
                    this.contact = st.contact;
                } catch(BadUddException e) {
                    Util.showError(e.toString());
                }
            }
        }
    }
}
