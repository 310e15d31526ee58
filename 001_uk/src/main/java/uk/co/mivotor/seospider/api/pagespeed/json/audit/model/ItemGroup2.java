/*
 * Holds the inner items array of ReflowAudit entries; GroupItems nests a list of these groups.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * A group of {@link ReflowAudit} "items".
 *
 */
public record ItemGroup2(@SerializedName("items") @MetricKey(key = "items") List<ReflowAudit> items) {

    public ItemGroup2() {
        this(Collections.emptyList());
    }

    /**
     * Replaces a null list with an immutable empty one, so iterating items() needs no null check.
     */
    public ItemGroup2(List<ReflowAudit> items) {
        this.items = Objects.requireNonNullElse(items, Collections.emptyList());
    }
}
