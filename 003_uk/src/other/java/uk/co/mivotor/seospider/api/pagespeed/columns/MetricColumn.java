/*
 * Describes one result column: its key, name, width, data type and group, whether it applies to a
 * given response, how to pull its value from a response, and how to format that value for display.
 */
package uk.co.mivotor.seospider.api.pagespeed.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

public interface MetricColumn {

	String getKey();

	String getName();

	default String getTitle() {
		return this.getName();
	}

	/**
	 * Returns false by default, so a column matches no value unless it overrides this.
	 */
	default boolean matches(Object _value, ApiMetrics _metrics) {
		return false;
	}

	int getWidth();

	DataType getColumnType();

	@Nullable PageSpeedCategory getGroup();

	/**
	 * Defaults to accepting every response; column bases such as CruxAuditColumn override it to
	 * filter responses.
	 */
	default boolean accepts(PageSpeedResponse _response) {
		return true;
	}

	@Nullable Object extract(PageSpeedResponse _response);

	default String format(@Nullable Object _value) {
		// By default, formatting is left to the shared value formatter, including null values.
		return ColumnValueFormatter.format(_value);
	}
}
