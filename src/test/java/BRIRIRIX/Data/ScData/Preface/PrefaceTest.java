/*
 * Builds a preface the way Ums2DataPassport fills it from an oblique data passport, packs it to
 * bytes and unpacks it again. The test then checks the station, schedule, operation, range and
 * antenna fields that come back. Further tests check how a remote transmitter id resolves to a
 * station: a blank id falls back to the preface's own station. They also check that out-of-range
 * values and an unknown preface version are refused with IllegalDataFieldException. startOffline
 * prepares constants, forge, share folder and offline control parameters, and
 * TraceClassificationTest calls it too.
 */
package BRIRIRIX.Data.ScData.Preface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ARTIST.LOIAS.LoiasTest;
import ARTIST.LOIAS.Ums2DataPassport;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;
import BRIRIRIX.Data.Program.OpSpec_Sounding;
import BRIRIRIX.constants.WaveForm;

import CyvaVo.DataPassport;
import CyvaVo.Station;

import General.IllegalDataFieldException;
import General.Quantities.U_MHz;
import General.Quantities.U_kHz;
import General.Quantities.U_km;
import General.Quantities.U_ms;
import General.Quantities.U_s;
import General.TimeScale;

import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.Program.SEVProgram;
import IxreDor.constants.CoarseFreqLaw;
import IxreDor.constants.IxreDorEnv;
import IxreDor.constants.Polarizations;

import java.io.File;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The preface as Ums2DataPassport fills it, read back through bytes.
 */
public class PrefaceTest {
    /**
     * The time handed to fillForeignStationRelatedPar together with the preface's own station.
     */
    private static final TimeScale TS = new TimeScale(2024, 3, 1, 12, 15, 0);

    @BeforeClass
    public static void startOffline() throws Exception {
        BRIRIRIX.SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        CoreConst.setShareResourcesDir(new File("share").getAbsolutePath());
        // The control parameters are built only for the side effects of construction; the object
        // is not kept here.
        new BRIRIRIX_ControlPar(new String[0], IxreDorEnv.OFF_LINE, CoreConst.getBrowserOnlyRunningModeMask());
    }

    /** An oblique DPS-4D ionogram of station 042 heard from station 045, its preface filled by Ums2DataPassport. */
    private static Preface fillAsDigisondePassport() throws Exception {
        DataPassport dp = LoiasTest.obliquePassport();
        // Radio silence is set on the passport so that isRadioSilent can be checked after the byte
        // round trip.
        dp.sp.radio_silent = true;
        Preface preface = new Preface();
        Ums2DataPassport.fillPrefaceFromDataPassport(preface, dp, null);
        return preface;
    }

    @Test
    public void filledPrefaceReadsBackThroughBytes() throws Exception {
        Preface filled = fillAsDigisondePassport();
        // Unpacks from offset 0 of the packed bytes. Equal rounded-up lengths show that packing
        // and unpacking agree on the size.
        Preface preface = new Preface(filled.toBytes(), 0);
        assertEquals(filled.getRoundUpBytesLength(), preface.getRoundUpBytesLength());
        assertTrue(preface.isValueSet());

        assertEquals(LoiasTest.obliquePassport().ts.getTimeInMilliSeconds(), preface.getStartTime().getTimeInMilliSeconds());
        assertEquals(42, preface.getStation().getSID());
        assertEquals("MHJ45", preface.getStationFromPreface().getUrsi());
        assertEquals("MHJ45", preface.getURSI());
        assertEquals("Millstone Hill", preface.getStationName());
        assertEquals("DPS_4D", preface.getEquipment());
        assertEquals(3, preface.getSchedNumber());
        assertEquals(2, preface.getProgNumber());
        assertArrayEquals(new int[] {0, 2, 4, 5}, preface.getAppliedProcSteps());
        assertTrue(preface.isIonogramData());

        OpSpec_Sounding operation = (OpSpec_Sounding) preface.getOperation();
        assertEquals(CoarseFreqLaw.COARSE_LINEAR, operation.getCoarseFreqLaw());
        assertEquals(1000, operation.getLowerFreqLimit(U_kHz.get()), 1e-9);
        assertEquals(20000, operation.getUpperFreqLimit(U_kHz.get()), 1e-9);
        // the pairs written under one name and read under another
        assertEquals(0.025, operation.getLinCoarseFreqStep(U_MHz.get()), 1e-12);
        assertEquals(25, operation.getCoarseFreqStep(U_kHz.get()), 1e-9);
        assertEquals(25, operation.getLinCoarseFreqStep());
        assertEquals(5, operation.getLinFineFreqStep());
        assertEquals(0.005, operation.getLinFineFreqStep(U_MHz.get()), 1e-12);
        assertEquals(200, operation.getPulseRate(), 1e-9);
        assertTrue(operation.isRadioSilent());
        assertTrue(operation.isDirectionalBin());
        assertEquals(2, operation.getOutputFormat());
        assertFalse(operation.isSBF());
        assertTrue(operation.isFineFrequencySteppingEnabled());
        assertEquals("000045", operation.getRemoteTransmitterID());
        assertEquals("OBL45", preface.getTxStation().getUrsi());
        assertTrue(operation.isObliqueCompatibleListeningMode());
        assertEquals(WaveForm.WF_67_USEC_SHORT_PULSE.getId(), operation.getWaveform().getIdent());
        assertEquals(90, preface.getStartRange(U_km.get()), 1e-9);
        assertEquals(5, preface.getRangeStep(U_km.get()), 1e-9);
        // The range step in seconds is the two-way travel time over 5 km: 2 × 5000 m / 299792458
        // m/s, about 33.4 µs.
        assertEquals(2 * 5000 / 299792458.0, operation.getRangeStep(U_s.get()), 1e-15);
        assertEquals(128, preface.getNumberOfRanges());
        assertEquals(32, preface.getNumberOfIntegReps());

        assertEquals(Polarizations.POL_OX, operation.getPolarizations());
        assertEquals(5, operation.getRxGainCode());
        assertEquals(3, operation.getConstantGainCode());
        assertTrue(operation.getAutoGainControlEnabled());
        assertTrue(operation.isAllAntennasEnabled());
        assertEquals(4, preface.getNumberOfAntennas());
        assertTrue(operation.getFineStepMultiplexingEnabled());
        assertTrue(operation.getInterpulsePhaseSwitchingEnabled());
        assertEquals(4, operation.getAllDataProcessing().getDPIndex());
    }

