/*
 * Currency metric item: parses the raw string as a float and stores it rounded by
 * GA4Utils.roundToTwoDecimals.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

import uk.co.mivotor.seospider.api.ga4.GA4Utils;

public class GA4CurrencyMetricItem extends AbstractGA4MetricItem {

    private static final long serialVersionUID = 1L;

    @Override
    protected final Object parseValue(String rawValue) {

        // Parsing goes through float precision first, so digits beyond float precision are lost
        // before rounding.
        return GA4Utils.roundToTwoDecimals(Float.parseFloat(rawValue),2);
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }
}
