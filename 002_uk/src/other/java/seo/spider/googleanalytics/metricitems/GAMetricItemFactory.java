/*
 * Builds an empty metric item for a column header by calling, through reflection, the no-argument
 * constructor of the class the header returns. A failure is logged and yields null, so callers
 * must check the result before calling setValue.
 */
package seo.spider.googleanalytics.metricitems;

import java.lang.reflect.InvocationTargetException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.googleanalytics.GAColumnHeader;

// Helper to create metric item
public final class GAMetricItemFactory {

	private static final Logger LOGGER = LogManager.getLogger(GAMetricItemFactory.class);

	private GAMetricItemFactory() {
	}

	public static GAMetricItem create(GAColumnHeader aHeader) {
		GAMetricItem result = null;
		try {
			// ClassCastException is not among the caught exceptions and escapes if the class does
			// not implement GAMetricItem.
			result = (GAMetricItem) aHeader.id406866189().getConstructor().newInstance();
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
			LOGGER.error("Failed to create GAMetricItem " + e.getLocalizedMessage(), e);
		}
		return result;
	}
}
