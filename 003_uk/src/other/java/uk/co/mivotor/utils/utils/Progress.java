package uk.co.mivotor.utils.utils;

import java.util.Optional;

import javafx.util.Pair;

import javax.annotation.Nullable;

/**
 * Immutable class to represent progress and message, useful for interfaces
 * like AsyncTask which combine progress updates and messages over a common
 * interface.
 */
public final class Progress
{
    private final boolean hasProgress;
    private final double percentComplete;
    private final String message;
    private boolean wrapMessage = true;
    private final Integer current;
    private final Integer total;

    /**
     * Progress object with actual percent and message, useful for UI progress
     * measurements.
     *
     * @param percent Percentage of overall task which is complete.
     * @param message Progress message associated with current progress.
     */
    public Progress(final double percent, @Nullable final String message)
    {
        // Only the upper bound is clamped, so a negative percent passes through.
        this.percentComplete = Math.min(1, percent);
        this.message = message;
        this.hasProgress = true;
        current = null;
        total = null;
    }

    /**
     * Progress object without actual percent and just a message, current percent
     * will be set to 0.0 and {@link #isProgressKnown()} will return false.
     *
     * @param message Progress message associated with current progress.
     */
    public Progress(@Nullable final String message)
    {
        this.percentComplete = 0;
        this.message = message;
        this.hasProgress = false;
        current = null;
        total = null;
    }

    public Progress(final int current, final int total, final String message)
    {
        // A total of zero or less counts as complete, e.g. 0/0 gives 1.0.
        if (total > 0)
        {
            this.percentComplete = Math.min(1.0, ((double) current) / total);
        }
        else
        {
            this.percentComplete = 1;
        }
        this.message = message;
        this.hasProgress = true;
        this.current = current;
        this.total = total;
    }

    /**
     * Return true if class instance was created with detailed progress information.
     */
    public final boolean isProgressKnown()
    {
        return this.hasProgress;
    }

    /**
     * Return the percentage complete of the primary operation.
     */
    public final double getPercentComplete()
    {
        return this.percentComplete;
    }

    /**
     * Return the percentage complete, as a rounded integer out of 100 max value.
     */
    public final int getPercentInt()
    {
        // The value is truncated, not rounded: 0.999 gives 99.
        return (int) (this.percentComplete * 100);
    }

    /**
     * Return the progress message if available.
     */
    public final Optional<String> getMessage()
    {
        return Optional.ofNullable(this.message);
    }

    public final Integer getCurrent()
    {
        return current;
    }

    public final Integer getTotal() {
        return total;
    }

    public final Optional<Pair<Integer, Integer>> getCurrentAndTotal() {
        Optional<Pair<Integer, Integer>> opt = Optional.empty();

        if (current != null && total != null) {
            opt = Optional.of(new Pair<>(current, total));
        }

        return opt;
    }

    public final boolean isWrapMessage()
    {
        return this.wrapMessage;
    }

    /**
     * Disable any wrapping of the message for progress report.
     *
     * @param disable True to disable wrapping of this progress reports message (i.e. the
     *                message is the entire message to display to the user, do not process this).
     */
    public final Progress disableWrap(final boolean disable)
    {
        // The argument is ignored, so any call disables wrapping; this is the only mutation of an
        // otherwise immutable object.
        this.wrapMessage = false;
        return this;
    }

    @Override
    public final String toString()
    {
        return "Progress [mHasProgress=" + this.hasProgress + ", mPercentComplete="
            + this.percentComplete + ", mWrapMsg=" + this.wrapMessage + ", mMessage=" + this.message + "]";
    }
}
