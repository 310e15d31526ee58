package uk.co.mivotor.seospider.api.ga4.metric_items;

import uk.co.mivotor.seospider.api.ga4.id1434253325;

/**
 * A currency amount, parsed as a float and sorted as a float.
 */
public class GA4CurrencyMetricItem extends AbstractGA4MetricItem
{
    private static final long serialVersionUID = 1L;

    @Override
    protected Object doParse(String value)
    {
        // The value is parsed as a float, which throws NumberFormatException on input that is not
        // numeric, then passed on with 2.
        return id1434253325.id1986286646(Float.parseFloat(value), 2);
    }

    @Override
    public Class<?> getSortClass()
    {
        return Float.class;
    }
}
