package General;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs an external program with a time limit.
 */
public class Exec
{
	/** Returned by run() when the program did not end in time; it is then killed. */
	private static final int TIMEOUT = Integer.MIN_VALUE;

	private final String exePath;
	private final long timeout_ms;

	public Exec(String exePath, long timeout_ms)
	{
		this.exePath = exePath;
		this.timeout_ms = timeout_ms;
	}

	/**
	 * Runs the program with the blank-separated params and returns its exit code, or TIMEOUT.
	 */
	public int run(String params) throws IOException, InterruptedException
	{
		List<String> cmd = new ArrayList<>();
		cmd.add(exePath);
		// Arguments are split on whitespace, so no single argument can contain blanks and quotes
		// are passed literally.
		if (!params.isBlank()) cmd.addAll(Arrays.asList(params.trim().split("\\s+")));
		// inheritIO sends the child's output to this process's console. No pipe is left undrained,
		// so the child can't block on a full buffer.
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		// A timeout of zero or less returns TIMEOUT unless the program has already ended.
		if (!p.waitFor(timeout_ms, TimeUnit.MILLISECONDS))
		{
			p.destroyForcibly();
			return TIMEOUT;
		}
		return p.exitValue();
	}

	/** True if a non-zero code came from the program itself, not from Exec. */
	public static boolean isExternalError(int code)
	{
		// A program that itself exits with Integer.MIN_VALUE is taken for a timeout.
		return code != 0 && code != TIMEOUT;
	}
}
