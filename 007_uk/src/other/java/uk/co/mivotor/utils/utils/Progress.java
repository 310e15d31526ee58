/*
 * Immutable snapshot of a task's progress, built in one of three ways: a fraction with an optional
 * message, a message with no progress, or a completed and total count. Fractions above 1 are
 * clamped to 1. getPercent turns the fraction into a truncated whole percentage.
 */
package uk.co.mivotor.utils.utils;

import java.util.Optional;

import javax.annotation.Nullable;

public final class Progress
{
    private final boolean hasProgress;
    private final String message;
    private final double percentComplete;
    private final Integer completed;
    private final Integer total;
    /**
     * Starts true, and no method of this class changes it.
     */
    private boolean wrapMessage = true;

    public Progress(double percentComplete, @Nullable String message)
    {
        // Only the upper bound is clamped; a negative fraction is stored unchanged.
        this.percentComplete = Math.min(1, percentComplete);
        this.message = message;
        hasProgress = true;
        completed = null;
        total = null;
    }

    public Progress(@Nullable String message)
    {
        this.percentComplete = 0;
        this.message = message;
        hasProgress = false;
        completed = null;
        total = null;
    }

    /**
     * Constructs progress from the current completed amount and total.
     */
    public Progress(int completed, int total, String message)
    {
        // Example: 2 of 8 gives 0.25, so getPercent returns 25. A zero or negative total counts as
        // finished, so 3 of 0 gives 1.0.
        if (total > 0)
        {
            percentComplete = Math.min(1, (double) completed / total);
        }
        else
        {
            percentComplete = 1;
        }
        this.message = message;
        hasProgress = true;
        this.completed = completed;
        this.total = total;
    }

    public final boolean hasProgress()
    {
        return hasProgress;
    }

    public final double getPercentComplete()
    {
        return percentComplete;
    }

    public final int getPercent()
    {
        // The cast truncates: 0.999 gives 99, not 100.
        return (int) (percentComplete * 100);
    }

    public final Optional<String> getMessage()
    {
        return Optional.ofNullable(message);
    }

    public final boolean isWrapMessage()
    {
        return wrapMessage;
    }

    @Override
    public final String toString()
    {
        // The completed and total counts are left out of this text.
        return "Progress [mHasProgress=" + hasProgress +
            ", mPercentComplete=" + percentComplete +
            ", mWrapMsg=" + wrapMessage +
            ", mMessage=" + message + "]";
    }
}
