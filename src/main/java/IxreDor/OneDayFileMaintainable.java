package IxreDor;

/**
 * State of an output file that holds one UT day: name parts, the open file and its day.
 */
public interface OneDayFileMaintainable
{
}
