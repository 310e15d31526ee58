/*
 * Holds the PageSpeed settings of a crawl: whether fetching is on, which metrics to fetch, and
 * which device strategy Lighthouse uses. Once construction or readObject completes, the metric set
 * is an EnumSet, because both constructors, setMetrics and readObject pass their input through
 * toEnumSet. Copies therefore never share a set, and iteration follows the enum's declaration
 * order. Metric reads and writes are synchronized on the instance, while the strategy and enabled
 * accessors are not. On deserialization readObject fills each field with the same defaults as the
 * no-arg constructor, then passes the metrics through PageSpeedMetricsItem.removeDeprecated before
 * storing them.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.ObjectInputStream;
import java.io.Serial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.config.json.Persistence;
import seo.spider.config.json.PersistenceMode;

import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedStrategy;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;

/**
 * The class-level schema description is the DESCRIPTION text below, so editing that string changes
 * what JSON clients are shown.
 */
@JsonClassDescription(SpiderPageSpeedConfig.DESCRIPTION)
public class SpiderPageSpeedConfig implements Serializable {

  @Serial private static final long serialVersionUID = 1L;

  /**
   * Used as an annotation value, so it must stay a compile-time constant expression built only
   * from literals.
   */
  static final String DESCRIPTION =
      "PageSpeed Insights: Lighthouse metrics fetched for each internal HTML URL that returns 200 "
          + "as it is crawled, so set it before starting the crawl. Requests are rate-limited, and "
          + "the crawl keeps running until they finish. Which metrics are fetched is chosen "
          + "in the desktop app. Data only arrives while the API is connected, which is not part of "
          + "this configuration: sf_list_api_connections reports each API's state, and "
          + "sf_connect_api connects one from credentials already saved on this machine. "
          + "A category configured for an API that is not connected applies cleanly and then "
          + "fetches nothing.";

  /**
   * Default metric set.
   */
  private static final Collection<PageSpeedMetricsItem> DEFAULT_METRICS =
      Arrays.asList(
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
          PageSpeedMetricsItem.SPEED_INDEX,
          PageSpeedMetricsItem.TIME_TO_INTERACTIVE,
          PageSpeedMetricsItem.LOADING_EXPERIENCE_FIRST_CONTENTFUL_PAINT_TIME,
          PageSpeedMetricsItem.LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_TIME,
          PageSpeedMetricsItem.LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT,
          PageSpeedMetricsItem.TOTAL_BLOCKING_TIME,
          PageSpeedMetricsItem.CUMULATIVE_LAYOUT_SHIFT,
          PageSpeedMetricsItem.LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_MS,
          PageSpeedMetricsItem.TARGET_SIZE,
          PageSpeedMetricsItem.CONTENT_WIDTH,
          PageSpeedMetricsItem.FONT_DISPLAY_SIZE,
          PageSpeedMetricsItem.MINIFY_CSS_MS,
          PageSpeedMetricsItem.MINIFY_CSS_SIZE,
          PageSpeedMetricsItem.MINIFY_JAVASCRIPT_MS,
          PageSpeedMetricsItem.MINIFY_JAVASCRIPT_SIZE,
          PageSpeedMetricsItem.REMOVE_UNUSED_CSS_MS,
          PageSpeedMetricsItem.REMOVE_UNUSED_CSS_SIZE,
          PageSpeedMetricsItem.REMOVE_UNUSED_JAVASCRIPT_MS,
          PageSpeedMetricsItem.REMOVE_UNUSED_JAVASCRIPT_SIZE,
          PageSpeedMetricsItem.JS_EXECUTION_TIME,
          PageSpeedMetricsItem.JS_EXECUTION_TIME_CATEGORY,
          PageSpeedMetricsItem.MAIN_THREAD_WORK_MS,
          PageSpeedMetricsItem.MAIN_THREAD_WORK_CATEGORY,
          PageSpeedMetricsItem.NETWORK_PAYLOAD_SIZE,
          PageSpeedMetricsItem.USER_TIMINGS,
          PageSpeedMetricsItem.LAYOUT_SHIFT_CULPRITS,
          PageSpeedMetricsItem.NO_OF_REDIRECTS,
          PageSpeedMetricsItem.SERVER_RESPONDS_QUICKLY,
          PageSpeedMetricsItem.APPLIES_TEXT_COMPRESSION,
          PageSpeedMetricsItem.TOTAL_DOM_ELEMENTS,
          PageSpeedMetricsItem.FONT_DISPLAY_SAVINGS,
          PageSpeedMetricsItem.IMPROVE_IMAGE_DELIVERY_SAVINGS,
          PageSpeedMetricsItem.LEGACY_JAVASCRIPT_SAVINGS,
          PageSpeedMetricsItem.PRECONNECT_CANDIDATES_SAVINGS,
          PageSpeedMetricsItem.MAXIMUM_CRITICAL_PATH_LATENCY,
          PageSpeedMetricsItem.RENDER_BLOCKING_REQUESTS_SAVINGS,
          PageSpeedMetricsItem.USE_EFFICIENT_CACHE_LIFETIMES_SAVINGS,
          PageSpeedMetricsItem.OPTIMIZE_VIEWPORT_FOR_MOBILE,
          PageSpeedMetricsItem.LCP_REQUEST_DISCOVERY,
          PageSpeedMetricsItem.LCP_BREAKDOWN,
          PageSpeedMetricsItem.FORCED_REFLOW,
          PageSpeedMetricsItem.THIRD_PARTIES,
          PageSpeedMetricsItem.DUPLICATED_JAVASCRIPT);

