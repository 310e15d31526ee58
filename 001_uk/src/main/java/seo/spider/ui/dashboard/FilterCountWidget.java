/*
 * Shows, as a dashboard widget, a number summed over a list of SEO element filter keys, with a
 * change row or a pending-analysis note, all read from the shared DashboardChartModel. The title,
 * header and description are each recomputed from the model and the current key list, and
 * setFilterKeys swaps that list before calling refresh.
 */
package seo.spider.ui.dashboard;

import java.util.List;
import java.util.OptionalInt;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.dashboard.DashboardWidget2;
import uk.co.mivotor.utils.dashboard.WidgetHeader;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class FilterCountWidget
        extends DashboardWidget2 {
    private final DashboardChartModel source;
    private List<SeoElementFilterKey> filterKeys;

    public FilterCountWidget(
            String title,
            DashboardChartModel source,
            List<SeoElementFilterKey> filterKeys
    ) {
        super(title);
        // List.copyOf keeps the widget's list apart from the caller's list, and it throws
        // NullPointerException for a null list or null element.
        this.filterKeys = List.copyOf(filterKeys);
        this.source = source;
    }

    public final void setFilterKeys(List<SeoElementFilterKey> filterKeys) {
        this.filterKeys = List.copyOf(filterKeys);
        refresh();
    }

    @Override
    protected final String getTitle2() {
        // A sum that comes back empty is shown as 0.
        return NumberFormat.USER.format(
                source.sumCounts(filterKeys).orElse(0));
    }

    @Override
    protected final WidgetHeader getHeader2() {
        OptionalInt delta = source.countDelta(filterKeys);
        // The delta row appears only when a delta exists and no key reports a filter; whenever
        // hasAnyFilter is true the header is empty and getDescription shows the pending message
        // instead.
        return delta.isPresent() && !source.hasAnyFilter(filterKeys)
                ? StatCellFactory.createIntRow(
                delta.getAsInt(), StatCellFactory.typeOf(filterKeys))
                : WidgetHeader.EMPTY;
    }

    @Override
    protected final String getDescription() {
        return source.hasAnyFilter(filterKeys)
                ? Messages.translate("dashboard.widget.pending_crawl_analysis")
                : "";
    }
}
