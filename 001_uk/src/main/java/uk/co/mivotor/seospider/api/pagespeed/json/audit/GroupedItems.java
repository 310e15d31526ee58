package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public record GroupedItems(
        @SerializedName("items") @MetricKey(key = "items") List<TimingEntry> items
) {
    /**
     * Canonical constructor ensures the {@code items} list is never {@code null}.
     */
    public GroupedItems(final List<TimingEntry> items) {
        // The items list is never null, so stream() below cannot fail.
        this.items = Objects.requireNonNullElse(items, Collections.emptyList());
    }

    /**
     * Default constructor with an empty list.
     */
    public GroupedItems() {
        this(Collections.emptyList());
    }

    /**
     * Finds the first entry of the given group, or an empty entry if none matches.
     */
    TimingEntry findByGroup(final String group) {
        // The group argument must not be null, but entries with a null group are skipped. Only the
        // first match is used, and when nothing matches a fresh empty entry is returned rather
        // than null.
        return items.stream()
                .filter(i -> group.equals(i.group()))
                .findFirst()
                .orElse(new TimingEntry());
    }
}
