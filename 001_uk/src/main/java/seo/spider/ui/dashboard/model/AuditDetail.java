package seo.spider.ui.dashboard.model;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Identifies which detail row a {@link AuditWidgetConfig} displays on the audit widget, and
 * carries the row's localisation key, mirroring how {@link StatsChartId} carries its key.
 */
public enum AuditDetail {
	/**
	 * Constant declaration order is also the default row order. AuditWidgetConfig falls back to
	 * values() for a null or empty list, so reordering constants reorders every default audit
	 * widget.
	 */
	CRAWL_NAME("notification.email.content.crawl_name"),
	START_URL("notification.email.content.start_urls"),
	START_DATE("report.crawloverview.start_date"),
	START_TIME("report.crawloverview.start_time"),
	DURATION("report.crawloverview.elapsed"),
	RENDERING("configuration.spider.rendering.title"),
	USER_AGENT("configuration.user_agent.title"),
	CONNECTED_APIS("configuration.apis");

	private final String mNameKey;

	AuditDetail(String inNameKey) {
		mNameKey = inNameKey;
	}

	/**
	 * Returns the user-facing row label for the current locale.
	 *
	 * @return the localized name
	 */
	public String getLocalizedName() {
		// Translated on each call, so the label follows the current locale instead of being fixed
		// when the enum loads.
		return Messages.translate(mNameKey);
	}
}
