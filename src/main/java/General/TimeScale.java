package General;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A point in time, in UT unless another zone is set. toString gives "yyyy.MM.dd HH:mm:ss.SSS",
 * which parse reads back.
 */
public class TimeScale extends GregorianCalendar
{
	private static final long serialVersionUID = 1L;

	private static final TimeZone UT = TimeZone.getTimeZone("UTC");
	private static final String DEFAULT_FORMAT = "yyyy.MM.dd HH:mm:ss.SSS";
	private static final String SECONDS_FORMAT = "yyyy.MM.dd HH:mm:ss";

	/** Now, in UT. */
	public TimeScale()
	{
		super(UT);
	}

	/** Now, in the given zone. */
	public TimeScale(TimeZone zone)
	{
		super(zone);
	}

	/** Milliseconds since 1970-01-01 00:00 UT. */
	public TimeScale(long ms)
	{
		super(UT);
		setTimeInMillis(ms);
	}

	/** Minutes since 1970-01-01 00:00 UT, rounded to the millisecond. */
	public TimeScale(double minutes)
	{
		// Rounded to whole milliseconds: 1.5 minutes gives 90000 ms.
		this(Math.round(minutes * 60000.0));
	}

	/** UT date and time; the month is 1-based. */
	public TimeScale(int year, int month, int day, int hour, int minute, int second)
	{
		super(UT);
		// Clearing first keeps the millisecond field at 0 rather than the creation time's.
		clear();
		set(year, month - 1, day, hour, minute, second);
		// Computes the time now; the calendar is lenient, so month 13 rolls into January of the
		// next year.
		getTimeInMillis();
	}

	/**
	 * UT time given as "yyyy.MM.dd HH:mm:ss" or "yyyy.MM.dd HH:mm:ss.SSS".
	 *
	 * @throws IllegalDateTimeStringException if it is neither
	 */
	public TimeScale(String s)
	{
		this(parseMillis(s));
	}

	/**
	 * UT time given as text in a SimpleDateFormat pattern, which must match the whole text.
	 */
	public TimeScale(String s, String pattern) throws ParseException
	{
		super(UT);
		ParsePosition pos = new ParsePosition(0);
		Date d = utFormat(pattern).parse(s, pos);
		// The parse stops at the first unmatched character; the index test rejects trailing text
		// such as "2001.05.29 03:00:00x".
		if (d == null || pos.getIndex() != s.length())
			throw new ParseException("\"" + s + "\" does not match " + pattern, Math.max(pos.getErrorIndex(), pos.getIndex()));
		setTimeInMillis(d.getTime());
	}

	/**
	 * Reads the text of toString.
	 */
	public static TimeScale parse(String s) throws IllegalDateTimeStringException
	{
		// Only the millisecond form is read here, unlike the String constructor, which also takes
		// whole seconds.
		Long ms = tryParse(s, DEFAULT_FORMAT);
		if (ms == null)
			throw new IllegalDateTimeStringException("\"" + s + "\" is not a time in format " + DEFAULT_FORMAT);
		return new TimeScale(ms.longValue());
	}

	private static long parseMillis(String s)
	{
		Long ms = tryParse(s, DEFAULT_FORMAT);
		if (ms == null)
			ms = tryParse(s, SECONDS_FORMAT);
		// The exception is unchecked; neither this method nor the String constructor declares it.
		if (ms == null)
			throw new IllegalDateTimeStringException("\"" + s + "\" is not a time in format " + SECONDS_FORMAT + "[.SSS]");
		return ms.longValue();
	}

	private static Long tryParse(String s, String pattern)
	{
		ParsePosition pos = new ParsePosition(0);
		Date d = utFormat(pattern).parse(s, pos);
		return (d == null || pos.getIndex() != s.length()) ? null : d.getTime();
	}

	private static SimpleDateFormat utFormat(String pattern)
	{
		// Locale.US keeps parsing independent of the default locale; non-lenient rejects dates
		// such as 2001.02.30; a new instance each call avoids sharing a SimpleDateFormat between
		// threads.
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setLenient(false);
		f.setTimeZone(UT);
		return f;
	}

	public long getTimeInMilliSeconds()
	{
		return getTimeInMillis();
	}

	public void setTimeInMilliSeconds(long ms)
	{
		setTimeInMillis(ms);
	}

	public double getTimeInMinutes()
	{
		return getTimeInMillis() / 60000.0;
	}

	/**
	 * this - other in whole units of a calendar field, truncated towards zero; fields from
	 * MILLISECOND up to DAY_OF_YEAR (days are 24 hours).
	 */
	public long diffWholeIn(int field, TimeScale other)
	{
		// Integer division truncates towards zero: -90 minutes in HOUR gives -1.
		return (getTimeInMillis() - other.getTimeInMillis()) / unitMillis(field);
	}

	/**
	 * this - other in units of a calendar field, with the fraction.
	 */
	public double diffIn(int field, TimeScale other)
	{
		return (getTimeInMillis() - other.getTimeInMillis()) / (double) unitMillis(field);
	}

	private static long unitMillis(int field)
	{
		switch (field) {
		case MILLISECOND:
			return 1L;
		case SECOND:
			return 1000L;
		case MINUTE:
			return 60000L;
		// Hours and days count as fixed lengths, not as calendar steps.
		case HOUR:
		case HOUR_OF_DAY:
			return 3600000L;
		case DATE:
		case DAY_OF_YEAR:
			return 86400000L;
		default:
			throw new IllegalArgumentException("no fixed length for calendar field " + field);
		}
	}

	/** start <= this <= end */
	public boolean between(TimeScale start, TimeScale end)
	{
		// Inclusive at both ends; if start is after end it is always false.
		return !before(start) && !after(end);
	}

	/** A new object at 00:00 of the same day, in this object's zone. */
	public TimeScale startOfDay()
	{
		TimeScale t = (TimeScale) clone();
		// fields are stale after setTimeZone until computed again
		t.complete();
		t.set(HOUR_OF_DAY, 0);
		t.set(MINUTE, 0);
		t.set(SECOND, 0);
		t.set(MILLISECOND, 0);
		t.getTimeInMillis();
		return t;
	}

	public String toFormatUT(String pattern)
	{
		// Always formats in UT, whatever zone this object has.
		return utFormat(pattern).format(getTime());
	}

	public String toHumanUT()
	{
		return toFormatUT("yyyy.MM.dd HH:mm:ss 'UT'");
	}

	/** UT to the second, without zone: 2001.05.29 03:00:00. */
	public String toShortUT()
	{
		return toFormatUT(SECONDS_FORMAT);
	}

	/** Body of an SQL timestamp literal. */
	public String toTimestamp()
	{
		return toFormatUT("yyyy-MM-dd HH:mm:ss.SSS");
	}

	public String toFilename()
	{
		return toFormatUT("yyyyMMdd_HHmmss");
	}

	public String toFormatISO8601()
	{
		return toFormatUT("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	}

	@Override
	public String toString()
	{
		return toFormatUT(DEFAULT_FORMAT);
	}
}
