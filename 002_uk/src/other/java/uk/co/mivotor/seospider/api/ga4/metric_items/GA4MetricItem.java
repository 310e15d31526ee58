package uk.co.mivotor.seospider.api.ga4.metric_items;

import java.io.Serializable;

/**
 * GA results are strings where we otherwise expect a specific type (String, Long, float etc). This class handles the
 * type conversion and also provides relevant accessor methods.
 */
public interface GA4MetricItem extends Serializable
{
    /**
     * Parse from the String returned by GA
     * 
     * @param value the value of the metric item
     */
    void parse(String value);

    /**
     * Accessor method
     * 
     * @return The stored value
     */
    Object getValue();

    /**
     * Accessor method
     * 
     * @return The class to use when sorting
     */
    Class<?> getSortClass();

    /**
     * Get the String that will be saved in the database
     * 
     * @return The String to store in the DB
     */
    String getDbString();
}
