package IxreDor.Data.SST;

import java.io.Serializable;

/**
 * Scheduling rules parameter set: the plain form of the scheduling rules.
 */
public class SchedulingRulesPar implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Empty by default. SchedulingRules.copy clones each element, so the array must hold no nulls.
     */
    public Rule[] rules = new Rule[0];

    public SchedulingRulesPar()
    {
    }

    /**
     * A rule: run the schedule every UT day from start to end offset after midnight; where rules
     * overlap, the higher priority wins.
     */
    public static class Rule implements Cloneable, Serializable
    {
        private static final long serialVersionUID = 1L;

        public int scheduleNumber;
        public int priority;
        public int startOffset_ms;
        public int endOffset_ms;

        public Rule clone()
        {
            try
            {
                // Every field is a primitive int, so the shallow copy is complete.
                return (Rule) super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                throw new RuntimeException(e);
            }
        }

        public boolean equals(Object obj)
        {
            if (!(obj instanceof Rule))
                return false;
            Rule rule = (Rule) obj;
            return scheduleNumber == rule.scheduleNumber && priority == rule.priority
                    && startOffset_ms == rule.startOffset_ms && endOffset_ms == rule.endOffset_ms;
        }

        public int hashCode()
        {
            // Uses the same four fields as equals. Overflow just wraps, which still gives the same
            // hash for equal rules.
            return ((scheduleNumber * 31 + priority) * 31 + startOffset_ms) * 31 + endOffset_ms;
        }
    }
}
