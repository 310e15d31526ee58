/*
 * Holds one statistic entry that Gson parses from a PageSpeed audit, with a numeric value and a
 * related page node. The initialisers keep statistic and node non-null when their keys are
 * missing.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.RelatedNode;

import javax.inject.Inject;

public final class AuditStatistic {
  @SerializedName("statistic")
  @Inject
  @MetricKey(key = "statistic")
  String statistic = "";

  @SerializedName("value")
  @Inject
  @MetricKey(key = "domSizeValue")
  private NumericValue value;

  @Inject
  @MetricKey(key = "node")
  @SerializedName("node")
  private RelatedNode node = new RelatedNode();

  /**
   * Returns null when no value was parsed; otherwise intValue drops the fraction, so 1523.8
   * becomes 1523.
   */
  public final Integer getValue() {
    Integer result = null;
    if (this.value != null) {
      result = this.value.getValue().intValue();
    }
    return result;
  }

  public final RelatedNode getNode() {
    return node;
  }
}
