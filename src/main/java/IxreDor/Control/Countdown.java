package IxreDor.Control;

import General.MSQueue;
import General.Util;

import IxreDor.ClnIxreDor_ControlPar;
import IxreDor.CoreConst;
import IxreDor.IxreDor_ControlPar;

import java.awt.Color;

/**
 * Thread displaying schedule countdown and program progress messages
 * in the control panel.
 */
public class Countdown extends Thread {

    /** Time-left value indicating that a program has started. */
    public static final int PROGRAM_STARTED=-1;

    /** Time-left value indicating that a program has finished. */
    public static final int PROGRAM_FINISHED=-2;

    /** Time-left value indicating that a program has been stopped. */
    public static final int PROGRAM_STOPPED=-3;
    
    /** Time left for an "IDLE" schedule. */
    private static final long IDLE_SCHEDULE_TIME_LEFT=0xFFFFFFFFl;
    
    /** Indicates that the ESC is displayed as idle. */
    private static boolean _ESC_IsIdle=true;
    
    /** Reference to the control parameters set in the application. */
    private static final IxreDor_ControlPar cp=CoreConst.getCP();
    
    /** This message is displayed when the ESC is idle. */
    private static final String MSG_IDLE=
        CoreConst.getESCCountdownPacketPossible()?
            CoreConst.getCP().isInstrumentOnlineMode()?
                CoreConst.getEmbeddedApplicationName()+" is IDLE":"":"";
    
    /** The schedule number. */
    private int schedNumber;

    /** The executed program number. */
    private int progNumber;

    /** The remaining schedule time to be displayed, in seconds. Negative values indicate PROGRAM_STARTED, PROGRAM_FINISHED or PROGRAM_STOPPED. */
    private long timeLeft_sec;
    
    /** The time in milliseconds when the Countdown thread was started. */
    private long startMillisec;
    
    /**
     * Pending period of the monitor loop; when the queue stays empty this long, the monitor checks
     * whether the idle message must be shown.
     */
    private static final int MILLISECONDS_PER_MONITOR_LOOP=3000;
    
    /** The queue for scheduled countdowns. */
    private static MSQueue queue=new MSQueue(20);
    
    /** Indicates that the countdown has to be interrupted immediately. */
    private static boolean stopRequest=false;
    
    /** Indicates that a program is running. */
    private static boolean programRunning=false;
    
    /** Indicates that an idle schedule is running. */
    private static boolean idleSchedule=false;

    /**
     * Single daemon-like loop that serializes countdowns: only one Countdown thread runs at a
     * time, each new one replacing the previous after it has stopped.
     */
    private static class CountdownMonitor extends Thread {
        CountdownMonitor() {
            super("CntMonitor");
        }
        public void run() {
            Countdown cntdn=null, currentCntdn=null;

            try {
                while (true) {
                    // Returns null on timeout, which drives the idle check below instead of a new
                    // countdown.
                    currentCntdn=(Countdown)queue.pend(MILLISECONDS_PER_MONITOR_LOOP);
                    if (currentCntdn!=null) {
                        // Ignore a finish message arriving right after a countdown has started
                        if (cntdn!=null &&
                                cntdn.timeLeft_sec>0 && currentCntdn.timeLeft_sec==PROGRAM_FINISHED &&
                                System.currentTimeMillis()-cntdn.startMillisec<200) {
                            // Drops the stale finish only; the running countdown keeps going and
                            // the next queue item is taken.
                            continue;
                        }
                        // The previous countdown must be fully stopped before the new one starts,
                        // or both would write to the display at once.
                        if (cntdn!=null) setInterruptAndWait(cntdn);
                        cntdn=currentCntdn;
                        cntdn.start();
                    } else if (!_ESC_IsIdle) {
                        // Falls back to the idle message when the link is down, or when nothing is
                        // counting, no program runs and no idle schedule is shown.
                        if (!cp.getCommControl().isConnected() || 
                                ((cntdn==null || !cntdn.isAlive()) && !programRunning && !idleSchedule)) {
                            if (cntdn!=null) setInterruptAndWait(cntdn);
                            // Created with monitorRun=true so it is not posted back to the queue,
                            // which would make the monitor start it twice.
                            cntdn=new Countdown(0, 0, PROGRAM_FINISHED, true);
                            cntdn.start(); // displays "x is IDLE"
                        }
                    }
                }
            } catch (Throwable t) {
                // Any throwable ends the monitor loop, after which queued countdowns are never
                // started.
                Util.printThreadStackTrace(t);
            }
        }
    }

    /**
     * Raises stopRequest and interrupts until the thread ends; join timeouts sweep through
     * 500..1000 ms (750 plus a delta stepping from 0 up to 250, then jumping to -250) so retries
     * are not periodic.
     */
    private static void setInterruptAndWait(Countdown cntdn)
                            throws InterruptedException {
        int delta_middle=750, delta_variate=250, delta=0;
        stopRequest=true;
        while (cntdn.isAlive()) {
            if (delta<delta_variate) delta++;
            else delta=-delta_variate;
            cntdn.interrupt();
            cntdn.join(delta_middle+delta);
        }
        // Cleared only after the thread is dead, so the next countdown starts with stopRequest
        // false.
        stopRequest=false;
    }

    static {
        // The monitor starts when the class is first loaded, before any constructor can post to
        // the queue.
        CountdownMonitor mon=new CountdownMonitor();
        mon.start();
    }

