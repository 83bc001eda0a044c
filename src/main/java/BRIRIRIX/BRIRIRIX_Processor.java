/*
 * Extends the core processor with the instrument-specific steps for connecting, uploading and
 * running commands. The constructor initializes the object returned by getBRIRIRIX(). In
 * instrument online mode it also loads the system program schedule and starts periodic removal of
 * obsolete campaigns, then starts a worker that drains a 100-slot command queue. startConnect
 * either enters unattended mode or connects directly, and uploadSpecific pushes parameters and
 * calibration data once the link is up. Commands such as auto() go through the shared queue
 * instead of running on the caller's thread, and a DISCONNECTED state change runs that init()
 * again.
 */
package BRIRIRIX;

import BRIRIRIX.Comm.PayloadAmpSwFreqs;
import BRIRIRIX.Comm.PayloadAutodriftMsg;
import BRIRIRIX.Comm.PayloadTrkCal;
import BRIRIRIX.Data.AutodriftMessage;
import BRIRIRIX.Data.HkData.TrkCalDataV1;
import BRIRIRIX.Data.HkData.TrkCalMeasurementV1;

import General.MSQueue;
import General.Util;

import IxreDor.Comm.Payload;
import IxreDor.Control.UnattendedModeEvent;
import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Processor;
import IxreDor.constants.ConnectStatus;

import java.io.File;

/**
 * Processor with BRIRIRIX specific steps.
 */
public class BRIRIRIX_Processor extends Processor {

    /**
     * Passed to startRemoveObsoleteCampaigns by the constructor, which only does so in instrument
     * online mode.
     */
    private static final int INTERVAL_MIN_BETWEEN_REMOVING_OBSOLETE_CAMPAIGNS = 60;

    private BRIRIRIX_Util util;
    /**
     * Shared queue: putToCommandQueue adds to it and commandExecutor takes from it.
     */
    private MSQueue commandQueue = new MSQueue(100);
    /**
     * Built with the queue when the field is initialized, but started only as the last step of the
     * constructor.
     */
    private CommandExecutor commandExecutor = new CommandExecutor(commandQueue, "CmdExecutor");

    public BRIRIRIX_Processor(BRIRIRIX_ControlPar cp) {
        super(cp);
        util = (BRIRIRIX_Util) cp.getUtil();
        cp.getBRIRIRIX().init();
        if (cp.isInstrumentOnlineMode()) {
            loadSystemProgsched();
            startRemoveObsoleteCampaigns(INTERVAL_MIN_BETWEEN_REMOVING_OBSOLETE_CAMPAIGNS);
        }
        commandExecutor.start();
    }

    public void startConnect() {
        if (cp.isInstrumentOnlineMode()) {
            // If unattended startup returns false or is interrupted, the enabled flag is cleared,
            // saved, and a false UnattendedModeEvent is fired, so the stored setting matches what
            // actually happened.
            if (cp.getUnattendedModeEnabled()) {
                boolean result = false;
                try {
                    result = startUnattendedMode();
                } catch (InterruptedException e) {
                    Util.showError("startUnattendedMode() was interrupted");
                }
                if (!result) {
                    cp.setUnattendedModeEnabled(false);
                    cp.saveProperties();
                    fireUnattendedModeEvent(new UnattendedModeEvent(this, false));
                }
            }
            else if (cp.isConsoleMode() || connOptions.getConnectStatus() != ConnectStatus.DISCONNECTED) {
                connect();
            }
        }
    }

    @Override
    public void uploadSpecific() {
        if (cp.getCommControl().isConnected()) {
            // Passes true to skip the connection check, since it was just checked above.
            sendGlobalParam(true);
            if (CoreConst.getCP().getDigitalTransceiverEnabled()) {
                sendTrackerCalData();
            }
            AutodriftMessage autodriftMessage = ((BRIRIRIX_ControlPar) cp).getAutodriftMessage();
            if (autodriftMessage != null) {
                util.send(new PayloadAutodriftMsg(autodriftMessage), false, 0);
            }
            // Sensor descriptions and amplifier switching frequencies are read again right before
            // each upload, so the values sent are whatever they are at that moment.
            cp.readSensorsDesc();
            ((BRIRIRIX_ControlPar) cp).readAmpSwitchingFreqs();
            util.send(new PayloadAmpSwFreqs(((BRIRIRIX_ControlPar) cp).getAmpSwFreqs()), false, 0);
        }
    }

