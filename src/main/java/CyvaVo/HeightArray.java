package CyvaVo;

import General.IncreasingDoubleArray;

/**
 * Heights (km) of the grid indices first..last of the loaded ionogram.
 */
public class HeightArray extends IncreasingDoubleArray {

    public HeightArray(SourcesList sl, int first, int last) {
        // If last is below first, the array is empty instead of having a negative size.
        super(new double[Math.max(last - first + 1, 0)]);
        for (int i = 0; i < data.length; i++)
            data[i] = sl.SC.DP.index_to_height(first + i);
    }
}
