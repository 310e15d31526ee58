/*
 * Parses text as a float, rounds it with GA4Utils.roundToTwoDecimals and reports Float as its
 * value type; malformed text throws NumberFormatException.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

import uk.co.mivotor.seospider.api.ga4.GA4Utils;

public class GA4FloatMetricItem extends AbstractGA4MetricItem {

	private static final long serialVersionUID = 1L;

	@Override
	public final Object parseValue(String value) {
		return GA4Utils.roundToTwoDecimals(Float.parseFloat(value), 2);
	}

	@Override
	public final Class<?> getValueType() {
		return Float.class;
	}

}
