package seo.spider.ui.dashboard.model;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Kinds of dashboard widget, each paired with the config class it carries and its localization
 * key.
 */
public enum WidgetTypeId {
	/**
	 * WidgetInstance.isUsable checks each config class here. The exhaustive switch in
	 * WidgetConfigFactory must gain a case whenever a constant is added.
	 */
	SEO_ELEMENT_CHART(SeoElementChartConfig.class, "dashboard.widget.type.chart"),
	SEO_ELEMENT_COUNT(SeoElementCountConfig.class, "dashboard.widget.type.counter"),
	SEO_ELEMENT_RATIO(RatioConfig.class, "dashboard.widget.type.percentage"),
	STATS_CHART(StatsChartConfig.class, "dashboard.widget.type.stats_chart"),
	SUMMARY_COUNT(SummaryConfig.class, "dashboard.widget.type.crawl_total"),
	CRAWL_PROGRESS(ProgressConfig.class, "dashboard.widget.type.progress"),
	ISSUE_COUNT(IssueCountConfig.class, "dashboard.widget.type.issue_count"),
	ISSUE_LIST(IssueTableConfig.class, "dashboard.widget.type.issue_list"),
	CRAWL_AUDIT(AuditWidgetConfig.class, "dashboard.widget.type.audit"),
	SEGMENTS_CHART(ChartConfig.class, "dashboard.widget.type.segments_chart"),
	NON_INDEXABLE_CHART(ReasonChartConfig.class, "dashboard.widget.type.non_indexable");

	private final Class<? extends WidgetConfig> mConfigClass;
	private final String mNameKey;

	WidgetTypeId(Class<? extends WidgetConfig> inConfigClass, String inNameKey) {
		mConfigClass = inConfigClass;
		mNameKey = inNameKey;
	}

	/**
	 * Returns the {@link WidgetConfig} variant this widget type carries.
	 *
	 * @return the config class for this type
	 */
	public Class<? extends WidgetConfig> getConfigClass() {
		return mConfigClass;
	}

	/**
	 * Returns whether a widget of this type can show its own segment; the audit, progress and
	 * segments chart widgets cannot.
	 *
	 * @return {@code true} when the type can be segmented
	 */
	public boolean isSegmentable() {
		// Every type not excluded here is segmentable, so a new type is segmentable unless it is
		// added to this check.
		return this != CRAWL_AUDIT && this != CRAWL_PROGRESS
			&& this != SEGMENTS_CHART;
	}

	/**
	 * Returns the user-facing name for this widget kind, resolved for the current locale.
	 *
	 * @return the localized type name
	 */
	public String getLocalizedName() {
		// Translated per call, so the name follows the current locale.
		return Messages.translate(mNameKey);
	}
}
