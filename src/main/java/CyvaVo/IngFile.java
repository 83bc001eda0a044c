/*
 * Reads ionogram data from a file in one of two modes, reusing one UMSScanner and one ReadOptions
 * across calls. Mode 0 scans for the next UMS entry and, if it holds ionogram data, stores its
 * start time and station in the scalings' DP. Any other mode reads the preface at the current file
 * position, attaches a copy of the offline processing parameters, fills DP, reads each frequency
 * group into the Ionogram and finishes with fillUsingMPA. Preface, UDD and illegal-field errors
 * are rethrown as BadDigisondeFileException; 3 means no ionogram data was found and 0 means
 * success.
 */
package CyvaVo;

import BRIRIRIX.Data.ScData.Preface.Preface;

import General.FileRW;
import General.IllegalDataFieldException;
import General.ReadOptions;

import IxreDor.ClnIxreDor_ControlPar;
import IxreDor.Control.GenGlobalProcessingParameters;
import IxreDor.CoreConst;
import IxreDor.Data.ScData.IonogramFreqData;
import IxreDor.Data.ScData.Preface.UniPreface;
import IxreDor.Data.ScData.UMSReader;
import IxreDor.Data.UMSEntryLocAndIdent;
import IxreDor.Data.UMSScanner;
import IxreDor.IxreDor_ControlPar;

import java.io.IOException;

import lombok.SneakyThrows;

public class IngFile
{
//Returns the error code:
//0: OK
//3: No ionogram data found

    private UMSScanner scanner;
    /**
     * Created once in the constructor and passed to every scan.
     */
    private ReadOptions readOptions;

    public IngFile()
    {
        scanner = new UMSScanner();
        readOptions = new ReadOptions();
    }

    /**
     * Reads ionogram file: mode 0 scans for the next ionogram preface,
     * any other mode reads the UMS ionogram data.
     * @param sl objects to fill
     * @param block not used
     * @param fin input file
     * @param mode 0 - scan for preface, otherwise read UMS data
     * @return zero for success
     */
    @SneakyThrows
    public int read(SourcesList sl, byte block[], FileRW fin, int mode) throws IOException, BadDigisondeFileException {
        Scalings sc   = sl.SC;
        Ionogram ion  = sl.II;
        IxreDor_ControlPar<Station> cp = (IxreDor_ControlPar<Station>)CoreConst.getCP();
        ClnIxreDor_ControlPar<Station> clnCP = cp.getClnCP();
        try { // file input can throw BadPrefaceException
            // Cleared first, so an early return or an exception leaves the ionogram marked as not
            // good.
            ion.good = false;
            if(mode == 0)
            {
                UMSEntryLocAndIdent umsLocation = scanner.scan(fin,readOptions);

                if (umsLocation == null)
                    return 3;

                UniPreface uniPreface = (UniPreface)umsLocation.preface;
                if (uniPreface == null  ||  !uniPreface.isIonogramData())
                    return 3;

                sc.DP.ts  = uniPreface.getStartTime();
                sc.DP.station = (Station)uniPreface.getStation();
                // Sets the station's system to the one in effect at the preface's start time.
                sc.DP.station.setSys(sc.DP.station.getSys(uniPreface.getStartTime()));
                ion.good = true;
            }
            else // read dft format file using preface format
            {
                // The reader starts at the current file pointer, so fin must already be positioned
                // at an entry.
                UMSReader gr = new UMSReader(fin, fin.getFilePointer());
                try
                {
                    UniPreface uniPreface = gr.getPreface().getUniPreface(); // loads preface
                    sl.uniPreface = uniPreface;
                    // copy offline global processing parameters to preface
                    if (clnCP != null)
                    {
                        GenGlobalProcessingParameters gpp;
                        gpp = clnCP.getOfflineGlobalProcessingParameters();
                        if (gpp != null)
                        {
                            // A clone is attached to the preface, not the control parameters' own
                            // object.
                            GenGlobalProcessingParameters globalParams = (GenGlobalProcessingParameters)gpp.clone();
                            uniPreface.setGlobalParamsForOffline(globalParams);
                        }
                    }

                    sc.DP.fillFrom((Preface)uniPreface);
                    sl.PZAD = PZADtoColor.get(sc.DP.getPZADFilename());
                    // Memory is sized from DP, so this must come after fillFrom.
                    ion.allocate_memory(sc.DP);

                    // Record count is groups minus fine steps, for example 100 groups with 4 fine
                    // steps give 96 readNext calls; zero or a negative result reads nothing.
                    int records = uniPreface.getNumberOfGroups() - uniPreface.getNumberOfFineSteps();
                    // The 15-degree zenith threshold is set before any frequency data is filled,
                    // so it applies to every group.
                    ion.setZenithThreshold_deg(15);
                    for(int i=0; i < records; i++)
                    {
                        IonogramFreqData<Station> ifd = (IonogramFreqData)gr.readNext();
                        ion.fillFreqData(ifd, sl.PZAD);
                    }

                    // Runs only after all frequency groups have been filled.
                    ion.fillUsingMPA();

                    ion.good = true;
                }
                finally
                {
                    // The reader is closed whether reading succeeds or throws.
                    if (gr != null)
                        gr.close();
                }
            }
        }
        catch (BadPrefaceException ex) {
            throw new BadDigisondeFileException(ex);
        }
        catch (BadUddException ex) {
            throw new BadDigisondeFileException(ex);
        }
        catch (IllegalDataFieldException ex) {
            throw new BadDigisondeFileException(ex);
        }
        // Reached after either mode completes without returning 3 or throwing.
        return 0;
    }



}
