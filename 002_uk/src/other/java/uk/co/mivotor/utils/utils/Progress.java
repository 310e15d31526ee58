package uk.co.mivotor.utils.utils;

import java.util.Optional;

import javafx.util.Pair;

import javax.annotation.Nullable;

public final class Progress {
    private final boolean hasProgress;
    private final String message;
    private final double percentComplete;
    private final @Nullable Integer current;
    private final @Nullable Integer total;
    private boolean wrapMessage = true;

    /**
     * Creates a progress event with the given message and percentage complete. Percentage should be a double between
     * 0-1.
     */
    public Progress(double pPercentPercent, @Nullable String pMessage) {
        // Only the upper bound is clamped, so negative input stays negative.
        percentComplete = Math.min(1.0, pPercentPercent);
        message = pMessage;
        hasProgress = true;
        current = null;
        total = null;
    }

    /**
     * Creates a progress state with the given message, with no/unknown progress level.
     */
    public Progress(@Nullable String pMessage) {
        percentComplete = 0;
        message = pMessage;
        hasProgress = false;
        current = null;
        total = null;
    }

    /**
     * Creates a progress event whose percentage complete is pEntriesParsed out of pTotalEntries.
     */
    public Progress(int pEntriesParsed, int pTotalEntries, String pMessage) {
        if (pTotalEntries > 0) {
            // For example, 3 of 4 gives 0.75 and 5 of 4 is capped at 1.0. Only the upper bound is
            // clamped.
            percentComplete = Math.min(1, (double) pEntriesParsed / (double) pTotalEntries);
        } else {
            // A total of zero or less counts as finished, which also avoids dividing by zero.
            percentComplete = 1;
        }

        message = pMessage;
        hasProgress = true;
        current = pEntriesParsed;
        total = pTotalEntries;
    }

    public final boolean hasProgress() {
        return hasProgress;
    }

    /**
     * Returns progress as a 0-1 double
     */
    public final double getPercentComplete() {
        return percentComplete;
    }

    /**
     * Returns progress as 0-100 percent
     */
    public final int getPercent() {
        // Truncates rather than rounds, so 0.999 gives 99.
        return (int) (percentComplete * 100);
    }

    public final Optional<String> getMessage() {
        return Optional.ofNullable(message);
    }

    public final @Nullable Integer getCurrent() {
        return current;
    }

    public final @Nullable Integer getTotal() {
        return total;
    }

    public final Optional<Pair<Integer, Integer>> getCurrentAndTotal() {
        Optional<Pair<Integer, Integer>> result = Optional.empty();
        // Only the entries-count constructor sets both values.
        if (current != null && total != null) {
            result = Optional.of(new Pair<>(current, total));
        }

        return result;
    }

    public final boolean isWrapMessage() {
        return wrapMessage;
    }

    /**
     * Stops this message being wrapped onto multiple lines when displayed; the argument is ignored.
     */
    public final Progress disableWrap(boolean pWrap) {
        wrapMessage = false;
        return this;
    }

    @Override
    public final String toString() {
        return "Progress [mHasProgress=" + hasProgress + ", mPercentComplete=" + percentComplete + ", mWrapMsg=" +
                wrapMessage + ", mMessage=" + message + "]";
    }
}
