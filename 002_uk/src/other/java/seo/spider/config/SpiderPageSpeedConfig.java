/*
 * Keeps the PageSpeed settings for a crawl: an on/off flag, the strategy, and the set of
 * PageSpeedMetricsItem values to collect. A fresh instance starts from DEFAULT_METRICS and the
 * MOBILE strategy, and the copy constructor duplicates the set so the two configs can be edited
 * apart. The metric accessors lock the instance, hand out new sets and copy what they are given
 * instead of keeping the caller's collection. Deserialization goes through readObject, which fills
 * missing fields with the same defaults and then passes the stored metrics through
 * PageSpeedMetricsItem.id1986286646 before rebuilding the set.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.seospider.api.pagespeed.PageSpeedStrategy;
import uk.co.mivotor.utils.N;

public class SpiderPageSpeedConfig implements Serializable {

  private static final long serialVersionUID = 1L;
  /**
   * Shared by the no-arg constructor and readObject, which both wrap it in a new HashSet, so this
   * list is never modified.
   */
  private static final Collection<PageSpeedMetricsItem> DEFAULT_METRICS = Arrays.asList(
      PageSpeedMetricsItem.TOTAL_OPPORTUNITY_SAVINGS_BYTES,
      PageSpeedMetricsItem.TOTAL_OPPORTUNITY_SAVINGS_MS,
      PageSpeedMetricsItem.FIRST_CONTENTFUL_PAINT,
      PageSpeedMetricsItem.LARGEST_CONTENTFUL_PAINT,
      PageSpeedMetricsItem.PERFORMANCE_SCORE,
      PageSpeedMetricsItem.TOTAL_REQUESTS,
      PageSpeedMetricsItem.TOTAL_PAGE_SIZE,
      PageSpeedMetricsItem.HTML_SIZE,
      PageSpeedMetricsItem.HTML_COUNT,
      PageSpeedMetricsItem.IMAGE_SIZE,
      PageSpeedMetricsItem.IMAGE_COUNT,
      PageSpeedMetricsItem.CSS_SIZE,
      PageSpeedMetricsItem.CSS_COUNT,
      PageSpeedMetricsItem.JAVASCRIPT_SIZE,
      PageSpeedMetricsItem.JAVASCRIPT_COUNT,
      PageSpeedMetricsItem.FONT_SIZE,
      PageSpeedMetricsItem.FONT_COUNT,
      PageSpeedMetricsItem.MEDIA_SIZE,
      PageSpeedMetricsItem.MEDIA_COUNT,
      PageSpeedMetricsItem.OTHER_SIZE,
      PageSpeedMetricsItem.OTHER_COUNT,
      PageSpeedMetricsItem.THIRD_PARTY_SIZE,
      PageSpeedMetricsItem.THIRD_PARTY_COUNT,
      PageSpeedMetricsItem.LOADING_EXPERIENCE_SCORE,
      PageSpeedMetricsItem.ELIMINATE_RENDER_BLOCKING_RESOURCES,
      PageSpeedMetricsItem.DEFER_OFFSCREEN_IMAGES_MS,
      PageSpeedMetricsItem.EFFICIENTLY_ENCODE_IMAGES_MS,
      PageSpeedMetricsItem.PROPERLY_SIZE_IMAGES_MS,
      PageSpeedMetricsItem.MINIFY_CSS_MS,
      PageSpeedMetricsItem.MINIFY_JAVASCRIPT_MS,
      PageSpeedMetricsItem.REMOVE_UNUSED_CSS_MS,
      PageSpeedMetricsItem.NEXT_GEN_IMAGES_MS,
      PageSpeedMetricsItem.TEXT_COMPRESSION_MS,
      PageSpeedMetricsItem.PRECONNECT_MS,
      PageSpeedMetricsItem.SERVER_RESPONSE_TIMES_SAVINGS_MS,
      PageSpeedMetricsItem.REDIRECTS,
      PageSpeedMetricsItem.PRELOAD,
      PageSpeedMetricsItem.VIDEO_FORMAT_MS,
      PageSpeedMetricsItem.TOTAL_IMAGE_OPTIMIZATION_SAVINGS,
      PageSpeedMetricsItem.SPEED_INDEX,
      PageSpeedMetricsItem.TIME_TO_INTERACTIVE,
      PageSpeedMetricsItem.LOADING_EXPERIENCE_FIRST_CONTENTFUL_PAINT_TIME,
      PageSpeedMetricsItem.LOADING_EXPERIENCE_FIRST_INPUT_DELAY,
      PageSpeedMetricsItem.LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_TIME,
      PageSpeedMetricsItem.LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT,
      PageSpeedMetricsItem.TOTAL_BLOCKING_TIME,
      PageSpeedMetricsItem.CUMULATIVE_LAYOUT_SHIFT,
      PageSpeedMetricsItem.REMOVE_UNUSED_JAVASCRIPT_MS,
      PageSpeedMetricsItem.UNSIZED_IMAGES,
      PageSpeedMetricsItem.LAYOUT_SHIFT_ELEMENTS,
      PageSpeedMetricsItem.LEGACY_JAVASCRIPT,
      PageSpeedMetricsItem.LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_MS,
      PageSpeedMetricsItem.VIEWPORT,
      PageSpeedMetricsItem.TARGET_SIZE,
      PageSpeedMetricsItem.CONTENT_WIDTH,
      PageSpeedMetricsItem.FONT_DISPLAY_SIZE
  );
  private boolean mEnabled = false;
  private Set<PageSpeedMetricsItem> mMetrics;
  private PageSpeedStrategy mStrategy;

  /**
   * Package-private, so default instances are made only within this package; mEnabled keeps its
   * false initializer.
   */
  SpiderPageSpeedConfig() {
    mMetrics = new HashSet<>(DEFAULT_METRICS);
    mStrategy = PageSpeedStrategy.MOBILE;
  }

  /**
   * The strategy is copied by reference, while the metric set is a new HashSet, so neither config
   * ever holds the other's set.
   */
  public SpiderPageSpeedConfig(final SpiderPageSpeedConfig config) {
    mEnabled = config.mEnabled;
    mMetrics = new HashSet<>(config.mMetrics);
    mStrategy = config.mStrategy;
  }

  public synchronized final Set<PageSpeedMetricsItem> getMetrics() {
    // EnumSet.copyOf throws on an empty collection that is not itself an EnumSet, because it
    // cannot learn the enum type, so an empty selection returns the immutable Set.of() instead. A
    // non-empty result is a modifiable EnumSet in declaration order.
    return mMetrics.isEmpty() ? Set.of() : EnumSet.copyOf(mMetrics);
  }

  public synchronized final Set<PageSpeedMetricsItem> getNonCruxMetrics() {
    // Builds a new set that leaves out every item whose id1986286646() is CRUX_METRICS. If only
    // such items are selected, the result is empty.
    return mMetrics.stream()
        .filter(m -> m.id1986286646() != uk.co.mivotor.seospider.api.pagespeed.id1986286646.CRUX_METRICS)
        .collect(Collectors.toSet());
  }

  public synchronized final void setMetrics(final List<PageSpeedMetricsItem> metrics) {
    // Stores a copy of the list, so duplicates collapse and later changes to the caller's list
    // have no effect. A null list makes the HashSet constructor throw.
    mMetrics = new HashSet<>(metrics);
  }

  /**
   * Unlike the metric methods, the strategy and enabled accessors are not synchronized.
   */
  public final PageSpeedStrategy getStrategy() {
    return mStrategy;
  }

  public final void setStrategy(final PageSpeedStrategy strategy) {
    mStrategy = strategy;
  }

  public final void setEnabled(final boolean enabled) {
    mEnabled = enabled;
  }

  public final boolean isEnabled() {
    return mEnabled;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final SpiderPageSpeedConfig that = (SpiderPageSpeedConfig) o;

    // mMetrics is compared as a set, so insertion order does not matter; this matches the
    // order-free hash the set contributes below.
    return new EqualsBuilder()
        .append(mEnabled, that.mEnabled)
        .append(mMetrics, that.mMetrics)
        .append(mStrategy, that.mStrategy)
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(mEnabled)
        .append(mMetrics)
        .append(mStrategy)
        .toHashCode();
  }

  @Override
  public String toString() {
    return "SpiderPageSpeedConfig [mEnabled=" + mEnabled + ", mStrategy=" + mStrategy
        + ", mMetrics=" + mMetrics + "]";
  }

  private void readObject(final ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    // Used in place of defaultReadObject. Each field is fetched by its name, together with the
    // fallback the no-arg constructor uses, so a stream that lacks a field still yields false, the
    // default metrics or MOBILE.
    final var s = new N.id142006137(in);
    mEnabled = s.id1986286646("mEnabled", false);
    mMetrics = (Set<PageSpeedMetricsItem>) s.id1986286646("mMetrics",
        new HashSet<>(SpiderPageSpeedConfig.DEFAULT_METRICS));
    mStrategy = (PageSpeedStrategy) s.id1986286646("mStrategy", PageSpeedStrategy.MOBILE);

    // The metrics are handed to PageSpeedMetricsItem.id1986286646 as a mutable list, and the set
    // is rebuilt from whatever that list holds after the call.
    final var list = new ArrayList<>(mMetrics);
    PageSpeedMetricsItem.id1986286646(list);
    mMetrics = new HashSet<>(list);
  }
}
