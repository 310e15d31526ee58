/*
 * Wraps the top-level items array of ItemGroup2 groups, one level above the ReflowAudit entries
 * that each group holds.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * The top level "items" of nested {@link ItemGroup2} records.
 *
 */
public record GroupItems(@SerializedName("items") @MetricKey(key = "items") List<ItemGroup2> items) {

    public GroupItems() {
        this(Collections.emptyList());
    }

    /**
     * A null list, for example from a missing items key, becomes an immutable empty list, so
     * callers can stream items() without a null check.
     */
    public GroupItems(List<ItemGroup2> items) {
        this.items = Objects.requireNonNullElse(items, Collections.emptyList());
    }
}
