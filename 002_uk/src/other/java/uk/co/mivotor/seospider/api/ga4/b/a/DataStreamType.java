package uk.co.mivotor.seospider.api.ga4.b.a;

/**
 * Values match the numeric data stream type codes; UNRECOGNIZED uses -1.
 */
public enum DataStreamType {
    /**
     * Unknown or unspecified.
     */
    DATA_STREAM_TYPE_UNSPECIFIED(0),

    /**
     * Web data stream.
     */
    WEB_DATA_STREAM(1),

    /**
     * Android app data stream.
     */
    ANDROID_APP_DATA_STREAM(2),

    /**
     * iOS app data stream.
     */
    IOS_APP_DATA_STREAM(3),

    UNRECOGNIZED(-1);

    private final int value;

    DataStreamType(int value) {
        this.value = value;
    }
}
