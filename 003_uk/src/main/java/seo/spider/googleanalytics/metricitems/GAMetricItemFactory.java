/*
 * Builds an empty metric item for a column by reflectively calling the no-argument constructor of
 * the class that the header's getValueType returns.
 */
package seo.spider.googleanalytics.metricitems;

import java.lang.reflect.InvocationTargetException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.googleanalytics.GAColumnHeader;

public final class GAMetricItemFactory
{
	private static final Logger logger = LogManager.getLogger(GAMetricItemFactory.class);
	
	private GAMetricItemFactory() {// Prevent instantiation
	}
	
	public static GAMetricItem create(GAColumnHeader _header)
	{
		GAMetricItem item = null;
		try
		{
			// Reflection failures, including an exception thrown by the constructor, are logged
			// and yield null, so callers must check the result; a class that is not a GAMetricItem
			// fails the cast with an uncaught ClassCastException.
			item = (GAMetricItem) _header.getValueType().getConstructor().newInstance();
		}
		catch(InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException _e)
		{
			logger.error("Failed to create GAMetricItem " + _e.getLocalizedMessage(), _e);
		}
		return item;
	}
}
