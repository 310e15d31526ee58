/*
 * Lists the dimension filters a GA4 report can apply, each carrying its GA dimension name, a
 * display name and a source of allowed values. NONE has a null GA name and takes its display name
 * from the message bundle; the other constants use fixed English names.
 */
package uk.co.mivotor.seospider.api.ga4.dimension_filter;

import uk.co.mivotor.seospider.messages.Messages;

public enum DimensionFilterType {
    /**
     * Messages.get runs once, when the enum class initialises, so this display name is fixed from
     * then on.
     */
    NONE(null, Messages.get("configuration.apis.ga4.filter.dimension.type.none"), new EmptyValues()),
    AUDIENCE_NAME("audienceName", "Audience Name", new AudienceValues()),
    FIRST_USER_DEFAULT_CHANNEL_GROUP("firstUserDefaultChannelGroup", "First User Default Channel Group", new ChannelGroupValues()),
    SESSION_DEFAULT_CHANNEL_GROUP("sessionDefaultChannelGroup", "Session Default Channel Group", new ChannelGroupValues());

    private final String mGaName;
    private final String mFriendlyName;
    private final DimensionValues mDimensionValues ;

    <T extends DimensionValues> DimensionFilterType(String gaName, String friendlyName, T values) {
        this.mGaName = gaName;
        this.mFriendlyName = friendlyName;
        this.mDimensionValues = values;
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
