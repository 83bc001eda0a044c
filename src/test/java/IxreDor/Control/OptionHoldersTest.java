package IxreDor.Control;

import General.ApplicationProperties;

import IxreDor.CoreConst;
import IxreDor.Data.ScData.IncompleteMeas;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Option holders: values through put, an ini file and get;
 * SSTBuildOptions through Gson; a change of the saving options reaches the listeners.
 */
public class OptionHoldersTest {

	/** the defaults SetConst would give, where CoreConst has none of its own */
	@BeforeClass
	public static void setConst() {
		CoreConst.setSharedOutputFile("shared.ums");
		CoreConst.setDefaultOutgoingDataFolder("Outgoing");
		CoreConst.setSaveIncompleteMeasurementMode(IncompleteMeas.SAVE);
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ApplicationProperties props() {
		return new ApplicationProperties(new File(tmp.getRoot(), "test.ini").getPath(), "test");
	}

	/** puts from, saves, loads into a fresh ApplicationProperties */
	private ApplicationProperties putSaveLoad(Object... holders) {
		ApplicationProperties put = props();
		for (Object h : holders) {
			if (h instanceof SrvGeneralOptions) ((SrvGeneralOptions) h).put(put);
			if (h instanceof SSTBuildOptions) ((SSTBuildOptions) h).put(put);
			if (h instanceof ClnGeneralOptions) ((ClnGeneralOptions) h).put(put);
			if (h instanceof CommOptions) ((CommOptions) h).put(put);
			if (h instanceof PacketFileInputStreamOptions) ((PacketFileInputStreamOptions) h).put(put);
			if (h instanceof PacketStreamOptions) ((PacketStreamOptions) h).put(put);
		}
		Assert.assertTrue(put.save());
		ApplicationProperties loaded = props();
		loaded.load();
		return loaded;
	}

	@Test
	public void valuesSurvivePutThenGet() {
		ApplicationProperties given = props();
		given.put("ProjectSubdir", "proj");
		given.put("VerboseLevel", 3);
		given.put("DebugInfo", true);
		given.put("TerminateOnFatalErrors", true);
		given.put("AutoSSTAdditionEnabled", false);
		given.put("SaveMeasAsIndividualFiles", true);
		given.put("SaveIncompleteMeasurement", "DISCARD");
		given.put("SaveMeasSharedOutputFile", "other.ums");
		given.put("SaveMeasGroupByTypeFolders", true);
		given.put("DevelopmentInterface", true);
		given.put("LongTermDbCache", false);
		given.put("T.UnattendedMode", true);
		given.put("T.BasicParser", false);
		given.put("T.PostQueueWait", 250);
		given.put("T.SavePacketLog", true);
		given.put("T.SaveInbound", true);
		given.put("T.InboundFileName", "in.log");
		SrvGeneralOptions srv = new SrvGeneralOptions();
		SSTBuildOptions sst = new SSTBuildOptions();
		ClnGeneralOptions cln = new ClnGeneralOptions();
		CommOptions comm = new CommOptions("T.");
		PacketFileInputStreamOptions fileInput = new PacketFileInputStreamOptions("T.");
		PacketStreamOptions stream = new PacketStreamOptions("T.");
		srv.get(given);
		cln.get(given);
		comm.get(given);
		fileInput.get(given);
		stream.get(given);
		sst.setSnapsToTimeGridEnabled(true);
		sst.setSnapsCampaignsToTimeGridEnabled(true);
		sst.setSnapOffsetFromHour_ms(1500);
		sst.setDefaultAltitude_km(300.5);
		Assert.assertNotEquals(new SrvGeneralOptions(), srv);
		Assert.assertNotEquals(new ClnGeneralOptions(), cln);
		Assert.assertNotEquals(new SSTBuildOptions(), sst);
		Assert.assertNotEquals(new CommOptions(), comm);
		Assert.assertNotEquals(new PacketFileInputStreamOptions(), fileInput);
		Assert.assertNotEquals(new PacketStreamOptions(), stream);

		ApplicationProperties loaded = putSaveLoad(srv, sst, cln, comm, fileInput, stream);
		SrvGeneralOptions srv2 = new SrvGeneralOptions();
		SSTBuildOptions sst2 = new SSTBuildOptions();
		ClnGeneralOptions cln2 = new ClnGeneralOptions();
		CommOptions comm2 = new CommOptions("T.");
		PacketFileInputStreamOptions fileInput2 = new PacketFileInputStreamOptions("T.");
		PacketStreamOptions stream2 = new PacketStreamOptions("T.");
		srv2.get(loaded);
		sst2.get(loaded);
		cln2.get(loaded);
		comm2.get(loaded);
		fileInput2.get(loaded);
		stream2.get(loaded);
		Assert.assertEquals(srv, srv2);
		Assert.assertEquals(sst, sst2);
		Assert.assertEquals(cln, cln2);
		Assert.assertEquals(comm, comm2);
		Assert.assertEquals(fileInput, fileInput2);
		Assert.assertEquals(stream, stream2);
		Assert.assertEquals(250, comm2.getPostQueueWait());
		Assert.assertTrue(stream2.getSaveInboundEnabled());
		Assert.assertEquals("proj", srv2.getProjectSubdir());
		Assert.assertEquals(IncompleteMeas.DISCARD, srv2.getSaveMeasOptions().getSaveIncompleteMeasurementOption());
		Assert.assertEquals(1500, sst2.getSnapOffsetFromHour_ms());
		Assert.assertTrue(sst2.getSnapCampaignsToTimeGridEnabled());
	}

	@Test
	public void sstBuildOptionsReadByGson() {
		SSTBuildOptions sst = new Gson().fromJson(
			"{\"snapToTimeGridEnabled\":true,\"snapOffsetFromHour_ms\":60000,\"defaultAltitude_km\":210.0}",
			SSTBuildOptions.class);
		Assert.assertTrue(sst.getSnapToTimeGridEnabled());
		Assert.assertEquals(60000, sst.getSnapOffsetFromHour_ms());
		Assert.assertEquals(210.0, sst.getDefaultAltitude_km(), 0);
		Assert.assertEquals(new SSTBuildOptions().getSnapCampaignsToTimeGridEnabled(), sst.getSnapCampaignsToTimeGridEnabled());
	}

	@Test
	public void saveMeasOptionsChangeReachesListener() {
		SrvGeneralOptions srv = new SrvGeneralOptions();
		List<SaveMeasOptionsEvent> events = new ArrayList<>();
		srv.addSaveMeasOptionsListener(events::add);
		SaveMeasOptions before = (SaveMeasOptions) srv.getSaveMeasOptions().clone();

		// an unchanged load tells nobody
		srv.get(props());
		Assert.assertTrue(events.isEmpty());

		ApplicationProperties p = props();
		p.put("SaveMeasAsIndividualFiles", !before.getSaveMeasAsIndividualFilesEnable());
		SrvGeneralOptions edited = (SrvGeneralOptions) srv.clone();
		edited.get(p);
		srv.set(edited);

		Assert.assertEquals(1, events.size());
		Assert.assertEquals(before, events.get(0).getOldValue());
		Assert.assertEquals(edited.getSaveMeasOptions(), events.get(0).getNewValue());
		Assert.assertNotEquals(events.get(0).getOldValue(), events.get(0).getNewValue());
		Assert.assertEquals(srv.getSaveMeasOptions(), events.get(0).getNewValue());
	}
}
