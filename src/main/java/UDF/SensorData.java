package UDF;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Old Sensor Data Routines
 *
 * This class allows to the user to allocate space for a packet
 * of any APID.  The user must specify the following then :
 *
 *  NumSamples, NumColumns, NumSensors, ItemSize;
 */


public class SensorData
{

  public byte [] buffer;
  
  int NumSamples, NumColumns, NumSensors, ItemSize; // input params.
  
  public int totalSize = -1;
  
  /**
   * Static, so shared by all SensorData instances.
   */
  private static ByteArrayInputStream  baisBuffer ;
  public        static DataInputStream         streamBuffer ;
  
  private byte[] w;
  
  public SensorData() {}
  
  /**
   * Size is the product of all four inputs; e.g. 30 samples, 1 column, 10 sensors, 2 bytes gives
   * 600.
   */
  public void allocateMemory(short nsmp, short ncol, short nsen, int itemSize)
  {
    NumSamples = nsmp; NumColumns = ncol; NumSensors = nsen; ItemSize = itemSize;
    
    int i = NumSamples * NumColumns * NumSensors * ItemSize;
    
    // keep the existing buffer when the size is unchanged
    if (i == totalSize)	return;
    
    totalSize = i ;

    buffer = new byte[totalSize];

  }
  
   
}//end of Sensor
