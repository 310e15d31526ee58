/*
 * Pairs a named statistic with a measured value and the page node it refers to, and gives setters
 * for each part.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import uk.co.mivotor.seospider.api.pagespeed.json.audit.RelatedNode;
import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public class NodeStatistic {
  @SerializedName("statistic")
  @MetricKey(key = "statistic")
  @Inject
  String statistic = "";

  @SerializedName("value")
  @MetricKey(key = "value")
  @Inject
  private MeasuredValue value;

  /**
   * This RelatedNode comes from the audit package, not the same-named class in this package; it
   * starts as an empty instance.
   */
  @SerializedName("node")
  @MetricKey(key = "node")
  @Inject
  private RelatedNode node = new RelatedNode();

  public final void setStatistic(String statistic) {
    this.statistic = statistic;
  }

  /**
   * Returns null when no value was set; otherwise takes intValue of the value's number, which
   * drops any fraction, so 12.9 gives 12.
   */
  public final Integer getValue() {
    Integer integer = null;
    if (value != null) {
      integer = value.getNumber().intValue();
    }
    return integer;
  }

  public final RelatedNode getNode() {
    return node;
  }

  public final void setNode(RelatedNode node) {
    this.node = node;
  }

  public final void setValue(MeasuredValue value) {
    this.value = value;
  }
}
