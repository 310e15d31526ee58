/*
 * Gson-mapped record of three server-response checks (redirects, response speed and compression),
 * each held as a BooleanLabel. Both constructors replace any missing label with a default
 * BooleanLabel, so callers can read all three without null checks.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Objects;

/**
 * Details any specific issues observed with the server response.
 * Should be keyed as 'items' in the raw data.
 */
public record ResponseChecks(
        @SerializedName("noRedirects") @MetricKey(key = "noRedirects") BooleanLabel noRedirects,
        @SerializedName("serverResponseIsFast") @MetricKey(key = "serverResponseIsFast") BooleanLabel serverResponseIsFast,
        @SerializedName("usesCompression") @MetricKey(key = "usesCompression") BooleanLabel usesCompression
) {

    /**
     * Initialise with default labels.
     */
    public ResponseChecks() {
        this(new BooleanLabel(), new BooleanLabel(), new BooleanLabel());
    }

    /**
     * Each null argument is replaced on its own, so a response lacking one key keeps the other two
     * labels as given.
     */
    public ResponseChecks(final BooleanLabel noRedirects, final BooleanLabel serverResponseIsFast, final BooleanLabel usesCompression) {
        this.noRedirects = Objects.requireNonNullElse(noRedirects, new BooleanLabel());
        this.serverResponseIsFast = Objects.requireNonNullElse(serverResponseIsFast, new BooleanLabel());
        this.usesCompression = Objects.requireNonNullElse(usesCompression, new BooleanLabel());
    }
}
