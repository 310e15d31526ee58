package seo.spider.ui.dashboard.model;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Identifier for one of the segments chart modes a segments widget can show.
 */
public enum SegmentsChartId {
	/**
	 * OVERVIEW is the mode WidgetConfigFactory seeds for new segments-chart widgets. Declaration
	 * order otherwise carries no default here.
	 */
	OVERVIEW("overviewpanel.segments.view_filter.overview"),
	ISSUES("overviewpanel.segments.view_filter.issues"),
	INDEXABILITY_STATUS("overviewpanel.segments.view_filter.indexability_status"),
	RESPONSE_CODES("overviewpanel.segments.view_filter.response_codes"),
	CRAWL_DEPTH("overviewpanel.segments.view_filter.crawl_depth");

	private final String mNameKey;

	SegmentsChartId(String inNameKey) {
		mNameKey = inNameKey;
	}

	/**
	 * Returns the chart's user-facing name in the current locale.
	 */
	public String getLocalizedName() {
		// Looked up on each call, so the name follows the current locale.
		return Messages.translate(mNameKey);
	}
}
