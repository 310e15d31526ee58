package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

/**
 * A titled entry; PreconnectDetails selects entries by comparing their title.
 */
public final class CandidateEntry {
  @SerializedName("title")
  @Inject
  @ApiMetricKey(key = "title")
  String title;

  @SerializedName("value")
  @Inject
  @ApiMetricKey(key = "value")
  CandidateValue value;
}
