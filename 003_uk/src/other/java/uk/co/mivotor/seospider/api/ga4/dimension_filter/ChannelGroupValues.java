/*
 * Supplies the ten fixed channel group names offered as filter values. The first-user and session
 * default channel group filter types each hold their own instance of this class.
 */
package uk.co.mivotor.seospider.api.ga4.dimension_filter;

import java.util.List;

public final class ChannelGroupValues implements DimensionValues {
    ChannelGroupValues() {
        // Permits package access
    }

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
