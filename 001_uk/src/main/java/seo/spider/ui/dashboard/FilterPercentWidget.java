package seo.spider.ui.dashboard;

import java.util.List;
import java.util.OptionalDouble;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.dashboard.DashboardWidget2;
import uk.co.mivotor.utils.dashboard.WidgetHeader;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Dashboard widget that visualizes a single filter key as a percentage of a set of
 * filter keys.
 * <p>
 * Shows the delta in the header.
 */
public final class FilterPercentWidget extends DashboardWidget2 {
    private final DashboardChartModel source;
    private SeoElementFilterKey filterKey;
    private List<SeoElementFilterKey> filterKeys;

    /**
     * Constructs the widget.
     *
     * @param title Widget display title
     * @param source {@link DashboardChartModel} instance providing chart data
     * @param filterKey Filter key to visualize as percentage
     * @param keys All available filter keys for this element
     */
    public FilterPercentWidget(final String title, final DashboardChartModel source, final SeoElementFilterKey filterKey, final List<SeoElementFilterKey> keys) {
        super(title);

        this.filterKey = filterKey;
        // Copied so later changes to the caller's list do not alter the percentage basis;
        // List.copyOf rejects null lists and null elements.
        this.filterKeys = List.copyOf(keys);
        this.source = source;
    }

    /**
     * Updates the filter key used for percentage calculation and refreshes the widget.
     *
     * @param keys All available filter keys for this element
     * @param filterKey Filter key to visualize as percentage
     */
    public final void setFilter(final List<SeoElementFilterKey> keys, final SeoElementFilterKey filterKey) {
        // Keys are replaced before refresh so the redraw uses the new pair together.
        this.filterKeys = List.copyOf(keys);
        this.filterKey = filterKey;

        refresh();
    }

    /** {@inheritDoc} */
    @Override
    protected final String getTitle2() {
        // The model's fraction is scaled here, so 0.25 becomes 25 before formatting; a missing
        // value shows as "0%" rather than blank.
        final double percent = source.percentOf(filterKeys, filterKey).orElse(0) * 100D;

        return NumberFormat.TWO_DEC_PERCENTAGE.format(percent) + "%";
    }

    /** {@inheritDoc} */
    @Override
    protected final WidgetHeader getHeader2() {
        // The delta is also a fraction and is scaled by 100 below, so 0.05 shows as a 5 point
        // change.
        final OptionalDouble percent = source.percentDelta(filterKeys, filterKey);

        // While filtering is pending the header stays empty even if a delta exists, so a partial
        // figure is never shown as a change.
        return percent.isPresent() && !isPending() ? StatCellFactory.createDoubleRow(percent.getAsDouble() * 100D, StatCellFactory.typeOf(filterKeys)) : WidgetHeader.EMPTY;
    }

    /** {@inheritDoc} */
    @Override
    protected final String getDescription() {
        // An empty string clears the description once filtering data is ready.
        return isPending() ? Messages.translate("dashboard.widget.pending_crawl_analysis") : "";
    }

    /**
     * Determines whether Percent Wiget value is still pending as filtering data is not yet ready.
     *
     * @return True if filtering data for Filter Percent Widget is not yet ready
     */
    private boolean isPending() {
        // Pending if either the denominator keys or the single key still have filtering in
        // progress; the key is wrapped in a list because the check takes a list.
        return source.hasAnyFilter(filterKeys) || source.hasAnyFilter(List.of(filterKey));
    }
}
