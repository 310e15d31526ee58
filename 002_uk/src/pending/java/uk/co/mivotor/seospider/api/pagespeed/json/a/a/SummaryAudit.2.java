package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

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
  private SummaryDetails details = new SummaryDetails();

  public final SummaryDetails details() {
    return details;
  }
}
