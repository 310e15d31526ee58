/*
 * Keeps three boolean-like hint flags and reports which of them are explicitly false. Each flag
 * starts as an empty NumericValue, so the checks can read its value when the key is missing.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class LoadHints {
  @SerializedName("priorityHinted")
  @Inject
  @MetricKey(key = "priorityHinted")
  NumericValue priorityHinted = new NumericValue();

  @SerializedName("eagerlyLoaded")
  @Inject
  @MetricKey(key = "eagerlyLoaded")
  NumericValue eagerlyLoaded = new NumericValue();

  @SerializedName("requestDiscoverable")
  @Inject
  @MetricKey(key = "requestDiscoverable")
  NumericValue requestDiscoverable = new NumericValue();

  /**
   * Only a value equal to Boolean.FALSE counts, so null and true flags are left out. The result
   * keeps the fixed order priorityHinted, eagerlyLoaded, requestDiscoverable; for example, false,
   * null and true give a one-element list.
   */
  final List<NumericValue> getDisabledFlags() {
    List<NumericValue> disabled = new ArrayList<>();
    if (Boolean.FALSE.equals(this.priorityHinted.value)) {
      disabled.add(this.priorityHinted);
    }
    if (Boolean.FALSE.equals(this.eagerlyLoaded.value)) {
      disabled.add(this.eagerlyLoaded);
    }
    if (Boolean.FALSE.equals(this.requestDiscoverable.value)) {
      disabled.add(this.requestDiscoverable);
    }
    return disabled;
  }
}
