/*
 * Gson-mapped holder for a list of selector snippet items under the JSON key "items".
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record AuditItemList2(
    @MetricKey(key = "items") @SerializedName("items") List<SelectorSnippetItem> items
) {
    public AuditItemList2() {
        this(Collections.emptyList());
    }

    public AuditItemList2 {
        // Null becomes an immutable empty list, so iterating is always possible but adding to it
        // throws.
        items = Objects.requireNonNullElse(items, Collections.emptyList());
    }

}
