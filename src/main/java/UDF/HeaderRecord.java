/*
 * Reads one header record, field by field, from a FileRW stream into this object's fields. setApID
 * must be called before read, because read asks isMatrixData whether three column counts are
 * present; otherwise it sets one column, lead column zero and one total column without consuming
 * bytes. Array lengths come from counts read earlier in the same record.
 */
package UDF;

import General.FileRW;

import java.io.IOException;

/**
 * UDF Header Record Routines
 *
 * These routines are to be call in the order listed below.
 *	1. setApID() 	-- right now, see, if it's matrix data
 *	1. read() 	-- read all headers into this object
 */


public class HeaderRecord
{
	short RecordSize;
	short Year;
	short Day;

	byte TimeBase;
	byte NumStatus;

	int AccumTm;
	int LatencyTm;
	int ScanResetTm;
	int SSetResetTm;

	public short NumSensors;
	public short NumSample;
	public short NumColumns;
	public short LeadColumn;
	short TotColumns;

	short     []     ScanIndex ;
	short     []   SensorIndex ;
	byte      []     QualFlags ;
	public byte      []  StatusIndex;

	private int ApID;
	private boolean is_matrix_data;

	public void setApID(int in)
	{
		this.ApID = in;
		// Only ApIDs 2 and 6 count as matrix data; any other value, including the unset default of
		// 0, does not.
		if ((ApID == 2) || (ApID == 6))
			this.is_matrix_data = true;
		else	this.is_matrix_data = false;
	}

	public boolean isMatrixData()
	{
		return is_matrix_data;
	}

	public void read(FileRW fin) throws IOException
	{
		this.RecordSize = fin.readShortE();
		this.Year = fin.readShortE();
		this.Day = fin.readShortE();
		this.TimeBase = fin.readByte();
		this.NumStatus = fin.readByte();
		this.AccumTm = fin.readIntE();
		this.LatencyTm = fin.readIntE();
		this.ScanResetTm = fin.readIntE();
		this.SSetResetTm = fin.readIntE();
		this.NumSensors = fin.readShortE();
		this.NumSample = fin.readShortE();
		// Reading these shorts for non-matrix data would shift every later field.
		this.NumColumns = isMatrixData() ? fin.readShortE() : 1 ;
		this.LeadColumn = isMatrixData() ? fin.readShortE() : 0 ;
		this.TotColumns = isMatrixData() ? fin.readShortE() : 1 ;
			
	// allocate Data Arrays now :

		this.ScanIndex = new short[this.NumSample]; 

		for (int i = 0; i < this.NumSample; i++)
			ScanIndex[i] = fin.readShortE();


		this.SensorIndex = new short[this.NumSensors]; 

		for (int i = 0; i < this.NumSensors; i++)
			SensorIndex[i] = fin.readShortE();
		
		
		this.QualFlags = new byte[this.NumSensors]; 
		for (int i = 0; i < this.NumSensors; i++)
			QualFlags[i] = fin.readByte();



		// NumStatus is a signed byte, so zero or negative leaves StatusIndex unchanged.
		if (NumStatus > 0) 
		{
			this.StatusIndex = new byte[NumStatus]; 

			for (int i = 0; i < this.NumStatus; i++)
				StatusIndex[i] = fin.readByte();
		}

	}

}
