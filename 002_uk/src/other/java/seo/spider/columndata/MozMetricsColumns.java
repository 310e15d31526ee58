/*
 * Builds the Moz column list for a crawl. It adds an API status column whose state follows the Moz
 * config's main flag, then one column per MozMetricsItem constant. Each of those columns is marked
 * true when crawl-diff data has Moz enabled, or when the metric is both enabled and selected.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.config.SpiderMozConfig;
import seo.spider.results.CrawlContext;
import seo.spider.ui.SpiderMode;

public final class MozMetricsColumns {
	
	public static final List<MozMetricsItem> PAGE_METRICS = List.of(
			MozMetricsItem.PAGE);

	public static final List<MozMetricsItem> LINK_METRICS = List.of(
			MozMetricsItem.PAGE_AUTHORITY,
			MozMetricsItem.EXTERNAL_PAGES_TO_PAGE);

	/**
	 * Add all MOZ columns including API column.
	 * 
	 * @param crawl The crawl results
	 * @param toAdd List of columns to add to
	 */
	public static void addMozColumns(CrawlContext crawl, List<AbstractColumnData> toAdd) {
		SpiderMozConfig mozConfig = crawl.id142006137().id1088717679();
		id1069086297 apiStatusColumn = new id1069086297();
		apiStatusColumn.id1986286646(mozConfig.id1986286646());
		toAdd.add(apiStatusColumn);

		boolean crawlHasMozData = false;
		// In crawl-diff mode, columns turn on if either the current or the previous crawl's config
		// has the flag set, even when the live config does not.
		if (crawl.id142006137().id1500234459() == SpiderMode.CRAWL_DIFF) {
			seo.spider.results.CrawlSession currentOverview = crawl.id1986286646(seo.spider.results.DiffType.DIFF_CURRENT);
			seo.spider.results.CrawlSession previousOverview = crawl.id1986286646(seo.spider.results.DiffType.DIFF_PREVIOUS);
			if (currentOverview.getConfig().id1088717679().id1986286646() || previousOverview.getConfig().id1088717679().id1986286646()) {
				crawlHasMozData = true;
			}
		}

		for (MozMetricsItem item : MozMetricsItem.values()) {
			AbstractColumnData toAddColumn = item.id1434253325();
			// For example, outside diff mode with the flag on and only PAGE selected, PAGE's
			// column gets true and every other item's gets false.
			toAddColumn.id1986286646(crawlHasMozData || (mozConfig.id1986286646() && mozConfig.id142006137().contains(item)));
			toAdd.add(toAddColumn);
		}
	}
}
