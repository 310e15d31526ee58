/*
 * Wraps a diagnostics audit whose only content is its details object, read through details().
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class DiagnosticsAudit {
  /**
   * Starts as an empty DiagnosticDetails, so callers get an object rather than null when the key
   * is absent.
   */
  @SerializedName("details")
  @MetricKey(key = "details")
  @Inject
  private DiagnosticDetails details = new DiagnosticDetails();

  public final DiagnosticDetails details() {
    return details;
  }
}
