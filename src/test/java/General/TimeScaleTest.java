/*
 * Tests TimeScale, whose fields and text forms are in UT. It covers the dotted text form with
 * milliseconds and its parse round trip, and the timestamp and ISO 8601 forms. It also covers
 * whole and fractional differences in a calendar unit, the inclusive between, startOfDay in the
 * object's own zone, and formatting and parsing by pattern.
 */
package General;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class TimeScaleTest
{
	private static TimeScale sample()
	{
		// 13:45:30 UT with 123 ms added, so every text form below shows milliseconds.
		TimeScale ts = new TimeScale(2016, 12, 7, 13, 45, 30);
		ts.add(Calendar.MILLISECOND, 123);
		return ts;
	}

	@Test
	public void toStringAndParseRoundTrip()
	{
		TimeScale ts = sample();
		assertEquals("2016.12.07 13:45:30.123", ts.toString());
		TimeScale back = TimeScale.parse(ts.toString());
		assertEquals(ts.getTimeInMilliSeconds(), back.getTimeInMilliSeconds());
		assertEquals(ts, back);
		assertEquals("2016-12-07 13:45:30.123", ts.toTimestamp());
		assertEquals("2016-12-07T13:45:30.123Z", ts.toFormatISO8601());
	}

	@Test
	public void parseRejectsOtherTexts()
	{
		// These are refused: text without milliseconds, month 13, and trailing characters.
		for (String s : new String[] { "2016.12.07 13:45:30", "2016.13.07 13:45:30.123", "2016.12.07 13:45:30.123x" }) {
			try {
				TimeScale.parse(s);
				fail("parsed " + s);
			} catch (IllegalDateTimeStringException expected) {
			}
		}
		// the String constructor also takes whole seconds, as in Artist_ControlPar
		assertEquals(new TimeScale(2001, 5, 29, 3, 0, 0), new TimeScale("2001.05.29 03:00:00"));
	}

	@Test
	public void differencesAndBetween()
	{
		TimeScale start = sample();
		TimeScale end = new TimeScale(start.getTimeInMilliSeconds() + 2500);
		// diffWholeIn truncates toward zero and keeps the sign: 2500 ms is 2 whole seconds one way
		// and -2 the other. diffIn keeps the fraction, 2.5 s.
		assertEquals(2500L, end.diffWholeIn(Calendar.MILLISECOND, start));
		assertEquals(2L, end.diffWholeIn(Calendar.SECOND, start));
		assertEquals(-2L, start.diffWholeIn(Calendar.SECOND, end));
		assertEquals(2.5, end.diffIn(Calendar.SECOND, start), 1e-12);

		TimeScale later = (TimeScale) start.clone();
		later.add(Calendar.DAY_OF_YEAR, 3);
		// Three days of 86400 s each gives 259200 s.
		assertEquals(3 * 86400L, later.diffWholeIn(Calendar.SECOND, start));
		assertTrue(start.before(later));

		// Both ends count as between.
		assertTrue(start.between(start, end));
		assertTrue(end.between(start, end));
		assertFalse(later.between(start, end));
	}

	@Test
	public void startOfDayInOwnZone()
	{
		TimeScale ut = new TimeScale(2020, 3, 1, 20, 0, 0);
		// startOfDay returns a new object at 00:00 of the same day, while the source stays at
		// 20:00.
		TimeScale utMidnight = ut.startOfDay();
		utMidnight.add(Calendar.DATE, 1);
		assertEquals("2020.03.02 00:00:00.000", utMidnight.toString());
		assertEquals("2020.03.01 20:00:00.000", ut.toString());

		// 20:00 UT is 05:00 next day in Tokyo (UT+9), so its local midnight is 15:00 UT
		TimeScale lt = new TimeScale(ut.getTimeInMilliSeconds());
		lt.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		TimeScale ltMidnight = lt.startOfDay();
		// toString prints UT even for an object set to the Tokyo zone.
		assertEquals("2020.03.01 15:00:00.000", ltMidnight.toString());
		ltMidnight.add(Calendar.DATE, 1);
		assertEquals("2020.03.02 15:00:00.000", ltMidnight.toString());
	}

	@Test
	public void patternTextsRoundTrip() throws ParseException
	{
		TimeScale ts = new TimeScale(2016, 12, 7, 13, 45, 30);
		String name = ts.toFormatUT("yyyyMMdd_HHmmss");
		assertEquals("20161207_134530", name);
		assertEquals(ts, new TimeScale(name, "yyyyMMdd_HHmmss"));
		assertEquals("7-Dec-2016", ts.toFormatUT("d-MMM-yyyy"));
		try {
			// Text shorter than the pattern throws ParseException.
			new TimeScale("20161207_1345", "yyyyMMdd_HHmmss");
			fail();
		} catch (ParseException expected) {
		}
	}
}
