package seo.spider.ui.dashboard;

import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.PanelPriority;

import uk.co.mivotor.ui.crawloverview.charts.ChartData;
import uk.co.mivotor.ui.crawloverview.charts.OverviewPanel;
import uk.co.mivotor.utils.dashboard.DashboardWidget;

/**
 * Dashboard widget that visualizes an SEO element as a chart.
 * <p>
 * Data is retrieved based on the supplied element's filter key.
 * <p>
 * Body corresponds to the visible {@link OverviewPanel}.
 */
public final class SeoElementChartWidget extends DashboardWidget {
    private final DashboardChartModel source;
    private final OverviewPanel chart;
    private SeoElementFilterKey filterKey;

    /**
     * Constructs the widget.
     *
     * @param title Widget display title
     * @param filterKey SEO element filter key
     * @param results Crawl session results
     * @param source {@link DashboardChartModel} instance providing chart data
     * @param onFilterSelected Callback triggered when a visible filter in the chart is selected
     */
    public SeoElementChartWidget(final String title, final SeoElementFilterKey filterKey, final CrawlSessionResults results, final DashboardChartModel source, final Consumer<SeoElementFilterKey> onFilterSelected) {
        super(title);

        this.filterKey = filterKey;
        this.source = source;
        this.chart = new OverviewPanel(results, PanelPriority.GIVES_WAY);

        chart.addStyleClass("dashboard-widget-chart");
        // Selecting a chart slice reports the slice's own filter key, not the widget's key.
        chart.setSelectionListener(data -> onFilterSelected.accept(data.element().getFilterKey()));
    }

    /**
     * Updates the filter key used for data lookup and refreshes the widget.
     *
     * @param filterKey New SEO element filter key
     */
    public final void setFilterKey(final SeoElementFilterKey filterKey) {
        this.filterKey = filterKey;

        refresh();
    }

    /** {@inheritDoc} */
    @Override
    protected final Node createContent() {
        // The toolbar is hidden because the widget header replaces it.
        chart.hideToolbar();

        return chart.getNode();
    }

    /** {@inheritDoc} */
    @Override
    public final void refresh() {
        // The chart keeps its last data when the model has no element for this key, instead of
        // being cleared.
        source.findElement(filterKey.getTab()).ifPresent(buckets -> {
            // Only update if data for corresponding crawl exist.
            chart.show(new ChartData(filterKey, buckets, source::getIndex));
        });
    }
}
