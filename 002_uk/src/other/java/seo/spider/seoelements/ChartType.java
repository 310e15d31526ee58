package seo.spider.seoelements;

/**
 * Chart kinds used by {@link ChartStyle}.
 */
public enum ChartType {

    /**
     * BAR, DIFF_BAR, PARITY_BAR, PIE, or NONE for no chart.
     */
    BAR,
    DIFF_BAR,
    PARITY_BAR,
    PIE,
    NONE

}
