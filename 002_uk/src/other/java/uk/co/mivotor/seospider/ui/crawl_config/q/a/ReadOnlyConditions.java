/*
 * Builds the list of conditions checked for a crawl config: three base conditions that are always
 * present, optionally followed by extras from the caller.
 */
package uk.co.mivotor.seospider.ui.crawl_config.q.a;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.ListUtils;

public final class ReadOnlyConditions {

    /**
     * Returns an immutable list in the fixed order flag, active, crawl diff; the active condition
     * captures the status object right here, while the other two keep the config and read it
     * later.
     */
    public static List<uk.co.mivotor.utils.e.id> create(uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
        return List.of(
                new NegatedFlagCondition(crawlConfig),
                new ActiveCondition(crawlConfig.id406866189()),
                new CrawlDiffCondition(crawlConfig)
        );
    }

    /**
     * The base three come first and the extras follow in argument order, in a new list; with no
     * extras the result holds only the base three.
     */
    public static List<uk.co.mivotor.utils.e.id> create(uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig,
            uk.co.mivotor.utils.e.id... extraConditions) {
        return ListUtils.union(
                create(crawlConfig),
                Arrays.asList(extraConditions)
        );
    }
}
