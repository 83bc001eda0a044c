package BRIRIRIX.Data.ScData.Preface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import BRIRIRIX.BRIRIRIX_Constants;
import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;
import BRIRIRIX.Data.HkData.constants.TxCardVersion;
import BRIRIRIX.Data.Program.OpSpec_Sounding;
import BRIRIRIX.Data.Program.ProgramPar;
import BRIRIRIX.constants.WaveForm;

import CyvaVo.DigisondeModel;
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
import IxreDor.Data.Program.DataProcessing;
import IxreDor.Data.Program.MeasProgram;
import IxreDor.Data.Program.SEVProgram;
import IxreDor.constants.CoarseFreqLaw;
import IxreDor.constants.IxreDorEnv;
import IxreDor.constants.Polarizations;

import java.io.File;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The preface as Ums2DataPassport fills it and reads it back, through bytes.
 */
public class PrefaceTest {
    private static final TimeScale TS = new TimeScale(2024, 3, 1, 12, 15, 0);

    @BeforeClass
    public static void startOffline() throws Exception {
        BRIRIRIX.SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        CoreConst.setShareResourcesDir(new File("share").getAbsolutePath());
        new BRIRIRIX_ControlPar(new String[0], IxreDorEnv.OFF_LINE, CoreConst.getBrowserOnlyRunningModeMask());
    }

    /** The calls of Ums2DataPassport.setFromDigisondeDataPassport, for a DPS-4D ionogram heard from station 7. */
    private static Preface fillAsDigisondePassport(Station station) throws IllegalDataFieldException {
        Preface preface = new Preface();
        preface.fillStationRelatedPar(station, TS);
        preface.putStartTime(TS);
        preface.putRuntime(60, U_s.get());
        preface.putDESCVersionStr("1.0.0digi");
        preface.putBRIRIRIXVersionStr("1.0.0digi");
        preface.putTxCardVersion(TxCardVersion.DEFAULT_VER);
        preface.putSchedNumber(3);
        preface.putProgNumber(2);
        preface.putAppliedProcSteps(new DataProcessing("IONO_DP", "Ionogram Data Processing", 1, 4).getOperatorIdentsWithoutNoOp());
        preface.putNumberOfESCProcSteps(0);

        SEVProgram sevProgram = new SEVProgram();
        MeasProgram program = (MeasProgram) sevProgram.getBranch();
        program.putOperationCode(1);
        OpSpec_Sounding operation = (OpSpec_Sounding) program.getOperation();
        operation.putOperationOption(0);
        boolean[] optionalStepsEnable = new boolean[BRIRIRIX_Constants.SND_OPTIONAL_STEPS.length];
        operation.putAllDataProcessing(new DataProcessing("IONO_DP", "Ionogram_DP", 1, 4, optionalStepsEnable));
        operation.putESCDataProcessing(new DataProcessing("IONO_DP", "Ionogram_DP", 1, 4, optionalStepsEnable));
        operation.putFileFormat(2); // sp.data_format == 4
        operation.putBinFormat(0);
        operation.putLowerFreqLimit(U_MHz.get(), 1.0);
        operation.putUpperFreqLimit(U_MHz.get(), 20.0);
        operation.putBaseFreq(U_MHz.get(), 4.0);
        operation.putFreqSetRep(1);
        operation.putCoarseFreqLaw(CoarseFreqLaw.COARSE_LINEAR);
        operation.putFlexListSize(0);
        operation.putCoarseFreqStep(U_MHz.get(), 0.025);
        operation.putLinFineFreqStep(U_MHz.get(), 0.005);
        operation.putNumberOfFineSteps(2);
        operation.putFineStepMultiplexingEnabled(true);
        operation.putMultipleFreqOperation(0);
        operation.putWaveform(2);
        operation.putInterpulsePhaseSwitchingEnabled(true);
        operation.putRadioSilentMode(0); // sp.radio_silent
        operation.putAntennaOption(15);
        operation.putPolarizations(Polarizations.POL_OX);
        operation.putNumberOfIntegReps(32);
        operation.putInterPulsePeriod(U_ms.get(), 1000 / 200);
        operation.putStartRange(U_km.get(), 80);
        operation.putEndRange(U_km.get(), 400 - 2.5);
        operation.putRangeStep(U_km.get(), 2.5);
        operation.putConstantGainCode(3);
        operation.putRxGainCode(5);
        operation.putAutoGainControlEnabled(true);
        operation.putAutoDriftEnabled(false);
        operation.putSaveRawDataEnabled(false);
        operation.putDontSaveProductEnabled(false);
        operation.putIonoReductionEnabled(true);
        operation.putIonoPGHModeEnabled(false);
        operation.putFreqsSelectedCode(0);
        operation.putTopOfRangeWindow(U_km.get(), 700.0);
        operation.putBottomOfRangeWindow(U_km.get(), 120.0);
        operation.putNumberOfRangesToOutput(0);
        operation.putDopplerLinesToOutput_mHz(0);
        operation.putOrderOfPulseSequencing(new int[] {1, 0, 2, 3});
        operation.putProgramStartDelay(0);
        operation.putRemoteTxStationModel(DigisondeModel.DPS_4D.getCode());
        operation.putRemoteTransmitterID(String.format("%06d", 7));
        preface.putProgram(sevProgram);
        return preface;
    }

