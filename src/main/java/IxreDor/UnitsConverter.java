/*
 * Converts raw integer field values, held in a field's external units, to and from display units,
 * and snaps display values to the step that one external unit represents. convert handles
 * same-category pairs through the Units library and maps between distance and time as a round trip
 * at light speed. getFormatDesc derives a width, decimal count and increment per field-and-units
 * pair and caches them in a static map. The getLength, getDecimals and getIncrement accessors read
 * from that map.
 */
package IxreDor;

import General.FC;
import General.Quantities.MeasureCat;
import General.Quantities.U_km;
import General.Quantities.U_s;
import General.Quantities.Units;

import IxreDor.Data.FieldDesc;

import java.util.HashMap;
import java.util.Map;

public class UnitsConverter
{
	public static final int FORMAT_LENGTH_INDEX = 0;
	public static final int FORMAT_DECIMALS_INDEX = 1;
	public static final int FORMAT_INCREMENT_INDEX = 2;
	private static final int FORMAT_NUMBER_OF_ELEMENTS = 3;

	private static final Units FREQ_COARSE_UNITS = CoreConst.getFreqCoarseUnits();
	private static final Units FREQ_FINE_UNITS = CoreConst.getFreqFineUnits();
	private static final Units DISTANCE_UNITS = CoreConst.getDistanceUnits();

	/**
	 * Cached arrays are returned shared, so callers must only read them.
	 */
	private static Map<FormatDescKey,double[]> table = new HashMap<>();
//**********************************************************************************************

	public static double toHuman(int value, FieldDesc fieldDesc, Units units)
	{
		return toHuman(value,fieldDesc,units,1);
	}

	public static double toHuman(int value, FieldDesc fieldDesc, Units units, int unitsFactor)
	{
		// Integer division truncates toward zero to a multiple of unitsFactor: 1234 with factor 10
		// gives 1230, and -1234 gives -1230. A factor of 0 throws ArithmeticException.
		value = unitsFactor * (value / unitsFactor);
		return convert(value,fieldDesc.getExtUnits(),units);
	}

	public static int fromHuman(double value, FieldDesc fieldDesc, Units units)
	{
		// Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2.
		return (int) Math.round(convert(value,units,fieldDesc.getExtUnits()));
	}

	public static int getLength(FieldDesc fieldDesc, Units units)
	{
		return (int) UnitsConverter.getFormatDesc(fieldDesc,units)[FORMAT_LENGTH_INDEX];
	}

	public static int getDecimals(FieldDesc fieldDesc, Units units)
	{
		return (int) UnitsConverter.getFormatDesc(fieldDesc,units)[FORMAT_DECIMALS_INDEX];
	}

	public static double getIncrement(FieldDesc fieldDesc, Units units)
	{
		return UnitsConverter.getFormatDesc(fieldDesc,units)[FORMAT_INCREMENT_INDEX];
	}

	public static double roundCoarseFreq(double value, Units units)
	{
		return round(value,units,FREQ_COARSE_UNITS);
	}

	public static double truncateCoarseFreq(double value, Units units)
	{
		return truncate(value,units,FREQ_COARSE_UNITS);
	}

	public static double roundFineFreq(double value, Units units)
	{
		return round(value,units,FREQ_FINE_UNITS);
	}

	public static double truncateFineFreq(double value, Units units)
	{
		return truncate(value,units,FREQ_FINE_UNITS);
	}

	public static double roundDistance(double value, Units units)
	{
		return round(value,units,DISTANCE_UNITS);
	}

	public static double truncateDistance(double value, Units units)
	{
		return truncate(value,units,DISTANCE_UNITS);
	}

	public static double round(double value, Units units, Units mainUnits)
	{
		// inc is one main unit expressed in units. With main units km and display m, inc is 1000,
		// so 2499 gives 2000, and 2500 also gives 2000 because rint rounds ties to even.
		double inc = convert(1.0,mainUnits,units);
		return inc * Math.rint(value / inc);
	}

	public static double truncate(double value, Units units, Units mainUnits)
	{
		double inc = convert(1.0,mainUnits,units);
		// floor moves toward negative infinity, so -1500 m with 1000 m steps gives -2000.
		return inc * Math.floor(value / inc);
	}

