package UDF;

import RpiLib.RPI_ControlPar;

/**
 * Example: prints the science sessions and housekeeping records of a UDF data/header file pair.
 * Argument: the name of the data (D) or header (H) file.
 */
public class ListUDF {
    public static void main(String[] args) throws Exception {
        // A missing argument throws ArrayIndexOutOfBoundsException before any file is opened.
        FileL05 file = new FileL05(new RPI_ControlPar(), args[0]);
        try {
            file.createList(null);
            // The MET and offset lists are read at each index of vRPIList, so each must be at
            // least as long.
            for (int i = 0; i < file.vRPIList.size(); ++i)
                System.out.println(file.vRPIList.get(i) + "  MET " + file.vRPIMET.get(i) + "  offset " + file.vRPIOffset.get(i));
            for (int i = 0; i < file.vRPIHKList.size(); ++i)
                System.out.println(file.vRPIHKList.get(i) + "  MET " + file.vRPIHKMET.get(i) + "  offset " + file.vRPIHKOffset.get(i));
            if (!file.warningString.isEmpty())
                System.out.println(file.warningString);
        } finally {
            file.close();
        }
    }
}
