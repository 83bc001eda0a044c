package IxreDor.Control;

import General.ApplicationProperties;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;

import IxreDor.CoreConst;
import IxreDor.IxreDor_ControlPar;
import IxreDor.Data.AppSpecificForge;
import IxreDor.constants.IxreDorEnv;
import IxreDor.Data.ScData.IncompleteMeas;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Option holders: a change of the saving options reaches the listeners.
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

	@Test
	public void saveMeasOptionsChangeReachesListener() {
		SrvGeneralOptions srv = new SrvGeneralOptions();
		List<SaveMeasOptionsEvent> events = new ArrayList<>();
		srv.addSaveMeasOptionsListener(events::add);
		// A copy, so the expected old value cannot follow later changes made through the holder.
		SaveMeasOptions before = (SaveMeasOptions) srv.getSaveMeasOptions().clone();

		// an unchanged load tells nobody
		srv.get(props());
		Assert.assertTrue(events.isEmpty());

		ApplicationProperties p = props();
		// Flipping the current value makes this a change whatever the default is.
		p.put("SaveMeasAsIndividualFiles", !before.getSaveMeasAsIndividualFilesEnable());
		srv.get(p);

		Assert.assertEquals(1, events.size());
		Assert.assertEquals(before, events.get(0).getOldValue());
		Assert.assertNotEquals(events.get(0).getOldValue(), events.get(0).getNewValue());
		Assert.assertEquals(srv.getSaveMeasOptions(), events.get(0).getNewValue());
	}

	/** A timeline setting changed by the user survives an ini that still holds the old shared key. */
	@Test
	public void timelineSettingSavedOverAnOldSharedKeyIsReadBack() {
		BRIRIRIX.SetConst.set();
		AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
		IxreDor_ControlPar<?> before = CoreConst.getCP();
		// Field initializers run only after the superclass constructor returns, so isOfflineEnv()
		// answers true during construction and false afterwards.
		new BRIRIRIX_ControlPar(new String[0], IxreDorEnv.OFF_LINE, CoreConst.getBrowserOnlyRunningModeMask()) {
			private boolean constructed = true; // false while the constructor runs

			@Override
			public boolean isOfflineEnv() {
				return !constructed; // the timeline keys are read and written only online
			}
		};
		try {
			ApplicationProperties p = props();
			p.put("TimelineLength_min", 60); // an ini of a version before the split keys
			GenPersistentStateOptions options = new GenPersistentStateOptions("") {};
			options.get(p);
			// 240 differs from the 60 under the old key, so a read of the old key would fail the
			// assertion.
			options.setTimelineLength_min(240, false);
			options.put(p);

			GenPersistentStateOptions reloaded = new GenPersistentStateOptions("") {};
			reloaded.get(p);
			Assert.assertEquals(240, reloaded.getTimelineLength_min(false));
		} finally {
			// Puts back CoreConst's control parameters from before the test for the tests that
			// follow.
			CoreConst.setCP(before);
		}
	}
}
