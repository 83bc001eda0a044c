/*
 * Writes a single built-in-test report as an XML document: a stylesheet header followed by one BIT
 * record inside a BITList root. The public write method is the only entry point and calls private
 * writers in a fixed order: failures, warnings, component states, sensor definitions, then
 * per-test-case sensor readings. Component data comes from HWComponents, sensor values and alert
 * states from AllSensors, and the station ID from AbstractStation. Every writer fills the same
 * shared attributes vector, so each one clears it before building an element and must finish that
 * element before another writer runs.
 */
package BRIRIRIX.Data.HkData;

import General.AbstractStation;
import General.FC;
import General.XmlAttribute;
import General.XmlFile;

import IxreDor.CoreConst;
import IxreDor.Data.HkData.SensorDesc;

import java.io.IOException;
import java.util.Vector;

public class BITXmlFile extends XmlFile {

  private static final String BIT_XML_VERSION = "1.0";

  /**
   * Built from the version constant, so it evaluates to "bit_v1.0.xsl"; it is public so the
   * stylesheet file can be named to match.
   */
  public static final String BIT_XSL_FILENAME = "bit_v"+BIT_XML_VERSION+".xsl";

  private static final String START_DOCUMENT = 
                  "<?xml version=\"1.0\"?>";

  private static final String XSL_DOCUMENT = "<?xml-stylesheet type=\"text/xsl\" "+
                  "href=\""+BIT_XSL_FILENAME+"\"?>";

  /**
   * Alternate stylesheet reference that points to the same file name on a remote host, offered
   * after the local one.
   */
  private static final String XSL_DOCUMENT2 = 
                  "<?xml-stylesheet alternate=\"yes\" type=\"text/xsl\" "+
                  "href=\"http://stylesheets.example/bit/"+BIT_XSL_FILENAME+"\"?>";

  private static final String ATTR_NAME = "Name";
  private static final String ATTR_CASE = "Case";
  private static final String ATTR_CONDITION = "Condition";
  private static final String ATTR_STATE = "State";
  private static final String ATTR_COMMENTS = "Comments";
  private static final String TAG_BIT_LIST = "BITList";

  private static final String TAG_BIT_RECORD = "BIT";
  private static final String ATTR_BIT_VERSION = "Version";
  private static final String ATTR_BIT_TIME_UT = "TimeUT";
  private static final String ATTR_URSI_ID = "URSI_ID";
  private static final String ATTR_OUTCOME = "Outcome";
  private static final String TAG_FAILED_COMPONENT_LIST = "FailedComponentList";
  private static final String TAG_COMPONENT = "Component";
  private static final String TAG_FAILED_SENSOR_LIST = "FailedSensorList";
  private static final String TAG_WARNING_SENSOR_LIST = "WarningSensorList";

  private static final String TAG_COMPONENTS = "Components";
  private static final String TAG_LRM = "LRM";
  private static final String TAG_FRU = "FRU";

  private static final String TAG_TEST_LIST = "TestList";
  private static final String TAG_TEST = "Test";
  private static final String ATTR_CASE_NUMBER = "CaseNumber";
  private static final String TAG_SENSOR = "Sensor";
  private static final String ATTR_RAW = "Raw";
  private static final String ATTR_PHYS = "Phys";
  private static final String ATTR_UNITS = "Units";
  private static final String ATTR_RED_LOW = "RedLow";
  private static final String ATTR_RED_HIGH = "RedHigh";
  private static final String ATTR_YELLOW_LOW = "YellowLow";
  private static final String ATTR_YELLOW_HIGH = "YellowHigh";

