package BRIRIRIX.Data;

import CyvaVo.BadUddException;
import CyvaVo.Station;

import General.CommonConst;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The stations described in the UDD folder of the share dir, found by URSI code.
 */
public class TxStations {
    private static TxStations transmitterStations;

    private final String shareDir;
    private final Map<String, Station> stationsByUrsi = new HashMap<>();

    private TxStations(String shareDir) {
        this.shareDir = shareDir;
        // Only names made of digits followed by ".UDD" are read. If the UDD folder is missing or
        // unreadable, listFiles returns null and the map stays empty.
        File[] files = new File(shareDir, "UDD").listFiles((dir, name) -> name.matches("\\d+\\.UDD"));
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                // The digits of the file name become the station number. A file that fails with
                // BadUddException is reported and skipped.
                Station station = Station.getStationFromUDD(Integer.parseInt(file.getName().replace(".UDD", "")));
                // A later file with the same URSI code replaces the earlier station.
                stationsByUrsi.put(station.getUrsi(), station);
            }
            catch (BadUddException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * The stations of the current share dir; read again when the share dir changed.
     */
    public static synchronized TxStations getTransmitterStations() {
        String shareDir = CommonConst.getShareResourcesDir();
        // The cache is rebuilt whenever the share dir differs from the one it was read from. The
        // method is synchronized so that concurrent callers never build it twice.
        if (transmitterStations == null || !transmitterStations.shareDir.equals(shareDir)) {
            transmitterStations = new TxStations(shareDir);
        }
        return transmitterStations;
    }

    /**
     * The station of that URSI code, or null.
     */
    public Station getStation(String ursiCode) {
        // The code is upper-cased before lookup, so it matches only URSI keys stored in upper
        // case. A null code throws.
        return stationsByUrsi.get(ursiCode.toUpperCase());
    }
}
