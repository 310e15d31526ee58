/*
 * Converts between the three protocol constants and their lowercase wire strings. Jackson writes a
 * constant through getValue and reads one back through fromValue, while fromUrl picks a protocol
 * from a URL.
 */
package uk.co.mivotor.seospider.api.ahrefs.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import uk.co.mivotor.utils.url2.UrlUtils;

/**
 * Enum of valid protocols.
 */
public enum AhrefsProtocol {

    BOTH("both"),

    HTTP("http"),

    HTTPS("https");

    private final String mValue;

    AhrefsProtocol(String value) {
        mValue = value;
    }

    @Override
    public final String toString() {
        return String.valueOf(mValue);
    }

    @JsonValue
    public final String getValue() {
        return mValue;
    }

    @JsonCreator
    public static AhrefsProtocol fromValue(String val) {
        // The match is exact and case-sensitive, so "HTTPS" or null matches no constant and the
        // method throws.
        for (AhrefsProtocol protocol : values()) {
            if (protocol.mValue.equals(val)) {
                return protocol;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + val + "'");
    }

    public static AhrefsProtocol fromUrl(String url) {
        // BOTH is never returned: a URL that UrlUtils.isHttp rejects always maps to HTTPS.
        return UrlUtils.isHttp(url) ? HTTP : HTTPS;
    }
}
