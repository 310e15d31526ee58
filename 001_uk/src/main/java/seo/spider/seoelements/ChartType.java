package seo.spider.seoelements;

/**
 * Which chart, if any, a view draws.
 */
public enum ChartType {
    /** Bar chart. */
    BAR,

    /**
     * Bar chart variant for diff views.
     */
    DIFF_BAR,

    /**
     * Bar chart variant for parity views.
     */
    PARITY_BAR,

    /** Pie chart. */
    PIE,

    /** No chart should be rendered. */
    NONE,
}
