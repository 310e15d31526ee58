/*
 * Holds three labelled checks on a resource and reports which of them failed. The constructor
 * replaces each null check with an empty LabelValue, so getIssues can call value() on all three
 * without null checks.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record ResourceHints(
    @MetricKey(key = "priorityHinted") @SerializedName("priorityHinted") LabelValue priorityHinted,
    @MetricKey(key = "eagerlyLoaded") @SerializedName("eagerlyLoaded") LabelValue eagerlyLoaded,
    @MetricKey(key = "requestDiscoverable") @SerializedName("requestDiscoverable")
        LabelValue requestDiscoverable) {

  public ResourceHints(
      LabelValue priorityHinted, LabelValue eagerlyLoaded, LabelValue requestDiscoverable) {
    this.priorityHinted = Objects.requireNonNullElse(priorityHinted, new LabelValue());
    this.eagerlyLoaded = Objects.requireNonNullElse(eagerlyLoaded, new LabelValue());
    this.requestDiscoverable = Objects.requireNonNullElse(requestDiscoverable, new LabelValue());
  }

  /**
   * Only a value equal to Boolean.FALSE counts as an issue, so null or true is skipped. Order is
   * fixed: priority hint, eager loading, then discoverability; if only the last two are false, the
   * list holds those two in that order.
   */
  final List<LabelValue> getIssues() {
    List<LabelValue> issues = new ArrayList<>();
    if (Boolean.FALSE.equals(priorityHinted.value())) {
      issues.add(priorityHinted);
    }
    if (Boolean.FALSE.equals(eagerlyLoaded.value())) {
      issues.add(eagerlyLoaded);
    }
    if (Boolean.FALSE.equals(requestDiscoverable.value())) {
      issues.add(requestDiscoverable);
    }
    return issues;
  }
}
