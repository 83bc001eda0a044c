/*
 * A canvas that paints a directogram between startTime and endTime. paintComponent clears the
 * canvas to bgColor and draws nothing more until directogram, startTime and endTime are all set.
 * It then picks the graph rectangle: the whole component in thumbnailMode, otherwise the area
 * inside the margins, with drawFrame adding axes, title, legend and logo. Last it fills one cell
 * for each echo whose distance lies in [minDistance, maxDistance]. x and y map minutes and
 * kilometres linearly onto that rectangle. Callers set the public fields and then repaint.
 */
package PeltaTo;

import CyvaVo.DataPassport;
import CyvaVo.Directogram;
import CyvaVo.Optifont;
import CyvaVo.PZADtoColor;
import CyvaVo.SourcesList;

import General.AbstractCanvas;
import General.TimeScale;
import General.Util;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Paints a directogram: time across, the echoes' distance from the station up, each echo in the
 * colour of its direction over the column of its record, fillInterval minutes wide. Besides the
 * graph there are axes, a title and a legend of the directions, and in view2GifMode the logo; a
 * thumbnail is the graph alone.
 */
public class DDGImage extends AbstractCanvas {
    /**
     * Pixel margins around the graph for tick labels, the title and the direction legend.
     */
    private static final int LEFT = 56, RIGHT = 44, TOP = 36, BOTTOM = 28;
    /**
     * Candidate distance tick steps; drawFrame uses the smallest one that gives at most 10
     * intervals.
     */
    private static final int[] DISTANCE_STEPS_KM = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000};
    /**
     * Candidate time tick steps in minutes; drawFrame uses the smallest one that gives at most 8
     * intervals.
     */
    private static final int[] TIME_STEPS_MIN = {1, 2, 5, 10, 15, 30, 60, 120, 180, 360, 720, 1440};

    /**
     * The distance range shown, in km; it maps linearly onto the graph height.
     */
    public double minDistance = 0, maxDistance = 500;
    public boolean view2GifMode = false;
    public boolean thumbnailMode = false;
    /** Width of the column of one record, minutes. */
    public long fillInterval = 1;
    public Directogram directogram;
    public TimeScale startTime, endTime;

    private final SourcesList sl;
    private final String appName, version;
    private ImageIcon iconLogo;
    private Color bgColor, axisColor;

    public DDGImage(Frame parent, SourcesList sl, String appName, String version) {
        this.sl = sl;
        this.appName = appName;
        this.version = version;
        setDefaultColorScheme();
    }

    public synchronized void setupIconLogo(ImageIcon icon) {
        iconLogo = icon;
    }

    public synchronized void setPrinterColorScheme() {
        bgColor = Color.white;
        axisColor = Color.black;
    }

    public void setDefaultColorScheme() {
        bgColor = Color.black;
        axisColor = Color.white;
    }

    @Override
    protected synchronized void paintComponent(Graphics g) {
        int width = getWidth(), height = getHeight();
        g.setColor(bgColor);
        g.fillRect(0, 0, width, height);
        // Until all three are set, only the background is painted.
        if (directogram == null || startTime == null || endTime == null) return;
        Rectangle graph = thumbnailMode ? new Rectangle(0, 0, width, height)
                : new Rectangle(LEFT, TOP, width - LEFT - RIGHT, height - TOP - BOTTOM);
        // A graph with no width, or with a single row, is not drawn.
        if (graph.width <= 0 || graph.height <= 1) return;
        if (!thumbnailMode) {
            Util.setQualityRendering(g);
            drawFrame(g, graph);
        }
        PZADtoColor pzad = PZADtoColor.get(DataPassport.PZAD_DIRECTION);
        // The echo cell is 1% of the graph height and at least 1 pixel; a 350-pixel graph gives
        // 3-pixel cells.
        int cell = Math.max(1, graph.height / 100);
        for (int r = 0; r < directogram.totalRecords(); r++) {
            TimeScale t = directogram.getTime(r);
            if (t == null) continue;
            // The column runs from the record time to fillInterval minutes later. With 60 minutes
            // over 600 pixels and fillInterval 1, it is 10 pixels wide.
            int x0 = x(graph, t.getTimeInMinutes()), x1 = x(graph, t.getTimeInMinutes() + fillInterval);
            for (Directogram.Echo e : directogram.getEchoes(r)) {
                // Echoes outside the distance range are skipped, so nothing spills into the
                // margins.
                if (e.distance_km < minDistance || e.distance_km > maxDistance) continue;
                g.setColor(Optifont.getColor(pzad.getColor(0, e.direction, 0)));
                // The cell is centred on the echo distance and is at least 1 pixel wide, so narrow
                // columns still show.
                g.fillRect(x0, y(graph, e.distance_km) - cell / 2, Math.max(1, x1 - x0), cell);
            }
        }
    }

    private int x(Rectangle graph, double minutes) {
        double start = startTime.getTimeInMinutes();
        // startTime maps to graph.x and endTime to graph.x + width. For a span of 0 to 1440
        // minutes over 720 pixels, minute 600 maps to graph.x + 300.
        return graph.x + (int) Math.round((minutes - start) * graph.width / (endTime.getTimeInMinutes() - start));
    }

    private int y(Rectangle graph, double distance_km) {
        // maxDistance maps to the top row and minDistance to the bottom row (height - 1). For 0 to
        // 500 km over 201 rows, 250 km maps to graph.y + 100.
        return graph.y + (int) Math.round((maxDistance - distance_km) * (graph.height - 1) / (maxDistance - minDistance));
    }

    /** Axes with their labels, the title, the legend of the directions and the logo. */
    private void drawFrame(Graphics g, Rectangle graph) {
        g.setColor(axisColor);
        // The border sits one pixel outside the graph, so it never covers echo cells.
        g.drawRect(graph.x - 1, graph.y - 1, graph.width + 1, graph.height + 1);
        int ascent = g.getFontMetrics().getAscent();

        int step = DISTANCE_STEPS_KM[DISTANCE_STEPS_KM.length - 1];
        for (int s : DISTANCE_STEPS_KM)
            if ((maxDistance - minDistance) / s <= 10) { step = s; break; }
        // Ticks start at the first multiple of the step that is not below minDistance.
        for (double d = Math.ceil(minDistance / step) * step; d <= maxDistance; d += step) {
            int y = y(graph, d);
            g.drawLine(graph.x - 5, y, graph.x - 1, y);
            String label = String.valueOf((int) d);
            // Each label ends 8 pixels left of the axis and is centred vertically on its tick.
            g.drawString(label, graph.x - 8 - g.getFontMetrics().stringWidth(label), y + ascent / 2);
        }
        g.drawString("km", 4, graph.y + ascent);

        double start = startTime.getTimeInMinutes(), end = endTime.getTimeInMinutes();
        int minutes = TIME_STEPS_MIN[TIME_STEPS_MIN.length - 1];
        for (int s : TIME_STEPS_MIN)
            if ((end - start) / s <= 8) { minutes = s; break; }
        for (double m = Math.ceil(start / minutes) * minutes; m <= end; m += minutes) {
            int x = x(graph, m);
            g.drawLine(x, graph.y + graph.height, x, graph.y + graph.height + 4);
            // The tick value in minutes is turned back into a time and printed as HH:mm UT.
            String label = new TimeScale(m).toFormatUT("HH:mm");
            g.drawString(label, x - g.getFontMetrics().stringWidth(label) / 2, graph.y + graph.height + 6 + ascent);
        }
        g.drawString("UT", graph.x + graph.width + 6, graph.y + graph.height + 6 + ascent);

        int titleX = 4;
        // The positive height guards the scaling division below; the logo shows only in
        // view2GifMode.
        if (view2GifMode && iconLogo != null && iconLogo.getIconHeight() > 0) {
            // The logo is scaled to TOP - 6 = 30 pixels high, keeping its aspect ratio, so a
            // 120×60 icon is drawn 60×30. The title then shifts right past it.
            int h = TOP - 6, w = iconLogo.getIconWidth() * h / iconLogo.getIconHeight();
            g.drawImage(iconLogo.getImage(), 4, 2, w, h, null);
            titleX += w + 8;
        }
        // The URSI code appears only when the sources list holds a station; otherwise the title
        // has none.
        String station = sl != null && sl.SC.DP.station != null ? sl.SC.DP.station.getUrsi() + "  " : "";
        g.drawString("Directogram  " + station + startTime.toFormatUT("yyyy.MM.dd (DDD)"), titleX, TOP / 2 + ascent / 2);
        String program = appName + " " + version;
        // The program name ends flush with the graph's right edge.
        g.drawString(program, graph.x + graph.width - g.getFontMetrics().stringWidth(program), TOP / 2 + ascent / 2);

        PZADtoColor pzad = PZADtoColor.get(DataPassport.PZAD_DIRECTION);
        // The legend has one row for each of directions 1 to 6, placed in the right margin. Each
        // row shows the direction colour and the name found by that colour index.
        for (int dir = 1; dir <= 6; dir++) {
            int colour = pzad.getColor(0, dir, 0), y = graph.y + (dir - 1) * (ascent + 6);
            g.setColor(Optifont.getColor(colour));
            g.fillRect(graph.x + graph.width + 6, y, 8, ascent);
            g.setColor(axisColor);
            g.drawString(pzad.getLegendName()[colour], graph.x + graph.width + 17, y + ascent);
        }
    }
}
