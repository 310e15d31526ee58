package seo.spider.g;

import java.util.function.BiFunction;

import seo.spider.config.SegmentInfo;

interface ColumnFactory extends id1494061527 {
	/**
	 * Return an {@link id2127871556} for a report column.
	 *
	 * @param appender function to apply to generate the cell value
	 * @return the column definition
	 */
	id2127871556 id1986286646(
			BiFunction<SegmentInfo, id1114862765, String> appender);
}
