package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.JsonValues.toInt;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Items default to an empty list, so a missing "items" key gives an empty result instead of null.
 */
public final class OpportunityAudit {

    @SerializedName("items")
    @MetricKey(key = "items")
    @Inject
    private List<OpportunityItem> items = Collections.emptyList();

    /**
     * Savings arrive as JSON numbers that may be fractional and are kept as Double until read.
     */
    @SerializedName("overallSavingsMs")
    @MetricKey(key = "overallSavingsMs")
    @Inject
    private Double savingsMs;

    @SerializedName("overallSavingsBytes")
    @MetricKey(key = "overallSavingsBytes")
    @Inject
    private Double savingsBytes;

    /**
     * Both savings accessors pass the raw Double through toInt, so a missing key reaches it as
     * null.
     */
    public final Integer savingsMs() {
        return toInt(savingsMs);
    }

    public final Integer savingsBytes() {
        return toInt(savingsBytes);
    }

    public final List<OpportunityItem> items() {
        return items;
    }
}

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
