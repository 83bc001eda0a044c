/*
 * Keeps the scheduling rules as clones of parameter-set rules; put and getPar clone each rule in
 * both directions so the caller's array is not shared, and serialization writes the parameter set
 * through writeReplace. check validates the rule count first, then each rule in order, and stops
 * at the first error.
 */
package IxreDor.Data.SST;

import IxreDor.Data.F_ScheduleNumber;
import IxreDor.Data.LongField;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;

/**
 * The scheduling rules of a progsched: which schedules run at which times of the day. Stored as
 * its parameter set.
 */
public class SchedulingRules implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * One day in milliseconds, 24 * 3600 * 1000 = 86,400,000; the L suffix makes the final
     * multiplication a long one.
     */
    private static final long DAY_MS = 24 * 3600 * 1000L;

    private SchedulingRulesPar.Rule[] rules = new SchedulingRulesPar.Rule[0];

    public SchedulingRules()
    {
    }

    public static SchedulingRules createEmptySchedulingRules()
    {
        return new SchedulingRules();
    }

    public void put(SchedulingRulesPar par)
    {
        rules = copy(par.rules);
    }

    public SchedulingRulesPar getPar()
    {
        SchedulingRulesPar par = new SchedulingRulesPar();
        par.rules = copy(rules);
        return par;
    }

    private static SchedulingRulesPar.Rule[] copy(SchedulingRulesPar.Rule[] from)
    {
        SchedulingRulesPar.Rule[] to = new SchedulingRulesPar.Rule[from.length];
        for (int i = 0; i < to.length; i++)
            to[i] = from[i].clone();
        return to;
    }

    /** Written as its parameter set. */
    protected Object writeReplace() throws ObjectStreamException
    {
        return getPar();
    }

    /**
     * @return the first error found (too many rules, a rule with an illegal schedule number or time
     *         range), or null
     */
    public String check()
    {
        LongField count = new LongField(FD_SchedulingRulesCount.desc);
        count.put(rules.length);
        String errMsg = count.check();
        // The loop stops at the first error, so later rules go unchecked, and a count error is
        // returned without a rule prefix.
        for (int i = 0; errMsg == null && i < rules.length; i++)
        {
            SchedulingRulesPar.Rule rule = rules[i];
            LongField schedNumber = new F_ScheduleNumber();
            schedNumber.put(rule.scheduleNumber);
            errMsg = schedNumber.check();
            if (errMsg == null && rule.scheduleNumber == 0)
                errMsg = "no schedule";
            // The range must lie within one day: 0 to 86,400,000 passes, while a start of 5000
            // with an end of 4000 fails because the end comes before the start.
            if (errMsg == null && (rule.startOffset_ms < 0 || rule.endOffset_ms < rule.startOffset_ms
                    || rule.endOffset_ms > DAY_MS))
                errMsg = "illegal time range " + rule.startOffset_ms + " to " + rule.endOffset_ms + " ms";
            // Rule numbers in messages start at 1, so an error in rules[0] reads "Scheduling rule
            // 1: ...".
            if (errMsg != null)
                errMsg = "Scheduling rule " + (i + 1) + ": " + errMsg;
        }
        return errMsg;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof SchedulingRules && Arrays.equals(rules, ((SchedulingRules) obj).rules);
    }

    public int hashCode()
    {
        return Arrays.hashCode(rules);
    }
}
