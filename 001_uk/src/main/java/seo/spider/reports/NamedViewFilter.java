/*
 * Extends the shared report context with a display name, a chart view and a tooltip, all fixed at
 * construction. Every other constructor argument is passed unchanged to ReportContext, and the
 * three extra values are only stored and returned by the getters.
 */
package seo.spider.reports;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.ChartItemSource;

import uk.co.mivotor.utils.savelocation.SaveLocation;

public final class NamedViewFilter extends ReportContext {
    private final String name;
    private final ChartItemSource view;
    private final String tooltip;

    /**
     * The argument order differs from the superclass call, so the name, view and tooltip sit
     * between the shared arguments and are split out here.
     */
    public NamedViewFilter(
            String name,
            CrawlSessionResults results,
            DiffType diffType,
            ChartItemSource view,
            SaveLocation saveLocation,
            ReportVisitor reportVisitor,
            String tooltip,
            boolean includeRawData
    ) {
        super(results, diffType, saveLocation, reportVisitor, includeRawData);
        this.name = name;
        this.view = view;
        this.tooltip = tooltip;
    }

    public String getName() {
        return name;
    }

    public ChartItemSource getView() {
        return view;
    }

    public String getTooltip() {
        return tooltip;
    }
}
