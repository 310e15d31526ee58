/*
 * Wraps an items array of WastedMsItem entries and finds the largest wasted time among them.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.OptionalInt;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.WastedMsItem;

/**
 * A collection of {@link WastedMsItem} objects.
 *
 */
public record ItemGroupList(@SerializedName("items") @MetricKey(key = "items") List<WastedMsItem> items) {

    /**
     * Empty constructor.
     */
    public ItemGroupList() {
        this(Collections.emptyList());
    }

    /**
     * Canonical constructor, that checks for null values.
     *
     * @param items The record's items.
     */
    public ItemGroupList {
        // Reassigning the parameter inside the compact constructor stores an empty list in place
        // of null, and getMostWastedMs relies on that when it streams items.
        if (items == null) {
            items = Collections.emptyList();
        }
    }

    /**
     * Maps each entry through wastedMsAsInt, drops null results and takes the maximum; for example
     * 120, null and 40 give 120, while an empty or all-null list gives an empty OptionalInt.
     */
    final OptionalInt getMostWastedMs() {
        return this.items.stream()
                .map(WastedMsItem::wastedMsAsInt)
                .filter(Objects::nonNull)
                .mapToInt(i -> i)
                .max();
    }
}
