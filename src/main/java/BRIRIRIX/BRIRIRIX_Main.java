package BRIRIRIX;

import BRIRIRIX.Data.BRIRIRIXSpecificForge;

import General.CommandLineParam;
import General.CommandLineParam.KeyType;
import General.CommonConst;
import General.SharedResourcesDir;

import IxreDor.Control.CommControl;
import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.FileChannel;
import IxreDor.constants.IxreDorEnv;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Start of the control program of the BRIRIRIX instrument. The running mode, one or more of
 * online (the instrument), planning (the planning tools) and offline (the data analysis), comes
 * from the command line; then the constants, the control parameters (with the ini file), the
 * client-side control parameters, the log keeper, the link, the processor and the main window are
 * made in this order, and online the processor connects as its options say, then the file channel
 * takes command files from the working folder. With --no-gui (-c) the program runs online in the
 * console, without a window.
 */
public class BRIRIRIX_Main {

    private static final Set<String> KEYS_MODE = new HashSet<>(Arrays.asList("mode", "m"));
    private static final Set<String> KEYS_SHARE_DIR = new HashSet<>(Arrays.asList("share-dir", "sd"));
    private static final Set<String> KEYS_INI_FILE = new HashSet<>(Arrays.asList("ini-file", "i"));
    private static final Set<String> KEYS_NO_GUI = new HashSet<>(Arrays.asList("no-gui", "c"));
    private static final Set<String> KEYS_CONTINUOUS_SENDING = new HashSet<>(Arrays.asList("cs"));
    private static final Set<String> KEYS_HELP = new HashSet<>(Arrays.asList("help", "h"));

    /**
     * LinkedHashMap keeps the keys in insertion order. Each set holds the long and short synonyms
     * of one option.
     */
    private static final Map<Set<String>, KeyType> KEY_TYPES = new LinkedHashMap<>();
    static {
        KEY_TYPES.put(KEYS_MODE, KeyType.VALUE_ONLY);
        KEY_TYPES.put(KEYS_SHARE_DIR, KeyType.VALUE_ONLY);
        KEY_TYPES.put(KEYS_INI_FILE, KeyType.VALUE_ONLY);
        KEY_TYPES.put(KEYS_NO_GUI, KeyType.KEY_ONLY);
        KEY_TYPES.put(KEYS_CONTINUOUS_SENDING, KeyType.KEY_ONLY);
        KEY_TYPES.put(KEYS_HELP, KeyType.KEY_ONLY);
    }

    /** how often the working folder is looked at for command files */
    private static final int FILE_CHANNEL_INTERVAL_MS = 1000;

    private static final String[] MODE_NAMES = {"online", "planning", "offline"};

    private static final String USAGE = "Parameters:\n"
            + "  --mode=<modes> or -m:<modes>   online, planning or offline, or several of them joined by\n"
            + "                                 commas (default online)\n"
            + "  --share-dir=<dir> or -sd:<dir> shared resources directory (station files)\n"
            + "  --ini-file=<file> or -i:<file> ini file in the working directory (default BRIRIRIX.ini)\n"
            + "  --no-gui or -c                 online in the console, without a window\n"
            + "  --cs                           continuous sending\n"
            + "  --help or -h                   this help";

    private BRIRIRIX_Main() {
    }

    public static void main(String[] args) throws InterruptedException, InvocationTargetException {
        CommandLineParam params = new CommandLineParam(args);
        // Help is checked before any validation, so -h prints the usage and exits with 0 even when
        // other arguments are bad.
        if (params.isKeyExists(KEYS_HELP)) {
            System.out.println(USAGE);
            System.exit(0);
        }
        String errMsg = params.checkParamsWithSynonyms(KEY_TYPES, false);
        int runningMode = 0;
        if (errMsg == null) {
            String modes = params.getKeyValue(KEYS_MODE);
            // With no --mode the default is MODE_NAMES[0]. "online,planning" ORs both masks
            // together. An empty or unknown name maps to 0 and sets the error; the loop goes on,
            // so the last bad name is the one reported.
            for (String name : (modes == null ? MODE_NAMES[0] : modes).split(",")) {
                int mode = getRunningModeMask(name.trim());
                if (mode == 0) {
                    errMsg = "illegal mode " + name + ", must be one of " + String.join(", ", MODE_NAMES);
                }
                runningMode |= mode;
            }
        }
        // Each name is checked alone above; only here is the combined mask checked for an allowed
        // combination.
        if (errMsg == null && !CoreConst.isLegalRunningMode(runningMode)) {
            errMsg = "illegal running mode " + runningMode;
        }
        if (errMsg == null && params.isKeyExists(KEYS_NO_GUI) && !CoreConst.isInstrumentOnlineMode(runningMode)) {
            errMsg = "the console runs only online";
        }
        String shareDir = null;
        if (errMsg == null) {
            // readAndSet gives three outcomes: null means the directory was read and set, the
            // NOT_SET sentinel (compared by identity, so it must be the very instance returned)
            // means the key is absent, and any other string is an error message.
            String result = SharedResourcesDir.readAndSet(params, KEYS_SHARE_DIR);
            if (result == null) {
                shareDir = CommonConst.getShareResourcesDir();
            }
            else if (result != SharedResourcesDir.NOT_SET) {
                errMsg = result;
            }
        }
        if (errMsg != null) {
            System.out.println(errMsg);
            System.out.println(USAGE);
            System.exit(1);
        }

        // The command-line share directory is applied after SetConst.set(), so it is the last
        // value written.
        SetConst.set();
        if (shareDir != null) {
            CoreConst.setShareResourcesDir(shareDir);
        }
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        BRIRIRIX_ControlPar cp = new BRIRIRIX_ControlPar(args, IxreDorEnv.ON_LINE, runningMode);
        // Console mode gets no client-side parameters, so no frame is built below.
        ClnBRIRIRIX_ControlPar clnCP = cp.isConsoleMode() ? null : new ClnBRIRIRIX_ControlPar(cp, args);
        cp.createLogKeeper();
        cp.setCommControl(new CommControl(cp));
        BRIRIRIX_Processor proc = new BRIRIRIX_Processor(cp);
        cp.setProc(proc);
        if (clnCP != null) {
            // invokeAndWait blocks until the frame is shown and frameInstalled is true, so updates
            // from the connection started next are not dropped by the frameInstalled checks.
            SwingUtilities.invokeAndWait(() -> {
                new BRIRIRIX_Frame(cp, clnCP).setVisible(true);
                clnCP.setFrameInstalled(true);
            });
        }
        proc.startConnect();
        // The file channel exists only online and when enabled, polling the folder every
        // FILE_CHANNEL_INTERVAL_MS (1000 ms).
        if (cp.isInstrumentOnlineMode() && CoreConst.getFileChannelCommandingEnabled()) {
            FileChannel fileChannel = new FileChannel(cp.getFileChannelFolder(), CoreConst.getFileChannelFileNames(),
                    FILE_CHANNEL_INTERVAL_MS);
            cp.setFileChannel(fileChannel);
            fileChannel.start();
        }
    }

    /** @return the mask of the running mode of that name, 0 for none */
    private static int getRunningModeMask(String name) {
        switch (name) {
            case "online":
                return CoreConst.getInstrumentOnlineRunningModeMask();
            case "planning":
                return CoreConst.getPlanningToolsRunningModeMask();
            case "offline":
                return CoreConst.getBrowserOnlyRunningModeMask();
            default:
                return 0;
        }
    }
}
