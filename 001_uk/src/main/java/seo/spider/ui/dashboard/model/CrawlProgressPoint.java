package seo.spider.ui.dashboard.model;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * The headline value a crawl-progress counter displays.
 */
public enum CrawlProgressPoint {
	/**
	 * URLS_COMPLETED is the point WidgetConfigFactory seeds for new crawl-progress widgets.
	 */
	URLS_DISCOVERED("dashboard.progress.discovered"),
	URLS_COMPLETED("dashboard.progress.completed"),
	URLS_REMAINING("dashboard.progress.remaining"),
	PERCENT_COMPLETE("dashboard.progress.percent_complete"),
	ELAPSED_TIME("dashboard.progress.elapsed"),
	ESTIMATED_TIME_REMAINING("dashboard.progress.estimated_remaining");

	private final String mNameKey;

	CrawlProgressPoint(String inNameKey) {
		mNameKey = inNameKey;
	}

	/**
	 * Returns the label shown for this point in the current locale.
	 */
	public String getLocalizedName() {
		// Translated per call, so the label tracks the current locale.
		return Messages.translate(mNameKey);
	}
}
