/*
 * Turns an oblique scaling measurement into an OSM1 record and writes it as one JSON string. write
 * first fills the inherited record fields through setRecordValues, in a fixed order: identity and
 * marking fields, system info text from the sources list, transmitter and receiver coordinates,
 * restricted frequency pairs, traces, characteristic groups and scaler diagnostics. Gson then
 * serializes the object as an OSM1Record. Because the filled fields live on the writer itself,
 * each call overwrites the previous record's values; traces, scaler, restricted frequencies and
 * all characteristic groups are reset or cleared when the new measurement lacks them.
 */
package ARTIST.LOIAS.OSM1Format;

import ARTIST.LOIAS.CharAttributes;
import ARTIST.LOIAS.OSM1Format.characteristics.CharCustomDouble;
import ARTIST.LOIAS.OSM1Format.characteristics.CharsCustom;
import ARTIST.LOIAS.OSM1Format.characteristics.CharsEvaluated;
import ARTIST.LOIAS.OSM1Format.characteristics.CharsPredicted;
import ARTIST.LOIAS.OSM1Format.characteristics.CharsStandard;
import ARTIST.LOIAS.OSM1Format.characteristics.CharsValidated;
import ARTIST.LOIAS.OSM1Format.coordinateset.CoordinateSet;
import ARTIST.LOIAS.OSM1Format.doubleFormatted.FreqMHz;
import ARTIST.LOIAS.OSM1Format.doubleFormatted.HeightKm;
import ARTIST.LOIAS.OSM1Format.scaler.OSM1Scaler;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;
import ARTIST.LOIAS.OSM1Format.traces.OneTrace;
import ARTIST.LOIAS.OSM1Format.traces.SignalProperty;
import ARTIST.LOIAS.OSM1Format.traces.TracesGeneric;
import ARTIST.LOIAS.ObliqueChar;
import ARTIST.LOIAS.ObliqueScalingMeasurement;
import ARTIST.LOIAS.ObliqueTrace;
import ARTIST.LOIAS.Path;
import ARTIST.LOIAS.ScalingMeasurement;

import CyvaVo.RestrictedFrequencies;
import CyvaVo.SaoFile;
import CyvaVo.SaoXmlFile;
import CyvaVo.SourcesList;

import General.FileRW;
import General.IllegalDataFieldException;
import General.Polarization;
import General.PropagationModeExtended;
import General.TimeScale;
import General.Util;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

public class OSM1Writer extends OSM1Record {
  
  /**
   * Read by setMisc for the classification marking and sensor id; these are the options given at
   * construction, not the options argument of write.
   */
  protected OSM1RecordOptions options;
  /**
   * Supplies either a uni-preface or the fallback preface used to build systemInfo.
   */
  SourcesList               sl;
  
  public OSM1Writer(SourcesList sl, OSM1RecordOptions options) {
    this.options = options;
    this.sl = sl;
  }
  
  /**
   * The declared type OSM1Record.class makes Gson serialize the record type's fields, so this
   * writer's own options and sources list are not part of the JSON; an IOException from the output
   * write reaches the caller.
   */
  public void write(FileRW fout, ObliqueScalingMeasurement inScaling, OSM1RecordOptions options)
      throws IOException, IllegalDataFieldException {
    
    setRecordValues(inScaling);
    Gson gson = getGsonBuilder();
    String jsonString = gson.toJson(this, OSM1Record.class);
    fout.write(jsonString);
  }

  /**
   * Order matters only in that every field is assigned before write serializes; each setter is
   * independent of the others.
   */
  private void setRecordValues(ObliqueScalingMeasurement sm) {
    setMisc(sm);
    setSystemInfo(sl, sm);
    setTxCoords(sm);
    setRxCoords(sm);
    setRestrictedFreq(sm.getRestrictiedFreqs());
    // traceGeneric is rebuilt when traces exist and cleared when the trace list is empty.
    if (tracesExist(sm)) {
      traceGeneric = new TracesGeneric();
      for (ObliqueTrace obliqueTrace : sm.getAllTraces()) {
        addTrace(traceGeneric, obliqueTrace.getMode().getPolarization(), obliqueTrace.getMode(),
            obliqueTrace.getTrace());
      }
    } else {
      traceGeneric = null;
    }
    setCharacteristics(sm);
    setScaler(sm);
  }
  
