package seo.spider.spider;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.url.CrawlUrlFixer;
import uk.co.mivotor.utils.url.SfUri;

public final class SitemapLoader {

    private static final Logger LOG = LogManager.getLogger(SitemapLoader.class);

    private SitemapLoader() {}

    /**
     * Returns the configured sitemap URLs.
     * <p>
     * In {@code SPIDER} mode, a relative sitemap is resolved against the start URL.
     * Empty or unresolvable entries are ignored.
     * </p>
     */
    public static Set<String> getSitemapUrls(SpiderConfig config, List<String> startUrls) {
        // Order of configured sitemaps is preserved and duplicates after fixing collapse into one
        // entry.
        SpiderCrawlConfig crawlConfig = config.getCrawlConfig();
        SfUri startUrl = resolveStartUrl(config, startUrls);
        Set<String> urls = new LinkedHashSet<>();

        for (String candidate : crawlConfig.getSitemapUrls()) {
            String trimmed = candidate.trim();
            // Blank entries are skipped before fixing so they produce no URL.
            if (trimmed.isEmpty()) {
                continue;
            }
            try {
                urls.add(CrawlUrlFixer.fixUrlForPage(
                        trimmed,
                        startUrl,
                        crawlConfig,
                        crawlConfig.getMaxUrlLength()
                ));
            } catch (URISyntaxException e) {
                // An entry that cannot be fixed is logged and dropped without stopping the rest.
                LOG.warn("Ignoring configured sitemap '{}': {}", trimmed, e.getReason());
            }
        }

        // Callers get a read-only view.
        return Collections.unmodifiableSet(urls);
    }

    /**
     * Returns the start URL used to resolve a relative configured sitemap.
     * <p>
     * The start URL is used only in {@code SPIDER} mode.
     * </p>
     */
    @Nullable
    private static SfUri resolveStartUrl(SpiderConfig config, List<String> startUrls) {
        // Outside SPIDER mode, or with no start URLs, there is no base and null is returned.
        if (config.getMode() != SpiderMode.SPIDER || startUrls.isEmpty()) {
            return null;
        }
        // Only the first start URL is used as the base.
        String startUrl = startUrls.getFirst();
        try {
            return new SfUri(startUrl);
        } catch (Exception e) {
            LOG.warn("Can't resolve relative sitemaps against start URL '{}'", startUrl);
            // A start URL that cannot be parsed gives no base instead of failing the whole lookup.
            return null;
        }
    }
}
