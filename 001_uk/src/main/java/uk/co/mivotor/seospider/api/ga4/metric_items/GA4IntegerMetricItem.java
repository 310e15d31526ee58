/*
 * Integer metric item that stores the raw string parsed as an int.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

public class GA4IntegerMetricItem extends AbstractGA4MetricItem {

    private static final long serialVersionUID = 1L;

    @Override
    public final Object parseValue(String rawValue) {

        // Input such as "12.0", a blank string or a value outside the int range throws
        // NumberFormatException.
        return Integer.parseInt(rawValue);
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }
}
