package seo.spider.ui;

/**
 * Defines the different types that a chart may be set to use
 */
enum ChartType {
	/**
	 * Chart rendering style; the only options are line or bar.
	 */
	LINE, BAR
}
