package IxreDor.Comm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import CyvaVo.UmsIonogramFile;

import General.BinSemaphore;

import IxreDor.CoreConst;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class BasicFramerTest {

    /** A sender interrupted while it waits for the output lock does not free the lock that another sender holds. */
    @Test
    public void senderInterruptedWhileWaitingForTheOutputLeavesItHeld() throws Exception {
        if (CoreConst.getCP() == null) UmsIonogramFile.startOffline();
        BinSemaphore sync = BasicFramer.cp.outputSync;
        assertTrue(sync.pend(1000));
        try {
            // the payload is never reached: the wait for the lock is interrupted first
            Thread sender = new Thread(() -> {
                try {
                    new BasicFramer(new ByteArrayOutputStream()).sendWithSync(null);
                } catch (Exception e) {
                }
            });
            sender.start();
            while (sender.isAlive() && sender.getState() != Thread.State.WAITING) Thread.sleep(5);
            sender.interrupt();
            sender.join();
            assertFalse(sync.pend(100));
        } finally {
            sync.post();
        }
    }
}
