package CyvaVo;

import General.FileRW;
import General.IllegalDataFieldException;
import General.PersistentEntryData;
import General.ReadOptions;

import java.io.IOException;

/**
 * The data of a DVL record (form: README.md, "Drift files"): the drift velocity and its errors,
 * east, north and up, in m/s.
 */
public class DVLEntryData extends PersistentEntryData {

    /**
     * First word of a record's first line.
     */
    private static final String HEADER = "DVL";

    private double[] velocity;

    private double[] velocityError;

    public DVLEntryData() {
    }

    public DVLEntryData(DVLEntry host) throws IOException, IllegalDataFieldException {
        super(host);
    }

    /**
     * Scans the record that starts at the reader's position and leaves the reader behind it.
     *
     * @param readOptions taken by the location, unless null
     * @return the record's location in the reader's file and its version
     */
    public DVLEntryLocAndIdent readForReference(FileRW reader, ReadOptions readOptions)
            throws IOException, BadPrefaceException {
        // Taken before the header is read, so the location spans both lines of the record.
        long offset = reader.getFilePointer();
        String[] header = fields(reader.readLine());
        DVLEntryLocAndIdent ident = new DVLEntryLocAndIdent();
        // The header must be "DVL" followed by an unsigned decimal version, e.g. "DVL 2". Anything
        // else is not a record start.
        if (header.length < 2 || !header[0].equals(HEADER) || !header[1].matches("\\d+")) {
            throw new BadPrefaceException("No DVL record at " + offset + " in " + reader.getFullFileName());
        }
        ident.version = Integer.parseInt(header[1]);
        // The values line is only required to exist here. Its contents are checked in read().
        if (reader.readLine() == null) {
            throw new IOException("DVL record cut short in " + reader.getFullFileName());
        }
        ident.location = new DVLEntryLocation();
        // Length covers the header and values lines, e.g. offset 100 and pointer 160 after both
        // give length 60.
        ident.location.setFile(reader.getFullFileName(), offset, reader.getFilePointer() - offset);
        if (readOptions != null) {
            ident.location.setReadOptions(readOptions);
        }
        return ident;
    }

    @Override
    protected synchronized void read(ReadOptions readOptions) throws IOException, IllegalDataFieldException {
        String fileName = host.getFileName();
        if (fileName == null) {
            throw new IOException("No location specified for entry");
        }
        try (FileRW reader = new FileRW(fileName)) {
            reader.seek(host.getOffset());
            // Skips the header line without checking its version again.
            reader.readLine();
            String[] values = fields(reader.readLine());
            // Fields past the sixth are ignored.
            if (values.length < 6) {
                throw new IllegalDataFieldException("DVL record needs 3 velocities and 3 errors in " + fileName);
            }
            // All six are parsed before either array is replaced, so a bad number leaves the
            // earlier velocity and errors in place.
            double[] read = new double[6];
            for (int i = 0; i < 6; i++) {
                try {
                    read[i] = Double.parseDouble(values[i]);
                } catch (NumberFormatException ex) {
                    throw new IllegalDataFieldException("Not a number: " + values[i] + " in " + fileName);
                }
            }
            velocity = new double[] {read[0], read[1], read[2]};
            velocityError = new double[] {read[3], read[4], read[5]};
        }
    }

    private static String[] fields(String line) {
        // Null or blank gives no fields, so callers test the length instead of meeting null. For
        // example, "  1 2 " gives {"1", "2"}.
        return line == null || line.isBlank() ? new String[0] : line.trim().split("\\s+");
    }

    /**
     * @return east, north and up, in m/s
     */
    public double[] getVelocity() {
        // Returns the held array, not a copy. Null before read().
        return velocity;
    }

    /**
     * @return the standard errors of getVelocity(), in m/s
     */
    public double[] getVelocityError() {
        return velocityError;
    }
}
