/*
 * Wraps a list of titled audit values and looks up one value from it in three ways, each taking
 * the first match in list order. Both constructors turn a null list into an empty one, so the
 * lookups can stream it directly and return an empty Optional when nothing matches.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record AuditItemList(
    @MetricKey(key = "listItems") @SerializedName("items") List<NamedAuditValue> listItems) {

  public AuditItemList() {
    this(Collections.emptyList());
  }

  public AuditItemList(List<NamedAuditValue> listItems) {
    this.listItems = Objects.requireNonNullElse(listItems, Collections.emptyList());
  }

  /**
   * Titles must match exactly, case included, and a later entry with the same title is never
   * reached.
   */
  public Optional<NetworkRequestChains> getPreconnectCandidate() {
    return listItems.stream()
        .filter(item -> "Preconnect candidates".equals(item.title()))
        .findFirst()
        .map(item -> item.value());
  }

  /**
   * Entries whose value has no network tree are skipped rather than ending the search.
   */
  public Optional<NodeTree> getNetworkTree() {
    return listItems.stream()
        .map(item -> item.value().networkTree())
        .filter(Objects::nonNull)
        .findFirst();
  }

  final Optional<Duration2> getLongestChain() {
    return listItems.stream()
        .map(it -> it.value().longestChain())
        .filter(Objects::nonNull)
        .findFirst();
  }
}
