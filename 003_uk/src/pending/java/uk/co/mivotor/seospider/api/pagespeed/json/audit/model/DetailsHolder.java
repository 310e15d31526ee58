package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

/**
 * Gson model of weighted items, empty by default.
 */
public final class DetailsHolder {

    @SerializedName("items")
    @ApiMetricKey(key = "items")
    List<WeightedItem> items = Collections.emptyList();

}
