package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.JsonValues.toInt;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.WastedResource;
import static uk.co.mivotor.seospider.api.pagespeed.json.JsonNumbers.toInteger;

/**
 * Same shape as OpportunityAudit but read from inside a "details" block.
 */
public final class OpportunityDetails {

    /**
     * Defaults to empty so a missing "items" key never yields null.
     */
    @SerializedName("items")
    @MetricKey(key = "items")
    @Inject
    private List<OpportunityItem> items = Collections.emptyList();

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
 * Items default to an empty list; both totals are parsed as Double and returned as Integer.
 */
public final class OpportunityDetails {
  @SerializedName("items")
  @MetricKey(key = "items")
  @Inject
  private List<WastedResource> items = Collections.emptyList();

  @SerializedName("overallSavingsMs")
  @MetricKey(key = "overallSavingsMs")
  @Inject
  private Double overallSavingsMs;

  @SerializedName("overallSavingsBytes")
  @MetricKey(key = "overallSavingsBytes")
  @Inject
  private Double overallSavingsBytes;

  /**
   * The Double total passes through toInteger before reaching callers.
   */
  public final Integer overallSavingsMs() {
    return toInteger((Object) overallSavingsMs);
  }

  /**
   * Same conversion as overallSavingsMs, applied to the byte total.
   */
  public final Integer overallSavingsBytes() {
    return toInteger((Object) overallSavingsBytes);
  }

  public final List<WastedResource> items() {
    return items;
  }
}
