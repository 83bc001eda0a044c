package General;

import java.io.IOException;

/**
 * Something that stands at one point in time (UT, in minutes since 1970); the records of a
 * BasicRecordList are kept in the order of this time.
 */
public abstract class TimeOrderedMetric {

    private double timeInMinutes;

    /**
     * The time stays 0, the start of 1970, until setTime is called.
     */
    protected TimeOrderedMetric() {
    }

    protected TimeOrderedMetric(double timeInMinutes) {
        this.timeInMinutes = timeInMinutes;
    }

    public double getTimeInMinutes() {
        return timeInMinutes;
    }

    public void setTime(double timeInMinutes) {
        this.timeInMinutes = timeInMinutes;
    }

    /**
     * A new TimeScale each call, so changing it leaves this record's time unchanged.
     */
    public TimeScale getTime() {
        return new TimeScale(timeInMinutes);
    }

    public String getTimeAsString(String pattern) {
        return getTime().toFormatUT(pattern);
    }

    /**
     * Releases what was opened to read the data of this record.
     */
    public abstract void close() throws IOException;
}
