/*
 * Gson model for a details block listing metric items; items is public and defaults to an empty
 * list.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ScoredDetails {

    @SerializedName("items")
    @MetricKey(key = "items")
    public List<MetricItem> items = Collections.emptyList();
}
