/*
 * Checks that FieldStruct packs byte-aligned and bit fields into bytes at a given offset, and
 * unpacks them into an equal struct. A value out of a field's range is reported by check and
 * refused by extract. A value too large for the field's bytes is refused by insert.
 */
package IxreDor.Data;

import General.IllegalDataFieldException;
import General.Quantities.U_code;
import General.Quantities.U_number;

import IxreDor.constants.InternalType;

import org.junit.Assert;
import org.junit.Test;

public class FieldStructTest
{
	private static class Bytes extends ByteFieldDesc
	{
		Bytes(String mnemonic, InternalType type, int length, double min, double max)
		{
			super(mnemonic, U_number.get(), type, length, mnemonic);
			if (min <= max) // otherwise the whole range of the type
				setMinMaxVal(min, max);
			checkInit();
		}
	}

	private static class Bits extends FieldDesc
	{
		Bits(String mnemonic, int bitOffset, int lengthInBits)
		{
			super(mnemonic, U_code.get(), InternalType.I_TYPE_UINT, bitOffset, lengthInBits, mnemonic, false, mnemonic);
			// Only fields wider than one bit get the code table 0..7.
			if (lengthInBits > 1)
				setCodesNames(new int[] {0, 1, 2, 3, 4, 5, 6, 7}, new String[] {"a", "b", "c", "d", "e", "f", "g", "h"});
			checkInit();
		}
	}

	private static final FieldDesc FR = new Bytes("FR", InternalType.I_TYPE_UINT, 2, 100, 30000);
	private static final FieldDesc OFF = new Bytes("F_OFF", InternalType.I_TYPE_INT, 2, 1, 0);
	private static final FieldDesc GAIN = new Bits("RX_A", 0, 7);
	private static final FieldDesc FLAG = new Bits("RFF", 7, 1);
	private static final FieldDesc LEN = new Bytes("LEN", InternalType.I_TYPE_UINT, 3, 1, 0);
	// maximum above what one byte holds, as BRIRIRIX sets for N_CAMPAIGNS
	private static final FieldDesc CAMPAIGNS = new Bytes("N_CAMPAIGNS", InternalType.I_TYPE_UINT, 1, 0, 256);

	private static FieldStruct struct()
	{
		FieldStruct s = new FieldStruct("S", "test")
		{
			{
				add(new LongField(FR));
				add(new LongField(OFF));
				add(new LongField(GAIN));
				add(new LongField(FLAG));
				add(new LongField(LEN));
				add(new LongField(CAMPAIGNS));
				// The instance initializer adds the fields in packing order, and calcOffset then
				// places each one, so every add must come before it.
				calcOffset();
			}
		};
		// Every struct returned starts with FR at its minimum 100, which is inside FR's range of
		// 100..30000.
		s.put("FR", 100);
		return s;
	}

	@Test
	public void packThenUnpack() throws IllegalDataFieldException
	{
		FieldStruct s = struct();
		s.put("FR", 1000);
		s.put("F_OFF", -2);
		s.put("RX_A", 5);
		s.put("RFF", 1);
		s.put("LEN", 0x123456);
		s.put("N_CAMPAIGNS", 255);
		Assert.assertNull(s.check());
		// 2 + 2 + 1 (7 + 1 bits) + 3 + 1 bytes makes 9.
		Assert.assertEquals(9, s.getRoundUpBytesLength());

		byte[] data = new byte[11];
		s.insert(data, 1);
		// Big-endian bytes after the untouched byte 0: FR 1000 is 03 E8 and F_OFF -2 is FF FE. The
		// bit byte is 0B = 5 << 1 | 1, with RX_A in the top seven bits and RFF in the lowest. Then
		// come LEN as 12 34 56 and N_CAMPAIGNS as FF, and the last byte stays 0.
		Assert.assertArrayEquals(new byte[] {0, 0x03, (byte) 0xE8, (byte) 0xFF, (byte) 0xFE, 0x0B, 0x12, 0x34, 0x56, (byte) 0xFF, 0},
				data);

		FieldStruct r = struct();
		r.extract(data, 1);
		Assert.assertEquals(1000, r.longValue("FR"));
		Assert.assertEquals(-2, r.longValue("F_OFF"));
		Assert.assertEquals(5, r.longValue("RX_A"));
		Assert.assertEquals(1, r.longValue("RFF"));
		Assert.assertEquals(0x123456, r.longValue("LEN"));
		Assert.assertEquals(255, r.longValue("N_CAMPAIGNS"));
		Assert.assertEquals(s, r);
	}

	@Test
	public void outOfRangeRefused()
	{
		FieldStruct s = struct();
		s.put("FR", 99);
		Assert.assertNotNull(s.check());
		byte[] data = new byte[9];
		// insert still packs 99 although check reports it; only extract rejects it.
		s.insert(data, 0);
		try
		{
			struct().extract(data, 0);
			Assert.fail("FR 99 below its minimum was accepted");
		}
		catch (IllegalDataFieldException e)
		{
		}

		s.put("FR", 100);
		s.put("N_CAMPAIGNS", 256);
		// 256 is inside the declared range 0..256 but needs more than one byte, so check reports
		// it and insert throws.
		Assert.assertNotNull(s.check());
		try
		{
			s.insert(data, 0);
			Assert.fail("256 was packed into one byte");
		}
		catch (IllegalArgumentException e)
		{
		}
	}
}
