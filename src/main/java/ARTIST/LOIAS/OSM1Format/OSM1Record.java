/*
 * Represents one record as a tree of header, sensor, frequency, characteristics and trace fields,
 * turned into JSON with Gson. getGsonBuilder builds a Gson that writes CoordinateSet and
 * StringFixedLen values through their own adapters and adds formatted-double handling, and
 * getAsJson uses it to serialize the record. If serialization throws, getAsJson first walks the
 * object graph by reflection through reportFields, printing each field with tab indentation to
 * standard output, then rethrows the same exception.
 */
package ARTIST.LOIAS.OSM1Format;

import ARTIST.LOIAS.OSM1Format.characteristics.CharsCustom;
import ARTIST.LOIAS.OSM1Format.characteristics.CharsEvaluated;
import ARTIST.LOIAS.OSM1Format.characteristics.CharsPredicted;
import ARTIST.LOIAS.OSM1Format.characteristics.CharsStandard;
import ARTIST.LOIAS.OSM1Format.characteristics.CharsValidated;
import ARTIST.LOIAS.OSM1Format.coordinateset.CoordinateSet;
import ARTIST.LOIAS.OSM1Format.coordinateset.CoordinateSetAdapter;
import ARTIST.LOIAS.OSM1Format.doubleFormatted.DoubleFormattedGsonRegistrar;
import ARTIST.LOIAS.OSM1Format.scaler.OSM1Scaler;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLenAdapter;
import ARTIST.LOIAS.OSM1Format.traces.TracesGeneric;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OSM1Record {

	/**
	 * Being static and transient, these four constants are left out of the JSON by Gson's default
	 * exclusion, but reportFields still prints them because getDeclaredFields returns static
	 * fields too.
	 */
	protected final static transient String CLASSIFICATION_MARK = "U//DS-NEXION-OBS";

	protected final static transient String UNCLASSIFIED_MARK = "U";

	protected final static transient String SENSOR_TYPE = "Static";

	protected final static transient String DATA_MODE = "TEST";

	// header
	protected StringFixedLen id;

	protected StringFixedLen classificationMarking;

	/**
	 * A plain String, so Gson writes it with its built-in string handling rather than
	 * StringFixedLenAdapter.
	 */
	protected String startTimeUTC;

	protected StringFixedLen stationId;

	protected StringFixedLen idSensor;

	protected StringFixedLen platformName;

	// sensor system
	protected String system;

	protected StringFixedLen systemInfo;

	protected StringFixedLen systemNotes;

	protected List<CoordinateSet> transmitCoordinates;

	protected StringFixedLen transmitSensorType;

	protected List<CoordinateSet> receiveCoordinates;

	protected StringFixedLen receiveSensorType;

	protected OSM1Scaler scalerInfo;

	// restricted frequencies
	protected Double[] restrictedFrequency;

	protected StringFixedLen restrictedFrequencyNotes;

	// characteristics
	protected CharsStandard characteristicsStandard;

	protected CharsEvaluated characteristicsEvaluated;

	protected CharsValidated characteristicsValidated;

	protected CharsCustom characteristicsCustom;

	protected CharsPredicted characteristicsPredicted;

	// traces
	protected TracesGeneric traceGeneric;

	protected StringFixedLen source;

	protected StringFixedLen dataMode;
	
    /**
     * A new Gson is built on every call, and every adapter has to be registered before create(),
     * because a built Gson cannot take more.
     */
    public static Gson getGsonBuilder(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CoordinateSet.class, new CoordinateSetAdapter());
        gsonBuilder.registerTypeAdapter(StringFixedLen.class, new StringFixedLenAdapter());
        DoubleFormattedGsonRegistrar.registerWithGsonBuilder(gsonBuilder);        
        return gsonBuilder.create();
    }	

	public String getAsJson(){
		Gson gson = getGsonBuilder();
		try {
			// Passing OSM1Record.class makes Gson choose its top-level adapter from that declared
			// type, not from this object's runtime class.
			return gson.toJson(this, OSM1Record.class);
		} catch(Exception ex){
			// dump the object tree to help locate the field that failed to serialize
			Set<Object> visited = new HashSet<>(); 
			// Called with level 0, so the record's own fields print with one tab; the dump happens
			// before the rethrow, so it shows even if a caller swallows the exception.
			this.reportFields(this, 0, visited);
			throw ex;
		}
	}
	
    private void reportFields(Object obj, int level, Set<Object> visited){
    	
    	if (obj == null)
    		return;

    	// visited is a HashSet, so it matches by equals and hashCode: this stops cycles, and it
    	// also skips a later object that merely equals one already printed.
    	if (visited.contains(obj)) {
    		return;
    	}
    	
    	visited.add(obj);
    	
        // Raised before printing, so an object reached at depth n has its fields printed with n+1
        // tabs.
        level++;
        Class<?> clazz = obj.getClass();
    	
    	if (clazz.isArray()) {
    		
    		Class<?> elementType = obj.getClass().getComponentType(); 
    		// Primitive arrays cannot be cast to Object[], so elements are read through Array.get,
    		// which boxes them; a double[] {1.5, 2.0} prints 1.5 and 2.0 on separate lines.
    		if (elementType.isPrimitive()) {
    			int length = Array.getLength(obj);
    			for (int i = 0; i < length; i++) {
    				Object element = Array.get(obj, i);
       		        for (int j = 0; j < level; j++)
    		            System.out.print("\t");
    				System.out.println(element);
    			}
    			return;
    		}
    		
    		// Object arrays such as restrictedFrequency land here; a Double element is not
    		// complex, so it prints inline as java.lang.Double: 3.5.
    		Object[] array = (Object[])obj;
    		for (Object item : array) {
    			if (visited.contains(item))
    				continue;
    			Class<?> itemClazz = item.getClass();
    			if (!isComplexType(itemClazz)) {
    		        for (int i = 0; i < level; i++)
    		            System.out.print("\t");
    				System.out.println(itemClazz.getName() + ": " + item.toString());
            		continue;    				
    			}
    			reportFields(item, level, visited);
    		}
    		
			return;

    	}
    	
    	else if (clazz.equals(ArrayList.class)) {
            List<?> list = (List<?>)obj;
            for (Object item : list) {
    			if (visited.contains(item))
    				continue;
    			Class<?> itemClazz = item.getClass();
    			if (isComplexType(itemClazz)) {
    				reportFields(item, level, visited);
    				continue;
    			}
	   	        for (int i = 0; i < level; i++)
		            System.out.print("\t");
	   	        System.out.println(itemClazz.getName() + ": " + item.toString());
			}
    		return;
    	}
    	
        // Walks from the runtime class up through each superclass, so inherited fields are printed
        // too, each prefixed by its declaring class.
        for (Class<?> currentClass = obj.getClass(); currentClass != null; currentClass = currentClass.getSuperclass()) {
        	
            for (Field field : currentClass.getDeclaredFields()){
                try{
                    field.setAccessible(true);
                    Object fieldValue = field.get(obj);
       		        for (int i = 0; i < level; i++)
       		            System.out.print("\t");
       		        System.out.println(currentClass.getSimpleName() + "." + field.getName() + ": " + fieldValue);
       		        // Descends only into non-null complex values; their toString has already been
       		        // printed on the line above.
       		        if (fieldValue != null && isComplexType(fieldValue.getClass()))
                		reportFields(fieldValue, level, visited);
                } catch (IllegalAccessException e){
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Returns false only for primitives, String, Integer, Double, Long and OSM1RecordOptions,
     * which print inline; every other class, Boolean and enums included, is walked field by field.
     */
    private boolean isComplexType(Class<?> clazz) {
    	if (clazz.isPrimitive())
    		return false;
    	if (clazz.equals(String.class))
    		return false;
    	if (clazz.equals(Integer.class))
    		return false;    		
    	if (clazz.equals(Double.class))
    		return false;
    	if (clazz.equals(Long.class))
    		return false;    		
    	if (clazz.equals(OSM1RecordOptions.class))
    		return false;
        return true;
    }

}