    @Override
    public void rebootESC() {
        Payload payload = AppSpecificForge.getPayloadBootEmbedded();
        int state = cp.getESCState();
        // Skips the reboot when there is no link, when unattended mode is on, or when the ESC
        // state is 3.
        if (!cp.getCommControl().isConnected() || cp.getUnattendedModeEnabled() || state == 3) {
            return;
        }
        // Order is standby, boot payload, diagnostic state, wait 3 s, disconnect, wait 1 s,
        // reconnect; a failed standby or a full framer queue aborts before any disconnect.
        if (!cp.getUtil().sendStateStandby()) {
            return;
        }
        try {
            if (!cp.getCommControl().post(payload)) {
                Util.showError("Framer queue is full!");
                return;
            }
        }
        catch (InterruptedException ex) {
        }
        cp.getUtil().sendStateDiag();
        try {
            Thread.sleep(3000);
        }
        catch (InterruptedException ex) {
        }
        disconnect();
        try {
            Thread.sleep(1000);
        }
        catch (InterruptedException ex) {
        }
        connect();
    }

    /**
     * Public variant: unlike the upload path, it sends only when connected.
     */
    public void sendGlobalParam() {
        sendGlobalParam(false);
    }

    private void sendGlobalParam(boolean noConnectChecking) {
        if (noConnectChecking || cp.getCommControl().isConnected()) {
            util.send(util.getGlobalParamPayload(), false, 0);
        }
    }

    /**
     * Reads trackers.dat by a relative path, so it resolves against the process working directory;
     * a missing file or a read error is reported and nothing is sent.
     */
    private void sendTrackerCalData() {
        File file = new File("trackers.dat");
        if (!file.isFile()) {
            Util.showError("trackers.dat file does not exist");
        } else {
            TrkCalMeasurementV1 TrkCalMeas = new TrkCalMeasurementV1();
            String errMsg = TrkCalMeas.read("trackers.dat");
            if (errMsg == null) {
                util.send(new PayloadTrkCal((TrkCalDataV1) TrkCalMeas.getHKData().getBranch()), false, 0);
            } else {
                Util.showError("BRIRIRIX_Processor.sendTrackerCalData(): " + errMsg);
            }
        }
    }

    @Override
    public boolean auto() {
        // Returns false when the queue refuses the command or the post is interrupted.
        return putToCommandQueue(new Auto_Thread());
    }

    /**
     * @return always true, the command queue of this processor always exists
     */
    @Override
    public boolean commandQueueExists() {
        return true;
    }

    @Override
    public boolean putToCommandQueue(Runnable command) {
        try {
            // Refusal is reported to the user; an interrupt returns false without a message.
            boolean result = commandQueue.post(command, 1);
            if (!result) {
                Util.showError("BRIRIRIX_Processor.putCommandQueue(): command queue is full");
            }
            return result;
        }
        catch (InterruptedException ex) {
        }
        return false;
    }

    @Override
    public void newConnectionStateAction(ConnectStatus connectStatus) {
        if (connectStatus == ConnectStatus.DISCONNECTED) {
            ((BRIRIRIX_ControlPar) cp).getBRIRIRIX().init();
        }
        if (cp.mainFrame != null) {
            ((BRIRIRIX_Frame) cp.mainFrame).setTitle();
        }
    }
    
    /**
     * Unattended startup run as a queued command: it waits for idle, then tries to start, and on
     * success fires a true event.
     */
    private class Auto_Thread extends Thread {

        private Auto_Thread() {
            super("AutoStart");
        }

        @Override
        public void run() {
            boolean ok = false;
            try {
                waitUntilIdle();
                // The flag is set and saved before startup; on failure or interrupt the else
                // branch clears and saves it again, then fires a false event.
                cp.setUnattendedModeEnabled(true);
                cp.saveProperties();
                ok = startUnattendedMode();
            } catch (InterruptedException ex) {
                Util.showWarn("Auto_Thread was interrupted");
            }
            if (ok) {
                fireUnattendedModeEvent(new UnattendedModeEvent(this, true));
            } else {
                cp.setUnattendedModeEnabled(false);
                cp.saveProperties();
                fireUnattendedModeEvent(new UnattendedModeEvent(this, false));
            }
        }
    }
}
