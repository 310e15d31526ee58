/*
 * Supplies the two audience names listed for the audience-name filter type.
 */
package uk.co.mivotor.seospider.api.ga4.dimension_filter;

import java.util.List;

public final class UserTypeValues implements DimensionValues {
    UserTypeValues() {}

    @Override
    public final List<String> getValues() {
        return List.of("All Users", "Purchasers");
    }
}
