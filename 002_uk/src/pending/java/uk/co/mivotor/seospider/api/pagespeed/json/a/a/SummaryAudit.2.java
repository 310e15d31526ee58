package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits.UsesLongCacheTtlDetails;
import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.JsonName;

/**
 * Details default to an empty instance unless JSON sets them null.
 */
public final class SummaryAudit {
  @SerializedName("details")
  @JsonName(name = "details")
  @Inject
  private UsesLongCacheTtlDetails details = new UsesLongCacheTtlDetails();

  public final UsesLongCacheTtlDetails details() {
    return details;
  }
}