  private static final String TAG_SENSOR_LIST = "SensorList";
  private static final String TAG_STATIC_DIGITAL = "StaticDigital";
  private static final String TAG_STATIC_ANALOG = "StaticAnalog";
  private static final String TAG_DYNAMIC_ANALOG = "DynamicAnalog";
  private static final String ATTR_CONVERSION = "Conversion";
  private static final String ATTR_DESCRIPTION = "Description";
  private static final String ATTR_NOMINAL_VALUE = "Go";
  private static final String VAL_PASSED = "PASSED";
  private static final String VAL_FAILED = "FAILED";
  private static final String VAL_GO = CoreConst.SensAlert.GO.toString();
  private static final String VAL_NOGO = CoreConst.SensAlert.NOGO.toString();
  private static final String VAL_SUSPECTED = "SUSPECTED";
  private static final String VAL_UNKNOWN = "UNKNOWN";
  private static final String VAL_RED_LOW = "RedLow";
  private static final String VAL_RED_HIGH = "RedHigh";
  private static final String VAL_YELLOW_LOW = "YellowLow";
  private static final String VAL_YELLOW_HIGH = "YellowHigh";
  private static final String VAL_SPEC_VALUE = "Special";

  /**
   * Index 0 names the static test; indices 1 to 4 name the dynamic cases, which are looked up as a
   * sensor's case index plus one.
   */
  private static final String[] CASE_NAME = {
    "Static", "Ext Loopback", "Int Loopback", "Int Loopback w/o Trackers",
    "Dummy Load Tx" };

  /**
   * CASE_1_INDEX and CASE_4_INDEX bound the dynamic-case loop in writeSensorCaseData, which gives
   * four passes with icase 0 to 3.
   */
  private static final int CASE_1_INDEX = 0;
  private static final int CASE_4_INDEX = 3;

  /**
   * Scratch list reused by every element writer; because it is shared, one writer's attributes
   * must be written out before another writer clears the list.
   */
  private transient Vector<XmlAttribute> attributes = new Vector <XmlAttribute> (10, 10);

  private AbstractStation station;

  private HWComponents hardware;

  private AllSensors allSensors;


  public BITXmlFile (String fileName, AbstractStation station, 
    HWComponents hardware, AllSensors allSensors)
    throws IOException
  {
    // The file name goes to XmlFile; the three data sources are only stored here and read later by
    // write.
    super (fileName);
    this.station = station;
    this.hardware = hardware;
    this.allSensors = allSensors;
  }


  public void write ()
    throws IOException
  {
    // Header order matters: the XML declaration must come first, then the primary stylesheet, then
    // the alternate one.
    write (START_DOCUMENT+"\n");
    write (XSL_DOCUMENT+"\n");
    write (XSL_DOCUMENT2+"\n");
    write ("<!-- Works with BRIRIRIX 1.2 -->\n");
    writeOpenTag (TAG_BIT_LIST);
    writeOneBIT ();
    writeCloseTag (TAG_BIT_LIST);
  }


  private void writeOneBIT ()
    throws IOException
  {
    // The record's attributes give the XML format version, the UT time taken from the BIT data
    // header, the station's URSI ID and the outcome.
    attributes.clear ();
    attributes.add (new XmlAttribute (ATTR_BIT_VERSION, BIT_XML_VERSION));
    attributes.add (new XmlAttribute (ATTR_BIT_TIME_UT,
      allSensors.getBitData().getHKHeader().getTime().toHumanUT ()));
    attributes.add (new XmlAttribute (ATTR_URSI_ID, station.getUrsi ()));
    // status 1 means GO
    attributes.add (new XmlAttribute (ATTR_OUTCOME, hardware.getStatus() ==
      1 ? VAL_PASSED : VAL_FAILED));
    writeOpenTag (TAG_BIT_RECORD, attributes);
    // The failure lists are written only when the overall hardware status is not GO; warnings,
    // component states, definitions and test data are written either way.
    if ( hardware.getStatus () != 1 ) {
      writeFailedComponents ();
      writeSensorFailures ();
    }
    writeSensorWarnings ();
    writeComponentsStatus ();
    writeSensorDefinitions ();
    writeSensorCaseData ();
    writeCloseTag (TAG_BIT_RECORD);
  }


