/*
 * Gson model for one audited element: its selector, its snippet and nested load hints, held in
 * package-private fields that are read directly within the package.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class SelectorItem {

    @SerializedName("items")
    @Inject
    @MetricKey(key = "items")
    LoadHints items;

    @SerializedName("selector")
    @Inject
    @MetricKey(key = "selector")
    String selector;

    @SerializedName("snippet")
    @Inject
    @MetricKey(key = "snippet")
    String snippet;

}