    @Test
    public void filledPrefaceReadsBackThroughBytes() throws Exception {
        Preface filled = fillAsDigisondePassport(Station.getStationFromUDD(42));
        filled.calcOffset();
        assertNull(filled.check());
        Preface preface = new Preface(filled.toBytes(), 0);
        assertEquals(filled.getRoundUpBytesLength(), preface.getRoundUpBytesLength());
        assertTrue(preface.isValueSet());

        assertEquals(TS.getTimeInMilliSeconds(), preface.getStartTime().getTimeInMilliSeconds());
        assertEquals(42, ((Station) preface.getStation()).getSID());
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
        assertEquals("000007", operation.getRemoteTransmitterID());
        assertTrue(operation.isObliqueCompatibleListeningMode());
        assertEquals(WaveForm.WF_67_USEC_SHORT_PULSE.getId(), operation.getWaveform().getIdent());
        assertEquals(80, preface.getStartRange(U_km.get()), 1e-9);
        assertEquals(2.5, preface.getRangeStep(U_km.get()), 1e-9);
        assertEquals(2 * 2500 / 299792458.0, operation.getRangeStep(U_s.get()), 1e-15);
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
    public void soundingProgramKeepsItsValuesThroughProgramPar() throws Exception {
        OpSpec_Sounding operation = (OpSpec_Sounding) fillAsDigisondePassport(Station.getStationFromUDD(42)).getOperation();
        ProgramPar par = new ProgramPar();
        operation.copy2Par(par);
        OpSpec_Sounding copy = new OpSpec_Sounding();
        copy.put(par);
        assertEquals(operation, copy);
    }

    @Test
    public void transmitterIdResolvesToItsStation() throws Exception {
        Preface preface = new Preface();
        preface.fillForeignStationRelatedPar(new Station(0, "AB123", "Rx Town", 38.1, 250.2), TS);
        SEVProgram program = new SEVProgram();
        program.putOperationCode(1);
        OpSpec_Sounding operation = (OpSpec_Sounding) program.getOperation();

        operation.putRemoteTransmitterID("      ");
        preface.putProgram(program);
        assertEquals("AB123", ((Station) preface.getTxStation()).getUrsi());

        operation.putRemoteTransmitterID("000042");
        preface.putProgram(program);
        Station tx = preface.getTxStation();
        assertEquals(42, tx.getSID());
        assertEquals("MHJ45", tx.getUrsi());
        assertEquals("Millstone Hill", tx.getName());

        operation.putRemoteTransmitterID("000000"); // an unknown station has no station file
        preface.putProgram(program);
        try {
            preface.getTxStation();
            fail("station 0 resolved");
        } catch (IOException expected) {
        }
    }

    @Test
    public void outOfRangeValuesAreRefused() throws Exception {
        Preface preface = fillAsDigisondePassport(Station.getStationFromUDD(42));
        OpSpec_Sounding operation = (OpSpec_Sounding) preface.getOperation();
        try {
            operation.putInterPulsePeriod(U_ms.get(), 200); // 40 periods of 5 ms, 35 at most
            fail("inter-pulse period accepted");
        } catch (IllegalDataFieldException expected) {
        }
        assertEquals(200, operation.getPulseRate(), 1e-9);
        try {
            operation.putNumberOfIntegReps(48);
            fail("48 repeats accepted");
        } catch (IllegalDataFieldException expected) {
        }
        try {
            operation.putRemoteTransmitterID("0000042");
            fail("7-character transmitter id accepted");
        } catch (IllegalDataFieldException expected) {
        }

        byte[] bytes = preface.toBytes();
        bytes[0] = 99; // no such preface version
        try {
            new Preface(bytes, 0);
            fail("preface version 99 unpacked");
        } catch (IllegalDataFieldException expected) {
        }
    }
}
