/*
 * Reads one sounding file and, for each look and each range bin, estimates an arrival direction
 * from the per-antenna phases, then prints a time-stamped frequency line and the resulting
 * sources. main checks the command line, may set the share resources directory, initialises
 * constants and control parameters, and passes the single file to the constructor, which does all
 * the work. The constructor reads every look, takes station, start time and sizes from the first
 * look's preface, stores them in fields, and calls calc once per look. calc and seq2dop depend on
 * those stored sizes.
 */
package BRIRIRIX.apps.tid;

import BRIRIRIX.ClnBRIRIRIX_ControlPar;
import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;
import BRIRIRIX.Data.Program.OpSpec_Sounding;
import BRIRIRIX.Data.ScData.Group.Look;
import BRIRIRIX.Data.ScData.Preface.Preface;
import BRIRIRIX.SetConst;

import CyvaVo.Station;

import General.AngleOfArrivalCalc;
import General.CommandLineParam;
import General.IllegalDataFieldException;
import General.Quantities.U_kHz;
import General.R2;
import General.SKYSource;
import General.TimeScale;

import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.ScData.Group.GeneralLook;
import IxreDor.Data.ScData.UMSReader;
import IxreDor.constants.CoarseFreqLaw;
import IxreDor.constants.IxreDorEnv;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class TID {
    private static final String SD_KEY = "sd";
    private static final String HELP_KEY = "h";
    /**
     * KEYS and KEY_TYPES are parallel arrays: the type at index k belongs to the key at index k,
     * so sd takes a value and h takes none.
     */
    private static final String[] KEYS = new String[] {SD_KEY, HELP_KEY};
    private static final CommandLineParam.KeyType[] KEY_TYPES = new CommandLineParam.KeyType[] {
            CommandLineParam.KeyType.VALUE_ONLY,
            CommandLineParam.KeyType.KEY_ONLY
    };
    static {
        // Fails class initialisation if the parallel arrays differ in length, before checkParams
        // could pair a key with the wrong type.
        if (KEYS.length != KEY_TYPES.length) {
            throw new RuntimeException("KEYS.length != KEY_TYPES.length");
        }
    }

    private BRIRIRIX_ControlPar cp;
    private Preface preface;
    private Station station;
    private TimeScale startTime;
    /**
     * These sizes come from the first look's preface and are applied to every look in the file;
     * calc uses numberOfRanges and numberOfAntennas to index the frequency-domain arrays.
     */
    private int numberOfFineSteps;
    private int numberOfRanges;
    private int numberOfAntennas;
    private AngleOfArrivalCalc dirCalc;

    public TID(BRIRIRIX_ControlPar cp, File file) {
        // Every exception is caught below and only printed, including a rejected frequency law and
        // an empty file (measurement[0] out of bounds), so the constructor never throws.
        try {
            this.cp = cp;
            Look[] measurement = readMeasurement(file);
            preface = (Preface) measurement[0].getPreface().getUniPreface();
            OpSpec_Sounding operation = (OpSpec_Sounding) preface.getOperation();
            // Only files with the fixed coarse frequency law are processed; any other law aborts
            // before any look is evaluated.
            if (operation.getCoarseFreqLaw() != CoarseFreqLaw.COARSE_FIXED) {
                throw new IllegalArgumentException(
                        "Coarse Frequency Law is " + operation.getCoarseFreqLaw() + ", but should be "
                        + CoarseFreqLaw.COARSE_FIXED
                );
            }
            station = Station.getStationFromUDD(preface.getSID());
            startTime = preface.getStartTime();
            numberOfFineSteps = preface.getNumberOfFineSteps();
            numberOfRanges = preface.getNumberOfRanges();
            numberOfAntennas = preface.getNumberOfAntennas();
            List<List<SKYSource>> result = new ArrayList<>();
            for (int i = 0; i < numberOfFineSteps; i ++) {
                // Looks are interleaved by fine step: with 4 fine steps and 12 looks, i = 1 visits
                // looks 1, 5 and 9, so output is grouped per fine step. Integer division drops
                // trailing looks that do not fill a whole cycle.
                int numberOfLooksWithTheSameFreq = measurement.length / numberOfFineSteps;
                for (int j = 0; j < numberOfLooksWithTheSameFreq; j ++) {
                    Look look = measurement[i + j * numberOfFineSteps];
                    List<SKYSource> sources = calc(look);
                    result.add(sources);
                    // The printed time is the preface start time plus the look's own start offset
                    // in milliseconds.
                    System.out.println(new TimeScale(startTime.getTimeInMilliSeconds() + look.getHeader().getStartOffset_ms())
                            + " " + look.getAppliedFreq(U_kHz.get()) + " kHz " + sources.size() + " sources");
                    sources.forEach(System.out::println);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<SKYSource> calc(Look look) {
        // re_im has one row per antenna, with the real and imaginary parts of each range bin
        // interleaved, read below as [2*i] and [2*i+1].
        double[][] re_im = GeneralLook.getFreqDomain(look);
        // A new calculator is created for every look, set to that look's applied frequency and a
        // maximum zenith of 80 degrees.
        dirCalc = cp.createDirOfArrivalCalc(station, startTime);
        dirCalc.setFreq_kHz(look.getAppliedFreq(U_kHz.get()));
        dirCalc.setMaxZenith_deg(80.);
        // phases is reused across range bins; each bin overwrites every element before
        // dirCalc.calc reads it.
        double[] phases = new double[numberOfAntennas];
        List<SKYSource> sources = new ArrayList<>();
        double[] mag = new double[numberOfRanges];
        for (int i = 0; i < numberOfRanges; i ++) {
            for (int j = 0; j < numberOfAntennas; j ++) {
                double re = re_im[j][2 * i];
                double im = re_im[j][2 * i + 1];
                // mag accumulates the amplitude over all antennas and is divided by
                // numberOfAntennas after the inner loop, giving the bin's mean amplitude.
                mag[i] += Math.sqrt(re * re + im * im);
                phases[j] = Math.toDegrees(R2.phaseAngle(re, im));
                if (phases[j] >= 360.) {
                    phases[j] = 0.;
                }
                if (phases[j] < 0.) {
                    phases[j] = 0.;
                }
            }
            mag[i] /= (double) numberOfAntennas;
            AngleOfArrivalCalc.Result result = dirCalc.calc(phases);
            // Bins whose direction cannot be calculated are dropped, so a look can yield fewer
            // sources than ranges, or none.
            if (result != AngleOfArrivalCalc.NOT_CALCULABLE) {
                sources.add(new SKYSource(
                        result.getMain().getZenithDeg(),
                        result.getMain().getAzimuthDeg(),
                        mag[i], seq2dop(i),
                        result.getMain().getFitErrorDeg())
                );
            }
        }
        return sources;
    }

    /**
     * Maps a range-bin index to a signed offset about the middle: with 8 ranges the middle is 4.0,
     * so bins 0..3 give -4..-1 and bins 4..7 give 1..4; with 5 ranges bins 0..4 give -2, -1, 0, 1,
     * 2.
     */
    private int seq2dop(int seq) {
        double middle = numberOfRanges / 2.;
        if (seq < middle) {
            return - (int) (middle - seq);
        }
        return (int) (seq + 1 - middle);
    }

    /**
     * Reads every data group of the file into memory in file order, casting each to Look; the
     * finally block closes the reader even when reading fails.
     */
    private Look[] readMeasurement(File file) throws IOException, IllegalDataFieldException {
        UMSReader reader = null;
        try {
            reader = new UMSReader(file.getPath());
            int numberOfLooks = (int) reader.getNumberOfDataGroups();
            Look[] measurement = new Look[numberOfLooks];
            for (int i = 0; i < numberOfLooks; i ++) {
                measurement[i] = (Look) reader.readNext();
            }
            return measurement;
        }
        finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    public static void main(String[] args) {
        CommandLineParam commandLineParam = new CommandLineParam(args);
        // checkParams validates the arguments against the parallel key arrays; any error message
        // shows the help and exits with code 1.
        String errMsg = commandLineParam.checkParams(KEYS, KEY_TYPES, true);
        if (errMsg != null) {
            showHelpAndExit(errMsg);
        }

        // The sd value must name an existing directory; it is made canonical before being set as
        // the share resources directory, and any failure shows the help and exits.
        if (commandLineParam.isKeyExists(SD_KEY)) {
            String shareDir = commandLineParam.getKeyValue(SD_KEY);
            if (shareDir == null) {
                errMsg = "key " + SD_KEY + " must be followed by value: -" + SD_KEY + ":<value>";
            }
            else {
                if (new File(shareDir).isDirectory()) {
                    try {
                        shareDir = (new File(shareDir)).getCanonicalPath();
                    }
                    catch (IOException e) {
                        errMsg = e.toString();
                    }
                }
                else {
                    errMsg = "Illegal directory " + shareDir + " does not exist";
                }
            }
            if (errMsg != null) {
                showHelpAndExit(errMsg);
            }
            CoreConst.setShareResourcesDir(shareDir);
        }

        String[] notKeyArgs = commandLineParam.getNotKeyParams();
        // Exactly one non-key argument, the file to process, is required.
        if (notKeyArgs.length != 1) {
            showHelpAndExit("must be exactly one parameter, tav-file name");
        }

        // Initialisation runs in this order before the file is processed: constants, then the
        // application-specific forge, then the control parameters in off-line, browser-only mode.
        SetConst.set();
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        BRIRIRIX_ControlPar cp = new BRIRIRIX_ControlPar(
                args, IxreDorEnv.OFF_LINE, CoreConst.getBrowserOnlyRunningModeMask()
        );
        new ClnBRIRIRIX_ControlPar(cp, new String[] {});

        // create and run
        new TID(cp, new File(notKeyArgs[0]));
    }

    private static void showHelpAndExit(String errMsg) {
        // The exit code is 0 when no message is given and 1 when an error message is given.
        int errCode = 0;
        if (errMsg != null) {
            System.out.println(errMsg);
            System.out.println();
            errCode = 1;
        }
        System.out.println("Sample calls:");
        System.out.println();
        System.out.println("TID [-" + SD_KEY + ":<share resources dir>] < file>");

        printMessageAndExit(null, errCode);
    }

    private static void printMessageAndExit(String msg, int exitCode) {
        if (msg != null) {
            System.out.println(msg);
        }
        // Waits for a line on standard input, then calls System.exit with the given code.
        System.out.print("type <Enter> key to exit");
        Scanner scanner = new Scanner(System.in);
        scanner.nextLine();
        System.exit(exitCode);
    }
}
