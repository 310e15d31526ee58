package uk.co.mivotor.seospider.api.ga4.metric_items;

import java.io.Serializable;

/**
 * The generic element of a field.
 */
public interface GA4MetricItem extends Serializable {

    /**
     * Null input leaves the item unchanged in the abstract base.
     */
    void setValue(String rawValue);

    Object getItem ();

    boolean isNumeric();

    /**
     * Text form of the stored value, or null when unset.
     */
    String getValue();
}
