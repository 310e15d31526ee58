package seo.spider.columndata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

import seo.spider.config.SpiderAhrefsConfig;
import seo.spider.results.CrawlResult;
import seo.spider.results.id;
import seo.spider.ui.SpiderMode;

/**
 * Helper class that adds Ahrefs columns to the UI depending on configuration settings
 */
public final class AhrefsColumns {
	
	/**
	 * Get a list of all metrics items for cases where all UI controls are being created
	 * 
	 * @return All Ahrefs metrics items that are not hidden
	 */
	public static List<AhrefsMetricsItem> visibleItems() {
		// Hidden items are left out here, but addAhrefsColumns below still creates a column for
		// every item, hidden or not.
		return Stream.of(AhrefsMetricsItem.values()).filter(item->!item.isHidden()).toList();
	}
	
	/**
	 * From a list of metrics items, get all items without duplicates of the same group and id
	 * 
	 * @param items		List of all items that need to be distinct
	 * @return 			List of Ahrefs metrics items without duplicates
	 */
	public static List<AhrefsMetricsItem> distinctItems(List<AhrefsMetricsItem> items) {
		// only items with the same group and the same id count as duplicates
		var map = new ArrayList<AhrefsMetricsItem>();
		// An item is added only when no kept item has the same group and id, so adding a second item with
		// the same pair keeps the first one.
		for (var item : items) {
			if (map.stream().noneMatch(i -> i.getGroup() == item.getGroup() && i.getId() == item.getId())) {
				map.add(item);
			}
		}
		return new ArrayList<>(map);
	}

	/**
	 * Adds Ahrefs columns to the UI provided the result has configuration for those columns
	 * 
	 * @param result 	The crawlresult
	 * @param cols      Columns list to add data to
	 */
	public static void addAhrefsColumns(CrawlResult result, List<ColumnDef> cols) {
		// The total column is added first and shown only when Ahrefs is enabled in the current
		// configuration.
		SpiderAhrefsConfig config = result.getConfig().getAhrefsConfig();
		AhrefsTotalColumn total = new AhrefsTotalColumn();
		total.setVisible(config.isEnabled());
		cols.add(total);
		
		boolean enabled = false;
		// In crawl comparison mode, a metric column is shown if either the current or the previous
		// crawl had Ahrefs enabled.
		if(result.getConfig().getMode() == SpiderMode.CRAWL_DIFF) {
        	var current = result.getResultSet(id.DIFF_CURRENT);
        	var previous = result.getResultSet(id.DIFF_PREVIOUS);
        	enabled = current.getSettings().getAhrefsConfig().isEnabled() || previous.getSettings().getAhrefsConfig().isEnabled();
		}
		
		for (var item : Arrays.asList(AhrefsMetricsItem.values())) {
			ColumnDef col = item.createColumn();
			// Outside comparison mode, a column is shown only when Ahrefs is enabled and its
			// metric is selected. Hidden columns are still added to the list.
			col.setVisible(enabled || 
					config.isEnabled() && config.getMetrics().contains(item));
			cols.add(col);
		}
	}
}