  private void writeFailedComponents ()
    throws IOException
  {
    // A second guard: a non-GO overall status alone does not produce the list unless isFailed also
    // reports a failure.
    if ( !hardware.isFailed() ) return;
    writeOpenTag (TAG_FAILED_COMPONENT_LIST, true);
    for ( int i=0; i<hardware.getComponentListSize(); i++ ) {
      int status = hardware.getComponent(i).getStatus ();
      // skip GO (1) and UNKNOWN (0) components
      if ( status != 1 &&
           status != 0 ) {
        attributes.clear ();
        attributes.add (new XmlAttribute (ATTR_NAME, 
          hardware.getComponent(i).getMnemonic ()));
        // Status 2 maps to NOGO and any other value left after the filter, such as 3, maps to
        // SUSPECTED; the component's recommendation becomes the element text.
        attributes.add (new XmlAttribute (ATTR_STATE,
          status == 2 ? VAL_NOGO : VAL_SUSPECTED));
        writeOneLineElement (TAG_COMPONENT, attributes,
          hardware.getComponent(i).getRecommendation());
      }
    }
    writeCloseTag (TAG_FAILED_COMPONENT_LIST);
  }


  private void writeSensorFailures ()
    throws IOException
  {
    if ( allSensors.isPassed() ) return;
    writeOpenTag (TAG_FAILED_SENSOR_LIST, true);
    for (Sensors sensors : allSensors) {
      for (SensorDesc sensor : sensors) {
        // Alert state is compared as a string against NOGO's name, so only sensors whose GO state
        // is exactly NOGO are listed.
        if ( !allSensors.getGoState(sensor).equals(CoreConst.SensAlert.NOGO.toString()) ) continue;
        // Dynamic or analog sensors are passed on to get a per-case condition; the rest are
        // digital and are always reported under the static case with condition FAILED.
        if ( sensor.isDynamic() || sensor.isAnalog() ) {
          writeOneSensorFailure (sensor);
        } else {
          attributes.clear ();
          attributes.add (new XmlAttribute (ATTR_NAME,
            sensor.getExtMnemonic()));
          attributes.add (new XmlAttribute (ATTR_CASE, 
            CASE_NAME[CASE_1_INDEX]));
          attributes.add (new XmlAttribute (ATTR_CONDITION, VAL_FAILED));
          writeOneLineElement (TAG_SENSOR, attributes, null);
        }
      }
    }
    writeCloseTag (TAG_FAILED_SENSOR_LIST);
  }


  private void writeOneSensorFailure (SensorDesc sensor)
    throws IOException
  {
    // The detailed alert state picks the condition: plain NOGO becomes Special, and the red high
    // or red low variants become RedHigh or RedLow. Any other state writes nothing, so a listed
    // sensor can be left out.
    CoreConst.SensAlert state = allSensors.getState(sensor);
    attributes.clear ();
    attributes.add (new XmlAttribute (ATTR_NAME, sensor.getExtMnemonic()));
    // Adding one skips the static name, so case index 0 gives "Ext Loopback" and case index 3
    // gives "Dummy Load Tx".
    attributes.add (new XmlAttribute (ATTR_CASE, 
      CASE_NAME[sensor.getCaseIndex()+1]));
    if (state == CoreConst.SensAlert.NOGO) {
        attributes.add (new XmlAttribute (ATTR_CONDITION, VAL_SPEC_VALUE));
        writeOneLineElement (TAG_SENSOR, attributes, null);
    } 
    else if ( state == CoreConst.SensAlert.NOGO_RED_HIGH ) {
        attributes.add (new XmlAttribute (ATTR_CONDITION, VAL_RED_HIGH));
        writeOneLineElement (TAG_SENSOR, attributes, null);
    } 
    else if ( state == CoreConst.SensAlert.NOGO_RED_LOW ) {
        attributes.add (new XmlAttribute (ATTR_CONDITION, VAL_RED_LOW));
        writeOneLineElement (TAG_SENSOR, attributes, null);
    }
  }


