/*
 * Package-private wrapper around an items array of Statistic entries.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * A collection of {@link Statistic} records.
 *
 */
record ItemCollection(@SerializedName("items") @MetricKey(key = "items") List<Statistic> items) {

    public ItemCollection() {
        this(Collections.emptyList());
    }

    /**
     * Null is replaced with an immutable empty list, so items() never returns null; the no-arg
     * constructor ends in the same state.
     */
    public ItemCollection(List<Statistic> items) {
        this.items = Objects.requireNonNullElse(items, Collections.emptyList());
    }
}
