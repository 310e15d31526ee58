package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Optional;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.NonIndexableReason;

/**
 * Reason-chart configuration: which non-indexable reasons to chart and which {@link ChartShape}
 * to render the count slices as.
 */
public record ReasonChartConfig(
    @SerializedName("reasons") List<NonIndexableReason> reasons,
    @SerializedName("shape") ChartShape shape)
    implements WidgetConfig {

  /**
   * Lenient defaults: null {@code reasons} is treated as empty, the selection is reduced to the
   * default reasons in their default order and passed through {@code WidgetConfig.orAll}, and
   * null {@code shape} means {@link ChartShape#DOUGHNUT}.
   */
  public ReasonChartConfig(List<NonIndexableReason> reasons, ChartShape shape) {
    var safeReasons = reasons == null ? List.<NonIndexableReason>of() : reasons;
    // Iterating the default list means unknown reasons and duplicates in the input are discarded,
    // and input order is replaced by default order.
    var filteredReasons =
        NonIndexableReasons.DEFAULT_REASONS.stream().filter(safeReasons::contains).toList();
    // When no listed reason is a default reason, this resolves through orAll against every default
    // reason.
    var resolvedReasons = WidgetConfig.orAll(filteredReasons, NonIndexableReasons.DEFAULT_REASONS);
    var resolvedShape = shape == null ? ChartShape.DOUGHNUT : shape;
    this.reasons = resolvedReasons;
    this.shape = resolvedShape;
  }

  /** Default view: no explicit reason selection, {@link ChartShape#BAR bar} chart. */
  public static ReasonChartConfig defaults() {
    // The default view uses a bar chart, while a null shape resolves to doughnut.
    return new ReasonChartConfig(List.of(), ChartShape.BAR);
  }

  /** A reason config is always usable. */
  @Override
  public boolean isUsable() {
    return true;
  }

  /** A reason-chart widget carries no element/filter key. */
  @Override
  public Optional<SeoElementFilterKey> primaryKey() {
    return Optional.empty();
  }
}
