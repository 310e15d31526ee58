/*
 * Gson model for an audit details block holding selector items; the list starts empty, so getItems
 * returns an empty list rather than null when the JSON has no items key.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public final class AuditDetails {

    @SerializedName("items")
    @Inject
    @ApiMetricKey(key = "items")
    private List<SelectorItem> items = Collections.emptyList();

    public List<SelectorItem> getItems() {
        return items;
    }
}