  private void writeSensorWarnings ()
    throws IOException
  {
    if ( !allSensors.isWarning() ) return;
    writeOpenTag (TAG_WARNING_SENSOR_LIST, true);
    for (Sensors sensors : allSensors) {
      for (SensorDesc sensor : sensors) {
        // Only sensors whose GO state string equals WARN's name are written here.
        if ( !allSensors.getGoState(sensor).equals(CoreConst.SensAlert.WARN.toString()) ) continue;
        writeOneSensorWarning (sensor);
      }
    }
    writeCloseTag (TAG_WARNING_SENSOR_LIST);
  }


  private void writeOneSensorWarning (SensorDesc sensor)
    throws IOException
  {
    CoreConst.SensAlert state = allSensors.getState(sensor);
    attributes.clear ();
    attributes.add (new XmlAttribute (ATTR_NAME, sensor.getExtMnemonic()));
    attributes.add (new XmlAttribute (ATTR_CASE, 
      CASE_NAME[sensor.getCaseIndex()+1]));
    if (state == CoreConst.SensAlert.WARN) {
      // A plain WARN gets the condition Special for analog or multi-value sensors, and a fixed
      // non-limit marker for the others; the yellow high or low states name the limit that was
      // crossed.
      if ( sensor.isAnalog() || sensor.isMultiValueSensor()) {
        attributes.add (new XmlAttribute (ATTR_CONDITION, VAL_SPEC_VALUE));
      } 
      else {
        attributes.add (new XmlAttribute (ATTR_CONDITION, "N"+(char)47+"A"));
      }
      writeOneLineElement (TAG_SENSOR, attributes, null);
    } 
    else if ( state == CoreConst.SensAlert.WARN_YELLOW_HIGH ) {
        attributes.add (new XmlAttribute (ATTR_CONDITION,VAL_YELLOW_HIGH));
        writeOneLineElement (TAG_SENSOR, attributes, null);
    } 
    else if ( state == CoreConst.SensAlert.WARN_YELLOW_LOW ) {
        attributes.add (new XmlAttribute (ATTR_CONDITION,VAL_YELLOW_LOW));
        writeOneLineElement (TAG_SENSOR, attributes, null);
    }
  }


  private void writeComponentsStatus ()
    throws IOException
  {
    writeOpenTag (TAG_COMPONENTS);
    // Unlike the failed list, every component is listed here, whatever its status.
    for ( int i=0; i<hardware.getComponentListSize(); i++ ) {
      outputComponentStatus (hardware.getComponent(i));
    }
    writeCloseTag (TAG_COMPONENTS);
  }


  private void outputComponentStatus (AbstractHWComponent component)
    throws IOException
  {
    int status = component.getStatus ();

    attributes.clear ();
    attributes.add (new XmlAttribute (ATTR_NAME, component.getMnemonic()));
    // Status values 0 to 3 map to UNKNOWN, GO, NOGO and SUSPECTED; any other value leaves out the
    // State attribute without raising an error.
    switch (status) {
      case 0:
        attributes.add (new XmlAttribute (ATTR_STATE, VAL_UNKNOWN));
        break;
      case 1:
        attributes.add (new XmlAttribute (ATTR_STATE, VAL_GO));
        break;
      case 2:
        attributes.add (new XmlAttribute (ATTR_STATE, VAL_NOGO));
        break;
      case 3:
        attributes.add (new XmlAttribute (ATTR_STATE, VAL_SUSPECTED));
    }
    // The Comments attribute is added only when the component has comments, so the attribute may
    // be absent.
    if ( component.getComments() != null ) {
      attributes.add (new XmlAttribute (ATTR_COMMENTS, 
        component.getComments()));
    }
    // component type 0 is an LRM, anything else a FRU
    writeOneLineElement ((component.getType()==0
      ?TAG_LRM:TAG_FRU), attributes, null);
  }


