package CyvaVo;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;
import BRIRIRIX.Data.Program.OpSpec_Sounding;
import BRIRIRIX.Data.ScData.Preface.Preface;
import BRIRIRIX.constants.WaveForm;

import General.FileRW;
import General.Quantities.U_kHz;
import General.Quantities.U_km;
import General.Quantities.U_ms;
import General.SharedFileRW;
import General.TimeScale;

import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.Program.SEVProgram;
import IxreDor.Data.ScData.DataPacketHeader;
import IxreDor.Data.ScData.IncompleteMeas;
import IxreDor.Data.ScData.IonogramFreqData;
import IxreDor.Data.ScData.MeasWriter;
import IxreDor.Data.ScData.MeasWriterParams;
import IxreDor.constants.CoarseFreqLaw;
import IxreDor.constants.IxreDorEnv;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: UMS ionogram files of station 42 as the control program's MeasWriter saves them,
 * for the tests of the programs that read ionograms (SourcesList.readFile, ARTIST, Drg2Png).
 */
public class UmsIonogramFile {
    /** Starts the BRIRIRIX constants and an offline control program of station 42, as the programs do. */
    public static void startOffline() throws Exception {
        BRIRIRIX.SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        CoreConst.setShareResourcesDir(new File("share").getAbsolutePath());
        // FileWriter fails if the directory is missing, so target is created first.
        new File("target").mkdirs();
        try (FileWriter w = new FileWriter("target/ums-ionogram.ini")) {
            w.write("StationID=42\n");
        }
        // The ini file must already exist here because the -i: argument names it. The constants,
        // forge and share directory above are set before this constructor.
        new BRIRIRIX_ControlPar(new String[] {"-i:target/ums-ionogram.ini"}, IxreDorEnv.OFF_LINE,
                CoreConst.getBrowserOnlyRunningModeMask());
    }

    /**
     * Preface of an ionogram of station 42, the ionogram data product (applied steps 0, 2, 4, 5):
     * linear coarse steps from lower to upper kHz without fine steps, ranges heights from 80 km by 2.5 km.
     */
    public static Preface preface(TimeScale time, int lower_kHz, int upper_kHz, int step_kHz, int ranges)
            throws Exception {
        Preface preface = new Preface();
        preface.fillStationRelatedPar(Station.getStationFromUDD(42), time);
        preface.putStartTime(time);
        preface.putSchedNumber(1);
        preface.putProgNumber(1);
        // These applied steps make the preface read as the ionogram data product.
        preface.putAppliedProcSteps(new int[] {0, 2, 4, 5});
        SEVProgram program = new SEVProgram();
        program.putOperationCode(CoreConst.getOpCodeSounding());
        OpSpec_Sounding operation = (OpSpec_Sounding) program.getOperation();
        operation.putCoarseFreqLaw(CoarseFreqLaw.COARSE_LINEAR);
        operation.putBaseFreq(U_kHz.get(), lower_kHz);
        operation.putLowerFreqLimit(U_kHz.get(), lower_kHz);
        operation.putUpperFreqLimit(U_kHz.get(), upper_kHz);
        operation.putCoarseFreqStep(U_kHz.get(), step_kHz);
        operation.putWaveform(WaveForm.WF_67_USEC_SHORT_PULSE.getId());
        operation.putInterPulsePeriod(U_ms.get(), 5);
        // A single fine step means no fine stepping.
        operation.putNumberOfFineSteps(1);
        operation.putStartRange(U_km.get(), 80);
        // The end range gives exactly ranges heights, for example 8 ranges run from 80 to 97.5 km.
        operation.putEndRange(U_km.get(), 80 + 2.5 * (ranges - 1));
        operation.putRangeStep(U_km.get(), 2.5);
        operation.putAntennaOption(15);
        preface.putProgram(program);
        return preface;
    }

    /**
     * Appends the ionogram of a preface to a file: one data group per frequency of the sounding,
     * each echo {polarization, frequency index, height index, amplitude dB[, beam, zenith deg]} in its group, and the
     * groups the preface has beyond the frequencies empty.
     */
    public static void append(String path, Preface preface, int[]... echoes) throws Exception {
        OpSpec_Sounding operation = (OpSpec_Sounding) preface.getOperation();
        double[] freqs = operation.getUniqueFrequencyList_Hz();
        DataPacketHeader dph = new DataPacketHeader(preface);
        List<FieldStruct> groups = new ArrayList<>();
        for (int g = 0; g < preface.getNumberOfGroups(); g++) {
            IonogramFreqData<Station> group = new IonogramFreqData<>(dph, preface.getNumberOfRanges());
            // Math.min keeps the index inside the list, so groups beyond the frequencies repeat
            // the last one.
            group.getHeader().putSuggestedFrequency_Hz(Math.round(freqs[Math.min(g, freqs.length - 1)]));
            // An echo that gives no beam or zenith gets 0 for both.
            for (int[] e : echoes)
                if (e[1] == g)
                    group.putEcho(e[0], e[2], e[3], 0, e.length > 4 ? e[4] : 0, e.length > 5 ? e[5] : 0, 0);
            groups.add(group);
        }
        try (FileRW file = new FileRW(path, "rw")) {
            // File.getParent is null for a bare file name, so path should include a directory.
            new MeasWriter(new MeasWriterParams(new File(path).getParent(), false, false, false,
                    new SharedFileRW(file), IncompleteMeas.SAVE)).write(preface, groups);
        }
    }
}