    @Test
    public void transmitterIdResolvesToItsStation() throws Exception {
        Preface preface = new Preface();
        // The preface's own station is set first, so that the blank transmitter id below falls
        // back to it.
        preface.fillForeignStationRelatedPar(new Station(0, "AB123", "Rx Town", 38.1, 250.2), TS);
        SEVProgram program = new SEVProgram();
        program.putOperationCode(1);
        OpSpec_Sounding operation = (OpSpec_Sounding) program.getOperation();

        operation.putRemoteTransmitterID("      ");
        // putProgram is called again after each change of id so that the preface sees the new id.
        preface.putProgram(program);
        assertEquals("AB123", preface.getTxStation().getUrsi());

        operation.putRemoteTransmitterID("000042");
        preface.putProgram(program);
        Station tx = preface.getTxStation();
        assertEquals(42, tx.getSID());
        assertEquals("MHJ45", tx.getUrsi());
        assertEquals("Millstone Hill", tx.getName());

        operation.putRemoteTransmitterID("000000"); // an unknown station has no station file
        preface.putProgram(program);
        // An id with no station file makes getTxStation throw IOException, and the catch counts
        // that as a pass.
        try {
            preface.getTxStation();
            fail("station 0 resolved");
        } catch (IOException expected) {
        }
    }

    @Test
    public void outOfRangeValuesAreRefused() throws Exception {
        Preface preface = fillAsDigisondePassport();
        OpSpec_Sounding operation = (OpSpec_Sounding) preface.getOperation();
        try {
            operation.putInterPulsePeriod(U_ms.get(), 200); // 40 periods of 5 ms, 35 at most
            fail("inter-pulse period accepted");
        } catch (IllegalDataFieldException expected) {
        }
        // A refused put leaves the earlier value in place, so the pulse rate is still 200.
        assertEquals(200, operation.getPulseRate(), 1e-9);
        try {
            // 48 repetitions are refused, while the 32 set by the fill were accepted.
            operation.putNumberOfIntegReps(48);
            fail("48 repeats accepted");
        } catch (IllegalDataFieldException expected) {
        }
        try {
            // The id field takes six characters, as in 000045; seven are refused.
            operation.putRemoteTransmitterID("0000042");
            fail("7-character transmitter id accepted");
        } catch (IllegalDataFieldException expected) {
        }

        byte[] bytes = preface.toBytes();
        // Byte 0 holds the preface version, so an unknown value there makes unpacking refuse the
        // bytes.
        bytes[0] = 99; // no such preface version
        try {
            new Preface(bytes, 0);
            fail("preface version 99 unpacked");
        } catch (IllegalDataFieldException expected) {
        }
    }
}
