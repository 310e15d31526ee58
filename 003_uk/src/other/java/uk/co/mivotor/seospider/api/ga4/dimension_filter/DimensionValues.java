/*
 * Source of the fixed value choices offered for one dimension filter type.
 */
package uk.co.mivotor.seospider.api.ga4.dimension_filter;

import java.util.List;

public interface DimensionValues {
    List<String> getValues();
}