	private static double[] getFormatDesc(FieldDesc fieldDesc, Units units)
	{
		FormatDescKey fdk = new FormatDescKey(fieldDesc,units);
		double[] fmt = table.get(fdk);
		if (fmt != null)
		{
			return fmt;
		}

		fmt = new double[FORMAT_NUMBER_OF_ELEMENTS];
		Units mainUnits = fieldDesc.getExtUnits();
		// The largest value is snapped to whole steps in display units, so its integer part sets
		// the width.
		double maxValue = round(convert(fieldDesc.getMaxValue(),mainUnits,units),units,mainUnits);
		fmt[FORMAT_INCREMENT_INDEX] = convert(1.0,mainUnits,units);
		String incAsStr = FC.doubleToString(fmt[FORMAT_INCREMENT_INDEX],5,true);
		int pointPos = incAsStr.indexOf('.');
		if (pointPos == -1)
		{
			fmt[FORMAT_DECIMALS_INDEX] = 0;
			fmt[FORMAT_LENGTH_INDEX] = (new Integer((int) maxValue)).toString().length();
		}
		else
		{
			// For example, an increment string of "0.01" gives 2 decimals, and with maxValue 150
			// the width is 3 + 1 + 2 = 6.
			fmt[FORMAT_DECIMALS_INDEX] = incAsStr.length() - pointPos - 1;
			fmt[FORMAT_LENGTH_INDEX] = (new Integer((int) maxValue)).toString().length() + 1 + fmt[FORMAT_DECIMALS_INDEX];
		}

		table.put(fdk,fmt);
		return fmt;
	}

	public static double convert(double value, Units unitsFrom, Units unitsTo)
	{
		if (unitsFrom.getCategory() == unitsTo.getCategory())
		{
			return unitsFrom.qy(value).get(unitsTo);
		}
		else if ((unitsFrom.getCategory() == MeasureCat.getLength()) && (unitsTo.getCategory() == MeasureCat.getTime()))
		{
			// round trip distance over the speed of light in km/s
			value = 2.0 * unitsFrom.qy(value).get(U_km.get()) / 299792.458;
			// For example, 150 km gives 2 * 150 / 299792.458 ≈ 0.0010007 s, about 1 ms.
			return U_s.get().qy(value).get(unitsTo);
		}
		else if ((unitsFrom.getCategory() == MeasureCat.getTime()) && (unitsTo.getCategory() == MeasureCat.getLength()))
		{
			// This inverts the branch above: 1 ms gives 0.5 * 0.001 * 299792.458 ≈ 149.9 km.
			value = 0.5 * (unitsFrom.qy(value).get(U_s.get()) * 299792.458);
			return U_km.get().qy(value).get(unitsTo);
		}
		else
		{
			throw new RuntimeException("incomparable units, " + unitsFrom.getName() + " and " + unitsTo.getName());
		}
	}
//**********************************************************************************************

	private static class FormatDescKey
	{
		private final FieldDesc fieldDesc;
		private final Units units;
//-------------------------------------

		private FormatDescKey(FieldDesc fieldDesc, Units units)
		{
			if (fieldDesc == null)
			{
				throw new IllegalArgumentException("fieldDesc is null");
			}
			if (units == null)
			{
				throw new IllegalArgumentException("units is null");
			}

			this.fieldDesc = fieldDesc;
			this.units = units;
		}

		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if (object instanceof FormatDescKey)
			{
				FormatDescKey fdk = (FormatDescKey) object;
				if (fieldDesc.equals(fdk.fieldDesc) && units.equals(fdk.units))
				{
					return true;
				}
				else
				{
					return false;
				}
			}

			return false;
		}

		public String toString()
		{
			return fieldDesc.toString() + "," + units.toString();
		}

		/**
		 * hashCode uses the mnemonic and the units name while equals uses equals, so equal
		 * FieldDesc and Units objects must share these for cache hits.
		 */
		public int hashCode()
		{
			return fieldDesc.getMnemonic().hashCode() + 44 + units.getName().hashCode();
		}
	}
}
