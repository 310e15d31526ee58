/*
 * Assembles lists of read-only conditions for a crawl context: a fixed default trio, followed by
 * any extra conditions a caller passes.
 */
package uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.ListUtils;

import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.settings.ConfigEntry;

public final class ReadOnlyConditions {

    public static List<ConfigEntry> defaultConditions(final CrawlConfigContext crawlConfig) {
        // The order is database, active, crawl diff, and List.of returns an unmodifiable list.
        return List.of(
            new DatabaseDisabledCondition(crawlConfig),
            new ActiveCondition(crawlConfig.getPresets()),
            new CrawlDiffCondition(crawlConfig)
        );
    }

    public static List<ConfigEntry> withConditions(
        final CrawlConfigContext crawlConfig,
        final ConfigEntry... conditions
    ) {
        // union keeps the defaults first and then the extras in argument order; with no extras,
        // the result holds just the three defaults.
        return ListUtils.union(defaultConditions(crawlConfig), Arrays.asList(conditions));
    }
}
