package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.JsonName;

/**
 * Package-private holder read directly by SummaryDetails.
 */
final class AuditSummary {
  @SerializedName("wastedBytes")
  @JsonName(name = "wastedBytes")
  @Inject
  Double wastedBytes;
}
