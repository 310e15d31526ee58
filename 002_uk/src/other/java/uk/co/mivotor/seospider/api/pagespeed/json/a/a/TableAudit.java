/*
 * Wraps a table-style audit whose only content is its details object.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class TableAudit {
  /**
   * Defaults to an empty TableDetails, so details() does not return null when the key is absent.
   */
  @SerializedName("details")
  @MetricKey(key = "details")
  @Inject
  private TableDetails details = new TableDetails();

  public final TableDetails details() {
    return details;
  }
}
