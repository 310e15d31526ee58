/*
 * Supplies the selectable value strings for one filter dimension.
 */
package uk.co.mivotor.seospider.api.ga4.dimension_filter;

import java.util.List;

public interface DimensionValues {
    List<String> getValues();
}
