/*
 * Paints a timeline for a chosen time window as a Swing canvas, with time along one axis and a
 * logarithmic frequency axis in kHz along the other. Each schedule segment returned by the
 * ProgSched object becomes a colored band with a fitted label, and per-program detail is drawn by
 * OneScheduleImage where there is room. paintComponent rebuilds the frame and both axes from the
 * current size and window on every paint, then draws either a centered message or the bands plus a
 * footer. The footer shows packet volume, on-disk volume and, when energy is supported, power and
 * energy totals summed during that paint. A listener added in the constructor repaints on
 * data-production changes, and cleanup detaches it.
 */
package IxreDor.Display;

import General.AbstractCanvas;
import General.FC;
import General.GraphConstants;
import General.Quantities.U_kHz;
import General.StrUtil;
import General.TimeScale;
import General.Util;

import Graph.FrameGraph;
import Graph.GraphBase;
import Graph.LogarithmicAxis;
import Graph.TimeAxis;

import IxreDor.Control.DataProductionChangedEvent;
import IxreDor.Control.DataProductionChangedListener;
import IxreDor.CoreConst;
import IxreDor.Data.AllPrograms;
import IxreDor.Data.AllSSTs;
import IxreDor.Data.AllSchedules;
import IxreDor.Data.ProgSched;
import IxreDor.Data.Schedule.Schedule;
import IxreDor.IxreDor_ControlPar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class TimelineImage extends AbstractCanvas {

    //--- Image area parameters
    private static final int GRAPHIC_REGION_UPPER_MARGIN = 12;
    /**
     * Pixel margins around the plotting frame, passed to FrameGraph in top, left, bottom, right
     * order; the top margin also places schedule labels (12 / 4 = 3).
     */
    private static final int GRAPHIC_REGION_LEFT_MARGIN = 6;
    private static final int GRAPHIC_REGION_BOTTOM_MARGIN = 6;
    private static final int GRAPHIC_REGION_RIGHT_MARGIN = 18;

    private static final String FREQ_LABEL = "Frequency, kHz";
    /**
     * Preferred tick values given to the logarithmic frequency axis through addHots.
     */
    private static final double[] HOT_VALUES_FOR_LOGARITHMIC_STEP = { 1, 3, 5, 10, 30, 50, 100, 300, 500, 750 };

    /**
     * Indexed by schedule index modulo the array length, so any number of schedules maps onto the
     * available colors.
     */
    private static final Color SCH_COLORS[] = CoreConst.getScheduleBackgroundColorCodes();
    private static final Color IDLE_COLOR = new Color(147, 128, 46);

    private IxreDor_ControlPar<?> cp;
    private ProgSched progsched;
    private AllSSTs allSSTs;

    private DataProductionChangedListener dataProductionChangedListener;

    //--- Time line to show
    private TimeScale startTime;
    private TimeScale stopTime;

    //--- Colors for timeline painting
    private Color bgColor = null;
    private Color fgColor = null;

    //--- Info for painting routines
    //--- Canvas size and paint context parameters
    private GraphBase gb;
    private Dimension graphSize;
    private FrameGraph frameGraph;

    //--- Info for painting routines
    //--- Axis parameters
    private LogarithmicAxis frequencyAxis;
    private TimeAxis timeAxis;
    private FontMetrics basicFontMetrics = null;
    private FontMetrics titleFontMetrics = null;

    //--- Image of a single schedule
    private OneScheduleImage oneScheduleImage;

    //--- Messages
    private JLabel lblNotExactTiming;

    /**
     * Chooses whether the not-exact-timing label text includes the ASAP schedule number.
     */
    private boolean realtime;
    /**
     * Reset to zero at the start of each paint; any value at or below zero hides the
     * not-exact-timing label.
     */
    private transient int asapSchedNumber;

    /**
     * Totals for the window drawn by the last drawContent call; reset at its start and summed per
     * segment.
     */
    transient long packetsVolume;
    transient long onDiskVolume;
    transient double energy_J;

    //--- Flag that a new image must be painted
    private transient boolean requestForPaint; // No requests by default

    /**
     * OneScheduleImage gets the same control parameters and ProgSched as this canvas, and
     * setProgsched keeps the two in step later.
     */
    public TimelineImage(IxreDor_ControlPar<?> cp, ProgSched progsched, JFrame frame) {
        super();
        this.cp = cp;
        this.progsched = progsched;

        //--- Set the single schedule image object
        oneScheduleImage = new OneScheduleImage(cp, progsched, frame);
        oneScheduleImage.setMinimumRectangleSize(3, 5);

        setDefaultColorScheme(); // By default
        setPainterConstants();

        // Repaints the whole canvas on any data-production change, so the footer totals are
        // recomputed from current data.
        dataProductionChangedListener = new DataProductionChangedListener() {
            @Override
            public void stateChanged(DataProductionChangedEvent e) {
                TimelineImage.this.repaint();
            }
        };
        cp.addDataProductionChangedListener(dataProductionChangedListener);
    }
    //================================================================

    public void cleanup() {
        // Callers should invoke this when the canvas is discarded, since the listener added in the
        // constructor stays attached to cp until removed here.
        if (dataProductionChangedListener != null) {
            cp.removeDataProductionChangedListener(dataProductionChangedListener);
        }
    }

    //================================================================

    public void setPainterConstants() {
        // Caches metrics for the footer font and the title font; drawStatusFooter and
        // drawEmptyTimeline read these without creating new metrics.
        basicFontMetrics = getFontMetrics(GraphConstants.BASIC_FONT);
        getFontMetrics(GraphConstants.LABEL_FONT);
        titleFontMetrics = getFontMetrics(GraphConstants.TITLE_FONT);
        getFontMetrics(GraphConstants.SMALL_FONT);
    }
    //================================================================

    public void setTimePeriod(TimeScale startTime, TimeScale stopTime) {
        // The window is kept by reference and only read by the painting code; the repaint redraws
        // with the new bounds.
        this.startTime = startTime;
        this.stopTime = stopTime;
        repaint();
    }
    //================================================================

    public void setProgsched(ProgSched progsched) {
        // The new ProgSched is used from the next paint on, both here and in the per-program
        // detail images.
        this.progsched = progsched;
        oneScheduleImage.setProgsched(progsched);
    }
    //================================================================

    public void setNotExactTimingLabel(JLabel label) {
        lblNotExactTiming = label;
    }
    //================================================================

    public void setRealtimeMode(boolean flag) {
        realtime = flag;
    }
    //================================================================

    private void prepareThePainter(Graphics g) {
        // Everything below depends on the current component size, so graph objects are rebuilt on
        // each call rather than cached across resizes.
        setGraphSize();
        gb = new GraphBase(g, graphSize, bgColor, fgColor);

        frameGraph = new FrameGraph(gb, 0, 0, GRAPHIC_REGION_UPPER_MARGIN, GRAPHIC_REGION_LEFT_MARGIN,
                GRAPHIC_REGION_BOTTOM_MARGIN, GRAPHIC_REGION_RIGHT_MARGIN);

        // Frequency axis bounds come from CoreConst in kHz; integer tick values are requested so
        // labels are whole kHz numbers.
        frequencyAxis = new LogarithmicAxis(frameGraph, 1, CoreConst.getMinFreq(U_kHz.get()),
                CoreConst.getMaxFreq(U_kHz.get()), FREQ_LABEL);
        frequencyAxis.addHots(HOT_VALUES_FOR_LOGARITHMIC_STEP);
        frequencyAxis.setHotValueColor(fgColor);
        frequencyAxis.setIntegerValuesFlag();

        // The time axis spans exactly the window set by setTimePeriod and has an empty title.
        timeAxis = new TimeAxis(frameGraph, 0, startTime, stopTime, "");
        timeAxis.setHighlightAnnot(new Color(152, 6, 116));

        // Must run after both axes are attached to the frame so the frame can lay them out before
        // drawing.
        frameGraph.setAllStuff();
    }
    //================================================================

    @Override
    public void setDefaultColorScheme() {
        bgColor = new Color(206, 223, 247);
        fgColor = Color.black;
    }
    //================================================================

    @Override
    public void setPrinterColorScheme() {
        bgColor = GraphConstants.BG_PRN_COLOR;
        fgColor = GraphConstants.FG_PRN_COLOR;
    }
    //================================================================

    public boolean isRequestPainted() {
        // True when no paint is pending, that is, after paintComponent has finished since the last
        // setRequestForPaint call.
        return (requestForPaint == false);
    }
    //================================================================

    public void setRequestForPaint() {
        requestForPaint = true;
    }
    //================================================================

    @Override
    protected void paintComponent(Graphics gMaster) {
        // Works on a copy of the Graphics so the rendering hints and XOR mode set below do not
        // leak into the caller's context; the copy is disposed at the end.
        Graphics g = gMaster.create();
        setQualityRendering(g);

        prepareThePainter((Graphics2D) g);

        // Start from no ASAP schedule before the not-exact-timing label is updated for this paint.
        asapSchedNumber = 0; // No ASAP Schedule

        //--- Get schedules timeline to show
        if (cp.getStation() != null) {
            // Without a station allSSTs is cleared, so the empty branch shows the station
            // message.
            allSSTs = progsched.getActualSSTs(startTime, stopTime);
        } else {
            // Without a station no segments are fetched, so the empty branch below shows the
            // station-not-set message.
            allSSTs = null;
        }

        //--- Check for empty timeline
        if (allSSTs == null || allSSTs.getNumberOfSST() == 0) {
            if (cp.getStation() == null) {
                // A null message in drawEmptyTimeline would show a default text; here a station
                // message or an empty string is passed instead.
                drawEmptyTimeline((Graphics2D) g, CoreConst.getStationIsNotSetMsg());
            } else {
                drawEmptyTimeline((Graphics2D) g, "");
            }
        } else { // ...or normal

            drawBase((Graphics2D) g); // Background and coordinate axes
            drawContent((Graphics2D) g); // Contents
        }

        setNotExactTimingMsg();
        g.dispose();
        // Clears the pending request only after all drawing, so isRequestPainted turns true once a
        // full paint has run.
        requestForPaint = false; // To avoid superfluous painting
    }
    //================================================================

    private void setQualityRendering(Graphics g) {
        //--- Improve rendering
        if (g != null) {
            // Antialiasing is switched on for both shapes and text on the copied Graphics only.
            Graphics2D g2D = (Graphics2D) g;
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
    }

    //================================================================

    protected void setGraphSize() {
        // Holds the size used by fillBackground, the footer baseline and the next GraphBase.
        graphSize = getSize();
    }
    //================================================================

    public void zoomIn() {
        // Widens only the horizontal extent by 33 percent; for example 600 by 200 pixels becomes
        // 798 by 200, and graphSize is updated to match.
        Dimension size = getSize();
        size.setSize((size.getWidth()) * 133.0 / 100.0, (size.getHeight()));
        setSize(size);
        setGraphSize();
    }
    //================================================================

    public void zoomOut() {
        // Narrows the width to 66 percent; 600 pixels becomes 396 while the height stays the same.
        Dimension size = getSize();
        size.setSize((size.getWidth()) * 66.0 / 100.0, (size.getHeight()));
        setSize(size);
        setGraphSize();
    }
    //================================================================

    protected void fillBackground(Graphics g) {
        g.setColor(bgColor);
        g.fillRect(0, 0, graphSize.width, graphSize.height);
    }
    //================================================================

    protected void drawEmptyTimeline(Graphics2D g, String msg) {
        // Centers the text in the whole canvas: a 100 pixel wide string on a 400 pixel canvas
        // starts at x = (400 - 100) / 2 = 150.
        fillBackground(g); // Draw background

        String text = (msg == null ? "THIS TIMELINE IS EMPTY" : msg);
        g.setFont(GraphConstants.TITLE_FONT);
        g.setColor(fgColor);
        int len_str = titleFontMetrics.stringWidth(text);
        int height = titleFontMetrics.getHeight();
        g.drawString(text, (graphSize.width - len_str) / 2, (graphSize.height - height) / 2);
    }
    //================================================================

    private void drawBase(Graphics g) {
        // Background first, then the frame and its axes on top of it.
        fillBackground(g); // Draw background
        frameGraph.draw();
    }
    //================================================================

    private synchronized void drawContent(Graphics2D g) {

        // Segments are assumed to be in time order: the loop skips those that end before the
        // window and stops at the first one starting at or after stopTime.
        int npos = allSSTs.getNumberOfSST();
        if (allSSTs == null || npos == 0) {
            return;
        }

        //--- Get programs for SST processing
        AllPrograms progz = progsched.getPrograms();

        //--- Font for schedule number showing
        Font font = g.getFont();
        Font fontNorm = g.getFont();
        Font fontIdle = new Font("New Courier", Font.BOLD, 16);

        Color label_color = Color.BLUE;
        Color label_color_idle = Color.WHITE;
        Color bgColor_idle = IDLE_COLOR;

        int ytxt = 0;
        int x1, x2;
        boolean cutLeftEdge = false;
        packetsVolume = 0L; // Common packets volume for displayed timeline
        onDiskVolume = 0L; // The same corresponding on-disk volume
        energy_J = 0.0;
        // The gap between the over-estimated and the nominal idle power is charged for idle
        // segments; the nominal idle power for the whole window is added in the footer.
        double pmax_W = CoreConst.getOverEstimatedIdlePower_W();
        double pmin_W = CoreConst.getIdlePower_W();
        double deltaIdle_W = pmax_W - pmin_W;

        for (int schSeqNumber = 0; schSeqNumber < allSSTs.getNumberOfSST(); ++schSeqNumber) {
            //--- Check if this SST should be displayed
            if (!cutLeftEdge // The first time only!!!
                    && schSeqNumber < allSSTs.getNumberOfSST() - 1
                    && !startTime.before(allSSTs.getSST(schSeqNumber + 1).getStartTime())) {
                // Until the first band is drawn, a segment is skipped whenever the next one starts
                // at or before startTime, so the first band drawn is the segment covering the
                // window start.
                continue;
            }

            if (!allSSTs.getSST(schSeqNumber).getStartTime().before(stopTime)) {
                // Ends the loop at the first segment that starts at or after the window end.
                break; // Hope that events are time sequential...
            }

            //--- Get schedule and parameters for this SST
            int schNumber = allSSTs.getSST(schSeqNumber).getScheduleNumber();

            //--- Exclude the "zero schedule"
            if (schNumber > 0) {
                // Schedule number zero is left undrawn; positive numbers are turned into an index
                // into the schedule list.
                int iSch = AllSchedules.numberToIndex(schNumber);

                Schedule schedule = progsched.getSchedules().getSchedule(iSch);

                Color bgColor;
                Color fgColor;

                boolean idleSch = schedule.isIdle();
                if (!idleSch) {
                    font = fontNorm;
                    bgColor = SCH_COLORS[iSch % SCH_COLORS.length]; // Select background color for this schedule
                    fgColor = label_color;
                    ytxt = GRAPHIC_REGION_UPPER_MARGIN / 4;
                } else {
                    font = fontIdle;
                    bgColor = bgColor_idle;
                    fgColor = label_color_idle;
                }

                g.setFont(font);
                FontMetrics metrics = g.getFontMetrics();

                if (idleSch) {
                    // Idle labels are centered vertically in the band: with a band 200 pixels tall
                    // and an ascent of 16 the label sits at y = 92.
                    ytxt = (frequencyAxis.getLength() - metrics.getAscent()) / 2;
                }

                //--- Calculate start and stop pixel offsets for background rectangle
                TimeScale startDraw = new TimeScale(allSSTs.getSST(schSeqNumber).getStartTime().getTimeInMinutes());
                if (!cutLeftEdge) { // The first time only!!!
                    cutLeftEdge = true;
                    if (startDraw.before(startTime)) {
                        //--- The specific case: the first 'SST' starts in the past
                        //--- It means that other part of this schedule was to the left from the time interval
                        //--- Modify the 'startDraw' value to provde correct painting of the first 'SST'
                        long schLength_ms = (long) schedule.getDuration_ms(progsched.getPrograms());
                        // Moves the start of the first segment forward by a whole number of
                        // schedule lengths so that repeated detail drawing is aligned with
                        // schedule cycles near the window start.
                        int num = (int) (startTime.diffWholeIn(14, startDraw) / schLength_ms);
                        startDraw.setTimeInMilliSeconds(startDraw.getTimeInMilliSeconds() + num * schLength_ms);
                    }
                }

                TimeScale stopDraw;
                if (schSeqNumber < allSSTs.getNumberOfSST() - 1) {
                    // A segment ends where the next one starts, clipped to the window end; the
                    // last segment runs to stopTime.
                    stopDraw = allSSTs.getSST(schSeqNumber + 1).getStartTime();
                    if (stopDraw.after(stopTime)) {
                        stopDraw = stopTime;
                    }
                } else {
                    stopDraw = stopTime;
                }

                //--- Use 'Unrestricted' method because otherwise some neighbour SSTs may overlap
                if (!startDraw.before(startTime)) {
                    // Unrestricted offsets are not clipped to the axis, and x1 is clamped to
                    // startTime by hand, which keeps neighbouring bands from overlapping.
                    x1 = timeAxis.timeToUnrestrictedOffset(startDraw.getTimeInMinutes());
                } else {
                    x1 = timeAxis.timeToUnrestrictedOffset(startTime.getTimeInMinutes());
                }
                x2 = timeAxis.timeToUnrestrictedOffset(stopDraw.getTimeInMinutes());

                frameGraph.fillRect(x1, 0, x2 - x1, frequencyAxis.getLength(), bgColor); // Schedule rectangle

                // A separator is drawn on every band but the first, and only when the band is
                // wider than 5 pixels.
                if (schSeqNumber > 0 && (x2 - x1) > 5) {
                    frameGraph.drawSparseLine(x1, 0, x1, frequencyAxis.getLength(), Color.BLUE); // Schedule border
                }

                double actualLen_ms;
                if (!startDraw.before(startTime)) {
                    // Only the visible part of the segment is counted, so partial segments at the
                    // window edges add partial totals.
                    actualLen_ms = stopDraw.getTimeInMilliSeconds() - startDraw.getTimeInMilliSeconds();
                } else {
                    actualLen_ms = stopDraw.getTimeInMilliSeconds() - startTime.getTimeInMilliSeconds();
                }

                // Fractional count of schedule runs in the visible part; 600000 ms visible for a
                // 120000 ms schedule gives 5.0, and idle segments count as zero runs.
                double numberOfScheduleRepeatings = !idleSch ? actualLen_ms / schedule.getDuration_ms(progz) : 0;

                if (!idleSch) {
                    //--- Packets
                    long onePackVolume = schedule.getTelemetryVolume(progsched.getPrograms())[1];
                    // Takes element 1 of the volume array returned by getTelemetryVolume, scaled
                    // by the run count and truncated to a long.
                    packetsVolume += (long) (onePackVolume * numberOfScheduleRepeatings);
                    //--- On disk
                    long oneDiskVolume = schedule.getOnDiskVolume(progsched.getPrograms());
                    onDiskVolume += (long) (oneDiskVolume * numberOfScheduleRepeatings);
                }

                //--- Energy
                if (CoreConst.getEnergyAwarenessSupported()) {
                    if (!idleSch) {
                        energy_J += schedule.getConsumedEnergy_J(progsched.getPrograms()) * numberOfScheduleRepeatings;
                    } else {
                        // Idle energy is the power gap times seconds; a 2 W gap over 30000 ms adds
                        // 60 J.
                        energy_J += deltaIdle_W * (actualLen_ms / 1000.0);
                    }
                }

                // Bands narrower than 10 pixels get neither a label nor per-program detail.
                if (x2 - x1 >= 10) { // Clearance for labels
                    //--- Text for schedule label
                    String label;
                    int len_str;

                    if (!idleSch) {
                        label = "Schedule " + FC.padLeft("" + schNumber, 3, '0'); // Schedule name
                    } else {
                        label = "Idle Schedule";
                    }

                    len_str = metrics.stringWidth(label);

                    // Each label must be more than 10 pixels narrower than the band; in a 60 pixel
                    // band only labels under 50 pixels wide are drawn, else shorter forms are
                    // tried.
                    if (len_str >= (x2 - x1) - 10) {
                        if (!idleSch) {
                            label = "Sch " + FC.padLeft("" + schNumber, 3, '0'); // Short name
                        } else {
                            label = "Idle"; // Shorter name
                        }
                        len_str = metrics.stringWidth(label);

                        if (len_str >= (x2 - x1) - 10) {
                            if (!idleSch) {
                                label = "" + schNumber; // Very short name
                            } else {
                                label = "Idl"; // Idle short name
                            }
                            len_str = metrics.stringWidth(label);
                        }
                    }

                    // Detail is drawn only with over 20 pixels per entry run: a 300 pixel band
                    // with 4 entries and 2.5 runs gives 300 / 10 = 30.
                    if (!idleSch && (x2 - x1) / (schedule.getNumberOfEntries() * numberOfScheduleRepeatings) > 20.0) {
                        drawScheduleImage(schedule, startDraw, stopDraw);
                    }

                    if (len_str < (x2 - x1) - 10) {
                        if (!idleSch) {
                            // Non-idle labels are drawn in XOR mode so they stay readable over
                            // band colors and program detail; paint mode is restored right after.
                            g.setXORMode(CoreConst.ATTENTION_OP_BGCOLOR);
                            frameGraph.setForeground(fgColor);
                            frameGraph.drawString(label, (x2 + x1 - len_str) / 2, ytxt);
                            g.setPaintMode();
                        } else { // Idle schedule
                            frameGraph.setForeground(fgColor);
                            frameGraph.drawString(label, (x2 + x1 - len_str) / 2, ytxt);
                        }

                    }
                }
            }
        }

        // The footer reports the full window length, not just the part covered by segments.
        drawStatusFooter(g,
                (stopTime.getTimeInMilliSeconds()) - (startTime.getTimeInMilliSeconds()),
                        packetsVolume,
                        onDiskVolume,
                        energy_J);
    }
    //================================================================

    private void drawScheduleImage(Schedule schedule, TimeScale start, TimeScale stop) {
        long schedEnd_ms;
        long schedStart_ms;

        // Truncated to whole milliseconds; each loop step advances start by this length and draws
        // one copy of the schedule's programs from that point.
        long schLength_ms = (long) schedule.getDuration_ms(progsched.getPrograms());

        // Runs while start is before stop, so a partial final cycle is still drawn, starting
        // inside the band.
        while (start.before(stop)) {
            schedStart_ms = start.getTimeInMilliSeconds();
            schedEnd_ms = schedStart_ms + schLength_ms;
            oneScheduleImage.drawPrograms(frameGraph, schedule, schedStart_ms, false);
            start.setTimeInMilliSeconds(schedEnd_ms);

        }
    }
    //================================================================

    private void drawStatusFooter(Graphics2D g,
            long duration_ms, long packetsVolume, long onDiskVolume, double energy_J) {

        // Volumes are formatted by Util and joined with slashes into one status line.
        String status = "Duration: " + FC.timeIntervalToString(duration_ms * 1000)
                + " / Packet's volume: " + Util.getInfoVolSizeAsStr(packetsVolume)
                + " / On-disk volume: " + Util.getInfoVolSizeAsStr(onDiskVolume);

        if (CoreConst.getEnergyAwarenessSupported()) {
            // The nominal idle power over the whole window is added to the segment totals, so
            // average power is at least the idle power.
            double duration_s = stopTime.diffIn(13, startTime);
            double idleMinimumEnergy_J = CoreConst.getIdlePower_W() * duration_s;
            energy_J += idleMinimumEnergy_J;
            // Average power is energy over duration: 36000 J over 3600 s shows as 10 W and 36 kJ,
            // both rounded to integers and grouped in triplets.
            status += " / Avg power: "
                    + StrUtil.toTriplets((int) Math.round(energy_J / duration_s))
                    + "W / Energy: "
                    + StrUtil.toTriplets((int) Math.round(energy_J / 1000.0))
                    + "kJ";

        }

        //--- Put the message to annotation area
        g.setColor(fgColor);
        g.setFont(GraphConstants.BASIC_FONT);
        // Drawn just above the bottom edge, using the cached basic font descent so descenders stay
        // inside the canvas.
        g.drawString(status, 1, graphSize.height - basicFontMetrics.getDescent() - 1);
    }
    //================================================================

    private void setNotExactTimingMsg() {
        // Nothing is shown if no label was given through setNotExactTimingLabel.
        JLabel label = lblNotExactTiming;
        if (label == null) {
            return;
        }

        if (asapSchedNumber <= 0) {
            label.setVisible(false);
        } else { // Add a warning

            String text = "Timing may not be exact";
            if (!realtime) {
                label.setText(text);
            } else {
                // In realtime mode the schedule number is added to the visible text; the tooltip
                // always carries it.
                label.setText(text + " for ASAP Sch #" + asapSchedNumber);
            }
            label.setToolTipText(text + " for ASAP Sch #" + asapSchedNumber);
            label.setVisible(true);
        }
    }
    //================================================================
}
