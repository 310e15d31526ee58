/*
 * Contract for one metric cell: set from text, read back typed, declared type, display text.
 */
package seo.spider.googleanalytics.metricitems;

import java.io.Serializable;

public interface GAMetricItem extends Serializable
{
	void setValue(String _value);
	Object getValue();
	Class<?> getValueType();
	String getText();
}
