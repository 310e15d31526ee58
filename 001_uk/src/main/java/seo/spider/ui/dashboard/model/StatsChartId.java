package seo.spider.ui.dashboard.model;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Identifies which stats chart a {@link StatsChartConfig} renders; its name also serves as the
 * widget's title when no overview tab is set.
 */
public enum StatsChartId {
	/**
	 * SUMMARY is the factory default. StatsChartConfig always renders it as a table, whatever view
	 * was saved.
	 */
	SUMMARY("overviewpanel.overview.summary"),
	CRAWL_DEPTH("overviewpanel.depth_stats.title"),
	RESPONSE_TIMES("overviewpanel.responsetimes.title");

	private final String mNameKey;

	StatsChartId(String inNameKey) {
		mNameKey = inNameKey;
	}

	/**
	 * Returns the chart's user-facing name in the current locale.
	 */
	public String getLocalizedName() {
		return Messages.translate(mNameKey);
	}
}
