/*
 * Wraps one filter of an SEO element as a chart bucket, reading its counts live from the source
 * element rather than storing them. Each count call asks the index supplier for an index and
 * returns the size of the list the source gives for that index, diff type and filter key. Values
 * therefore follow whatever the supplier yields at call time.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.Objects;
import java.util.function.IntSupplier;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementFilters;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Encapsulates the data behind an element of the chart
 */
public final class ChartElement implements SizeUnit {

    private final AbstractSeoElement source;
    private final SeoElementFilterKey filterKey;
    /**
     * This is queried on every count call rather than once, so the counts track the index in use
     * at that moment.
     */
    private final IntSupplier indexSupplier;

    public ChartElement(AbstractSeoElement source, SeoElementFilterKey filterKey, IntSupplier indexSupplier) {
        this.source = source;
        this.filterKey = filterKey;
        this.indexSupplier = indexSupplier;
    }

    public final AbstractSeoElement getSource() {
        return source;
    }

    public final SeoElementFilterKey getFilterKey() {
        return filterKey;
    }

    @Override
    public final String getLocalizedName() {
        return SeoElementFilters.describeFilter(filterKey, source.getCrawler().getConfigState());
    }

    @Override
    public final String getDevName() {
        return filterKey.getDevName();
    }

    public final int getCurrentValue() {
        return source.listFor(resolveIndex(), CrawlDiffType.CURRENT, filterKey).size();
    }

    public final double getChangeRatio() {
        double current = getCurrentValue();
        // The second argument is the larger of the row count and the current value, so it is never
        // less than the first argument.
        return PercentageUtils.percentage(current, Math.max(source.getRowCount(resolveIndex(), CrawlDiffType.CURRENT, this.filterKey), current));
    }

    public final int getCurrentCount() {
        return source.listFor(resolveIndex(), CrawlDiffType.CURRENT, filterKey).size();
    }

    public final int getPreviousCount() {
        return source.listFor(resolveIndex(), CrawlDiffType.PREVIOUS, filterKey).size();
    }

    /**
     * Equality uses only the source and the filter key; the index supplier is ignored.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChartElement)) return false;
        ChartElement that = (ChartElement) o;
        return Objects.equals(source, that.source) &&
                Objects.equals(filterKey, that.filterKey);
    }

    @Override
    public final int hashCode() {
        // This always throws, so instances cannot be used as keys in hash-based maps or sets.
        throw new UnsupportedOperationException();
    }

    private int resolveIndex() {
        return indexSupplier.getAsInt();
    }
}