  /**
   * Paths come out of the TreeMap in ascending key order, so the frequency and range lists are
   * parallel: element i of each belongs to the same path, and both lists always have the trace's
   * size.
   */
  private void addTrace(TracesGeneric tracesGeneric, Polarization pol, PropagationModeExtended propMode,
      TreeMap<Double, Path> trace) {
    List<FreqMHz> freqList = new ArrayList<>();
    List<HeightKm> rangeList = new ArrayList<>();
    trace.forEach((key, path) -> {
      freqList.add(new FreqMHz(path.frequency().doubleValue()));
      // The group path of each point is what is stored as the RANGE property.
      rangeList.add(new HeightKm(path.groupPath().doubleValue()));
    });
    OneTrace outTrace = new OneTrace();    
    outTrace.setOnePropertyArray(SignalProperty.FREQUENCY, freqList);
    outTrace.setOnePropertyArray(SignalProperty.RANGE, rangeList);
    outTrace.setPolarization(pol);
    outTrace.setMode(propMode);
    tracesGeneric.addOneTrace(outTrace);
  }

  /**
   * Bands are flattened into one array as lower,upper pairs, e.g. bands 3.0–3.5 and 7.0–7.2 MHz
   * become [3.0, 3.5, 7.0, 7.2]; with zero bands the array is empty but the notes are still
   * written.
   */
  private void setRestrictedFreq(RestrictedFrequencies rfil) {
    if (rfil != null) {
      List<Double> freqRestList = new ArrayList<>();
      for (int i = 0; i < rfil.length(); i++) {
        freqRestList.add(rfil.getLowerLimit(i));
        freqRestList.add(rfil.getUpperLimit(i));
      }
      this.restrictedFrequency = freqRestList.toArray(new Double[freqRestList.size()]);
      this.restrictedFrequencyNotes = new StringFixedLen(
          "Restricted frequencies are stored in pairs that define bands of restrictions",
          StringLen.RESTRICTEDFREQNOTES);
    } else {
      this.restrictedFrequency      = null;
      this.restrictedFrequencyNotes = null;
    }
  }
  
  /**
   * Store the scaler diagnostic if it exists. This is an optional OSM1 field.
   * 
   * @param sm operating oblique scaling machine
   */
  private void setScaler(ObliqueScalingMeasurement sm) {
    // scalerInfo is replaced when the measurement has a scaler and cleared when it has none.
    if (sm.scaler != null) {
      this.scalerInfo = new OSM1Scaler(sm.scaler);
    } else {
      this.scalerInfo = null;
    }
    // The confidence score is attached only when a scaler object was just created, so a
    // measurement without a scaler never carries one.
    if (this.scalerInfo != null) {
      this.scalerInfo.setConfidenceScore(sm.getConfidenceScore());
    }
  }
  
  /**
   * Check for existence of the trace in the ScalingMechine.
   * @return false if no traces exist.
   */
  private boolean tracesExist(ObliqueScalingMeasurement sm) {
    // The list from getAllTraces is dereferenced directly, so it must not be null.
    List<ObliqueTrace> tracesList = sm.getAllTraces();
    if (tracesList.isEmpty()) {
      return false;
    }
    return true;
  }
 
  /**
   * A coordinate of 9999 marks an unknown value.
   * 
   * @param coord coordinate to check
   * @return true if the coordinate is not the unknown marker.
   */
  private boolean coordIsValid(double coord) {
    // Exact equality against the marker: 9999.0 is unknown, while a nearby value such as 9998.9
    // counts as valid.
    if (coord != 9999.0) {
      return true;
    }
    return false;
  }
  
  private void setMisc(ObliqueScalingMeasurement sm) {
    // A fresh random UUID is drawn on every write, so writing the same measurement twice yields
    // two different ids.
    this.id                 = new StringFixedLen(UUID.randomUUID().toString(), StringLen.ID);
    // An explicit classification from the options always wins; otherwise the marking is plain "U"
    // when no sensor id is configured, and the longer fixed marking when one is.
    this.classificationMarking = options.getClassificationSet() ? new StringFixedLen(options.getClassification(), StringLen.CLASSIFICATION) :
      !options.getIdSensorIsSet() ? new StringFixedLen("U", StringLen.CLASSIFICATION) : new StringFixedLen("U//DS-NEXION-OBS", StringLen.CLASSIFICATION);
    // Both values are fixed strings reassigned on every write.
    this.dataMode           = new StringFixedLen("TEST", StringLen.DATAMODE);
    this.source             = new StringFixedLen("DPS4D", StringLen.SOURCE);
    TimeScale startTime = sm.getPreface().getStartTime();
    this.startTimeUTC = startTime.toFormatISO8601();
    this.stationId = new StringFixedLen(sm.getPreface().getURSI(), StringLen.STATIONID);
    this.platformName = new StringFixedLen(sm.getPreface().getStationName(), StringLen.PLATFORMNAME);
    this.system = sm.getPreface().getEquipment();
    // Without measurement comments the notes field is set to null.
    this.systemNotes = sm.comments != null ? new StringFixedLen(sm.comments, StringLen.SYSTEMNOTES) : null;
    // When no sensor id is configured the field is not touched and keeps whatever value it already
    // had.
    if (options.getIdSensorIsSet()) {
      this.idSensor = new StringFixedLen(options.getIdSensor(), StringLen.IDSENSOR);
    }
  }
  
