/*
 * Maps the four target modes to lowercase strings, so Jackson writes each constant through
 * getValue and reads it back through fromValue.
 */
package uk.co.mivotor.seospider.api.ahrefs.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum AhrefsMode {
    EXACT("exact"),
    PREFIX("prefix"),
    DOMAIN("domain"),
    SUBDOMAINS("subdomains");

    private final String mValue;

    AhrefsMode(String value) {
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
    public static AhrefsMode fromValue(String value) {
        // The scan uses a case-sensitive equals, so "Exact", null or any unknown string reaches
        // the exception below.
        for (final AhrefsMode mode : values()) {
            if (mode.mValue.equals(value)) {
                return mode;
            }
        }

        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
}
