package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.JsonName;

/**
 * Holds an audit's details; a missing "details" key leaves the default empty instance, so
 * details() never returns null unless JSON sets it null.
 */
public final class DiagnosticsAudit {
  @SerializedName("details")
  @JsonName(name = "details")
  @Inject
  private DiagnosticDetails details = new DiagnosticDetails();

  public final DiagnosticDetails details() {
    return details;
  }
}