    /**
     * Creates a countdown and posts it to the monitor queue; the monitor
     * interrupts the previous countdown and starts this one.
     * @param schedNumber schedule number.
     * @param progNumber program number; non-positive when no program is involved.
     * @param timeLeft_sec seconds left, IDLE_SCHEDULE_TIME_LEFT for an idle schedule,
     *        or one of PROGRAM_STARTED, PROGRAM_FINISHED, PROGRAM_STOPPED.
     * @throws InterruptedException
     */
    public Countdown(int schedNumber, int progNumber, long timeLeft_sec)
								throws InterruptedException {
        this(schedNumber, progNumber, timeLeft_sec, false);
    }

    /**
     * See public constructor description.
     * @param monitorRun true if created by CountdownMonitor, which starts it itself.
     */
    private Countdown(int schedNumber, int progNumber, long timeLeft_sec, boolean monitorRun)
								throws InterruptedException {
        super("Countdown");
        this.schedNumber=schedNumber;
        this.progNumber=progNumber;
        this.timeLeft_sec=timeLeft_sec;
        // Posting from the constructor hands the object to the monitor; callers must not call
        // start() themselves.
        if (!monitorRun) queue.post(this, 1);
    }

    /** Displays the countdown message. */
    public void run() {
        int schedNumber=this.schedNumber, progNumber=this.progNumber;
        // Local copies keep the loop unaffected if fields change while the thread runs.
        long timeLeft_sec=this.timeLeft_sec; //to be not disturbed outside

        startMillisec=System.currentTimeMillis();
        try {
            String cntdnMsg="";
            // Any new message clears the idle flags; the finish branch sets _ESC_IsIdle again when
            // it shows the idle text.
            _ESC_IsIdle=false;
            idleSchedule=false;
    
            if (timeLeft_sec>=0) {
                // Countdown to schedule start (or user stop).
                while (timeLeft_sec>0) {
                    if (progNumber>0) {
                        cntdnMsg="Sch# "+schedNumber+" Pr# "+
                                    progNumber+"   "+timeLeft_sec+" s";
                    } else if (timeLeft_sec==IDLE_SCHEDULE_TIME_LEFT) {
                        // An idle schedule shows a fixed message once and does not count down.
                        displayCountdown("S"+schedNumber+" is IDLE");
                        idleSchedule=true;
                        break;
                    } else
                        cntdnMsg="Sch# "+schedNumber+"   "+timeLeft_sec+" s";
                    displayCountdown(cntdnMsg);
                    
                    Thread.sleep(1000);
                    if (--timeLeft_sec==0) {
                        if (progNumber>0)
                            cntdnMsg="Sch# "+schedNumber+" Pr# "+progNumber+"   pre-run";
                        else cntdnMsg="Sch# "+schedNumber+"   started";
                        displayCountdown(cntdnMsg);
                        synchronized (this) {
                            // At zero the thread parks until a stop request, so the "started" text
                            // stays until the monitor replaces it.
                            do wait(1000); while (!stopRequest);
                        }
                    }
                    
                    if (stopRequest) return;
                }
            } else if (timeLeft_sec==PROGRAM_STARTED) {
                programRunning=true;
                // Loops until the percentage reaches 100 through setPercentOfRunningProgramSoFar,
                // or until stopped.
                while (percentOfRunningProgramSoFar<100) {
                    displayProgress(schedNumber, progNumber, percentOfRunningProgramSoFar);
                    Thread.sleep(1000);
                    if (stopRequest) break;
                }
            } else if (timeLeft_sec==PROGRAM_FINISHED || timeLeft_sec==PROGRAM_STOPPED) {
                if (progNumber>0)
                    displayCountdown("Sch# "+schedNumber+" Pr# "+progNumber+"   "+
                        (timeLeft_sec==PROGRAM_FINISHED? "finished": "stopped"));
                else {displayCountdown(MSG_IDLE, Color.RED); _ESC_IsIdle=true;}
                // Cleared for both finished and stopped, with or without a program number.
                programRunning=false;
            }
        } catch (Throwable t) {
            if (!(t instanceof InterruptedException)) {
                Util.printThreadStackTrace(t);
                return;
            }
            // An interrupt is the normal stop path, so it ends the program state quietly; other
            // throwables keep it as it was.
            programRunning=false;
        } finally {
            // Ensures a stopped program thread never leaves the running flag set.
            if (stopRequest) programRunning=false;
        }
    }

    private int percentOfRunningProgramSoFar=0;
    
    public void setPercentOfRunningProgramSoFar(int percentOfRunningProgramSoFar) {this.percentOfRunningProgramSoFar=percentOfRunningProgramSoFar;}
    
    /** Returns true if command or running program is on execution. */
	public static boolean isProgramRunning() {
		return programRunning;
	}

	private void displayCountdown(String msg) {
        ClnIxreDor_ControlPar clnCP=cp.getClnCP();
        if (clnCP!=null) clnCP.displayCountdown(msg);
    }

    private void displayCountdown(String msg, Color clr) {
        ClnIxreDor_ControlPar clnCP=cp.getClnCP();
        if (clnCP!=null) clnCP.displayCountdown(msg, clr);
    }

    private void displayProgress(int schedNumber, int progNumber, int percentOfRunningProgramSoFar) {
        ClnIxreDor_ControlPar clnCP=cp.getClnCP();
        if (clnCP!=null) clnCP.displayProgress(schedNumber, progNumber, percentOfRunningProgramSoFar);
    }

}
