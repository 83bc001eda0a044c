/*
 * Background loop that polls the control object once a second. When the main-process working flag
 * changes, it toggles the frame's menu items: during a run the start and exit items are disabled
 * and Stop is enabled, and afterwards the reverse. When a run ends in batch mode, it exits the
 * program. While a run is active it trims and scrolls the log every second, and a stop file sets
 * the stop request.
 */
package BRIRIRIX.apps.ingestion.dgu;

import General.Util;

import java.awt.Point;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

public class MonitorProcess implements Runnable {

    /**
     * Working flag from the previous poll; comparing it with the current flag detects when a run
     * starts or ends.
     */
    private boolean prevMainProcessIsWorking;
    private MainFrame mainFrame;
    private DGUFill_ControlPar cp;

    public MonitorProcess(MainFrame mainFrame, DGUFill_ControlPar cp) {
        this.cp = cp;
        this.mainFrame = mainFrame;
    }

    public void run() {
        prevMainProcessIsWorking = cp.isMainProcessIsWorking();

        // Never returns; only System.exit ends this thread.
        while (true) {
            if (prevMainProcessIsWorking != cp.isMainProcessIsWorking()) {
                setStuffForStartEndMainProcess();
                prevMainProcessIsWorking = cp.isMainProcessIsWorking();
                // Forces one last trim and scroll on every transition, including the one to idle,
                // after which the call below stops scrolling.
                maintainScrollText(true);
            }
            maintainScrollText(prevMainProcessIsWorking);

            // a file named "stop" in the working directory requests a stop
            if(new File("stop").exists()) {
                // The file is not removed here, so the request is set again every second while the
                // file exists.
                cp.setStopDemandFromUser(true);
            }

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ex) {
            }
        }
    }

    private void setStuffForStartEndMainProcess() {
        // prevMainProcessIsWorking still holds the old value here, so true means a run has just
        // finished.
        if (prevMainProcessIsWorking) {
            finishMainProcessCleanUp();
        } else {
            startMainProcessCleanUp();
        }
    }

    private void startMainProcessCleanUp() {
        if (!cp.isConsoleMode()) {
            mainFrame.menuItemFill.setEnabled(false);
            mainFrame.menuItemReplace.setEnabled(false);
            mainFrame.menuItemPersistentFill.setEnabled(false);
            mainFrame.menuItemPersistentReplace.setEnabled(false);
            mainFrame.menuItemExit.setEnabled(false);
            mainFrame.menuItemStop.setEnabled(true);
            repaintMenuItems();
        }
    }

    private void finishMainProcessCleanUp() {
        if (!cp.isConsoleMode()) {
            mainFrame.menuItemFill.setEnabled(true);
            mainFrame.menuItemReplace.setEnabled(true);
            mainFrame.menuItemPersistentFill.setEnabled(true);
            mainFrame.menuItemPersistentReplace.setEnabled(true);
            mainFrame.menuItemExit.setEnabled(true);
            mainFrame.menuItemStop.setEnabled(false);
            repaintMenuItems();
        }
        if (cp.isBatchMode()) {
            System.exit(0);
        }
    }

    private void repaintMenuItems() {
        if (!cp.isConsoleMode()) {
            mainFrame.menuItemFill.repaint();
            mainFrame.menuItemReplace.repaint();
            mainFrame.menuItemPersistentFill.repaint();
            mainFrame.menuItemPersistentReplace.repaint();
            mainFrame.menuItemStop.repaint();
            mainFrame.menuItemExit.repaint();
        }
    }

    private void maintainScrollText(boolean manageIt) {
        if (!manageIt || cp.isConsoleMode()) {
            return;
        }
        // The trim and scroll are queued onto the Swing event thread instead of running on this
        // polling thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                scrollText();
            }

        });
    }

    private void scrollText() {
        synchronized (mainFrame) {
            try {
                int qtyOfLines = mainFrame.taLogOutput.getLineCount();
                if (qtyOfLines > MainFrame.TA_MAX_NO_OF_LINES) {
                    int lineStartOffset = mainFrame.taLogOutput
                            .getLineStartOffset(MainFrame.TA_MAX_NO_OF_LINES - MainFrame.TA_MIN_NO_OF_LINES + 1);
                    mainFrame.taLogOutput.replaceRange("", 0, lineStartOffset);
                }
            } catch (BadLocationException ex) {
                Util.printThreadStackTrace(ex);
            }
        }

        int scrollPaneHeight = mainFrame.spOutput.getHeight();
        // Scrolls to the bottom: a 5000-pixel text area in a 400-pixel pane gives a view starting
        // at y 4600, and a shorter text gives 0.
        int y = Math.max(0, mainFrame.taLogOutput.getHeight() - scrollPaneHeight);
        mainFrame.spOutput.getViewport().setViewPosition(new Point(0, y));
    }

}
