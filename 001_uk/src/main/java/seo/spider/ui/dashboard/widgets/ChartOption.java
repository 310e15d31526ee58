package seo.spider.ui.dashboard.widgets;

import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.dashboard.model.StatsChartConfig;
import seo.spider.ui.dashboard.model.StatsChartId;

/**
 * Entry for a (Stats chart, SEO Element) combination
 *
 * @param chart the stats chart
 * @param element the SEO element
 */
record ChartOption(StatsChartId chart, SeoElementTab element) {
    /**
     * Get the localised name to use for the chart option depending on whether an element is selected
     * @return the name to be used for the chart option
     */
    final String label() {
        // When an element is chosen its name labels the option; otherwise the chart's own name is
        // used.
        return element == null ? chart.getLocalizedName() : element.getLocalizedName();
    }

    final boolean isAvailable() {
        // Unavailable combinations are decided by the stats chart config, not by this record.
        return StatsChartConfig.isValidCombination(chart, element);
    }
}
