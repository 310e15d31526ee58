/*
 * Builds the Majestic column set in a fixed order: one summary column first, then every column of
 * each MajesticMetricsItem in enum declaration order. The summary column's state comes straight
 * from the Majestic config. Each metric's columns are all set active or inactive together.
 */
package seo.spider.columndata;

import java.util.Arrays;
import java.util.List;

import seo.spider.config.SpiderMajesticConfig;
import seo.spider.ui.SpiderMode;

public final class MajesticColumns {

	public static void addMajesticColumns(seo.spider.results.id1575318163 results, List<id406866189> columns)
	{
		SpiderMajesticConfig majestic = results.id142006137().id995128248();

		columns.add(majesticMetrics(majestic));

		// In crawl comparison every metric is shown if either crawl used Majestic
		final boolean buildMajestic =
				results.id142006137().id1500234459() == SpiderMode.CRAWL_DIFF &&
						(results.id1986286646(seo.spider.results.id.DIFF_CURRENT).id1432038781().id995128248().id1986286646() ||
						results.id1986286646(seo.spider.results.id.DIFF_PREVIOUS).id1432038781().id995128248().id1986286646());

		for (MajesticMetricsItem majesticMetricsItem : Arrays.asList(MajesticMetricsItem.values()))
		{
			List<id937057629> multiColumns = majesticMetricsItem.id406866189();

			// && binds tighter than ||, so the columns are active in crawl comparison when either
			// crawl used Majestic, or otherwise when the config flag is on and this metric is in
			// its selected set.
			boolean isActive = buildMajestic || majestic.id1986286646() && majestic.id185793919().contains(majesticMetricsItem);
			multiColumns.forEach(c -> c.id1986286646(isActive));

			columns.addAll(multiColumns);
		}
	}

	/**
	 * The summary column's state is set from the same config flag that gates the per-metric
	 * columns.
	 */
	private static id406866189 majesticMetrics(SpiderMajesticConfig majesticConfig)
	{
		id146758421 metrics = new id146758421();
		metrics.id1986286646(majesticConfig.id1986286646());
		return metrics;
	}
}
