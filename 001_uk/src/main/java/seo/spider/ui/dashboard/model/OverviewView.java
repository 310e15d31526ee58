package seo.spider.ui.dashboard.model;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Whether a stats-chart widget draws as a chart or as a table.
 */
public enum OverviewView {
	/**
	 * StatsChartConfig forces TABLE for the summary chart or any overview tab, and uses CHART only
	 * when no view is given.
	 */
	CHART("overviewpanel.depth_stats.view.chart"),
	TABLE("overviewpanel.depth_stats.view.table");

	private final String mNameKey;

	OverviewView(String inNameKey) {
		mNameKey = inNameKey;
	}

	/**
	 * Returns the view mode's user-facing name in the current locale.
	 */
	public String getLocalizedName() {
		return Messages.translate(mNameKey);
	}
}
