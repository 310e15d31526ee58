/*
 * Gson-mapped audit "details" object that holds per-URL wasted-bytes items and a debug data block,
 * with both parts kept non-null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record AuditDetails(
    @MetricKey(key = "items") @SerializedName("items") List<UrlWastedBytes> items,
    @SuppressWarnings("UnusedVariable")
    @MetricKey(key = "debugData") @SerializedName("debugData") WastedBytesOnly debugData
) {

    public AuditDetails() {
        this(Collections.emptyList(), new WastedBytesOnly());
    }

    public AuditDetails {
        // A null items list, as when the JSON has no such key, becomes an immutable empty list, so
        // loops need no null check.
        items = Objects.requireNonNullElse(items, Collections.emptyList());
        debugData = Objects.requireNonNullElse(debugData, new WastedBytesOnly());
    }

}
