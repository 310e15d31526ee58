package seo.spider.googleanalytics.metricitems;

import java.io.Serializable;

// Interface for a metric item in the results
public interface GAMetricItem extends Serializable {
	/**
	 * A null value is ignored by the abstract implementation.
	 */
	void setValue(String value);

	Object getValue();

	Class<?> getValueClass();

	String getValueAsString();
}
