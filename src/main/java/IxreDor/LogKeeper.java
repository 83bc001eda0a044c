package IxreDor;

import General.TimeScale;
import General.Util;

import IxreDor.Display.LogPane;

import edu.zenvero.ssl.common.Terminatable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Keeps the application log: what is written to System.out and System.err also goes to the day log
 * file "application_yyyyMMdd.log" in the user directory and, with a GUI, line by line to the log
 * viewer. An uncaught exception is logged and, when termination is allowed, ends the application.
 */
public class LogKeeper<S>
{
	private static final String DAY_PATTERN = "yyyyMMdd";
	private static final String EXT = ".log";

	private final boolean gui;
	private PrintStream file;
	private LogPane logViewer;
	private final List<String> notShown = new ArrayList<>();

	/**
	 * outs and errs are lines written before the keeper existed; they go to the log first.
	 *
	 * @throws IOException if today's log file cannot be opened
	 */
	public LogKeeper(final boolean gui, final boolean terminationAllowed, final Terminatable terminatable,
			final List<String> outs, final List<String> errs) throws IOException
	{
		this.gui = gui;
		file = openFile(new TimeScale());
		// Earlier lines go only to the file and viewer, all outs before all errs, so their
		// original interleaving is lost.
		for (final String s : outs) keep(s);
		for (final String s : errs) keep(s);
		// Each Tee wraps the previous stream, so the console still gets everything; autoflush
		// writes each println through.
		System.setOut(new PrintStream(new Tee(System.out), true));
		System.setErr(new PrintStream(new Tee(System.err), true));
		Thread.setDefaultUncaughtExceptionHandler((thread, e) ->
		{
			Util.printThreadStackTrace(e);
			if (terminationAllowed) terminatable.terminate(e, System.currentTimeMillis());
		});
	}

	/** Lines kept so far and every later line are appended to the viewer. */
	public synchronized void setLogViewer(final LogPane viewer)
	{
		logViewer = viewer;
		// Buffered lines are shown in the order they were kept, before any later line.
		for (final String s : notShown) show(s);
		notShown.clear();
	}

	/**
	 * At each UT midnight the log goes on in the new day's file and the previous files are moved
	 * to the outgoing folder. Without a timer nothing is scheduled.
	 */
	public void scheduleLogFileChangeTask(final IxreDor_Timer timer)
	{
		if (timer == null) return;
		timer.addUTMidnightJob(() ->
		{
			changeFile();
			movePreviousFiles(CoreConst.getCP().getOutgoingDataFolder());
		}, "LogFileChange");
	}

	/** Moves the day log files of days before today (UT) from the user directory to folder. */
	public static void movePreviousFiles(final String folder)
	{
		final String prefix = CoreConst.getApplicationName() + "_";
		final TimeScale today = new TimeScale().startOfDay();
		final File[] files = new File(CoreConst.getUserDir()).listFiles(File::isFile);
		if (files == null) return;
		for (final File f : files)
		{
			final String name = f.getName();
			// Exactly prefix, 8 date digits and ".log", e.g. 4 + 8 + 4 = 16 characters for prefix
			// "App_".
			if (!name.startsWith(prefix) || !name.endsWith(EXT) || name.length() != prefix.length() + DAY_PATTERN.length() + EXT.length()) continue;
			try
			{
				if (!new TimeScale(name.substring(prefix.length(), prefix.length() + DAY_PATTERN.length()), DAY_PATTERN).before(today)) continue;
			}
			catch (ParseException e)
			{
				continue;
			}
			// The folder is created only when a file is actually moved.
			IxreDor_Util.ensureDirExists(new File(folder), "log");
			Util.fileRename(f.getPath(), new File(folder, name).getPath(), "");
		}
	}

	private static PrintStream openFile(final TimeScale day) throws IOException
	{
		final File f = new File(CoreConst.getUserDir(), CoreConst.getApplicationName() + "_" + day.toFormatUT(DAY_PATTERN) + EXT);
		// Append mode: a restart on the same day continues that day's file.
		return new PrintStream(new FileOutputStream(f, true), true);
	}

	private synchronized void changeFile()
	{
		// a minute ahead, so a job fired just before midnight opens the new day's file
		final TimeScale day = new TimeScale();
		// Example: a job firing at 23:59:30 UT names the file after 00:00:30, the new day.
		day.add(Calendar.MINUTE, 1);
		try
		{
			final PrintStream old = file;
			// The new file is opened before the old one is closed; if opening fails, logging goes
			// on in the old file.
			file = openFile(day);
			old.close();
		}
		catch (IOException e)
		{
			Util.showError("Can't open the new log file: " + e);
		}
	}

	private synchronized void keep(final String line)
	{
		file.println(line);
		if (gui) toViewer(line);
	}

	private void toViewer(final String line)
	{
		if (logViewer == null) notShown.add(line);
		else show(line);
	}

	private void show(final String line)
	{
		final LogPane viewer = logViewer;
		// The viewer is copied so the queued task uses the one set at call time; append runs on
		// the Swing event thread.
		SwingUtilities.invokeLater(() -> viewer.append(line + "\n"));
	}

	/** Writes to the console stream and the log file, and passes whole lines to the viewer. */
	private class Tee extends OutputStream
	{
		private final OutputStream console;
		private final ByteArrayOutputStream line = new ByteArrayOutputStream();

		Tee(final OutputStream console)
		{
			this.console = console;
		}

		@Override
		public void write(final int b) throws IOException
		{
			// Single bytes take the array path, so they get the same lock and line splitting.
			write(new byte[] {(byte) b}, 0, 1);
		}

		@Override
		public void write(final byte[] b, final int off, final int len) throws IOException
		{
			// The keeper's lock also guards keep, changeFile and setLogViewer, so a line is never
			// split across two files or lost between buffering and showing.
			synchronized (LogKeeper.this)
			{
				console.write(b, off, len);
				file.write(b, off, len);
				// Without a GUI no line buffer is kept.
				if (!gui) return;
				for (int i = off; i < off + len; i++)
				{
					// Lines end at '\n'; a '\r' from CRLF is dropped. A partial line stays
					// buffered until its newline.
					if (b[i] == '\n')
					{
						toViewer(line.toString().replace("\r", ""));
						line.reset();
					}
					else line.write(b[i]);
				}
			}
		}

		@Override
		public void flush() throws IOException
		{
			synchronized (LogKeeper.this)
			{
				console.flush();
				file.flush();
			}
		}
	}
}
