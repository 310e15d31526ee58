package uk.co.mivotor.seospider.api.ga4.admin;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import uk.co.mivotor.seospider.i18n.Messages;

/// Object representation of a GA4 data stream
///
/// @param name The resource name of this data stream
/// @param type The type of this data stream
/// @param displayName Human-readable display name for the data stream
/// @param webStreamData The web stream details of this data stream
public record DataStream(
        @SerializedName("name") String name,
        @SerializedName("type") DataStreamType type,
        @SerializedName("displayName") String displayName,
        @SerializedName("webStreamData") WebStreamData webStreamData) {

    /// Placeholder entry standing for all data streams
    public static final DataStream ALL_DATA_STREAMS = new DataStream(
            "dataStreams/0", DataStreamType.DATA_STREAM_TYPE_UNSPECIFIED, Messages.translate("configuration.apis.ga4.data_streams.all"), new WebStreamData());

    /**
     * name, displayName and webStreamData are never null after construction; type may be null.
     */
    public DataStream(String name, DataStreamType type, String displayName, WebStreamData webStreamData) {
        this.name = Objects.requireNonNullElse(name, "");
        this.type = type;
        this.displayName = Objects.requireNonNullElse(displayName, "");
        this.webStreamData = Objects.requireNonNullElseGet(webStreamData, WebStreamData::new);
    }
}
