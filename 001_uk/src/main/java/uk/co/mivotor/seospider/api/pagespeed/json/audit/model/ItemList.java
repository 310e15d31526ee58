/*
 * Wraps an items array of WastedBytes entries.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * A list of {@link WastedBytes} items.
 */
public record ItemList(@SerializedName("items") @MetricKey(key = "items") List<WastedBytes> items) {

    /**
     * A null list becomes an immutable empty list, so items() is never null.
     */
    public ItemList(List<WastedBytes> items) {
        this.items = Objects.requireNonNullElse(items, Collections.emptyList());
    }
}
