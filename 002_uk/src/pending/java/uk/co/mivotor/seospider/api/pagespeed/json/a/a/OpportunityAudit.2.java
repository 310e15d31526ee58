package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Details default to an empty instance, so callers reach items without a null check unless JSON
 * has an explicit null.
 */
public final class OpportunityAudit {
  @SerializedName("details")
  @MetricKey(key = "details")
  @Inject
  private OpportunityDetails details = new OpportunityDetails();

  public final OpportunityDetails details() {
    return details;
  }
}
