package IxreDor.Control;

import General.Util;

import IxreDor.IxreDor_ControlPar;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the imposed restrictions from the text file named by cp.getImposedRestrictionsFile(): one
 * interval per line, "low_kHz high_kHz"; blank lines and lines starting with '#' are skipped.
 */
public class ImposedRestrictionsIO {
  private final IxreDor_ControlPar<?> cp;

  public ImposedRestrictionsIO(IxreDor_ControlPar<?> cp) {
    this.cp = cp;
  }

  /**
   * Adds the intervals of the file to target.
   * @return false, with the error shown, if the file cannot be read or a line does not fit
   */
  public boolean read(GenImposedRestrictions target) {
    final String fileName = cp.getImposedRestrictionsFile();
    // The reader is closed on every return, including the early false ones.
    try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
      String line;
      while ((line = in.readLine()) != null) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) continue;
        final String[] items = line.split("\\s+");
        // Equal bounds are accepted, so a one-point interval is allowed. A non-numeric item throws
        // NumberFormatException, which the catch below reports.
        if (items.length != 2 || Double.parseDouble(items[0]) > Double.parseDouble(items[1])) {
          Util.showError("Bad frequency interval \"" + line + "\" in " + fileName);
          // Intervals added from earlier lines stay in target.
          return false;
        }
        target.addInterval(Double.parseDouble(items[0]), Double.parseDouble(items[1]));
      }
      return true;
    }
    catch (IOException | NumberFormatException e) {
      Util.showError("Can't read imposed restrictions from " + fileName + ": " + e);
      return false;
    }
  }
}