  private void writeSensorDefinitions ()
    throws IOException
  {
    // Shared across the analog loops; coefStr is reset for each sensor so that an empty unit name
    // gives an empty Conversion attribute, not the previous sensor's coefficients.
    String unitsName, coefStr;
    writeOpenTag (TAG_SENSOR_LIST);
    // group 0: static digital sensors
    for (SensorDesc sensor : allSensors.getGroup(0)) {
      attributes.clear ();
      attributes.add (new XmlAttribute (ATTR_NAME, sensor.getExtMnemonic()));
      // The digital sensor's normal state goes into the "Go" attribute, turned into a string by
      // concatenation.
      attributes.add (new XmlAttribute (ATTR_NOMINAL_VALUE, 
        ""+sensor.getNormalState()));
      attributes.add (new XmlAttribute (ATTR_DESCRIPTION,sensor.getComment()));
      writeOneLineElement (TAG_STATIC_DIGITAL, attributes, null);
    }
    // group 2: static analog sensors
    for (SensorDesc sensor : allSensors.getGroup(2)) {
      unitsName = getUnitsNameForBrowser (sensor);
      attributes.clear ();
      attributes.add (new XmlAttribute (ATTR_NAME, sensor.getExtMnemonic()));
      attributes.add (new XmlAttribute (ATTR_UNITS, unitsName));
      coefStr = "";
      // Sensors with no units (the browser name "number") are treated as raw counts, so no
      // conversion polynomial is written for them.
      if ( unitsName.length() > 0 ) {
        coefStr = polynomCoeffString (sensor.getPolynomialCoefficients());
      }
      attributes.add (new XmlAttribute (ATTR_CONVERSION, coefStr));
      attributes.add (new XmlAttribute (ATTR_DESCRIPTION,sensor.getComment()));
      writeOneLineElement (TAG_STATIC_ANALOG, attributes, null);
    }
    // group 3: dynamic analog sensors
    for (SensorDesc sensor : allSensors.getGroup(3)) {
      // Dynamic sensors with a case index above 0 are skipped, so this list defines only the
      // case-0 entries.
      if ( sensor.getCaseIndex() > 0 ) continue;
      unitsName = getUnitsNameForBrowser (sensor);
      attributes.clear ();
      attributes.add (new XmlAttribute (ATTR_NAME, 
        sensor.getExtMnemonic()));
      attributes.add (new XmlAttribute (ATTR_UNITS, unitsName));
      coefStr = "";
      if ( unitsName.length() > 0 ) {
        coefStr = polynomCoeffString (sensor.getPolynomialCoefficients());
      }
      attributes.add (new XmlAttribute (ATTR_CONVERSION, coefStr));
      attributes.add (new XmlAttribute (ATTR_DESCRIPTION,sensor.getComment()));
      writeOneLineElement (TAG_DYNAMIC_ANALOG, attributes, null);
    }
    writeCloseTag (TAG_SENSOR_LIST);
  }


