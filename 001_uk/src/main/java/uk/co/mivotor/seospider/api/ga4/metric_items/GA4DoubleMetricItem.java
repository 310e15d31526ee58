/*
 * Double metric item: parses the raw string and stores it rounded half-up to two decimal places.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GA4DoubleMetricItem extends AbstractGA4MetricItem {

    private static final long serialVersionUID = 1L;

    @Override
    public final Object parseValue(String rawValue) {

        double d = Double.parseDouble(rawValue);
        // Going through Double.toString keeps the short decimal form, so "2.675" rounds half-up to
        // 2.68 rather than to the 2.67 that the exact binary value would give.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(d));
        bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
        d = bigDecimal.doubleValue();
        return d;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }
}
