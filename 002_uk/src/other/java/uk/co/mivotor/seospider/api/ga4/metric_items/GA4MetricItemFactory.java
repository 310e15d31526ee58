package uk.co.mivotor.seospider.api.ga4.metric_items;

import java.lang.reflect.InvocationTargetException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;

public final class GA4MetricItemFactory
{
    private static final Logger logger = LogManager.getLogger(GA4MetricItemFactory.class);

    private GA4MetricItemFactory()
    {
        // do nothing
    }

    /**
     * Create a metric item
     * 
     * @param columnHeader an instance of {@code GA4ColumnHeader}
     * @return the metric item, or null if it could not be created
     */
    public static GA4MetricItem create(GA4ColumnHeader columnHeader)
    {
        GA4MetricItem metricItem = null;
        try
        {
            // Reflection needs the header's item class to have a public no-argument constructor.
            metricItem = (GA4MetricItem) columnHeader.id().getConstructor().newInstance();
        }
        catch (InstantiationException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | NoSuchMethodException | SecurityException e)
        {
            // Failures are logged and null is returned, so callers must check for null.
            logger.error("Failed to create GAMetricItem " + e.getMessage(), e);
        }

        return metricItem;
    }
}
