/*
 * Searches an audit's candidate entries. One lookup matches by title; the other two take the first
 * entry that carries a chain tree or a longest-chain timing.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class PreconnectDetails {
  private static final String PRECONNECT_LABEL = "Preconnect candidates";

  @SerializedName("items")
  @MetricKey(key = "listItems")
  private List<CandidateEntry> items = Collections.emptyList();

  /**
   * Compares the title exactly with PRECONNECT_LABEL; when no entry has that title the result is
   * empty.
   */
  public final Optional<CandidateValue> findCandidateValue() {
    return items.stream()
        .filter(e -> PRECONNECT_LABEL.equals(e.title))
        .findFirst()
        .map(e -> e.value);
  }

  /**
   * Skips entries whose value has no chains, so the first entry that has a tree wins.
   */
  public final Optional<NodeTree> findFirstNode() {
    return items.stream()
        .map(e -> e.value.chains)
        .filter(Objects::nonNull)
        .findFirst();
  }

  final Optional<Duration2> findFirstTiming() {
    return items.stream()
        .map(e -> e.value.longestChain)
        .filter(Objects::nonNull)
        .findFirst();
  }
}
