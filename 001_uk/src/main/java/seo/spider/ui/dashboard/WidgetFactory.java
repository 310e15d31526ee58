/*
 * Turns stored widget instances into dashboard widgets and pushes a changed configuration into a
 * widget that already exists. createWidget skips unusable instances and binds the shared chart
 * model to the caller's index supplier. buildWidget then picks the widget class from the config's
 * record type, passing a title and only the collaborators that class needs. applyConfig repeats
 * the same type-to-class mapping, so both switches must stay in step over the same eleven config
 * types.
 */
package seo.spider.ui.dashboard;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.dashboard.model.AuditWidgetConfig;
import seo.spider.ui.dashboard.model.ChartConfig;
import seo.spider.ui.dashboard.model.IssueCountConfig;
import seo.spider.ui.dashboard.model.IssueTableConfig;
import seo.spider.ui.dashboard.model.ProgressConfig;
import seo.spider.ui.dashboard.model.RatioConfig;
import seo.spider.ui.dashboard.model.ReasonChartConfig;
import seo.spider.ui.dashboard.model.SeoElementChartConfig;
import seo.spider.ui.dashboard.model.SeoElementCountConfig;
import seo.spider.ui.dashboard.model.StatsChartConfig;
import seo.spider.ui.dashboard.model.SummaryConfig;
import seo.spider.ui.dashboard.model.WidgetConfig;
import seo.spider.ui.dashboard.model.WidgetInstance;
import uk.co.mivotor.utils.dashboard.DashboardWidget;

public final class WidgetFactory {

    /**
     * Read for the spider config behind every title, and passed to the element-chart and overview
     * widgets.
     */
    private final CrawlSessionResults results;

    /**
     * Shared chart model; widgets never get it directly, only the model that withIndex returns for
     * their index supplier.
     */
    private final DashboardChartModel provider;

    /**
     * Filter-key callback handed to the element-chart, issues-table and overview widgets.
     */
    private final Consumer<SeoElementFilterKey> onFilterKey;

    private final CrawlDetailFormatter options;

    private final DashboardProgressFormatter refresh;

    private final CrawlOverviewRow settings;

    /**
     * Create a new {@link WidgetFactory} with all the requirements to produce a
     * {@link DashboardWidget}
     *
     * @param results       the current {@link CrawlSessionResults}
     * @param provider      the current {@link DashboardChartModel}
     * @param options       the current {@link CrawlDetailFormatter}
     * @param refresh       the current {@link DashboardProgressFormatter}
     * @param onFilterKey   the current {@link Consumer}
     * @param settings      the current {@link CrawlOverviewRow}
     */
    public WidgetFactory(
            final CrawlSessionResults results,
            final DashboardChartModel provider,
            final CrawlDetailFormatter options,
            final DashboardProgressFormatter refresh,
            final Consumer<SeoElementFilterKey> onFilterKey,
            final CrawlOverviewRow settings) {

        this.results   = results;
        this.provider  = provider;
        this.options   = options;
        this.refresh   = refresh;
        this.onFilterKey = onFilterKey;
        this.settings  = settings;
    }

    /**
     * An unusable instance yields an empty Optional without touching the supplier or building a
     * widget.
     */
    public Optional<DashboardWidget> createWidget(
            final WidgetInstance instance,
            final IntSupplier supplier) {

        if (instance.isUsable()) {
            // This local shadows the field, so buildWidget works with the index-bound model
            // instead of the shared one.
            var provider = this.provider.withIndex(supplier);
            return Optional.of(buildWidget(instance, provider));
        }

        return Optional.empty();
    }

