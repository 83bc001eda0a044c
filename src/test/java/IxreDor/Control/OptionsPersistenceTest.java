package IxreDor.Control;

import General.ApplicationProperties;

import java.io.File;
import java.io.IOException;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Option holders keep their values through put, an ini file, and get.
 */
public class OptionsPersistenceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** saves what was put and loads it into a fresh ApplicationProperties */
	private ApplicationProperties saveAndLoad(ApplicationProperties put) throws IOException {
		Assert.assertTrue(put.save());
		ApplicationProperties loaded = new ApplicationProperties(iniFile(), "test");
		loaded.load();
		return loaded;
	}

	private String iniFile() throws IOException {
		return new File(tmp.getRoot(), "test.ini").getPath();
	}

	@Test
	public void valuesSurvivePutThenGet() throws IOException {
		// non-default values, under prefixed keys
		ApplicationProperties given = new ApplicationProperties(iniFile(), "test");
		given.put("T.UnattendedMode", true);
		given.put("T.BasicParser", false);
		given.put("T.PostQueueWait", 250);
		given.put("T.SavePacketLog", true);
		given.put("T.SaveInbound", true);
		given.put("T.InboundFileName", "in.log");

		CommOptions comm = new CommOptions("T.");
		PacketFileInputStreamOptions fileInput = new PacketFileInputStreamOptions("T.");
		PacketStreamOptions stream = new PacketStreamOptions("T.");
		comm.get(given);
		fileInput.get(given);
		stream.get(given);
		Assert.assertNotEquals(new CommOptions(), comm);
		Assert.assertNotEquals(new PacketFileInputStreamOptions(), fileInput);
		Assert.assertNotEquals(new PacketStreamOptions(), stream);

		ApplicationProperties put = new ApplicationProperties(iniFile(), "test");
		comm.put(put);
		fileInput.put(put);
		stream.put(put);
		ApplicationProperties loaded = saveAndLoad(put);

		CommOptions comm2 = new CommOptions("T.");
		PacketFileInputStreamOptions fileInput2 = new PacketFileInputStreamOptions("T.");
		PacketStreamOptions stream2 = new PacketStreamOptions("T.");
		comm2.get(loaded);
		fileInput2.get(loaded);
		stream2.get(loaded);
		Assert.assertEquals(comm, comm2);
		Assert.assertEquals(fileInput, fileInput2);
		Assert.assertEquals(stream, stream2);
		Assert.assertTrue(comm2.getUnattendedModeEnabled());
		Assert.assertFalse(comm2.getBasicParserEnable());
		Assert.assertEquals(250, comm2.getPostQueueWait());
		Assert.assertTrue(fileInput2.getSavePacketLogEnable());
		Assert.assertTrue(stream2.getSaveInboundEnabled());
	}
}
