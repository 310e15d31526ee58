/*
 * Parses a decimal metric exactly as the currency item does, through Float.parseFloat and the same
 * helper with 2, and reports Float.
 */
package seo.spider.googleanalytics.metricitems;

import seo.spider.googleanalytics.id;

// Float item
public class GAFloatMetricItem extends AbstractGaMetricItem {

	private static final long serialVersionUID = 1L;

	@Override
	public final Object parseValue(String aValue) {
		return id.id1986286646(Float.parseFloat(aValue), 2);
	}

	@Override
	public final Class<?> getValueClass() {
		return Float.class;
	}
}
