package IxreDor.Data.HkData;

import java.util.Vector;

/**
 * Base of the sensor tables of an instrument: the sensor enums register their groups here when
 * they load.
 */
public class HkEnums
{
	/**
	 * Registers a sensor group: appends its mnemonic and type to the two vectors, which are kept
	 * index for index.
	 *
	 * @param slotSize bits (digital groups) or bytes (analog groups) of one slot
	 * @param numberOfCases the cases the group is read in, each with its own set of slots
	 */
	public static void addGroupMnemonic(GeneralSensorDesc_Ix[] values, String groupMnemonic, int groupType,
			int slotSize, int numberOfCases, Vector<String> mnemonics, Vector<Integer> types)
	{
		// These two adds must stay together so that index i of mnemonics matches index i of types.
		mnemonics.add(groupMnemonic);
		types.add(groupType);
	}

	/**
	 * @throws IllegalArgumentException if a sensor's slot is outside 0..maxSlots-1 or taken by an
	 *             earlier sensor
	 */
	public static void checkSlotsEnumError(GeneralSensorDesc_Ix[] values, int maxSlots)
	{
		// A negative maxSlots throws NegativeArraySizeException here. A maxSlots of 0 makes any
		// sensor throw.
		boolean[] used = new boolean[maxSlots];
		for (GeneralSensorDesc_Ix v : values)
		{
			int slot = v.getSlotNumber();
			// The range is tested before used[slot] is read, so a bad slot gives the message and
			// not an index exception.
			if (slot < 0 || slot >= maxSlots || used[slot])
				throw new IllegalArgumentException(v.getMnemonic() + ": slot " + slot + " is outside 0.." + (maxSlots - 1)
						+ " or taken");
			used[slot] = true;
		}
	}
}
