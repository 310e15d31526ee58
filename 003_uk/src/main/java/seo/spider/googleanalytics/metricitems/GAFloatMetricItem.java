/*
 * Metric cell for decimal numbers: text is parsed as a float and passed to
 * GAMetricUtils.roundToTwoDecimals with 2; non-numeric text throws NumberFormatException.
 */
package seo.spider.googleanalytics.metricitems;

import seo.spider.googleanalytics.GAMetricUtils;

public class GAFloatMetricItem extends AbstractGaMetricItem
{
	private static final long serialVersionUID = 1L;
	
	@Override
	final public Object parse(String _value)
	{
		return GAMetricUtils.roundToTwoDecimals(Float.parseFloat(_value), 2);
	}

	@Override
	final public Class<?> getValueType()
	{
		return Float.class;
	}
}
