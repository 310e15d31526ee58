/*
 * Parses a currency metric with Float.parseFloat and passes the float and 2 to a helper whose
 * result is stored, while reporting Float as the value class.
 */
package seo.spider.googleanalytics.metricitems;

import seo.spider.googleanalytics.id;

/* =================================================================================================== 
 * Help to process GA metric items
 */

// Currency item
public class GACurrencyMetricItem extends AbstractGaMetricItem {

	private static final long serialVersionUID = 1L;

	@Override
	protected final Object parseValue(String aValue) {
		// Non-numeric text makes Float.parseFloat throw NumberFormatException to setValue's
		// caller.
		return id.id1986286646(Float.parseFloat(aValue), 2);
	}

	@Override
	public final Class<?> getValueClass() {
		return Float.class;
	}
}
