/*
 * Builds the starting config for a newly chosen widget type, one seeded config per WidgetTypeId
 * constant.
 */
package seo.spider.ui.dashboard.model;

import java.util.List;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Maps each {@link WidgetTypeId} to a freshly seeded default {@link WidgetConfig}.
 */
public final class WidgetConfigFactory {

	/**
	 * Returns the default typed payload for {@code inType}.
	 */
	public static WidgetConfig createDefault(WidgetTypeId inType) {
		// The switch has no default, so adding a WidgetTypeId constant without a case here fails
		// to compile, and a null type throws NullPointerException.
		return switch (inType) {
			case SEO_ELEMENT_CHART -> new SeoElementChartConfig(SeoElementFilterKey.RESPONSE_CODE_ALL);
			case SEO_ELEMENT_COUNT -> SeoElementCountConfig.of(SeoElementFilterKey.INTERNAL_ALL);
			case SEO_ELEMENT_RATIO -> new RatioConfig(
				List.of(SeoElementFilterKey.H1_MULTIPLE), SeoElementFilterKey.H1_ALL);
			case SUMMARY_COUNT -> new SummaryConfig(SummaryDataPoint.URLS_CRAWLED);
			case CRAWL_PROGRESS -> new ProgressConfig(CrawlProgressPoint.URLS_COMPLETED);
			case ISSUE_COUNT -> new IssueCountConfig(IssueCountType.TOTAL);
			case ISSUE_LIST -> IssueTableConfig.defaults();
			// The empty list makes the constructor fall back to every AuditDetail in declaration
			// order.
			case CRAWL_AUDIT -> AuditWidgetConfig.empty();
			// The constructor turns the CHART view into TABLE, because SUMMARY always renders as a
			// table.
			case STATS_CHART -> new StatsChartConfig(StatsChartId.SUMMARY);
			case SEGMENTS_CHART -> new ChartConfig(SegmentsChartId.OVERVIEW);
			case NON_INDEXABLE_CHART -> ReasonChartConfig.defaults();
		};
	}
}