  private void writeSensorCaseData ()
    throws IOException
  {
    int icase;
    writeOpenTag (TAG_TEST_LIST);

/* Static Tests */

    attributes.clear ();
    // The static test is always case number 0, uses CASE_NAME[0], and holds group 0 digital
    // readings followed by group 2 static analog readings.
    attributes.add (new XmlAttribute (ATTR_CASE, CASE_NAME[0]));
    attributes.add (new XmlAttribute (ATTR_CASE_NUMBER, "0"));
    writeOpenTag (TAG_TEST, attributes);

    for (SensorDesc sensor : allSensors.getGroup(0)) {
      attributes.clear ();
      attributes.add (new XmlAttribute (ATTR_NAME, sensor.getExtMnemonic()));
      attributes.add (new XmlAttribute (ATTR_RAW, 
        ""+allSensors.getRawValue(sensor)));
      attributes.add (new XmlAttribute (ATTR_STATE, 
        (allSensors.isGoStatus (sensor) ? VAL_GO : VAL_NOGO)));
      writeOneLineElement (TAG_SENSOR, attributes, null);
    }

    for (SensorDesc sensor : allSensors.getGroup(2) ) {
      writeOneAnalogSensor (sensor, allSensors.getRawValue(sensor));
    }

    writeCloseTag (TAG_TEST);

/* Dynamic Tests */
    for ( icase=CASE_1_INDEX; icase<=CASE_4_INDEX; icase++ ) {
      attributes.clear ();
      attributes.add (new XmlAttribute (ATTR_CASE,CASE_NAME[icase+1]));
      attributes.add (new XmlAttribute (ATTR_CASE_NUMBER, ""+(1+icase)));
      writeOpenTag (TAG_TEST, attributes);
      for (SensorDesc sensor : allSensors.getGroup(3)) {
        if ( sensor.getCaseIndex() == icase ) 
	writeOneAnalogSensor (sensor, allSensors.getRawValue(sensor));
      }
      writeCloseTag (TAG_TEST);
    }
    writeCloseTag (TAG_TEST_LIST);
  }


  private void writeOneAnalogSensor(SensorDesc sensor, int rawValue)
    throws IOException
  {
    double physValue;
    String strPhysValue;
    String unitsName;

    attributes.clear ();
    attributes.add (new XmlAttribute (ATTR_NAME, sensor.getExtMnemonic()));
    attributes.add (new XmlAttribute (ATTR_RAW, ""+rawValue));
    unitsName = getUnitsNameForBrowser (sensor);
    // The raw value is converted through the sensor's own conversion and formatted by
    // FC.doubleToString with argument 2. For a unitless sensor the raw count replaces it, so Phys
    // equals Raw.
    physValue = sensor.getPhysicalValue (rawValue);
    strPhysValue = FC.doubleToString (physValue, 2);
    if ( unitsName.length() == 0 ) strPhysValue = ""+rawValue;
    attributes.add (new XmlAttribute (ATTR_PHYS,strPhysValue));
    attributes.add (new XmlAttribute (ATTR_UNITS, unitsName));
    // The red and yellow limits are written as the sensor stores them, so the stylesheet can show
    // where the reading sits between its bounds.
    attributes.add (new XmlAttribute (ATTR_RED_LOW,
      ""+sensor.getRedLow()));
    attributes.add (new XmlAttribute (ATTR_YELLOW_LOW, 
      ""+sensor.getYellowLow()));
    attributes.add (new XmlAttribute (ATTR_YELLOW_HIGH, 
      ""+sensor.getYellowHigh()));
    attributes.add (new XmlAttribute (ATTR_RED_HIGH, 
      ""+sensor.getRedHigh()));
    attributes.add (new XmlAttribute (ATTR_STATE, 
      (sensor.isGoStatus(rawValue) ? VAL_GO : VAL_NOGO)));
    writeOneLineElement (TAG_SENSOR, attributes, null);
  }


  private String getUnitsNameForBrowser (SensorDesc sensor)
  {
    String unitsName = sensor.getUnits().getNameForBrowser();
    // The browser name "number" means a plain count, so it becomes an empty string; callers test
    // that empty string to leave out conversions and physical values.
    if ( unitsName.equals("number") ) unitsName = "";
    return unitsName;
  }


  private String polynomCoeffString (double[] coeff)
  {
    String coefStr = "";
    // A missing coefficient array is taken as the identity polynomial, giving "a0=0.0, a1=1.0".
    if ( coeff == null ) coeff = new double[] {0.0, 1.0};
    // Coefficients are listed in index order and separated by commas; {1.5, 2.0, 0.25} gives
    // "a0=1.5, a1=2.0, a2=0.25", and an empty array gives "".
    for ( int j=0; j<coeff.length; j++ ) {
      coefStr += "a"+j+"="+coeff[j];
      if (j<(coeff.length-1)) coefStr += ", ";
    }
    return coefStr;
  }

}
