/*
 * Reads a scored audit whose details items may carry load hints, and turns those hints into
 * translated text. isImperfect checks the DOM-size audit of a freshly parsed response, while the
 * other methods use this instance's own details. The issue summary and every flag getter go
 * through findHintGroup, so they all read the first item that has load hints.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nullable;
import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.messages.Messages;

public final class ScoredAudit {
  @Inject
  @ApiMetricKey(key = "score")
  @SerializedName("score")
  private Double score;

  @Inject
  @ApiMetricKey(key = "details")
  @SerializedName("details")
  private AuditDetails details = new AuditDetails();

  public final Double getScore() {
    return score;
  }

  /**
   * Parses the stored metrics into a response and reads the DOM-size audit score; a failed parse
   * ends in orElseThrow's exception rather than false. A null score gives false, 1.0 gives false
   * and 0.5 gives true.
   */
  public static boolean isImperfect(ApiMetrics apiMetrics) {
    Double auditScore =
        ((PageSpeedResponse) PageSpeedConverters.parseResponse(apiMetrics).orElseThrow())
            .getLighthouseResult()
            .getAudits()
            .getDomSizeAudit()
            .score;
    return auditScore != null && auditScore.doubleValue() != 1.0;
  }

  /**
   * Counts the explicitly false flags: none, or no hint group at all, gives null; 1 gives the
   * singular message; 3 gives the plural message with 3.
   */
  @Nullable
  public final String getIssueSummary() {
    String summary = null;
    Optional loadHints = this.findHintGroup();

    if (loadHints.isPresent()) {
      int disabledCount = ((LoadHints) loadHints.get()).getDisabledFlags().size();
      if (disabledCount == 1) {
        summary = Messages.get("pagespeed.issues_found.one");
      } else if (disabledCount > 1) {
        summary = Messages.format("pagespeed.issues_found.multiple", disabledCount);
      }
    }
    return summary;
  }

  /**
   * Takes the value field of each item and returns the first one that is neither null nor empty.
   */
  public final Optional<String> getFirstLabel() {
    return details.getItems().stream()
        .map(item -> item.value)
        .filter(Objects::nonNull)
        .filter(v -> !v.isEmpty())
        .findFirst();
  }

  /**
   * Runs the same search over each item's label field.
   */
  public final Optional<String> getFirstSnippet() {
    return details.getItems().stream()
        .map(item -> item.label)
        .filter(Objects::nonNull)
        .filter(v -> !v.isEmpty())
        .findFirst();
  }

  @Nullable
  public final String getEagerlyLoadedFlag() {
    return this.resolveFlag((LoadHints hints) -> hints.eagerlyLoaded.value);
  }

  @Nullable
  public final String getPriorityHintedFlag() {
    return this.resolveFlag((LoadHints hints) -> hints.priorityHinted.value);
  }

  @Nullable
  public final String getRequestDiscoverableFlag() {
    return this.resolveFlag((LoadHints hints) -> hints.requestDiscoverable.value);
  }

  private Optional<LoadHints> findHintGroup() {
    return details.getItems().stream()
        .filter(item -> item.loadHints != null)
        .findFirst()
        .map(item -> item.loadHints);
  }

  /**
   * A missing hint group and a null flag both give null, because Optional.map drops null results;
   * true and false map to the translated "true" and "false" messages.
   */
  @Nullable
  private String resolveFlag(Function<LoadHints, Boolean> getter) {
    return findHintGroup()
        .map(getter)
        .map(flagValue -> flagValue ? Messages.get("true") : Messages.get("false"))
        .orElse(null);
  }
}
