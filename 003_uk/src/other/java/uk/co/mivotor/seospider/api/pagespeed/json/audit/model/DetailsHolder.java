/*
 * Gson model for a details block listing thread time entries; items starts as an empty list, so an
 * absent key leaves it non-null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class DetailsHolder {

    @SerializedName("items")
    @MetricKey(key = "items")
    List<ThreadTimeEntry> items = Collections.emptyList();

}
