/*
 * Chart styles, from BAR to PIE, plus NONE for no chart.
 */
package seo.spider.seoelements;

public enum ChartType {
    BAR,
    DIFF_BAR,
    PARITY_BAR,
    PIE,
    NONE
}
