/*
 * Column for one PageSpeed metric whose title, header, description, value type, formatting and
 * export name all come from the PageSpeedMetricsItem it wraps.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class PageSpeedMetricColumn extends AbstractColumnData {

	private final PageSpeedMetricsItem metricItem;

	public PageSpeedMetricColumn(PageSpeedMetricsItem otherItem) {
		super(otherItem.getTitle(), otherItem.getHeaderName(),
			otherItem.getDescription(), otherItem.getSortOrder(), true);
		this.metricItem = otherItem;
	}

	@Override
	public final Class<?> getValueType() {
		return metricItem.getMetricType().getValueClass();
	}

	@Override
	public final String format(Object value) {
		return metricItem.formatValue(value);
	}

	@Override
	public final String getExportName2() {
		return metricItem.getDescription();
	}

	@Override
	protected final Object computeValue(AbstractLink row) {
		ApiMetrics metrics = row.getCrawlResults().getDataSource()
				.getPageSpeedStore()
				.getMetrics(row.getUrl());
		Object value = null;
		// Metrics are looked up by row URL; a missing entry or one not marked ok gives null,
		// otherwise the value stored under the item's field name is returned.
		if (metrics != null && metrics.isOk()) {
			value = metrics.get(metricItem.getFieldName());
		}
		return value;
	}
}
