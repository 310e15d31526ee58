/*
 * Carries a single nullable Double read from the JSON key value, with no defaulting.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record NumericValue(@MetricKey(key = "value") @SerializedName("value") Double value) {}
