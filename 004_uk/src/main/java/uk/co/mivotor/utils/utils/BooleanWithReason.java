/*
 * Immutable pairing of a boolean with a text reason, built only through the static factories. The
 * no-argument factories use an empty reason, which toString leaves out, and equality compares both
 * the value and the reason.
 */
package uk.co.mivotor.utils.utils;

import java.util.Objects;

/**
 * A boolean decision with a reason for the decision. This is useful if one
 * needs to communicate reasons for a decision back out to the UI.
 */
public class BooleanWithReason
{

    private final boolean value;

    private final String reason;


    private BooleanWithReason(boolean value, String reason)
    {
        this.value = value;
        this.reason = reason;
    }


    public static BooleanWithReason createTrue()
    {
        return new BooleanWithReason(true, "");
    }


    public static BooleanWithReason createTrue(String reason)
    {
        return new BooleanWithReason(true, reason);
    }


    public static BooleanWithReason createFalse()
    {
        return new BooleanWithReason(false, "");
    }


    public static BooleanWithReason createFalse(String reason)
    {
        return new BooleanWithReason(false, reason);
    }


    public boolean isTrue()
    {
        return this.value;
    }


    public boolean isFalse()
    {
        return !this.value;
    }


    public String getReason()
    {
        return this.reason;
    }


    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append(value);

        // For example createFalse("disk full") prints "false (disk full)" while createTrue()
        // prints just "true"; the reason must not be null for this check to work.
        if (!reason.isEmpty())
        {
            builder.append(" (");
            builder.append(reason);
            builder.append(")");
        }

        return builder.toString();
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof BooleanWithReason))
            return false;

        BooleanWithReason other = (BooleanWithReason) obj;
        // Two instances with the same value but different reasons are not equal.
        return this.value == other.value && Objects.equals(this.reason, other.reason);
    }


    /**
     * Always throws an {@link UnsupportedOperationException}.
     */
    @Override
    public int hashCode()
    {
        throw new UnsupportedOperationException();
    }

}
