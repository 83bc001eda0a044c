package UDF;

import General.FileRW;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Universal Data format  Data Record Routines
 *
 * These routines are to be call in the order listed below.
 *	1. setApID() 	-- sets apid and creates buffers of right size.
 *	2. read() 	-- reads the header and sets the streams.
 *	3. readByte() 	-- reads a byte
 *	4. read????() 	-- reads data data
 */

public class DataRecord
{
  // Data Set Header 
  int	Time;
  int 	SpinPeriod;		// Deg/Rev precision is 4 dec. below
  int 	ZeroDegTime;

  public int[]	HeaderRecOffsets;	// Offset to MD header in CCSDS pac.
  public int	NumOfSenSets;		// Number of sensor sets(samples/col) in the data set
  // Data	
  byte[] 	UDFData;		// Space for the entire data section of record.

  public int	currentApID;

  int 	N, Len;
  int 	MaxNss;
  
  private static ByteArrayInputStream  baisBuffer ;
  public        static DataInputStream        streamBuffer ;

  FileRW fin;
  
  private byte[] w;
  
   /**
    * Number of sensor sets and length in bytes of each type of packet.<br>
    * (Can be used when allocating memory for data and stream readers.)
    */ 
  public final static int	 NSS_DBD = 50, LEN_DBD = 4540;
  public final static int	 NSS_LTD = 30, LEN_LTD = 9736;
  public final static int	NSS_LTDE = 10, LEN_LTDE= 9668;
  public final static int	 NSS_PRD = 30, LEN_PRD = 9576;
  public final static int	 NSS_SBD = 39, LEN_SBD = 3548;
  public final static int	 NSS_SMD = 29, LEN_SMD = 6500;
  public final static int	 NSS_SSD = 10, LEN_SSD = 6720;
  public final static int	 NSS_TTD = 1,  LEN_TTD = 3144;
  public final static int	NSS_ECHO = 1,  LEN_ECHO=40;
  public final static int	NSS_HSKP = 1,  LEN_HSKP=96;
  public final static int	NSS_SMSG = 1,  LEN_SMSG=40;
  public final static int	NSS_MEMD = 1,  LEN_MEMD=292;
		  
  /**
   * Buffers stay null until setApID() is called.
   */
  public DataRecord(FileRW fin)
  {
    this.fin = fin;

    // Scratch for little-endian reads; only 2 or 4 bytes are used, and it is shared, so reads on
    // one instance must not overlap.
    w = new byte[8]; // space for catching 64-bit data

  }
  
  public void setApID(int ApID)
  {
    currentApID = ApID;

    // An ApID not listed here keeps the previous MaxNss and Len, so buffers are sized for the last
    // known type; on the first call both are 0 and N becomes -16.
    switch(ApID) {
    case 8 :    MaxNss   = NSS_DBD;  Len      =  LEN_DBD;	break;
    case 1 :    MaxNss   = NSS_LTD ; Len      =  LEN_LTD;	break;
    case 2 :    MaxNss   = NSS_LTDE; Len      =  LEN_LTDE;	break;
    case 3 :    MaxNss   = NSS_PRD ; Len      =  LEN_PRD;	break;
    case 4 :    MaxNss   = NSS_SBD ; Len      =  LEN_SBD;	break;
    case 5 :    MaxNss   = NSS_SMD ; Len      =  LEN_SMD;	break;
    case 6 :    MaxNss   = NSS_SSD ; Len      =  LEN_SSD;	break;
    case 7 :    MaxNss   = NSS_TTD ; Len      =  LEN_TTD;	break;
    case 9 :    MaxNss   = NSS_ECHO ;Len  =  LEN_ECHO;	break;
    case 10:    MaxNss   = NSS_HSKP ;Len  =  LEN_HSKP;	break;
    case 11:    MaxNss   = NSS_SMSG ;Len  =  LEN_SMSG;	break;
    case 12:    MaxNss   = NSS_MEMD ;Len  =  LEN_MEMD;	break;
    }

    // Bytes left for the data section after the header ints: Time, SpinPeriod, ZeroDegTime,
    // NumOfSenSets and one offset per sensor set, all 4 bytes. Example for ApID 8: 4540 - 4*(50+4)
    // = 4324.
    N = (Len - ( 4 *(MaxNss+4) ) );

    HeaderRecOffsets = new int[MaxNss];
    // Reallocated on every call, so any stream made by an earlier createStream() still reads the
    // old array.
    UDFData          = new byte[N];

  }



  /**
   * The call order is fixed: Time, SpinPeriod, ZeroDegTime, MaxNss offsets, the sensor set count,
   * then exactly N data bytes. setApID() must run first or the arrays are null.
   */
  public void read() throws IOException
  {
	  
    Time = fin.readIntE();
    SpinPeriod = fin.readIntE();
    ZeroDegTime = fin.readIntE();

    for (int i = 0; i < MaxNss; i++) 
    {HeaderRecOffsets[i] = fin.readIntE();}

	NumOfSenSets = fin.readIntE();

    // The whole data section is read at once, so the file position ends on the next record.
    fin.readFully(UDFData, 0, N);

	// The stream is rebuilt so the read methods start at byte 0 of the new data section.
	createStream() ;
  }
	/**
	 * baisBuffer and streamBuffer are static, so every DataRecord and caller shares the one stream
	 * made by the latest call.
	 */
	public void createStream()
	{
		baisBuffer   = new    ByteArrayInputStream(UDFData,0, N) ;
		streamBuffer = new DataInputStream (baisBuffer      ) ;
	}
// ---------------  Routines that read the data file  ----------------

  public byte readByte() throws IOException
  {
	return  streamBuffer.readByte();
  }
 
  public short readShortE() throws IOException
  {
	// endian value 1 means big-endian
	if(fin.getEndian() == 1) return      streamBuffer.readShort();

	streamBuffer.readFully(w, 0, 2);

    // Little-endian: w[0] is the low byte. Masking stops sign extension, e.g. bytes 0x34,0x12 give
    // 0x1234.
    return (short) (((w[1] & 0xFF) << 8) | (w[0] & 0xFF));

  }

  public int  readIntE() throws IOException
  {
	if(fin.getEndian() == 1)	return  streamBuffer.readInt();

		    streamBuffer.readFully(w,0,4);

    // w[3] is left unmasked because, as the top byte, its sign extension is shifted out. Bytes
    // 0x78,0x56,0x34,0x12 give 0x12345678.
    return (w[3] << 24) | ((w[2] & 0xFF) << 16) | ((w[1] & 0xFF) << 8) | (w[0] & 0xFF) ;

  } 

}
