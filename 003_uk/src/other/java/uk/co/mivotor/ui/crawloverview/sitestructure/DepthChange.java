package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.Objects;

/**
 * A container of depth statistics comparing two depths between two different crawls.
 *
 * <p>
 * The class assumes the read depth is for the newer crawl and the previous depth for the other crawl.
 * </p>
 */
final class DepthChange {
    /**
     * The label for the depth.
     */
    private final String label;
    /**
     * The depth reading for the current crawl.
     */
    private final int current;
    /**
     * The depth reading for the previous crawl.
     */
    private final int previous;

    /**
     * Constructor to store the depth information.
     *
     * @param depth    The depth.
     * @param current  The current depth reading.
     * @param previous The previous depth reading.
     */
    DepthChange(int depth, int current, int previous) {
        // Depth 10 is labelled "10+", so that depth is read as a bucket for all deeper levels;
        // other depths keep a plain number, for example 3 becomes "3".
        this.label = Integer.toString(depth) + (depth == 10 ? "+" : "");
        this.current = current;
        this.previous = previous;
    }

    /**
     * Retrieve the label for the depth.
     *
     * @return The label that indicates the depth.
     */
    final String getLabel() {
        return label;
    }

    /**
     * Retrieve the depth value for the current crawl, which is the number of urls discovered.
     *
     * @return The number of urls discovered at this depth.
     */
    final int getCurrent() {
        return current;
    }

    /**
     * Retrieve the depth value for the crawl this is being compared to.
     *
     * @return The number of urls discovered at this depth for the previous crawl.
     */
    final int getPrevious() {
        return previous;
    }

    /**
     * Retrieve the difference between the current crawl reading and the previous crawl reading.
     *
     * @return The delta between the two crawl readings. Values can be negative.
     */
    public final int getDifference() {
        return current - previous;
    }

    /**
     * Calculates the percentage change from the previous crawl and the current crawl. Positive values indicate an
     * increase in URLs for the current crawl.
     *
     * @return The percentage change in URLs between the crawl (current to previous).
     */
    public final double getPercentChange() {
        // Growth from a previous count of zero is reported as 100% and never as infinity; no
        // change from zero gives 0. Example: previous 4, current 6 gives 2 * 100 / 4 = 50.0.
        Double rtn = 0.0;
        final int delta = getDifference();
        if (previous != 0) {
            // The multiplication happens in int before the cast, so a delta above about 21 million
            // overflows.
            rtn = (double) (delta * 100) / previous;
        } else {
            if (delta != 0) {
                rtn = 100.0;
            }
        }

        return rtn;
    }

    @Override
    public final int hashCode() {
        // Instances must not be used as hash keys; equals is still defined over label and both
        // readings.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(final Object other) {
        boolean rtn = false;

        if (this == other) {
            rtn = true;
        } else if (!(other instanceof DepthChange)) {
            // Nothing to do here, already false.
        } else {
            final DepthChange o = (DepthChange) other;
            rtn = Objects.equals(label, o.label) && current == o.current && previous == o.previous;
        }

        return rtn;
    }
}
