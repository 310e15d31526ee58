/*
 * Pairs a selector and an HTML snippet with the resource hint checks read from the JSON key items;
 * no defaults apply.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record SelectorSnippetItem(
    @MetricKey(key = "items") @SerializedName("items") ResourceHints checklistItems,
    @MetricKey(key = "selector") @SerializedName("selector") String selector,
    @MetricKey(key = "snippet") @SerializedName("snippet") String snippet) {}
