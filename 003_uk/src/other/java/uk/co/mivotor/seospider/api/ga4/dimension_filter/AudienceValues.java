/*
 * Supplies the fixed pair of audience names offered as values for the audience-name dimension
 * filter.
 */
package uk.co.mivotor.seospider.api.ga4.dimension_filter;

import java.util.List;

public final class AudienceValues implements DimensionValues {
    AudienceValues() {
        // Permits package access
    }

    @Override
    public List<String> getValues() {
        return List.of("All Users", "Purchasers");
    }
}
