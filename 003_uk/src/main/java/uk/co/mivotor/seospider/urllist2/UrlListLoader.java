/*
 * Pulls values from a subclass one by one, turns each into a UrlListItem using the crawl URL
 * fixing and rewriting rules, and sorts them through the include and exclude filters into a
 * UrlItemAccumulator. Loading stops when nextValue returns null or at the crawl total limit,
 * counting initialCount as already held; if the limit stopped it with values left, the accumulator
 * is marked with errors.
 */
package uk.co.mivotor.seospider.urllist2;

import java.net.URISyntaxException;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.io.UrlListItem;
import seo.spider.io.UrlListItem.UrlTypeHint;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;

import uk.co.mivotor.seospider.url.CrawlUrlFixer;
import uk.co.mivotor.utils.utils.NumberFormat;

abstract class UrlListLoader implements AutoCloseable {

    private static final Logger logger = LogManager.getLogger(UrlListLoader.class);

    private final SpiderConfig config;
    private final int initialCount;

    UrlListLoader(final SpiderConfig config, final int initialCount) {
        this.config = config;
        this.initialCount = initialCount;
    }

    final UrlItemAccumulator load() {
        final var accumulator = new UrlItemAccumulator();
        StopWatch watch; watch = new StopWatch(); watch.start();
        try {
            // Each readUrls pass adds at most one unique item, so the limit is checked before
            // every new one.
            while (canAddMore(accumulator.getUniqueItems()) && readUrls(accumulator)) {}
            // Reads one more value to see if any are left; with a limit of 10, an initial count of
            // 3 and lines after the 7th unique URL, errors are marked.
            if (!canAddMore(accumulator.getUniqueItems()) && this.nextValue() != null) accumulator.markErrors();
        } catch (final Exception e) {
            logger.warn(() -> "URL list discovery failed " + e, e);
        }
        final StopWatchResult result; result = watch.stop();

        logger.info(() -> "Loaded file, found %s urls, load time %s".formatted(NumberFormat.USER.format(accumulator.getUniqueItems().size()), result.toString()));
        return accumulator;
    }

    abstract String nextValue();

    abstract UrlTypeHint getUrlTypeHint();

    private boolean canAddMore(final Set<UrlListItem> urls) {
        // we haven't reached the limit
        if (!this.config.getCrawlConfig().getLimitCrawlTotal()) return true;
        // With the limit on, 3 held plus 7 unique reaches 10 and stops loading.
        if (this.initialCount + urls.size() >= this.config.getCrawlConfig().getCrawlTotalLimit()) return false;

        return true;
    }

    /** @return {@code true} if a URL was added, {@code false} once there are no more values */
    private boolean readUrls(final UrlItemAccumulator accumulator) {
        String value; while ((value = this.nextValue()) != null) {
            try {
                final var item = new UrlListItem(
                        value,
                        CrawlUrlFixer.fixUrlWithRewriting(
                                value,
                                this.config.getCrawlConfig(),
                                this.config.getCrawlConfig().getMaxUrlLength(),
                                this.config.getUrlRewritingConfig()
                        ),
                        this.getUrlTypeHint()
                );

                // Every fixed value is added before filtering; only those passing both filters
                // reach addUnique.
                accumulator.add(item);

                // check filters
                if (!SpiderInternalURLConfig.compileIncludes(this.config.getInternalUrlConfig().getRawInternalString()).isEmpty() && !this.config.getInternalUrlConfig().matchesInclude(item.getOrigUrl())) {
                    // The include filter applies only when include patterns are configured; a URL
                    // matching none of them is counted as skipped.
                    accumulator.incrementSkipped();
                    continue;
                }
                if (this.config.getExcludeManager().isExcluded(item.getOrigUrl())) {
                    accumulator.incrementSkipped();
                    continue;
                }
                accumulator.addUnique(item);
                return true;
            } catch (final URISyntaxException e) {
                // A value that cannot be made into a URI is logged and dropped, and the loop moves
                // to the next value.
                logger.debug(() -> "Failed to add URI", e); // so we can see in the log and continue
            }
        }

        // Reached only after nextValue returned null, so this is false and load stops.
        return value != null;
    }

}