  /*
   * Every metric in DEFAULT_METRICS must still be available (not deprecated).
   */
  static {
    // This check runs once at class initialisation and only when assertions are enabled (-ea).
    // Without them a deprecated default is not reported here, and readObject filters only
    // deserialized configs, not new ones.
    DEFAULT_METRICS.forEach(metric -> {
      assert metric.isAvailable()
          : "Deprecated PageSpeed metric item %s in default config".formatted(metric.name());
    });
  }

  private static final String METRICS_DESCRIPTION =
      "PageSpeed Insights/Lighthouse metrics to fetch per URL; includes lab data (Lighthouse), "
          + "field data (Chrome UX Report, prefixed LOADING_EXPERIENCE_ for the URL and "
          + "ORIGIN_ for its origin), and diagnostic/opportunity metrics.";

  private static final String STRATEGY_DESCRIPTION =
      "The Device setting: the device Lighthouse emulates for every URL, whether it runs through "
          + "the PageSpeed Insights API or locally.";

  /** Whether PageSpeed data is fetched; kept as runtime state. */
  @Persistence(mode = PersistenceMode.RUNTIME_STATE)
  @JsonProperty("enabled")
  private boolean mEnabled = false;

  /**
   * Never null once constructed: every assignment ends in toEnumSet, which throws
   * NullPointerException on a null collection rather than storing null.
   */
  @Persistence(mode = PersistenceMode.UNPUBLISHED)
  @JsonPropertyDescription(METRICS_DESCRIPTION)
  @JsonProperty("metrics")
  private Set<PageSpeedMetricsItem> mMetrics;

  /**
   * Defaults to MOBILE in both the no-arg constructor and readObject, so change the two together.
   */
  @JsonPropertyDescription(STRATEGY_DESCRIPTION)
  @JsonProperty("strategy")
  private PageSpeedStrategy mStrategy;

  /**
   * Package-private, so default instances are created from within seo.spider.config; mEnabled
   * keeps its field initialiser value, false.
   */
  SpiderPageSpeedConfig() {
    mMetrics = toEnumSet(DEFAULT_METRICS);
    mStrategy = PageSpeedStrategy.MOBILE;
  }

  /**
   * Takes a fresh EnumSet of the source's metrics, so a later setMetrics on either object leaves
   * the other unchanged; the strategy reference is shared. It reads config's fields without
   * holding config's lock.
   */
  public SpiderPageSpeedConfig(SpiderPageSpeedConfig config) {
    mEnabled = config.mEnabled;
    mMetrics = toEnumSet(config.mMetrics);
    mStrategy = config.mStrategy;
  }

  // ----- Getters & setters -----

  public final synchronized Set<PageSpeedMetricsItem> getMetrics() {
    // Hands out a copy so callers cannot change the stored set. An empty set yields the immutable
    // Set.of(), so adding to it throws UnsupportedOperationException, whereas a non-empty result
    // is a mutable EnumSet.
    return mMetrics.isEmpty() ? Set.of() : EnumSet.copyOf(mMetrics);
  }

