/*
 * Gson model wrapping a list of metric values; the list defaults to empty and the field is public
 * for direct reads.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class MetricItem {

    @SerializedName("items")
    @MetricKey(key = "items")
    public List<MetricValue> items = Collections.emptyList();
}
