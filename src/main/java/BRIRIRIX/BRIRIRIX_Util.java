package BRIRIRIX;

import IxreDor.Comm.Payload;
import IxreDor.IxreDor_Util;

import java.nio.charset.StandardCharsets;

/**
 * Commands to the BRIRIRIX embedded side: its state (one byte, the ESC_STATE_ code of
 * BRIRIRIX_ControlPar) and the global processing parameters.
 */
public class BRIRIRIX_Util extends IxreDor_Util {

    public static final int PAYLOAD_TYPE_SET_STATE = 0x20;
    /**
     * The name-value pairs of GenGlobalProcessingParameters.getParameters(), each as name length,
     * name, value length, value (ASCII, lengths one byte).
     */
    public static final int PAYLOAD_TYPE_GLOBAL_PARAM = 0x21;

    private final BRIRIRIX_ControlPar briririxCP;

    public BRIRIRIX_Util(BRIRIRIX_ControlPar cp) {
        super(cp);
        briririxCP = cp;
    }

    /**
     * Queues the payload for the framer, an urgent one before all queued ones, then waits pause_ms
     * to give the embedded side time to act on it.
     * @return false, with the error shown, if the framer queue is full or the wait is interrupted
     */
    public boolean send(Payload payload, boolean urgent, int pause_ms) {
        try {
            boolean queued = urgent ? cp.getCommControl().postUrgent(payload) : cp.getCommControl().post(payload);
            if (!queued) {
                showError("Framer queue is full, payload of type " + payload.getType() + " is not sent");
                return false;
            }
            if (pause_ms > 0) {
                // The pause runs on the calling thread, after the payload has already been queued.
                Thread.sleep(pause_ms);
            }
            return true;
        }
        catch (InterruptedException e) {
            return false;
        }
    }

    public Payload getGlobalParamPayload() {
        Payload payload = new Payload();
        payload.type = PAYLOAD_TYPE_GLOBAL_PARAM;
        int n = 0;
        // Each string is written as a one-byte length, then its ASCII bytes; for example
        // {"ab","7"} gives 2,'a','b',1,'7', so length 5. Characters outside ASCII are encoded as
        // '?'.
        for (String[] pair : cp.getGlobalProcessingParameters().getParameters()) {
            for (String s : pair) {
                byte[] bytes = s.getBytes(StandardCharsets.US_ASCII);
                payload.data[n++] = (byte) bytes.length;
                System.arraycopy(bytes, 0, payload.data, n, bytes.length);
                n += bytes.length;
            }
        }
        payload.length = n;
        return payload;
    }

    @Override
    public boolean sendStateStandby() {
        return sendState(BRIRIRIX_ControlPar.ESC_STATE_STANDBY);
    }

    @Override
    public boolean sendStateDiag() {
        return sendState(BRIRIRIX_ControlPar.ESC_STATE_DIAGNOSTIC);
    }

    /** Sends the state command ahead of queued payloads; a sent state is taken as the new one. */
    private boolean sendState(int state) {
        // When not connected nothing is queued and the recorded state is unchanged.
        if (!cp.getCommControl().isConnected()) {
            return false;
        }
        Payload payload = new Payload();
        payload.type = PAYLOAD_TYPE_SET_STATE;
        // The state code must fit in one byte.
        payload.data[0] = (byte) state;
        payload.length = 1;
        if (!send(payload, true, 0)) {
            return false;
        }
        // The state is recorded once the payload is queued, not when the embedded side acts on it.
        briririxCP.getBRIRIRIX().setESCState(state);
        return true;
    }
}
