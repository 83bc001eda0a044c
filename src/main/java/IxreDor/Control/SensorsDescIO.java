package IxreDor.Control;

import General.Util;

import IxreDor.Data.HkData.SensorsDesc;
import IxreDor.IxreDor_ControlPar;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the sensor limits from the text file named by cp.getSensorsDescFile(): one sensor per
 * line, "mnemonic redLow yellowLow yellowHigh redHigh"; blank lines and lines starting with '#'
 * are skipped.
 */
public class SensorsDescIO {
  private final IxreDor_ControlPar<?> cp;

  public SensorsDescIO(IxreDor_ControlPar<?> cp) {
    this.cp = cp;
  }

  /** @return the limits read, or null, with the error shown, if the file is unreadable or a line does not fit */
  public SensorsDesc read() {
    // The path is asked for on every call, so a changed setting is picked up by the next read.
    final String fileName = cp.getSensorsDescFile();
    final SensorsDesc desc = new SensorsDesc();
    // try-with-resources closes the file on every exit, including the early return on a bad line.
    try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
      String line;
      while ((line = in.readLine()) != null) {
        // Trimmed before the tests, so a '#' after leading spaces still marks a comment line.
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) continue;
        // Any run of whitespace separates fields, so tabs and repeated spaces work: "T1  0 5 40
        // 50" gives five items.
        final String[] items = line.split("\\s+");
        if (items.length != 5) {
          Util.showError("Bad sensor line \"" + line + "\" in " + fileName);
          return null;
        }
        // A bad number throws NumberFormatException, caught below, so one bad value rejects the
        // whole file rather than a single line.
        desc.put(items[0], Double.parseDouble(items[1]), Double.parseDouble(items[2]),
            Double.parseDouble(items[3]), Double.parseDouble(items[4]));
      }
      return desc;
    }
    catch (IOException | NumberFormatException e) {
      Util.showError("Can't read sensors description from " + fileName + ": " + e);
      return null;
    }
  }
}
