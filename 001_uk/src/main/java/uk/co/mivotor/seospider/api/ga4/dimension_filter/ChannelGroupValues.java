/*
 * Supplies the fixed channel group names listed as values for both channel-group filter types in
 * DimensionFilterType; the returned list is unmodifiable.
 */
package uk.co.mivotor.seospider.api.ga4.dimension_filter;

import java.util.List;

public final class ChannelGroupValues implements DimensionValues {

    ChannelGroupValues() {}

    @Override
    public final List<String> getValues() {
        return List.of(
                "Direct",
                "Organic Search",
                "Paid Social",
                "Organic Social",
                "Email",
                "Affiliates",
                "Referral",
                "Paid Search",
                "Video",
                "Display"
        );
    }
}
