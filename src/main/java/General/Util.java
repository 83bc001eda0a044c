package General;

import BRIRIRIX.apps.ingestion.common.Helper;

import General.Quantities.Units;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

import javax.swing.SwingUtilities;

/**
 * Logging, file and formatting helpers. Subclasses tie an instance to the application's control
 * parameters.
 */
public class Util
{
	private static final String[] VOLUME_UNITS = {"bytes", "KB", "MB", "GB", "TB"};

	protected static ControlPar<?> controlPar;

	public static void showMsg(String msg)
	{
		System.out.println(msg);
		appendToLogOutput(msg);
	}

	public static void showWarn(String msg)
	{
		System.out.println("WARNING: " + msg);
		appendToLogOutput("WARNING: " + msg);
	}

	public static void showError(String msg)
	{
		System.err.println("ERROR: " + msg);
		appendToLogOutput("ERROR: " + msg);
	}

	/**
	 * Appends the line, on the event thread, to the log area of the control parameters' window
	 * while one is set, locking on the window as the log area's trimming does.
	 */
	private static void appendToLogOutput(String line)
	{
		// Read once, so a concurrent change of controlPar cannot null it between test and use.
		final ControlPar<?> cp = controlPar;
		if (cp == null || cp.taLogOutput == null) return;
		// Swing components may be changed only on the event thread, so logging works from any
		// thread.
		SwingUtilities.invokeLater(() ->
		{
			synchronized (cp.mainFrame)
			{
				cp.taLogOutput.append(line + "\n");
			}
		});
	}

	public static void printThreadStackTrace(Throwable t)
	{
		System.err.print("Thread \"" + Thread.currentThread().getName() + "\": ");
		// Goes to System.err, which redirectToFile may have replaced.
		t.printStackTrace();
	}

	/**
	 * Prints msg (if not null), waits for Enter and ends the process with exitCode.
	 */
	public static void printMessageAndExit(String msg, int exitCode)
	{
		Helper.printMessageAndExit(msg, exitCode);
	}

	public static void prepareLogFile(String fileName)
	{
		prepareLogFile(fileName, 10);
	}

	/**
	 * Before a run: a log larger than maxSize_MB is moved to fileName + ".bak", replacing the
	 * previous one, so the run starts a new log.
	 */
	public static void prepareLogFile(String fileName, int maxSize_MB)
	{
		File file = new File(fileName);
		// 1024L keeps the product in long; a missing file has length 0 and is left alone.
		if (file.length() > maxSize_MB * 1024L * 1024L)
		{
			fileRename(fileName, fileName + ".bak", "");
		}
	}

	/**
	 * Sends System.out and System.err to the file, and also to the console when alsoConsole.
	 */
	public static void redirectToFile(String fileName, boolean append, boolean alsoConsole)
	{
		final FileOutputStream fout;
		try
		{
			// On failure the output streams stay unchanged.
			fout = new FileOutputStream(fileName, append);
		}
		catch (FileNotFoundException e)
		{
			showError("Can't open log file " + fileName + ": " + e.getMessage());
			return;
		}
		// System.out is read before setOut, so the tee gets the original console stream.
		System.setOut(new PrintStream(tee(fout, alsoConsole ? System.out : null), true));
		// Both streams share fout; the lock on it keeps the bytes of one write call together.
		System.setErr(new PrintStream(tee(fout, alsoConsole ? System.err : null), true));
	}

	private static OutputStream tee(final OutputStream file, final OutputStream console)
	{
		return new OutputStream()
		{
			@Override
			public void write(int b) throws IOException
			{
				// One byte goes through the array write so it takes the same lock.
				write(new byte[] {(byte) b}, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException
			{
				synchronized (file)
				{
					file.write(b, off, len);
				}
				if (console != null) console.write(b, off, len);
			}

			@Override
			public void flush() throws IOException
			{
				file.flush();
				if (console != null) console.flush();
			}
		};
	}

	/** ".exe" on Windows, "" elsewhere. */
	public static String getSysExeExt()
	{
		return System.getProperty("os.name").startsWith("Windows") ? ".exe" : "";
	}

	public static void setQualityRendering(Graphics g)
	{
		setQualityRendering(g, true);
	}

	/** Antialiasing and quality rendering hints when quality, speed otherwise. */
	public static void setQualityRendering(Graphics g, boolean quality)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				quality ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				quality ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,
				quality ? RenderingHints.VALUE_RENDER_QUALITY : RenderingHints.VALUE_RENDER_SPEED);
	}

	/**
	 * Index of the highest set bit (0 for 1, 7 for 255, 8 for 256); -1 for 0.
	 */
	public static int getMaxBitNumber(long value)
	{
		// numberOfLeadingZeros(0) is 64, giving -1; any negative value gives 63.
		return 63 - Long.numberOfLeadingZeros(value);
	}

	/** A data volume as text, e.g. "512 bytes", "1.5 MB". */
	public static String getInfoVolSizeAsStr(long bytes)
	{
		// Below 1024 the count is shown whole; 1536 gives 1.5 KB; beyond that TB is the largest
		// unit.
		if (bytes < 1024) return bytes + " " + VOLUME_UNITS[0];
		double v = bytes;
		int i = 0;
		while (v >= 1024 && i < VOLUME_UNITS.length - 1)
		{
			v /= 1024;
			i++;
		}
		return FC.doubleToString(v, 1) + " " + VOLUME_UNITS[i];
	}

	/**
	 * Moves from to to, replacing an existing target. On failure the error is shown, preceded by
	 * msgPrefix, and false is returned.
	 */
	public static boolean fileRename(String from, String to, String msgPrefix)
	{
		try
		{
			Files.move(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (IOException e)
		{
			showError(msgPrefix + "can not rename " + from + " to " + to + ": " + e);
			return false;
		}
	}

	public static String getMsgAsString(String[] lines)
	{
		return String.join("\n", lines);
	}

	/**
	 * True when the file cannot be read or another process holds an exclusive lock on it.
	 */
	public static boolean isExclusivelyOwned(String fileName)
	{
		// A file that cannot be opened, missing or unreadable, also counts as owned.
		try (FileChannel channel = FileChannel.open(Paths.get(fileName), StandardOpenOption.READ))
		{
			// Shared lock on the whole file, as the channel is open only for reading; null means
			// another process holds a conflicting lock.
			FileLock lock = channel.tryLock(0, Long.MAX_VALUE, true);
			if (lock == null) return true;
			lock.release();
			return false;
		}
		catch (IOException e)
		{
			return true;
		}
	}

	/** Sleeps; an interruption ends the sleep and is kept as the thread's interrupt flag. */
	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			// Catching cleared the flag; setting it again lets the caller see the interruption.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * value, given in valueUnits, converted to units and formatted with the given decimals.
	 */
	public static String getValInOtherUnitsAsStr(Units units, int decimals, Units valueUnits, double value)
	{
		return FC.doubleToString(valueUnits.qy(value).get(units), decimals);
	}
}
