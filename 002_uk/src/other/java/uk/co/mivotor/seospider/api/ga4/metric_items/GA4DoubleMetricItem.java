/*
 * Double-valued metric item whose parsed value sorts as Double.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A double metric, rounded half up to two decimal places
 */
public class GA4DoubleMetricItem extends AbstractGA4MetricItem
{
    private static final long serialVersionUID = 1L;

    @Override
    public Object doParse(String value)
    {
        double tidy = Double.parseDouble(value);

        // Building from Double.toString uses the shortest decimal form, so 1.005 rounds to 1.01.
        // new BigDecimal(1.005) would hold the binary value just below it and round to 1.00.
        BigDecimal bd = new BigDecimal(Double.toString(tidy));
        bd = bd.setScale(2, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    @Override
    public Class<?> getSortClass()
    {
        return Double.class;
    }
}
