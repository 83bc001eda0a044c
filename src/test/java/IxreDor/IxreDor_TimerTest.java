/*
 * Registers a throwing job ahead of a recording job for both UT and LT midnight, then calls the
 * timer's private midnight runners directly, so each recording job must still run after the
 * failure.
 */
package IxreDor;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IxreDor_TimerTest {

    /** A midnight job that fails neither ends the timer's run nor keeps the jobs after it from running. */
    @Test
    public void failingMidnightJobLeavesTheOthersRunning() throws Exception {
        IxreDor_Timer timer = new IxreDor_Timer();
        try {
            List<String> ran = new ArrayList<>();
            Runnable failing = () -> {
                throw new IllegalStateException("failed");
            };
            timer.addUTMidnightJob(failing, "failing");
            timer.addUTMidnightJob(() -> ran.add("UT"), "next");
            timer.addLTMidnightJob(failing, "failing");
            timer.addLTMidnightJob(() -> ran.add("LT"), "next");
            for (String zone : new String[] {"UT", "LT"}) {
                // The runners are private and named runUTMidnight and runLTMidnight, so reflection
                // reaches them; an exception escaping one would surface from invoke and fail the
                // test.
                Method run = IxreDor_Timer.class.getDeclaredMethod("run" + zone + "Midnight");
                run.setAccessible(true);
                run.invoke(timer);
            }
            assertEquals(List.of("UT", "LT"), ran);
        } finally {
            // Runs even when an assertion fails.
            timer.cancel();
        }
    }
}
