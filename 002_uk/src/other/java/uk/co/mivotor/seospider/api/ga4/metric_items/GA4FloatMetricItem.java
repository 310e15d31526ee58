/*
 * Parses the raw text as a float and stores the helper result for that float with 2; sorts as
 * Float.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

import uk.co.mivotor.seospider.api.ga4.id1434253325;

/**
 * A float metric, sorted as a float.
 */
public class GA4FloatMetricItem extends AbstractGA4MetricItem
{
    private static final long serialVersionUID = 1L;

    @Override
    public Object doParse(String value)
    {
        // Non-numeric text throws NumberFormatException, which parse lets propagate.
        float f = Float.parseFloat(value);
        return id1434253325.id1986286646(f, 2);
    }

    @Override
    public Class<?> getSortClass()
    {
        return Float.class;
    }
}
