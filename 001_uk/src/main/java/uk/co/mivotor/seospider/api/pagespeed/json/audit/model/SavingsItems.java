/*
 * Wraps an items array of UnusedBytesItem entries and totals their wasted milliseconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.UnusedBytesItem;

/**
 * A list of {@link UnusedBytesItem} objects.
 */
public record SavingsItems(@SerializedName("items") @MetricKey(key = "items") List<UnusedBytesItem> items) {

    public SavingsItems() {
        this(Collections.emptyList());
    }

    public SavingsItems(List<UnusedBytesItem> items) {
        this.items = Objects.requireNonNullElse(items, Collections.emptyList());
    }

    /**
     * Skips null wastedMs values and sums the rest, so an empty or all-null list gives 0 rather
     * than null; for example 30, null and 12 give 42.
     */
    final Integer getSavingsMs() {
        return this.items.stream()
                .map(UnusedBytesItem::wastedMs)
                .filter(Objects::nonNull)
                .mapToInt(i -> i)
                .sum();
    }
}
