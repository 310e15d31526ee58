/*
 * Maps the two output formats to lowercase strings, which getValue supplies as the JSON form and
 * fromValue parses back.
 */
package uk.co.mivotor.seospider.api.ahrefs.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum AhrefsOutput {
    JSON("json"),
    PHP("php");

    private final String mValue;

    AhrefsOutput(String value) {
        this.mValue = value;
    }

    public final String toString() {
        return String.valueOf(this.mValue);
    }


    @JsonCreator
    public static AhrefsOutput fromValue(String value) {
        for (final AhrefsOutput output : values()) {
            // The match is exact and case-sensitive, so "JSON" or null falls through to the
            // exception instead of returning a constant.
            if (output.getValue().equals(value)) {
                return output;
            }
        }

        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }

    @JsonValue
    public final String getValue() {
        return this.mValue;
    }
}
