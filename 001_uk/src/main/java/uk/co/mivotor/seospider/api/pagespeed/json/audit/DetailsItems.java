package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public record DetailsItems(
        @SerializedName("items") @MetricKey(key = "items") List<ScriptTiming> items
) {

    /**
     * Canonical constructor – guarantees never-null list.
     *
     * @param items list of timing rows supplied by PageSpeed
     */
    public DetailsItems(List<ScriptTiming> items) {
        // A missing items array becomes an immutable empty list, so callers may iterate over it
        // without a null check but must not modify it.
        this.items = Objects.requireNonNullElse(items, Collections.emptyList());
    }

    /**
     * Default constructor providing empty list.
     */
    public DetailsItems() {
        this(Collections.emptyList());
    }
}
