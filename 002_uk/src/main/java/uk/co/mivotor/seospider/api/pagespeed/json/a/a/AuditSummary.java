/*
 * Holds the wasted-byte total read from a JSON summary object; SummaryDetails reads this
 * package-private field directly.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

final class AuditSummary {
  @SerializedName("wastedBytes")
  @MetricKey(key = "wastedBytes")
  @Inject
  Double wastedBytes;
}
