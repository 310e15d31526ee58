/*
 * Lists the dimensions a GA4 report can be filtered by, each pairing an API dimension name, a
 * display name and the DimensionValues source for its choices. NONE has no API name, and its
 * display name is translated once, when the enum is first initialized.
 */
package uk.co.mivotor.seospider.api.ga4.dimension_filter;

import uk.co.mivotor.seospider.i18n.Messages;

public enum DimensionFilterType {
    /**
     * getGaName returns null for this constant.
     */
    NONE(null, Messages.translate("configuration.apis.ga4.filter.dimension.type.none"), new EmptyValues()),
    AUDIENCE_NAME("audienceName", "Audience Name", new UserTypeValues()),
    FIRST_USER_DEFAULT_CHANNEL_GROUP("firstUserDefaultChannelGroup", "First User Default Channel Group", new ChannelGroupValues()),
    SESSION_DEFAULT_CHANNEL_GROUP("sessionDefaultChannelGroup", "Session Default Channel Group", new ChannelGroupValues());

    private final String mGaName;
    private final String mFriendlyName;
    private final DimensionValues mDimensionValues;

    <T extends DimensionValues> DimensionFilterType(String gaName,
                                                    String friendlyName,
                                                    T dimensionValues) {
        mGaName = gaName;
        mFriendlyName = friendlyName;
        mDimensionValues = dimensionValues;
    }

    public final String getGaName() {
        return mGaName;
    }

    public final String getFriendlyName() {
        return mFriendlyName;
    }

    public final DimensionValues getDimensionValues() {
        return mDimensionValues;
    }
}
