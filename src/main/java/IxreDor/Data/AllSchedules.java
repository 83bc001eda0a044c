/*
 * Keeps one schedule per schedule number, with a parallel author-tag array under the same index.
 * The constructor asks the forge for an empty schedule per slot, numbered from 1. Both arrays are
 * serialized by default, and equality and hashing cover both.
 */
package IxreDor.Data;

import General.IllegalDataFieldException;

import IxreDor.CoreConst;
import IxreDor.Data.Schedule.Schedule;
import IxreDor.Data.Schedule.ScheduleEntry;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The schedules of a progsched, one per schedule number, each with its author tag. A slot never
 * used holds an empty schedule.
 */
public class AllSchedules implements Serializable {

    private static final long serialVersionUID = 1L;

    private Schedule[] schedules;

    private AuthorTag[] authorTags;

    public AllSchedules() {
        int n = CoreConst.getMaxNumberOfSchedules();
        schedules = new Schedule[n];
        authorTags = new AuthorTag[n];
        for (int i = 0; i < n; i++) {
            try {
                // Slot i holds schedule number i + 1, matching numberToIndex.
                schedules[i] = AppSpecificForge.getSchedule(i + 1, new ScheduleEntry[0]);
            } catch (IllegalDataFieldException e) {
                // Rethrown unchecked so the constructor need not declare the forge's checked
                // exception.
                throw new IllegalStateException(e.getMessage(), e);
            }
            authorTags[i] = new AuthorTag();
        }
    }

    /** @return the index of the schedule of the given number (numbers start at 1) */
    public static int numberToIndex(int schedNumber) {
        // Schedule number 1 maps to index 0; number 0 gives -1, which the array accessors reject
        // with an exception.
        return schedNumber - 1;
    }

    public int getNumOfSchedules() {
        return schedules.length;
    }

    public Schedule getSchedule(int index) {
        return schedules[index];
    }

    /**
     * Writes only the schedule slot; the author tag at the same index is left as it was.
     */
    public void setSchedule(Schedule schedule, int index) {
        schedules[index] = schedule;
    }

    public AuthorTag getAuthorTag(int index) {
        return authorTags[index];
    }

    public void setAuthorTag(AuthorTag authorTag, int index) {
        authorTags[index] = authorTag;
    }

    public void recalculateChars() {
        for (Schedule schedule : schedules) {
            schedule.recalculateChars();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AllSchedules))
            return false;
        AllSchedules all = (AllSchedules) obj;
        return Arrays.equals(schedules, all.schedules) && Arrays.equals(authorTags, all.authorTags);
    }

    @Override
    public int hashCode() {
        // Combines both arrays, matching what equals compares.
        return 31 * Arrays.hashCode(schedules) + Arrays.hashCode(authorTags);
    }
}