  public final synchronized boolean hasMetric(final PageSpeedMetricsItem metric) {
    // EnumSet.contains returns false for null instead of throwing.
    return mMetrics.contains(metric);
  }

  /**
   * Returns every configured metric except the ones in the CrUX category.
   */
  public final synchronized Set<PageSpeedMetricsItem> getNonCruxMetrics() {
    // Collectors.toSet builds a new mutable set that is not an EnumSet and has no guaranteed
    // order. Example: a config holding only CRUX_METRICS items yields an empty set.
    return mMetrics.stream()
        .filter(metric -> metric.getCategory() != PageSpeedCategory.CRUX_METRICS)
        .collect(Collectors.toSet());
  }

  public final synchronized void setMetrics(final List<PageSpeedMetricsItem> metrics) {
    // Duplicates in the list collapse to one entry and its order is lost; an empty list clears all
    // metrics. A null list or null element throws NullPointerException before assignment, so the
    // old set stays in place.
    mMetrics = toEnumSet(metrics);
  }

  /**
   * Unlike the metric methods, the strategy and enabled accessors here are not synchronized and
   * take no lock.
   */
  public final PageSpeedStrategy getStrategy() {
    return mStrategy;
  }

  public final void setStrategy(PageSpeedStrategy strategy) {
    mStrategy = strategy;
  }

  public final void setEnabled(boolean enabled) {
    mEnabled = enabled;
  }

  public final boolean isEnabled() {
    return mEnabled;
  }

  // ----- Overrides -----

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass() means a subclass instance never equals a plain SpiderPageSpeedConfig,
    // even with identical fields.
    if (o == null || getClass() != o.getClass()) return false;

    SpiderPageSpeedConfig that = (SpiderPageSpeedConfig) o;

    // Metric sets compare by elements, so configs built from the same items in any order, with or
    // without duplicates, are equal.
    return new EqualsBuilder()
        .append(mEnabled, that.mEnabled)
        .append(mMetrics, that.mMetrics)
        .append(mStrategy, that.mStrategy)
        .isEquals();
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal configs get equal hash codes.
    return new HashCodeBuilder(17, 37).append(mEnabled).append(mMetrics).append(mStrategy)
        .toHashCode();
  }

  @Override
  public String toString() {
    return "SpiderPageSpeedConfig [mEnabled=" + mEnabled
        + ", mStrategy=" + mStrategy
        + ", mMetrics=" + mMetrics
        + "]";
  }

  /**
   * Reads each field by name, falling back to its default, then strips deprecated
   * {@link PageSpeedMetricsItem}s from the metric set.
   *
   * @param inputObjectStream the stream to read from
   */
  @Serial
  @SuppressWarnings("unchecked")
  private void readObject(final ObjectInputStream inputObjectStream) {
    // Deserialization does not run this class's constructors, so each field must be assigned here;
    // one left out would stay false or null.
    final ObjectFieldReader reader = new ObjectFieldReader(inputObjectStream);
    mEnabled = reader.getBoolean("mEnabled", false);
    // An absent field yields the full default metric set, not an empty one.
    mMetrics = (Set<PageSpeedMetricsItem>) reader.getObject("mMetrics", toEnumSet(DEFAULT_METRICS));
    mStrategy = (PageSpeedStrategy) reader.getObject("mStrategy", PageSpeedStrategy.MOBILE);

    // removeDeprecated takes a List, so the set is copied into a mutable ArrayList, filtered, then
    // turned back into an EnumSet. This also replaces whatever Set type the stream held.
    final List<PageSpeedMetricsItem> migrated = new ArrayList<>(mMetrics);
    PageSpeedMetricsItem.removeDeprecated(migrated);
    mMetrics = toEnumSet(migrated);
  }

  // ----- Helpers -----

  private static Set<PageSpeedMetricsItem> toEnumSet(
      final Collection<PageSpeedMetricsItem> metrics) {
    // Starts from noneOf and adds, because EnumSet.copyOf throws IllegalArgumentException on an
    // empty collection that is not itself an EnumSet; this way an empty list gives an empty set.
    final Set<PageSpeedMetricsItem> set =
        EnumSet.noneOf(PageSpeedMetricsItem.class);
    set.addAll(metrics);
    return set;
  }
}
