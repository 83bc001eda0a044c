package IxreDor.Display;

import General.FC;
import General.Quantities.U_kHz;

import Graph.FrameGraph;
import Graph.NumericAxis;

import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.AllPrograms;
import IxreDor.Data.ProgSched;
import IxreDor.Data.Schedule.Schedule;
import IxreDor.Data.Schedule.ScheduleEntry;
import IxreDor.IxreDor_ControlPar;

import java.awt.Color;

import javax.swing.JFrame;

/**
 * Draws one run of a schedule on a frequency (Y, kHz) against time (X, minutes) plot: each entry
 * is a rectangle in the colour of its program's operation, from its start to its end and over the
 * program's frequency range.
 */
public class OneScheduleImage
{
	private ProgSched progsched;
	private int minWidth = 1;
	private int minHeight = 1;

	public OneScheduleImage(IxreDor_ControlPar<?> cp, ProgSched progsched, JFrame frame)
	{
		this.progsched = progsched;
	}

	/** Rectangles smaller than this, in pixels, are enlarged around their centre. */
	public void setMinimumRectangleSize(int width, int height)
	{
		minWidth = width;
		minHeight = height;
	}

	public void setProgsched(ProgSched progsched)
	{
		this.progsched = progsched;
	}

	/**
	 * @param start_ms start of the run
	 * @param showNumbers if true, the program number is written into rectangles wide enough
	 */
	public void drawPrograms(FrameGraph frameGraph, Schedule schedule, long start_ms, boolean showNumbers)
	{
		NumericAxis timeAxis = frameGraph.getXAxis();
		NumericAxis freqAxis = frameGraph.getYAxis();
		AllPrograms programs = progsched.getPrograms();
		Color[] colors = CoreConst.getOperationColorCodes();
		double end_ms = 0;
		for (int i = 0; i < schedule.getNumberOfEntries(); i++)
		{
			ScheduleEntry entry = schedule.getEntry(i);
			AbstractProgram program = programs.getProgram(AllPrograms.numberToIndex(entry.getProgNumber()));
			// An entry without an offset starts where the previous one ended; if it is the first,
			// it starts at 0.
			double begin_ms = entry.getOffset_ms() == ScheduleEntry.OFFSET_NOT_SET ? end_ms : entry.getOffset_ms();
			// Program durations are in microseconds: 250000 us ends the entry 250 ms after it
			// begins.
			end_ms = begin_ms + program.getDuration_us() / 1000.0;

			// The time axis is in minutes, so milliseconds are divided by 60000.
			int x1 = timeAxis.valueToUnrestrictedOffset((start_ms + begin_ms) / 60000.0);
			int x2 = timeAxis.valueToUnrestrictedOffset((start_ms + end_ms) / 60000.0);
			// The lower limit is raised to the axis start, and the upper one is kept no lower than
			// it.
			double lower_kHz = Math.max(program.getLowerFreqLimit(U_kHz.get()), freqAxis.getStartValue());
			double upper_kHz = Math.max(program.getUpperFreqLimit(U_kHz.get()), lower_kHz);
			int y1 = freqAxis.valueToUnrestrictedOffset(lower_kHz);
			int y2 = freqAxis.valueToUnrestrictedOffset(upper_kHz);
			int w = Math.max(x2 - x1, minWidth);
			int h = Math.max(y2 - y1, minHeight);
			// Enlarges about the centre: a 1 px wide rectangle with minimum width 3 starts 1 px
			// further left.
			x1 -= (w - (x2 - x1)) / 2;
			y1 -= (h - (y2 - y1)) / 2;

			int opCode = program.getOperationCode();
			// Operation codes outside the colour table draw grey.
			Color color = opCode >= 0 && opCode < colors.length ? colors[opCode] : Color.GRAY;
			frameGraph.fillRect(x1, y1, w, h, color);

			String label = FC.padLeft("" + entry.getProgNumber(), 2, '0');
			if (showNumbers && frameGraph.getGraphics().getFontMetrics().stringWidth(label) < w)
			{
				frameGraph.setForeground(Color.BLACK);
				frameGraph.drawString(label, x1 + 1, y1 + 1);
			}
		}
	}
}
