/*
 * Keeps an audit's item list, empty by default, and exposes only its first element; findFirstItem
 * gives an empty Optional when no items were parsed.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class FirstItemHolder {
  @SerializedName("items")
  @MetricKey(key = "items")
  private List<FirstItem> items = Collections.emptyList();

  final Optional<FirstItem> findFirstItem() {
    return items.stream().findFirst();
  }
}
