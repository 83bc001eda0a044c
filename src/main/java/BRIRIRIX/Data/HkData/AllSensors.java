package BRIRIRIX.Data.HkData;

import BRIRIRIX.Data.HkData.HkEnumsDPS.DynamicAnalogSensors;
import BRIRIRIX.Data.HkData.HkEnumsDPS.StaticAnalogSensors;
import BRIRIRIX.Data.HkData.HkEnumsDPS.StaticDigitalSensors;

import IxreDor.CoreConst.SensAlert;
import IxreDor.Data.HkData.GeneralSensorDesc_Ix;
import IxreDor.Data.HkData.SensorDesc;
import IxreDor.Data.HkData.SensorsDesc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The sensors of a BIT result with their readings, in four groups: 0 static digital, 1 dynamic
 * digital (none in BRIRIRIX), 2 static analog, 3 dynamic analog. Pluggable slots hold no sensor and
 * are left out.
 */
public class AllSensors implements Iterable<Sensors> {
    private final BITData bitData;
    private final List<Sensors> groups = new ArrayList<>();

    /**
     * @param sensorsDesc the alarm limits of the sensors
     */
    public AllSensors(BITData bitData, SensorsDesc sensorsDesc) {
        this.bitData = bitData;
        groups.add(group(StaticDigitalSensors.values(), false, sensorsDesc));
        // Group 1 is always empty but is kept so that groups 0 to 3 keep their fixed indices for
        // getGroup.
        groups.add(group(new GeneralSensorDesc_Ix[0], true, sensorsDesc));
        groups.add(group(StaticAnalogSensors.values(), false, sensorsDesc));
        groups.add(group(DynamicAnalogSensors.values(), true, sensorsDesc));
    }

    /**
     * @param dynamic whether the sensors are read once in each analog case
     */
    private static Sensors group(GeneralSensorDesc_Ix[] values, boolean dynamic, SensorsDesc sensorsDesc) {
        List<SensorDesc> list = new ArrayList<>();
        // A dynamic sensor gets one SensorDesc per analog case, ordered case by case: every sensor
        // for case 0, then every sensor for case 1. For example, 3 cases and 5 non-pluggable
        // sensors give 15 entries. A static sensor gets case index -1.
        int cases = dynamic ? SensorConstantsBase.NAMES_OF_ANALOG_CASES.length : 1;
        for (int i = 0; i < cases; i++) {
            for (GeneralSensorDesc_Ix sensor : values) {
                if (!sensor.isPluggable()) list.add(new SensorDesc(sensor, dynamic ? i : -1, sensorsDesc));
            }
        }
        return new Sensors(list);
    }

    @Override
    public Iterator<Sensors> iterator() {
        return groups.iterator();
    }

    public BITData getBitData() {
        return bitData;
    }

    public Sensors getGroup(int index) {
        return groups.get(index);
    }

    public int getRawValue(SensorDesc sensor) {
        // Static sensors carry case index -1, and BITData only uses the case index for dynamic
        // ones.
        return bitData.getRawValue(sensor.getSensor(), sensor.getCaseIndex());
    }

    public SensAlert getState(SensorDesc sensor) {
        return sensor.getState(getRawValue(sensor));
    }

    public boolean isGoStatus(SensorDesc sensor) {
        return sensor.isGoStatus(getRawValue(sensor));
    }

    /**
     * @return "GO", "WARN" or "NOGO": the state without the limit crossed
     */
    public String getGoState(SensorDesc sensor) {
        // A NOGO from isGoStatus comes first. Otherwise every state other than GO becomes WARN.
        if (!isGoStatus(sensor)) return SensAlert.NOGO.toString();
        return (getState(sensor) == SensAlert.GO ? SensAlert.GO : SensAlert.WARN).toString();
    }

    /** @return true if no sensor is NOGO */
    public boolean isPassed() {
        return count(SensAlert.NOGO) == 0;
    }

    /** @return true if a sensor is WARN */
    public boolean isWarning() {
        return count(SensAlert.WARN) > 0;
    }

    private int count(SensAlert goState) {
        int n = 0;
        for (Sensors sensors : groups) {
            for (SensorDesc sensor : sensors) {
                // This compares strings because getGoState returns the state's name. Each case of
                // a dynamic sensor counts separately.
                if (getGoState(sensor).equals(goState.toString())) n++;
            }
        }
        return n;
    }
}
