package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits.UsesLongCacheTtlDetails;
import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Details default to an empty instance unless JSON sets them null.
 */
public final class SummaryAudit {
  @SerializedName("details")
  @MetricKey(key = "details")
  @Inject
  private UsesLongCacheTtlDetails details = new UsesLongCacheTtlDetails();

  public final UsesLongCacheTtlDetails details() {
    return details;
  }
}
