package ARTIST.LOIAS;

import java.util.HashMap;
import java.util.Map;

/** A characteristic for ionogram scaling (e.g. foF2, foF1, etc.)
 * As a contract, a characteristic always has ID and NAME, maybe its units,
 * formatting and editability.
 */
public interface Char {

         //repositories for the implementation of the getters
    Map<Integer, Char> mapById = new HashMap<>(200);
    /**
     * These maps are shared constants of the interface, so every implementing enum writes into and
     * reads from the same three maps.
     */
    Map<String, Char> mapByName = new HashMap<>(200);
    Map<String, Char> mapByUrsiId = new HashMap<>(200);

    //the standard java method to determine the index of the enum value;
    //declared here so that it is available through the interface
    int ordinal();

    //methods constituting the contract of implementing classes (usually, enums)
    int getId();                            //unique id of the characteristic
    String getName();                       //short user-readable name
    String getDesc();                       //detailed name, can match above
    String getUrsiId();                     //letter code in UMS
    CharUnits getUnits();                   //units descriptor
    int[] getFormats();                     //formatting parameters
    boolean isEditable();                   //can be modified manually
    String getFormatStr();                  //Java String.format for this Characteristic
    boolean isStandardChar();
    boolean isPredicted();
}
