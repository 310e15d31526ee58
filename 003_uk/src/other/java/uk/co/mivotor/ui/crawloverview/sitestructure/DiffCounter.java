package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.ui.tree.TreeUrlListener;

/** Wrapper for the count and baseline counts used in the site structure view. */
final class DiffCounter implements SiteStructureRow {
    /** The factory used to construct a new DiffCounter. */
    public static final Supplier<TreeUrlListener> FACTORY = DiffCounter::new;

    /** The current URL count. */
    private int count;

    /** The URL count to compare against. */
    private int baseline;

    @Override
    public final void onUrlAdded(final AbstractCacheableData url) {
        // Only additions are counted, so count only ever grows over this counter's lifetime.
        count++;
    }

    @Override
    public final void onUrlRemoved(final AbstractCacheableData url) {
        // Removals are not counted for the diff.
    }

    /**
     * Retrieve the current URL count.
     *
     * @return The count for the current crawl.
     */
    public final int getCount() {
        return count;
    }

    /**
     * Retrieve the baseline URL count.
     *
     * @return The count to compare against.
     */
    public final int getBaseline() {
        return baseline;
    }

    /**
     * Set the baseline count to use for comparison purposes.
     *
     * @param baseline The baseline count to compare against.
     */
    public final void setBaseline(final int baseline) {
        this.baseline = baseline;
    }

    /**
     * Retrieve the value difference between the baseline URL count and the current URL count. If there are more
     * current than baseline, the value will be positive, otherwise the value is zero or negative.
     *
     * @return The delta between the baseline and current.
     */
    public final int getDelta() {
        return count - baseline;
    }

    /**
     * Retrieve the percent change after applying the delta divided by the baseline.
     *
     * @return The percentage change from the baseline count.
     */
    public final double getPercentChange() {
        // Same rule as DepthChange: growth from a baseline of 0 is 100%. Example: baseline 20,
        // count 15 gives -25.0.
        Double percentChange = 0.0;

        final int delta = getDelta();

        if (baseline != 0) {
            // The multiplication happens in int before the cast, so a very large delta can
            // overflow.
            percentChange = (double) (delta * 100) / baseline;
        } else if (delta != 0) {
            percentChange = 100.0;
        }

        return percentChange;
    }

    @Override
    public final boolean isLeaf() {
        // A row whose path had URLs in the previous crawl reports itself as a leaf.
        if (baseline != 0) {
            return true;
        }
        
        return false;
    }

    @Override
    public final boolean isExpandable() {
        if (count != 0) {
            return true;
        }

        return false;
    }
}
