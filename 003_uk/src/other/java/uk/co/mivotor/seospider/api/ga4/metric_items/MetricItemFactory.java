/*
 * Creates an empty metric item for a column by reflectively calling the no-argument constructor of
 * the class that the column header names, logging the error and returning null when that fails.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

import java.lang.reflect.InvocationTargetException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;

public final class MetricItemFactory {

	private static final Logger logger = LogManager.getLogger(MetricItemFactory.class);

	private MetricItemFactory() {
		// Private constructor for create factory
	}

	public static GA4MetricItem create(GA4ColumnHeader column) {
		GA4MetricItem item = null;

		try {
			// The named class needs a public no-argument constructor, because getConstructor finds
			// only public ones.
			item = (GA4MetricItem) column.getMetricItemClass().getConstructor().newInstance();
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException e) {
			logger.error("Failed to create GAMetricItem " + e.getMessage(), e);
		}

		// Null after any reflective failure, so callers must check the result before calling
		// setValue.
		return item;
	}

}
