package uk.co.mivotor.seospider.ui.crawl_config.readonly;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.ListUtils;

import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.utils.settings2.Lockable;

/**
 * Helpers.
 */
public final class ReadOnlyConditions {

  /**
   * Create conditions.
   *
   * @param config The config.
   * @return The conditions.
   */
  public static List<Lockable> create(ConfigContext config) {
    // The base set always holds these three conditions in this order: licence, active, crawl diff.
    // List.of gives an immutable list.
    return List.of(new NegatedStateCondition(config), new ActiveCondition(config.getUiState()),
        new CrawlDiffCondition(config));
  }

  /**
   * Union of readonly conditions and others.
   *
   * @param config     The config.
   * @param conditions Other conditions.
   * @return Conditions.
   */
  public static List<Lockable> createWith(ConfigContext config, Lockable... conditions) {
    // The result is a new list with the base conditions first and the extra conditions after them.
    // Duplicates are kept, and no extras gives just the base set.
    return ListUtils.union(create(config), Arrays.asList(conditions));
  }
}
