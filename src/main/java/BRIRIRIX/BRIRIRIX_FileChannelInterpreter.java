package BRIRIRIX;

import General.Util;

import IxreDor.AbstractFileChannelInterpreter;
import IxreDor.Processor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Runs the command files of the file channel a line at a time with the actions of the Instrument
 * menu: connect, disconnect, upload followed by a progsched file (relative to the folder) and
 * reboot. An unknown line is reported and skipped. Each file is deleted once it has run.
 */
public class BRIRIRIX_FileChannelInterpreter extends AbstractFileChannelInterpreter {

    private final BRIRIRIX_ControlPar cp;

    public BRIRIRIX_FileChannelInterpreter(BRIRIRIX_ControlPar cp) {
        this.cp = cp;
    }

    @Override
    public void interpret(String folder, String[] fileNames) {
        Processor proc = cp.getProc();
        for (String fileName : fileNames) {
            File file = new File(folder, fileName);
            try {
                // readAllLines reads the whole file as UTF-8 before any command runs.
                for (String line : Files.readAllLines(file.toPath())) {
                    line = line.trim();
                    if (line.equals("connect")) {
                        proc.connect();
                    }
                    else if (line.equals("disconnect")) {
                        proc.disconnect();
                    }
                    else if (line.startsWith("upload ")) {
                        // substring(7) drops "upload "; e.g. "upload a/b.psr" resolves to
                        // folder/a/b.psr, and an absolute path replaces the folder.
                        proc.uploadProgschedFile(Paths.get(folder).resolve(line.substring(7).trim()).toString());
                    }
                    else if (line.equals("reboot")) {
                        // Reboot goes through the command queue as from the menu; connect and
                        // disconnect run at once.
                        proc.putToCommandQueue(proc::rebootESC);
                    }
                    else if (!line.isEmpty()) {
                        Util.showError("Unknown command in " + file + ": " + line);
                    }
                }
            }
            catch (IOException e) {
                Util.showError("Can't read the command file " + file + ": " + e);
            }
            // Deleted whether or not it could be read, so it is not run again; the result of
            // delete is not checked.
            file.delete();
        }
    }
}
