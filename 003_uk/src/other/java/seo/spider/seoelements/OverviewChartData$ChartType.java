/*
 * Chart kinds an OverviewChartData can hold; NONE means none.
 */
package seo.spider.seoelements;

public enum OverviewChartData$ChartType {
	BAR,
	DIFF_BAR,
	PARITY_BAR,
	PIE,
	NONE,
}
