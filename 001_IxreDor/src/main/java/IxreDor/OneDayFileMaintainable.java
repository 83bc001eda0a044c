package IxreDor;

import General.FileRW;
import General.TimeScale;

/**
 * State of an output file that holds one UT day: name parts, the open file and its day.
 */
public interface OneDayFileMaintainable
{
	String getFilenamePrefix();

	String getFilenameExt();

	String getFilename();

	void setFilename(String filename);

	FileRW getFileRW();

	void setFileRW(FileRW fileRW);

	TimeScale getToday();

	void setToday(TimeScale today);
}
