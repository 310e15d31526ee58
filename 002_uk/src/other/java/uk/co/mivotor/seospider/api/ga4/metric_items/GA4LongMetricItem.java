package uk.co.mivotor.seospider.api.ga4.metric_items;

/**
 * 
 * A long metric
 *          
 */
public class GA4LongMetricItem extends AbstractGA4MetricItem
{
    private static final long serialVersionUID = 1L;

    /**
     * No special parsing: just Long.parseLong()
     * 
     * @param data The raw value returned by GA
     * @return Long.parseLong()
     */
    @Override
    protected Object doParse(String data)
    {
        // Throws NumberFormatException on decimal strings such as "1.0".
        return Long.parseLong(data);
    }

    @Override
    public Class<?> getSortClass()
    {
        return Long.class;
    }
}
