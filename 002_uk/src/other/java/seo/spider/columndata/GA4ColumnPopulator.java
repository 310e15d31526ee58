/*
 * Adds GA4 columns to a list in the order of the configured headers, looking up each header's
 * column by name in the supplied map.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.Map;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;

/**
 * Helper class to add Google Analytics 4 columns
 */
public final class GA4ColumnPopulator {
	
	public static void addGA4Columns(SpiderGA4Config ga4Config, Map<String, ColumnDef> map, List<ColumnDef> cols) {

		for(GA4ColumnHeader header : ga4Config.id1434253325().id142006137()) {
			var col = map.get(header.getName());
			// Headers with no mapped column, or whose column's id1434253325() is true, are
			// skipped. Matched columns take the header's id247932021() value, become visible and
			// are appended.
			if (col != null && !col.id1434253325()) {
				var col1 = (GA4Column)col;
				col1.id1088717679().id1986286646(header.id247932021());
				col1.setVisible(true);
				cols.add(col1);
			}
		}
	}
}
