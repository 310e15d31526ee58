/*
 * Maps the three protocol choices to the lower-case strings used in the JSON. Jackson writes a
 * constant through getValue and reads one back through fromValue, and fromUrl picks HTTP or HTTPS
 * for a given URL.
 */
package uk.co.mivotor.seospider.api.ahrefs.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import uk.co.mivotor.utils.urlops.UrlUtils;

public enum AhrefsProtocol {
    BOTH("both"),
    HTTP("http"),
    HTTPS("https");
    private final String mValue;
    private AhrefsProtocol(String value) {
        this.mValue = value;
    }

    @Override
    final public String toString() {
        return String.valueOf(this.mValue);
    }

    @JsonValue
    final public String getValue() {
        return this.mValue;
    }

    @JsonCreator
    public static AhrefsProtocol fromValue(String text) {
        AhrefsProtocol[] protocols = values();
        int length = protocols.length;

        for(int i = 0; i < length; ++i) {
            AhrefsProtocol output = protocols[i];
            // The match is exact and case-sensitive, so "HTTPS" or null falls through to the
            // exception.
            if (output.mValue.equals(text)) {
                return output;
            }
        }

        throw new IllegalArgumentException("Unexpected value '" + text + "'");
    }

    public static AhrefsProtocol fromUrl(String url) {
        // Never yields BOTH: any URL that UrlUtils.isHttp does not accept is given HTTPS.
        return  UrlUtils.isHttp(url) ? AhrefsProtocol.HTTP : AhrefsProtocol.HTTPS;
    }

}
