package BRIRIRIX.Data.HkData;

import IxreDor.Data.HkData.SensorDesc;

import java.util.Iterator;
import java.util.List;

/**
 * The sensors of one group, in slot order, each dynamic sensor once for every case.
 */
public class Sensors implements Iterable<SensorDesc> {
    private final List<SensorDesc> sensors;

    public Sensors(List<SensorDesc> sensors) {
        // This keeps the list it is given, not a copy, so later changes to that list show through
        // the iterator.
        this.sensors = sensors;
    }

    @Override
    public Iterator<SensorDesc> iterator() {
        return sensors.iterator();
    }
}
