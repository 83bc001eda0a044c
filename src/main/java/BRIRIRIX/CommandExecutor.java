package BRIRIRIX;

import General.MSQueue;
import General.Util;

/**
 * Runs the commands put into its queue, one after the other, so that a command never blocks the
 * thread that gives it. A command that interrupts its thread ends the executor.
 */
public class CommandExecutor extends Thread {

    private final MSQueue queue;

    public CommandExecutor(MSQueue queue, String name) {
        super(name);
        this.queue = queue;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // Blocks until a command is queued; an interrupt that reaches this wait ends the
                // loop and the thread.
                Runnable command = (Runnable) queue.pend();
                try {
                    command.run();
                }
                catch (RuntimeException e) {
                    // Only logged, so one failing command does not stop the commands queued after
                    // it.
                    Util.printThreadStackTrace(e);
                }
            }
        }
        catch (InterruptedException e) {
        }
    }
}
