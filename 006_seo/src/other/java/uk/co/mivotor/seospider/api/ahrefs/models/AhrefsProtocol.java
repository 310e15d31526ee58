/*
 * Maps the three protocol choices to lowercase strings for Jackson and picks a protocol for a url.
 * fromValue parses by exact match and throws on anything else.
 */
package uk.co.mivotor.seospider.api.ahrefs.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import uk.co.mivotor.utils.X.id67062759;

public enum AhrefsProtocol {
    BOTH("both"),
    HTTP("http"),
    HTTPS("https");

    private final String mValue;

    AhrefsProtocol(String value) {
        this.mValue = value;
    }

    public final String toString() {
        return String.valueOf(this.mValue);
    }

    @JsonValue
    public final String getValue() {
        return this.mValue;
    }

    @JsonCreator
    public static AhrefsProtocol fromValue(String value) {
        for (final AhrefsProtocol protocol : values()) {
            // A null value never matches here, because equals is called on the constant's own
            // string.
            if (protocol.mValue.equals(value)) {
                return protocol;
            }
        }

        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    /**
     * Get the {@link AhrefsProtocol} based on the url
     * @param url to check
     * @return {@link AhrefsProtocol} related to the given url
     */
    public static AhrefsProtocol fromUrl(String url) {

        // This method returns only HTTP or HTTPS, never BOTH. A url that the id67062759 check
        // accepts gives HTTP, and every other url gives HTTPS.
        if (id67062759.id67062759(url)) {
            return AhrefsProtocol.HTTP;
        }
        return AhrefsProtocol.HTTPS;
    }
}
