/*
 * Checks the offline start sequence. The class setup fills the constant registries and installs
 * the forge once, and both tests read those shared statics. One test checks that every
 * data-producing operation has its data-product list. The other builds offline control parameters
 * from an empty argument array and checks that they become the current ones.
 */
package BRIRIRIX;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import BRIRIRIX.Data.BRIRIRIXSpecificForge;

import IxreDor.AllProcSteps;
import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.constants.IxreDorEnv;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start every program makes: SetConst.set(), the forge, then the offline control parameters,
 * with no ini file, no display, no instrument and no database.
 */
public class OfflineStartTest {

    @BeforeClass
    public static void setConst() {
        // Runs before the forge is installed. Both tests read the registries it fills.
        SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
    }

    @Test
    public void setConstFillsTheRegistries() {
        assertNotNull(CoreConst.getApplicationName());
        for (int op : AllProcSteps.getDataProducingOperations())
            assertNotNull(AllProcSteps.getOperationDPs(op));
    }

    @Test
    public void startsOfflineWithoutIni() {
        BRIRIRIX_ControlPar cp = new BRIRIRIX_ControlPar(new String[0], IxreDorEnv.OFF_LINE,
                CoreConst.getBrowserOnlyRunningModeMask());
        // The constructor itself registers the new object as CoreConst's current control
        // parameters, because no setter is called here.
        assertSame(cp, CoreConst.getCP());
        assertArrayEquals(AllProcSteps.getDataProducingOperations(), cp.getDataOperations());
        assertTrue(cp.getNumberOfDataOperations() > 0);
    }
}