  private void setRxCoords(ObliqueScalingMeasurement scalingMeasurement) {
    // The receiver is stored as a one-element list and always described as a static sensor.
    CoordinateSet rxCoords = new CoordinateSet(scalingMeasurement.getRxStation().getGeomapPosition());
    this.receiveCoordinates = new ArrayList<>();
    this.receiveCoordinates.add(rxCoords);
    this.receiveSensorType = new StringFixedLen("Static", StringLen.RECEIVERSENSORTYPE);
  }
  private void setTxCoords(ObliqueScalingMeasurement scalingMeasurement) {
    // If reading the transmitter position throws, the stack trace is printed and the transmit
    // coordinates and sensor type keep their earlier values; the rest of the record is still
    // built.
    try {
      CoordinateSet txCoords = new CoordinateSet(scalingMeasurement.getTxStation().getGeomapPosition());
      this.transmitCoordinates = new ArrayList<>();
      this.transmitCoordinates.add(txCoords);
      this.transmitSensorType = new StringFixedLen("Static", StringLen.TRANSMITTERSENSORTYPE);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Convert the LOIAS or XML uni-preface to a simple string for the "systemInfo" field of the OSM1 Record.
   * @param scalingMeasurement oblique scan data
   */
  private void setSystemInfo(SourcesList sl, ScalingMeasurement scalingMeasurement) {
    
    StringBuilder strBuf = new StringBuilder(100);
    
    /*
     * Add the uniprefaces accordingly
     */
    sl.getUniPreface();
    // A uni-preface takes priority; only when it is absent is the preface data from the sources
    // list written instead.
    if (sl.getUniPreface() != null) {
      try {
        SaoXmlFile.addUniPreface(sl.getUniPreface(), strBuf);
      } catch (IllegalDataFieldException e) {
        // A conversion failure is reported but not rethrown, so systemInfo is built from whatever
        // text was appended before the error.
        Util.showError("Error converting UMS unipreface to ascii for output to OSM1");
        e.printStackTrace();
      }
    } else {
      SaoFile.write_preface(strBuf, sl.SC.DP);
    }
    this.systemInfo = new StringFixedLen(strBuf.toString(), StringLen.SYSTEMINFO);
  }
  
   private void setCharacteristics(ObliqueScalingMeasurement scalingMeasurement) {
    
    // All five groups start as null so nothing carries over from an earlier write; each group is
    // created only when its first characteristic arrives, and a group that receives none stays
    // null.
    this.characteristicsPredicted = null;
    this.characteristicsEvaluated = null;
    this.characteristicsValidated = null;
    this.characteristicsCustom = null;
    this.characteristicsStandard = null;
    for (ObliqueChar oChar : ObliqueChar.values()) {
      if (scalingMeasurement.valueExist(oChar)) {
        
        // Each present characteristic lands in exactly one group, by precedence: predicted flag,
        // then evaluation bounds, then edited or validated flags, then custom, else standard; e.g.
        // flags 3 (edited and predicted) go to predicted, and flags 4 with bounds set go to
        // evaluated.
        if (isPredicted(scalingMeasurement, oChar)) {
          addPredictedChar(scalingMeasurement, oChar);

        } else if (scalingMeasurement.isBoundsWereSet(oChar)) {            
          addEvaluatedChar(scalingMeasurement, oChar);
          
        } else if (isEdited(scalingMeasurement, oChar) || isValidated(scalingMeasurement, oChar)) {
          addValidatedChar(scalingMeasurement, oChar);

        } else if (scalingMeasurement.getCharWithAttr(oChar).isCustom()) {
          addCustomChar(scalingMeasurement, oChar);

        } else {
          addStandardChar(scalingMeasurement, oChar);
        }
      }
    }
  }

  /**
   * @param scalingMeasurement operating oblique scaling machine
   * @param value ObliqueChar to check
   * @return true if current value has predicted flag set
   */
  private boolean isPredicted(ObliqueScalingMeasurement scalingMeasurement, ObliqueChar value) {
    // Bit value 2 of the status flags marks a predicted value.
    if ((scalingMeasurement.getStatusFlags(value) & 2) != 0) {
      return true;
    }
    return false;
  }    
  
  /**
   * @param scalingMeasurement operating oblique scaling machine
   * @param value ObliqueChar to check
   * @return true if current value has edited flag set
   */
  private boolean isEdited(ObliqueScalingMeasurement scalingMeasurement, ObliqueChar value) {
    // Bit value 1 of the status flags marks an edited value.
    if ((scalingMeasurement.getStatusFlags(value) & 1) != 0) {
      return true;
    }
    return false;
  }
  
  /**
   * @param scalingMeasurement operating oblique scaling machine
   * @param value ObliqueChar to check
   * @return true if current value has validated flag set
   */
  private boolean isValidated(ObliqueScalingMeasurement scalingMeasurement, ObliqueChar value) {
    // Bit value 4 of the status flags marks a validated value.
    if ((scalingMeasurement.getStatusFlags(value) & 4) != 0) {
      return true;
    }
    return false;
  }
  
  private void addCustomChar(ObliqueScalingMeasurement scalingMeasurement, ObliqueChar value) {
    if (this.characteristicsCustom == null) {
      this.characteristicsCustom = new CharsCustom(scalingMeasurement);
    }
    // Custom entries take name, format, units and description from the enum constant, and the
    // value from the measurement, rather than storing the attribute object.
    double charValue = scalingMeasurement.get(value);
    CharCustomDouble charDouble = new CharCustomDouble(value.getName(), charValue, value.getFormatStr(), value.getUnits().getName(), value.getDesc());
    this.characteristicsCustom.add(charDouble);
  }
  
  private void addStandardChar(ObliqueScalingMeasurement scalingMeasurement, ObliqueChar value) {
    CharAttributes charWAttributes = scalingMeasurement.getCharWithAttr(value);

    if (this.characteristicsStandard == null) {
      this.characteristicsStandard = new CharsStandard(scalingMeasurement);
    }
    // Standard, validated and evaluated groups store the whole attribute object returned for the
    // characteristic.
    this.characteristicsStandard.add(charWAttributes);  
  }
    
  private void addValidatedChar(ObliqueScalingMeasurement scalingMeasurement, ObliqueChar vChar) {
    
    CharAttributes charWAttributes = scalingMeasurement.getCharWithAttr(vChar);

    if (this.characteristicsValidated == null) {
      this.characteristicsValidated = new CharsValidated(scalingMeasurement);
    }
    this.characteristicsValidated.add(charWAttributes);
  }

  private void addEvaluatedChar(ObliqueScalingMeasurement scalingMeasurement, ObliqueChar vChar) {
    
    CharAttributes charWAttributes = scalingMeasurement.getCharWithAttr(vChar);

    if (this.characteristicsEvaluated == null) {
      this.characteristicsEvaluated = new CharsEvaluated(scalingMeasurement);
    }
    this.characteristicsEvaluated.add(charWAttributes);
  }

  private void addPredictedChar(ObliqueScalingMeasurement scalingMeasurement, ObliqueChar vChar) {
    
    CharAttributes charWAttributes = scalingMeasurement.getCharWithAttr(vChar);

    if (this.characteristicsPredicted == null) {
      // Unlike the other groups, the predicted group is built without the measurement.
      this.characteristicsPredicted = new CharsPredicted();
    }
    this.characteristicsPredicted.add(charWAttributes);
  }
  
  
  /**
   * Check the character for attributes. Do not write if the there are no
   * attributes (edited, modelName, etc..)  
   * 
   * @param value the ObliqueChar to check
   * @return True is the character has attributes that require a detailed record.
   */
  private boolean charHasAttributes(ObliqueChar value, ObliqueScalingMeasurement sm) {
    // The result is false only when none of the four conditions hold: edited, validated, bounds
    // set, or model information present.
    if (!isEdited(sm, value) && !isValidated(sm, value) && !sm.isBoundsWereSet(value) && !hasModelInfo(sm, value)) {
      return false;
    }
    return true;
  }
  
  /**
   * Return true if the character has a model name or model parameters. 
   * @param sm oblique scaling measurement
   * @param value the ObliqueChar to check
   * @return true if a model name, options or input parameters are present
   */
  private boolean hasModelInfo(ObliqueScalingMeasurement sm, ObliqueChar value) {
    CharAttributes vChar = sm.getCharWithAttr(value);
    // Each of the three fields counts as present only when it is non-null and non-empty; the first
    // present one returns true.
    if (vChar.getModelName() != null && !vChar.getModelName().isEmpty()) {
      return true;
    } else if (vChar.getModelOptions() != null && !vChar.getModelOptions().isEmpty()) {
      return true;
    } else if (vChar.getModelInputParams() != null && !vChar.getModelInputParams().isEmpty()) {
      return true;
    } 
   
    return false;
  }

  /**
   * setMisc reassigns source each time write runs.
   */
  public void setSource(String source) {
    this.source = new StringFixedLen(source, StringLen.SOURCE);
  }
}
