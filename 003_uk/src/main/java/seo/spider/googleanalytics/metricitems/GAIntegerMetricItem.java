/*
 * Metric cell for whole numbers stored as Integer; text such as "1.5" makes Integer.parseInt throw
 * NumberFormatException.
 */
package seo.spider.googleanalytics.metricitems;

public class GAIntegerMetricItem extends AbstractGaMetricItem
{
	private static final long serialVersionUID = 1L;
	
	@Override
	public final Object parse(String _value)
	{
		return Integer.parseInt(_value);
	}
	
	@Override
	final public Class<?> getValueType()
	{
		return Integer.class;
	}
}