    /**
     * Updates an existing widget in place. Its runtime class must be the one buildWidget creates
     * for that config type (for example, a RatioConfig needs a FilterPercentWidget), or the cast
     * throws ClassCastException.
     */
    public static void applyConfig(
            final DashboardWidget widget,
            final WidgetConfig config) {

        // With no default branch, this pattern switch must be exhaustive over WidgetConfig, so a
        // new config type needs a case here and in buildWidget.
        switch (config) {
            case SeoElementCountConfig cfg -> {
                var filterKeys = cfg.filterKeys();
                ((FilterCountWidget) widget).setFilterKeys(filterKeys);
            }

            case RatioConfig cfg -> {
                var numeratorKeys   = cfg.numeratorKeys();
                // setFilter takes the numerators first and then the denominator, the reverse of
                // the FilterPercentWidget constructor's argument order in buildWidget.
                var denominatorKeys = cfg.denominatorKey();
                ((FilterPercentWidget) widget).setFilter(numeratorKeys, denominatorKeys);
            }

            case SeoElementChartConfig cfg -> {
                var filterKey = cfg.filterKey();
                ((SeoElementChartWidget) widget).setFilterKey(filterKey);
            }

            case SummaryConfig cfg -> {
                var dataPoint = cfg.dataPoint();
                ((SummaryWidget) widget).setDataPoint(dataPoint);
            }

            case ProgressConfig cfg -> {
                var point = cfg.point();
                ((CrawlProgressLabel) widget).setPoint(point);
            }

            case IssueCountConfig cfg -> {
                var type = cfg.countType();
                ((IssueCountItem) widget).setCountType(type);
            }

            case IssueTableConfig cfg -> ((IssuesTableWidget) widget).setModel(cfg);

            case AuditWidgetConfig cfg -> ((AuditDetailsWidget) widget).setModel(cfg);

            case StatsChartConfig cfg -> ((OverviewWidget) widget).setState(cfg);

            case ChartConfig cfg -> {
                var chartId = cfg.chart();
                ((SegmentsChartWidget) widget).setChartId(chartId);
            }

            case ReasonChartConfig cfg -> ((IndexabilityChartWidget) widget).setModel(cfg);
        }
    }

    private DashboardWidget buildWidget(
            final WidgetInstance instance,
            final DashboardChartModel provider) {

        // Computed once before the switch from the instance and the crawl's persistable spider
        // config, so every branch gets the same title.
        var title  = WidgetTitleFormatter.formatTitle(instance, results.getSpiderConfig().getPersistableState());
        var config = instance.config();

        return switch (config) {
            case SeoElementCountConfig cfg -> {
                var filterKeys = cfg.filterKeys();
                yield new FilterCountWidget(title, provider, filterKeys);
            }

            case RatioConfig cfg -> {
                var numeratorKeys   = cfg.numeratorKeys();
                var denominatorKeys = cfg.denominatorKey();
                // The denominator comes before the numerators here, the opposite order to
                // setFilter in applyConfig.
                yield  new FilterPercentWidget(title, provider, denominatorKeys, numeratorKeys);
            }

            case SeoElementChartConfig cfg -> {
                var filterKey = cfg.filterKey();
                // Besides the bound model, this widget also receives the crawl results and the
                // filter-key callback.
                yield  new SeoElementChartWidget(
                        title,
                        filterKey,
                        results,
                        provider,
                        onFilterKey
                );
            }

            case SummaryConfig cfg -> {
                var item = cfg.dataPoint();
                yield  new SummaryWidget(title, provider, item);
            }

            case ProgressConfig cfg -> {
                var point = cfg.point();
                // Built from the progress formatter, not the chart model, so the index supplier
                // has no effect here.
                yield  new CrawlProgressLabel(title, refresh, point);
            }

            case IssueCountConfig cfg -> {
                var type = cfg.countType();
                yield  new IssueCountItem(title, provider, type);
            }

            case IssueTableConfig cfg ->
                    new IssuesTableWidget(title, provider, onFilterKey, cfg);

            // Gets the detail formatter only; neither the chart model nor the index supplier
            // reaches it.
            case AuditWidgetConfig cfg -> new AuditDetailsWidget(title, options, cfg);

            // Receives a method reference to the bound model's getIndex rather than the model
            // itself.
            case StatsChartConfig cfg ->
                    new OverviewWidget(title, results, provider::getIndex, cfg, onFilterKey);

            case ChartConfig cfg -> {
                var chartId = cfg.chart();
                // Built from settings and the chart id, without the chart model.
                yield  new SegmentsChartWidget(title, settings, chartId);
            }

            case ReasonChartConfig cfg ->
                    new IndexabilityChartWidget(title, provider, cfg);
        };
    }

}
