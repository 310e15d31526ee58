/*
 * Maps the JSON "items" array onto a list of ItemsList entries that Gson fills in.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Gson model of item lists, empty by default.
 */
public final class AuditDetailsGroup {

    /**
     * Gson replaces the default only when the key is present; an explicit JSON null leaves the
     * field null.
     */
    @SerializedName("items")
    @Inject
    @MetricKey(key = "items")
    List<ItemsList> items = Collections.emptyList();

}
