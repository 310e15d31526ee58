package uk.co.mivotor.seospider.dbupgrade;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import seo.spider.columndata.MozMetricsItem;
import seo.spider.columndata.MozscapeMetricsItem;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

/**
 * Renames the old Mozscape metric keys in place to their Moz names and drops any key that has no
 * mapping.
 */
public final class MozscapeMetricsConverter implements Consumer<ApiMetrics> {
  /**
   * Only these items are kept; every other Mozscape key is removed from the metrics.
   */
  private static final Map<MozscapeMetricsItem, MozMetricsItem> MAP_MOZSCAPE_KEY_TO_MOZ =
      Map.ofEntries(
          Map.entry(
              MozscapeMetricsItem.PAGE_AUTHORITY_EXACT, MozMetricsItem.PAGE_AUTHORITY),
          Map.entry(MozscapeMetricsItem.TIME_LAST_CRAWLED_EXACT, MozMetricsItem.LAST_CRAWLED),
          Map.entry(
              MozscapeMetricsItem.EXTERNAL_LINKS_EXACT, MozMetricsItem.EXTERNAL_PAGES_TO_PAGE),
          Map.entry(
              MozscapeMetricsItem.ROOT_DOMAINS_LINKING_EXACT, MozMetricsItem.ROOT_DOMAINS_TO_PAGE),
          Map.entry(
              MozscapeMetricsItem.EXTERNAL_LINKS_TO_SUBDOMAIN,
              MozMetricsItem.EXTERNAL_PAGES_TO_SUBDOMAIN),
          Map.entry(
              MozscapeMetricsItem.ROOT_DOMAINS_LINKING_TO_SUBDOMAIN,
              MozMetricsItem.ROOT_DOMAINS_TO_SUBDOMAIN),
          Map.entry(
              MozscapeMetricsItem.DOMAIN_AUTHORITY_DOMAIN, MozMetricsItem.DOMAIN_AUTHORITY),
          Map.entry(
              MozscapeMetricsItem.EXTERNAL_LINKS_TO_ROOT_DOMAIN,
              MozMetricsItem.EXTERNAL_PAGES_TO_ROOT_DOMAIN),
          Map.entry(
              MozscapeMetricsItem.ROOT_DOMAINS_LINKING_DOMAIN,
              MozMetricsItem.ROOT_DOMAINS_TO_ROOT_DOMAIN));

  @Override
  public void accept(ApiMetrics apiMetrics) {
    transferMetrics(apiMetrics);
  }

  public static void transferMetrics(ApiMetrics apiMetrics) {
    // Goes through every Mozscape item, not just the keys that are present, so each old key is
    // handled exactly once.
    Arrays.stream(MozscapeMetricsItem.values())
        .forEach(
            value -> {
              if (MAP_MOZSCAPE_KEY_TO_MOZ.containsKey(value)) {
                // transfer exact key to unified name in api metrics.
                String fromKey = value.getApiName();
                // A mapped key that is absent is skipped, so its target key stays unset until
                // initDefaults runs.
                if (apiMetrics.hasKey(fromKey)) {
                  Object from = apiMetrics.get(fromKey);
                  // The upgrader converts the old value before it is stored under the new name.
                  Object object = value.getValueUpgrader().apply(from);
                  String toKey = MAP_MOZSCAPE_KEY_TO_MOZ.get(value).getApiName();
                  // Remove comes before put, so a key whose old and new names match keeps its
                  // value.
                  apiMetrics.remove(fromKey);
                  apiMetrics.put(toKey, object);
                }
              } else {
                // Unmapped items are removed whether or not they are present.
                apiMetrics.remove(value.getApiName());
              }
            });
    // Runs after all renames, so defaults are applied to the final set of keys.
    apiMetrics.initDefaults();
  }

  public static List<MozMetricsItem> convert(List<MozscapeMetricsItem> values) {
    // Unmapped items are dropped, so the result may be shorter than the input; order is kept and
    // the list cannot be modified.
    return values.stream()
        .filter(MAP_MOZSCAPE_KEY_TO_MOZ::containsKey)
        .map(MAP_MOZSCAPE_KEY_TO_MOZ::get)
        .toList();
  }
}
