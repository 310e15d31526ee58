package seo.spider.reports;

import java.util.function.BiFunction;

import seo.spider.config.SegmentInfo;

/**
 * A ColumnFactory whose columns build each cell value from the segment and the report.
 */
interface ColumnMapper extends ColumnFactory {
	/**
	 * Return an {@link ColumnBuilder} for a report column.
	 *
	 * @param appender function to apply to generate the cell value
	 * @return the column definition
	 */
	ColumnBuilder mapWith(
			BiFunction<SegmentInfo, ColumnSelectionReport, String> appender);
}
