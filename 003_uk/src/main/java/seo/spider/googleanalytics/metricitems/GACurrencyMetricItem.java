package seo.spider.googleanalytics.metricitems;

import seo.spider.googleanalytics.GAMetricUtils;

/**
 * Represents a currency value in a column from a Google Analytics Response.
 */
public class GACurrencyMetricItem extends AbstractGaMetricItem
{
	private static final long serialVersionUID = 1L;
	
	@Override
	final protected Object parse(String _value)
	{
		// Non-numeric text makes Float.parseFloat throw NumberFormatException, which escapes
		// setValue. The stored object is whatever GAMetricUtils.roundToTwoDecimals returns.
		return GAMetricUtils.roundToTwoDecimals(Float.parseFloat(_value), 2);
	}

	@Override
	final public Class<?> getValueType()
	{
		return Float.class;
	}
}
