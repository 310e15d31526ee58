/*
 * Gson-mapped details block holding resource summaries and wasted-bytes debug data. Both
 * constructors keep the fields non-null, so ItemsAudit.getSavingsBytes can stream items directly.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holds the collection of items defined within a details key, along with its debug data.
 */
public record ItemsDetails(
        @SerializedName("items")     @MetricKey(key = "items") List<ResourceSummary> items,
        @SerializedName("debugData") @MetricKey(key = "debugData") WastedBytesRecord debugData
) {

    public ItemsDetails() {
        this(Collections.emptyList(), new WastedBytesRecord());
    }

    /**
     * Null items become an immutable empty list, and a null debugData becomes a fresh
     * WastedBytesRecord.
     */
    public ItemsDetails(final List<ResourceSummary> items, final WastedBytesRecord debugData) {
        this.items = Objects.requireNonNullElse(items, Collections.emptyList());
        this.debugData = Objects.requireNonNullElse(debugData, new WastedBytesRecord());
    }
}
