/*
 * Parses text with Long.parseLong and reports Long as the value type; text containing a decimal
 * point throws NumberFormatException.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

public class GA4LongMetricItem extends AbstractGA4MetricItem {

	private static final long serialVersionUID = 1L;

	@Override
	protected final Object parseValue(String value) {
		return Long.parseLong(value);
	}

	@Override
	public final Class<?> getValueType() {
		return Long.class;
	}

}
