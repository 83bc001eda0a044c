/*
 * Runs a thread that repeatedly fills a fresh Payload from a BasicParser and posts it to an
 * MSQueue, with beforeReceive and afterReceive as subclass hooks. A false receive marks end of
 * stream and stops the loop. A BadPacketLengthException is skipped and parsing resumes, while any
 * other IOException, an interrupt or another Throwable ends the loop. terminated is posted once
 * the loop ends, before a ThreadDeath is rethrown.
 */
package IxreDor.Comm;

import General.MSQueue;
import General.Semaphore;
import General.Util;

import IxreDor.CoreConst;

import java.io.FileInputStream;
import java.io.IOException;

public class ParserThread extends Thread
{
	private static final int WAIT_DEFAULT = CoreConst.getCP().getCommOptions().getPostQueueWait();

	private BasicParser parser;
	private MSQueue queue;
	private Semaphore terminated;
	private boolean eos = false;
	private boolean doNotShowInterruptMsg;

//---------------------------------------------------------------------------------------------------------------------

	public ParserThread(BasicParser parser, MSQueue queue)
	{
		this(parser,queue,null);
	}

	public ParserThread(BasicParser parser, MSQueue queue, Semaphore terminated)
	{
		super("Parser");
		if (parser == null)
			throw new IllegalArgumentException("parser is null");
		if (queue == null)
			throw new IllegalArgumentException("queue is null");
		this.parser = parser;
		this.queue = queue;
		this.terminated = terminated;
	}

	public void run()
	{
		Payload payload = null;
		boolean ok = true;
		Throwable err = null;

		eos = false;
		while (ok)
		{
			try
			{
				// A new Payload is made each time, so a queued payload is never overwritten by the
				// next receive.
				payload = new Payload();
				beforeReceive(payload);
				if (parser.receive(payload))
				{
					afterReceive(payload);
					// If the timed post fails, a warning is shown and the post is retried with a
					// wait of 0.
					if (!queue.post(payload,WAIT_DEFAULT))
					{
						Util.showWarn("ParserThread: queue is full");
						queue.post(payload,0);
					}
				}
				else
				{
					eos = true;
					break;
				}
			}
			catch (IOException e)
			{
				try
				{
					ok = false;
					afterReceive(payload);
				}
				catch (IOException ee)
				{	}

				// Only a bad length field is recoverable: ok returns to true, and the next receive
				// restarts at the byte after the bad length field.
				if (!(e instanceof BadPacketLengthException))
				{
					if (!doNotShowInterruptMsg)
						Util.showError("ParserThread: ended because of " + e);
				}
				else
					ok = true;
			}
			catch (InterruptedException e)
			{
				if (!doNotShowInterruptMsg)
					Util.showError("ParserThread: interrupted!");
				ok = false;
				break;
			}
			catch (Throwable e)
			{
				ok = false;
				err = e;
				break;
			}
		}

		if (eos)
		{
			// A file source reaching its end shows no warning.
			if (!(parser.getInputStream() instanceof FileInputStream))
				Util.showWarn("ParserThread: End Of Stream received");
		}

		if (terminated != null)
		{
			terminated.post();
		}
		if (err != null)
		{
			Util.printThreadStackTrace(err);
			if (err instanceof ThreadDeath)
			{
				throw new ThreadDeath();
			}
		}
	}

	public boolean isEndOfStream()
	{
		return eos;
	}
//--------------------------

	protected void beforeReceive(Payload payload) throws IOException
	{
	}

	protected void afterReceive(Payload payload) throws IOException
	{
	}

	public void setDoNotShowInterruptMsg(boolean value)
	{
		doNotShowInterruptMsg = value;
	}

	public void interruptWithoutMsg()
	{
		doNotShowInterruptMsg = true;
		super.interrupt();
	}
}
