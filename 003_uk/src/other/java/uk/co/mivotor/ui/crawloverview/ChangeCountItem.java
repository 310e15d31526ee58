/*
 * Supplies the overview row for one SEO element filter. Every count is the size of the URL list
 * that the element builds for the current snapshot, this filter key and one row sink. The
 * percentage compares the CURRENT-sink size against the element's default value for that sink. The
 * filter actions hand either the key or the element's description to the main tabs panel, so
 * choosing the row can open the matching filter.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Objects;
import java.util.Optional;

import seo.spider.seoelements.OverviewCellStyle;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementDescriptions;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.MainTabsPanel;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.results.PercentUtils;
import uk.co.mivotor.ui.ComponentIds;

/** A summary item holding element counts for an SEO element filter. */
public final class ChangeCountItem extends DataRow {

    /** The key of the SEO element filter for which this element holds count data. */
    private SeoElementFilterKey filterKey;

    /**
     * The description is looked up from the key together with the results' config state, and the
     * label comes from the key. The key is stored after super returns, so the superclass
     * constructor cannot see it.
     */
    public ChangeCountItem(final SeoElement element, final SeoElementFilterKey key) {
        super(SeoElementDescriptions.getDescription(key, element.getResults().getConfigState()),
            key.getLabel(), element);
        this.filterKey = key;
    }

    @Override
    public final Integer getTotal() {
        // A null list counts as 0 here, whereas countOf throws on a null list.
        return Optional.ofNullable(element.createElement(getSnapshotId(), RowSink.CURRENT, filterKey))
            .map(ScopedUrlList::size)
            .orElse(0);
    }

    @Override
    public final SeoElementFilterKey getFilterKey() {
        return filterKey;
    }

    @Override
    public final Double getPercent() {
        final int value = getTotal();
        final int total = element.getDefaultValue(getSnapshotId(), RowSink.CURRENT, filterKey);
        // The denominator is never below the numerator. With a default of 40 and 50 listed URLs,
        // percentOf receives 50 and 50 rather than 50 and 40.
        return PercentUtils.percentOf(value, Math.max(total, value));
    }

    /**
     * Each of the six count getters reads one sink: current, previous, added, new, removed and
     * missing, in that order. Each one fails if that list is absent.
     */
    @Override
    public final Integer getCurrent() {
        return countOf(RowSink.CURRENT);
    }

    @Override
    public final Integer getPrevious() {
        return countOf(RowSink.PREVIOUS);
    }

    @Override
    public final Integer getSecondary() {
        return countOf(RowSink.ADDED);
    }

    @Override
    public final Integer getCount() {
        return countOf(RowSink.NEW);
    }

    @Override
    public final Integer getBlockedCount() {
        return countOf(RowSink.REMOVED);
    }

    @Override
    public final Integer getDisplayCount() {
        return countOf(RowSink.MISSING);
    }

    @Override
    final OverviewCellStyle getCategory() {
        return filterKey.getStyle();
    }

    @Override
    final String getStyleId() {
        // The id is built from the source type's name and this row's name, so rows for different
        // elements or filters get different ids.
        return ComponentIds.seoElementFilter(getSourceType().getName(), getName());
    }

    @Override
    final boolean hasInfoIcon() {
        return true;
    }

    @Override
    final boolean isLinkable() {
        return true;
    }

    @Override
    final void applyFilter(final MainTabsPanel listener) {
        listener.selectFilter(filterKey);
    }

    @Override
    final void applyFilterTo(final RowSink target, final MainTabsPanel listener) {
        // Unlike applyFilter, this passes the element's description rather than the filter key,
        // together with the chosen sink.
        listener.selectFilterRow(target, element.getDescription());
    }

    /**
     * Throws NullPointerException with the key and sink in its message when the element builds no
     * list for that sink.
     */
    private Integer countOf(final RowSink sink) {
        return Objects.requireNonNull(element.createElement(getSnapshotId(), sink, filterKey),
            "No list for " + filterKey + ", " + sink).size();
    }

}
