/*
 * Parses text with Integer.parseInt and reports Integer as the value type; decimal or out-of-range
 * text throws NumberFormatException.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

public class GA4IntegerMetricItem extends AbstractGA4MetricItem {

	private static final long serialVersionUID = 1L;

	@Override
	public final Object parseValue(String value) {
		return Integer.parseInt(value);
	}

	@Override
	public final Class<?> getValueType() {
		return Integer.class;
	}

}
