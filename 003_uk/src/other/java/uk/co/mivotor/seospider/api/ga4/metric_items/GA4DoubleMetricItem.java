/*
 * Parses text as a double and rounds it half-up to two decimal places, reporting Double as the
 * value type.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GA4DoubleMetricItem extends AbstractGA4MetricItem {

	private static final long serialVersionUID = 1L;

	@Override
	public final Object parseValue(String value) {
		double d = Double.parseDouble(value);

		// Building from Double.toString keeps the shortest decimal form, so 2.675 rounds up to
		// 2.68 instead of following its slightly lower binary value.
		BigDecimal bd = new BigDecimal(Double.toString(d));
		bd = bd.setScale(2, RoundingMode.HALF_UP);

		return bd.doubleValue();
	}

	@Override
	public final Class<?> getValueType() {
		return Double.class;
	}

}
