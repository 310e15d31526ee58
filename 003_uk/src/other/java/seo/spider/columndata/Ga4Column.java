/*
 * Column for one GA4 metric described by a GA4ColumnHeader, whose name serves as label and both
 * titles. Values are looked up on each link by metric name, and the value type comes from a metric
 * item the factory builds from the header.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.api.ga4.GA4Utils;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.metric_items.MetricItemFactory;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class Ga4Column extends AbstractColumnData
{
	private final GA4ColumnHeader header;


	public Ga4Column(GA4ColumnHeader header, boolean visible)
	{
		super(header.getName(), header.getName(), header.getName(), 150, visible);
		this.header = header;
	}


	public final GA4ColumnHeader getHeader()
	{
		return header;
	}


	@Override
	public final Class<?> getValueType()
	{
		return MetricItemFactory.create(header).getValueClass();
	}


	@Override
	protected final Object computeValue(AbstractLink g)
	{
		return GA4Utils.getMetricByName(header.getMetricName(), g);
	}


	@Override
	public final String getExportHeader()
	{
		// The export header is the column name, not a separate export title.
		return getColumnName();
	}
}
