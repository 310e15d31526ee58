/*
 * Builds an empty metric item for a column header by reflectively calling the public no-argument
 * constructor of the header's metric item class.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

import java.lang.reflect.InvocationTargetException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;

public final class MetricItemFactory {

    private static final Logger LOG = LogManager.getLogger(MetricItemFactory.class);

    // Hide constructor
    private MetricItemFactory() {
    }

    public static GA4MetricItem create(GA4ColumnHeader fieldType) {

        GA4MetricItem item = null;

        try {

            // The cast sits outside the caught exceptions, so a class that does not implement
            // GA4MetricItem fails with ClassCastException.
            item = (GA4MetricItem)fieldType.getMetricItemClass().getConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {

            // Construction failures are only logged, and the method then returns null, so callers
            // must handle a null item.
            LOG.error("Failed to create GAMetricItem " + e.getMessage(), e);
        }

        return item;
    }
}
