/*
 * Turns the sensor readings of a BIT result into a pass or fail verdict for each hardware
 * component and one overall status. Each row of the component table becomes a SensorComponent. At
 * construction it scans all sensor groups once, claims the sensors whose mnemonic starts with the
 * component mnemonic plus an underscore, and stores its status and a comment listing the failed
 * sensors. The overall getters then only combine these stored statuses, so a later change to the
 * sensors is not seen.
 */
package BRIRIRIX.Data.HkData;

import IxreDor.Data.HkData.SensorDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * The hardware components of BRIRIRIX as a BIT result shows them. A component owns the sensors
 * whose mnemonics start with its mnemonic and "_"; it is NOGO when one of them is NOGO.
 */
public class HWComponents {
    /** mnemonic, type, recommendation */
    private static final Object[][] COMPONENTS = {
        {"PWR", AbstractHWComponent.TYPE_LRM, "Replace the power card"},
        {"PREP", AbstractHWComponent.TYPE_LRM, "Replace the preprocessor card"},
        {"CMD", AbstractHWComponent.TYPE_LRM, "Check the command bus and the embedded computer"},
        {"TIM", AbstractHWComponent.TYPE_LRM, "Replace the timing card"},
        {"TX", AbstractHWComponent.TYPE_LRM, "Replace the transmitter card"},
        {"RX", AbstractHWComponent.TYPE_LRM, "Replace the receiver card"},
        {"TRACKER1", AbstractHWComponent.TYPE_LRM, "Replace tracker card 1"},
        {"TRACKER2", AbstractHWComponent.TYPE_LRM, "Replace tracker card 2"},
        {"TRACKER3", AbstractHWComponent.TYPE_LRM, "Replace tracker card 3"},
        {"TRACKER4", AbstractHWComponent.TYPE_LRM, "Replace tracker card 4"},
        {"BIT", AbstractHWComponent.TYPE_LRM, "Replace the BIT card"},
        {"AMP", AbstractHWComponent.TYPE_FRU, "Replace the power amplifier"},
        {"RF", AbstractHWComponent.TYPE_FRU, "Check the receive antennas and their cables"},
    };

    private final List<AbstractHWComponent> components = new ArrayList<>();

    public HWComponents(AllSensors allSensors) {
        for (Object[] c : COMPONENTS) {
            // The type was stored as an autoboxed Integer in the Object table and is unboxed here.
            components.add(new SensorComponent((String) c[0], (Integer) c[1], (String) c[2], allSensors));
        }
    }

    /** @return 2 (NOGO) if a component is NOGO, 0 (unknown) if a component is not judged, else 1 (GO) */
    public int getStatus() {
        int status = 1;
        for (AbstractHWComponent c : components) {
            // A NOGO returns at once, while any status other than GO, including suspected (3),
            // lowers the result to unknown. For example, {1, 3, 1} gives 0 and {1, 3, 2} gives 2.
            if (c.getStatus() == 2) return 2;
            if (c.getStatus() != 1) status = 0;
        }
        return status;
    }

    /** @return true if a component is NOGO or suspected */
    public boolean isFailed() {
        for (AbstractHWComponent c : components) {
            if (c.getStatus() == 2 || c.getStatus() == 3) return true;
        }
        return false;
    }

    public int getComponentListSize() {
        return components.size();
    }

    public AbstractHWComponent getComponent(int index) {
        return components.get(index);
    }

    private static class SensorComponent extends AbstractHWComponent {
        private final int status;
        private final String comments;

        SensorComponent(String mnemonic, int type, String recommendation, AllSensors allSensors) {
            super(mnemonic, type, recommendation);
            int n = 0;
            List<String> failed = new ArrayList<>();
            for (Sensors sensors : allSensors) {
                for (SensorDesc sensor : sensors) {
                    // The trailing underscore keeps TRACKER1 from claiming sensors of a mnemonic
                    // like TRACKER10_. Dynamic sensors match once per analog case, so n counts
                    // each case.
                    if (!sensor.getMnemonic().startsWith(mnemonic + "_")) continue;
                    n++;
                    if (!allSensors.isGoStatus(sensor)) failed.add(sensor.getExtMnemonic());
                }
            }
            // No claimed sensor gives 0 (unknown), any failed sensor gives 2 (NOGO), and otherwise
            // the result is 1 (GO). A WARN reading still passes isGoStatus, so warnings leave a
            // component GO.
            status = n == 0 ? 0 : failed.isEmpty() ? 1 : 2;
            comments = failed.isEmpty() ? null : "Failed sensors: " + String.join(", ", failed);
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public String getComments() {
            return comments;
        }
    }
}
