package IxreDor.Control;

import General.MSQueue;
import General.Semaphore;
import General.Util;

import IxreDor.Comm.BasicFramer;
import IxreDor.Comm.BasicParser;
import IxreDor.Comm.FramerThread;
import IxreDor.Comm.ParserThread;
import IxreDor.Comm.Payload;
import IxreDor.CoreConst;
import IxreDor.Data.ScData.MeasWriterParams;
import IxreDor.IxreDor_ControlPar;
import IxreDor.constants.ConnectStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The link to the instrument. Posted payloads wait in the framer queue and are written by the
 * framer thread; received ones are put into the inbound queue by the parser thread and handed on
 * by the dispatcher (PacketDispatcher), one for each link. Each change of
 * the link goes to cp.connectionStateChanged() and then to the connection listeners. Queued
 * payloads stay queued across a disconnection.
 */
public class CommControl
{
	private static final int FRAMER_QUEUE_SIZE = 100;
	private static final int INBOUND_QUEUE_SIZE = 1000;
	private static final int POST_WAIT_MS = CoreConst.getCommTimeout();

	private final IxreDor_ControlPar<?> cp;
	/**
	 * Up to 100 payloads wait here for the framer thread; they stay queued across a disconnection.
	 */
	private final MSQueue framerQueue = new MSQueue(FRAMER_QUEUE_SIZE);
	/** Received payloads, for the dispatcher. */
	protected final MSQueue inboundQueue = new MSQueue(INBOUND_QUEUE_SIZE);
	private final List<ConnectionListener> connectionListeners = new ArrayList<>();

	/** Where the measurement writer saves; swapped as a whole by setMeasWriterParams(). */
	protected volatile MeasWriterParams measWriterParams;

	private volatile boolean connected;
	private Socket socket;
	private InputStream is;
	private OutputStream os;
	private FramerThread framerThread;
	private ParserThread parserThread;
	private PacketDispatcher dispatcher;
//----------------------------------------------------------------------------------------------

	public CommControl(IxreDor_ControlPar<?> cp)
	{
		this.cp = cp;
	}

	public boolean isConnected()
	{
		return connected;
	}

	/**
	 * Queues the payload for sending, waiting up to the comm timeout for room.
	 * @return false if the framer queue stayed full
	 */
	public boolean post(Payload payload) throws InterruptedException
	{
		return framerQueue.post(payload, POST_WAIT_MS);
	}

	/**
	 * Puts the payload before all queued ones.
	 * @return false if the framer queue is full
	 */
	public boolean postUrgent(Payload payload) throws InterruptedException
	{
		// Refuses at once when full, where post() waits up to the comm timeout for room.
		if (framerQueue.isFull())
			return false;
		framerQueue.postToHead(payload);
		return true;
	}

	public void addConnectionListener(ConnectionListener listener)
	{
		synchronized (connectionListeners)
		{
			connectionListeners.add(listener);
		}
	}

	/**
	 * Switches the measurement writer to params, then runs afterSwitch (may be null), e.g. moving
	 * the files of the previous day.
	 */
	public void setMeasWriterParams(MeasWriterParams params, Runnable afterSwitch)
	{
		measWriterParams = params;
		if (afterSwitch != null)
			afterSwitch.run();
	}

	/**
	 * Connects as TCP/IP client to the address and port of the connection options; other kinds of
	 * link are not offered.
	 * @return true if connected
	 */
	public synchronized boolean connect()
	{
		// An open link is kept; no second socket is made.
		if (connected)
			return true;
		ConnectionOptions options = cp.getConnectionOptions();
		// Any connection type but 0, or client connecting switched off, ends here with a message.
		if (options.getConnectionType() != 0 || !options.getConnectAsClientEnable())
		{
			Util.showError("CommControl: only a TCP/IP client connection is supported");
			return false;
		}
		Socket s = new Socket();
		try
		{
			// Zero or less keeps the system default; set before connect() so it holds from the
			// start of the connection.
			if (options.getRcvBufferSize() > 0)
				s.setReceiveBufferSize(options.getRcvBufferSize());
			// The comm timeout bounds the connect in milliseconds; running out throws
			// SocketTimeoutException, an IOException.
			s.connect(new InetSocketAddress(options.getIPAddress(), options.getPort()), CoreConst.getCommTimeout());
			// Stored before the streams are used, so disconnect() closes the socket instead of the
			// streams.
			socket = s;
			connect(s.getInputStream(), s.getOutputStream());
			return true;
		}
		catch (IOException e)
		{
			Util.showError("CommControl: can not connect to " + options.getIPAddress() + ":" + options.getPort() + ", " + e);
			socket = null;
			// The socket never connected; it is closed anyway, and a failure doing so is ignored.
			try {s.close();} catch (IOException ee) {}
			return false;
		}
	}

	/**
	 * Runs the link over the given streams: starts the framer and parser threads. The link is
	 * dropped when the parser thread ends (end of stream or read error).
	 */
	public synchronized void connect(InputStream is, OutputStream os)
	{
		if (connected)
			disconnect();
		this.is = is;
		this.os = os;
		// New for each link, so the watcher of a link waits on the end of its own parser only.
		final Semaphore parserEnded = new Semaphore();
		final ParserThread parser = new ParserThread(new BasicParser(is), inboundQueue, parserEnded);
		framerThread = new FramerThread(new BasicFramer(os), framerQueue);
		parserThread = parser;
		dispatcher = new PacketDispatcher(cp, this);
		// Set before the threads start; the dispatcher starts before the parser so that inbound
		// payloads have a reader.
		connected = true;
		dispatcher.start();
		framerThread.start();
		parser.start();

		Thread watch = new Thread("LinkWatch")
		{
			public void run()
			{
				try
				{
					parserEnded.pend(0);
					linkLost(parser);
				}
				catch (InterruptedException e)
				{
				}
			}
		};
		// Daemon, so a watcher left waiting does not keep the JVM running.
		watch.setDaemon(true);
		watch.start();

		fireConnectionStateChanged(ConnectStatus.CONNECTED);
	}

	public synchronized void disconnect()
	{
		if (!connected)
			return;
		connected = false;
		// The threads are interrupted before the streams close.
		framerThread.interruptWithoutMsg();
		parserThread.interruptWithoutMsg();
		try
		{
			// Closing the socket closes both of its streams; with plain streams each is closed
			// itself.
			if (socket != null)
				socket.close();
			else
			{
				is.close();
				os.close();
			}
			dispatcher.end();
		}
		catch (IOException e)
		{
			Util.showError("CommControl.disconnect(): " + e);
		}
		catch (InterruptedException e)
		{
			// If the wait for the dispatcher is interrupted, the dispatcher is interrupted instead
			// of awaited.
			dispatcher.interrupt();
		}
		socket = null;
		is = null;
		os = null;

		fireConnectionStateChanged(ConnectStatus.DISCONNECTED);
	}

	/** Only the parser of the current link may drop it. */
	private synchronized void linkLost(ParserThread parser)
	{
		// After a manual disconnect or a reconnect, the end of an old parser must not drop the
		// current link.
		if (connected && parser == parserThread)
		{
			Util.showWarn("CommControl: link lost");
			disconnect();
		}
	}

	private void fireConnectionStateChanged(ConnectStatus status)
	{
		// cp hears first, then the listeners, under the list's lock; a listener that adds a
		// listener from stateChanged would change the list while it is iterated.
		cp.connectionStateChanged(status);
		ConnectionEvent event = new ConnectionEvent(this, status);
		synchronized (connectionListeners)
		{
			for (ConnectionListener listener : connectionListeners)
				listener.stateChanged(event);
		}
	}
}
