/*
 * Holds the items array of ThreadTimeEntry entries for a thread time audit.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record ThreadTimeDetails(
        @SerializedName("items") @MetricKey(key = "items") List<ThreadTimeEntry> items
) {

    /**
     * The compact constructor stores an empty list for null, so items() is never null.
     */
    public ThreadTimeDetails {
        if (items == null) {
            items = Collections.emptyList();
        }
    }

    public ThreadTimeDetails() {
        this(Collections.emptyList());
    }
}
