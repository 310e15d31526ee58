/*
 * Gson-mapped audits that read a "details" object. SummaryAudit also keeps a "displayValue"
 * string, and UsesLongCacheTtlSummaryAudit maps its details to UsesLongCacheTtlDetails. Every
 * field starts non-null, either as a newly built details object or as an empty string, so each
 * accessor returns non-null when its key is absent from the JSON.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits.UsesLongCacheTtlDetails;

public final class SummaryAudit {

    @SerializedName("details")
    @MetricKey(key = "details")
    @Inject
    private DetailsSummary details = new DetailsSummary();

    @SerializedName("displayValue")
    @MetricKey(key = "displayValue")
    @Inject
    private String displayValue = "";

    public final DetailsSummary details() {
        return details;
    }

    public final String displayValue() {
        return displayValue;
    }
}

final class UsesLongCacheTtlSummaryAudit {
  @SerializedName("details")
  @MetricKey(key = "details")
  @Inject
  private UsesLongCacheTtlDetails details = new UsesLongCacheTtlDetails();

  public final UsesLongCacheTtlDetails details() {
    return details;
  }
}
