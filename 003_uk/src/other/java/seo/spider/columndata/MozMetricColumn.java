package seo.spider.columndata;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsMetricLookup;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Moz metric column.
 */
public final class MozMetricColumn extends AbstractColumnData
{
	private static final int DISPLAY_WIDTH = 200;

	private final MozMetricsItem metricsItem;

	public MozMetricColumn( MozMetricsItem metricsItem )
	{
		// The name and the description are both "Moz <metric name>", matching getMozLabel.
		super( "Moz " + metricsItem.getName(), "Moz " + metricsItem.getName(), DISPLAY_WIDTH );
		this.metricsItem = metricsItem;
	}

	@Override
	public Class<?> getValueType()
	{
		// The value type depends on the metric, so sorting and formatting follow each item.
		return metricsItem.getValueClass();
	}

	public static String getMozLabel( String name )
	{
		return "Moz " + name;
	}

	/**
	 * Computes the value to populate this cell with for the given row.
	 *
	 * @param item item to read value from
	 * @return column value
	 */
	@Override
	protected Object computeValue( AbstractLink item )
	{
		// All reading, including missing data, is left to MozMetricsReader.
		return AhrefsMetricLookup.lookupMetric( item, metricsItem );
	}

}
