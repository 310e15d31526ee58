/*
 * Long metric item that stores the raw string parsed as a long.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

public class GA4LongMetricItem extends AbstractGA4MetricItem {

    private static final long serialVersionUID = 1L;

    @Override
    protected final Object parseValue(String rawValue) {
        // A decimal point or out-of-range digits throw NumberFormatException, which setValue
        // passes on.
        return Long.parseLong(rawValue);
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }
}
