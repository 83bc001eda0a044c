/*
 * Collects traces into one two-dimensional table. Each property list of each added OneTrace
 * becomes a new column appended to the single inner list at data index 0, and dimensionName
 * receives the matching label, built from the trace's mode prefix and property name. Labels and
 * columns are appended in step, so index i of dimensionName names column i of data.get(0). The
 * constructor creates the outer list, and the inner list is created on the first add. Notes are
 * stored as a fixed-length string.
 */
package ARTIST.LOIAS.OSM1Format.traces;

import ARTIST.LOIAS.OSM1Format.doubleFormatted.DoubleFormatted;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TracesGeneric {
	
	
	/**
	 * The following constants should contain prefix names form the OSM
	 */
	public final static int INDEX_NOT_FOUND = -1;
	public final static String FREQUENCY = "Frequency";
	public final static String RANGE = "Range";
	public final static String AMPLITUDE = "Amplitude";
	public final static String DOPPLER = "DopplerShift";
	public final static String DELIM = "_";
	public final static String OF1 = "oF1";
	public final static String OF2 = "oF2";
	public final static String OE = "oE";
	public final static String OES = "oEs";
	public final static String OEA = "oEa";
	public final static String XF1 = "xF1";
	public final static String XF2 = "xF2";

	protected List<String> dimensionName = new ArrayList<>();
	public List<String> getDimensionName() { return dimensionName; }
	
	/*
	 * Array of 2D arrays
	 */
	protected List<List<List<DoubleFormatted>>> data;
	public List<List<List<DoubleFormatted>>> getData(){ return data; } 
	StringFixedLen notes;
  
	public TracesGeneric(){
		data = new ArrayList<>();
	}
	
	public void addOneTrace(OneTrace trace){
		
		if(data.size() == 0)
			initSecondList();
		
		for (Map.Entry<SignalProperty, List<? extends DoubleFormatted>> oneList : trace.getData().entrySet()) {
			// Map iteration order decides column order; for OneTrace's LinkedHashMap this is the
			// order in which properties were set.
			dimensionName.add(trace.toLabel(oneList.getKey()));
			addToFirstList(oneList.getValue());
		}
	}
	
	/**
	 * @param dimensionName
	 * @param list
	 */
	private void addNameAndData(String dimensionName, List<? extends DoubleFormatted> list){
		this.dimensionName.add(dimensionName);
		
		if(data.size() == 0){
			initSecondList();
		}
		
		addToFirstList(list);
	}
	
	public void addNotes(String notes){
		this.notes = new StringFixedLen(notes, StringLen.NOTES);
	}
	
	private void initSecondList(){
		List<List<DoubleFormatted>> list = new ArrayList<>();
		data.add(list);
	}
	
	private void addToFirstList(List<? extends DoubleFormatted> list){
		List<List<DoubleFormatted>> firstElement = data.get(0);
		// The new ArrayList copies the given list, so later changes to the OneTrace's list do not
		// alter the stored column.
		firstElement.add(new ArrayList<>(list));
	}
}//end TracesGeneric
