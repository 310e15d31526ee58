/*
 * Integer-valued metric item whose parsed value sorts as Integer.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

/**
 * No special parsing: just Integer.parseInt()
 *          
 */
public class GA4IntegerMetricItem extends AbstractGA4MetricItem
{
    private static final long serialVersionUID = 1L;


    /**
     * Integer.parseInt()
     */
    @Override
    public Object doParse(String value)
    {
        // Fractional text such as "3.0", or values outside int range, throw NumberFormatException.
        return Integer.parseInt(value);
    }

    @Override
    public Class<?> getSortClass()
    {
        return Integer.class;
    }
}
