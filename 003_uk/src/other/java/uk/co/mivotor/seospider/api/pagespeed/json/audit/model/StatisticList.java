/*
 * A package-private holder for statistic items; the empty default keeps a missing items key from
 * leaving null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

final class StatisticList {
  @SerializedName("items")
  @Inject
  @MetricKey(key = "items")
  List<Statistic> items = Collections.emptyList();
}
