/*
 * Pairs a title with a candidate value; PreconnectDetails picks the entry whose title equals
 * "Preconnect candidates" and reads its value.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class CandidateEntry {
  @SerializedName("title")
  @Inject
  @MetricKey(key = "title")
  String title;

  @SerializedName("value")
  @Inject
  @MetricKey(key = "value")
  CandidateValue value;
}
