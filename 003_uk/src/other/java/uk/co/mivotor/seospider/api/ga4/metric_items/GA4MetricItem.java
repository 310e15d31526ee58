/*
 * Serializable contract for one metric value that is set from text and read back as an object, as
 * its type or as a string.
 */
package uk.co.mivotor.seospider.api.ga4.metric_items;

import java.io.Serializable;

public interface GA4MetricItem extends Serializable {

    void setValue(String value);

    Object getValue();

    Class<?> getValueType();

    String getStringValue();

}
