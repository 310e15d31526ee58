/*
 * Maps URLs through the configured URL rewriting and keeps a rewritten-to-original table for the
 * URLs given at construction. The constructor rewrites each URL and fails with URISyntaxException
 * on the first one that cannot be parsed. id142006137 rewrites a single URL and returns null
 * instead of throwing. id1986286646(String) finds the original for a rewritten address, and
 * id1986286646() lists the originals whose rewritten form is not excluded.
 */
package uk.co.mivotor.seospider.P.a;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderCrawlDiffConfig;
import seo.spider.config.SpiderURLReWritingConfig;

public class UrlRewriteMap implements id2070281971 {

    private static final Logger LOGGER = LogManager.getLogger(UrlRewriteMap.class);
    private Set<String> excludedUrls;
    private Map<String, String> rewrittenToOriginal;
    private SpiderURLReWritingConfig rewriteConfig;

    UrlRewriteMap(Set<String> urlsToExclude, Set<String> urlsToRewrite,
                  SpiderCrawlDiffConfig diffConfig) throws URISyntaxException {
        this.excludedUrls = urlsToExclude;
        this.rewriteConfig = diffConfig.id185793919();
        Map<String, String> map = new HashMap<>();
        for (String url : urlsToRewrite) {
            // When two URLs rewrite to the same form, the later put replaces the earlier, so only
            // one original is kept; which one depends on the iteration order of urlsToRewrite.
            map.put(rewrite(rewriteConfig, url), url);
        }
        rewrittenToOriginal = map;
    }

    @Override
    public final String id142006137(String originalUrl) {
        try {
            return rewrite(rewriteConfig, originalUrl);
        } catch (URISyntaxException e) {
            LOGGER.warn("Failed to rewrite %s".formatted(originalUrl), e);
            return null;
        }
    }

    @Override
    public final String id1986286646(String address) {
        // An address with no entry yields the empty string, not null.
        return rewrittenToOriginal.getOrDefault(address, "");
    }

    @Override
    public final Set<String> id1986286646() {
        Set<String> set = new HashSet<>(rewrittenToOriginal.keySet());
        // Exclusion compares against rewritten forms. For example, an original x that rewrites to
        // y is dropped only if y is in urlsToExclude.
        set.removeAll(excludedUrls);
        return set.stream().parallel().map(rewrittenToOriginal::get).collect(Collectors.toSet());
    }

    private static String rewrite(SpiderURLReWritingConfig rewriteConfig, String url)
            throws URISyntaxException {
        return uk.co.mivotor.seospider.Q.id142006137.id1986286646(rewriteConfig,
                                                                                       new uk.co.mivotor.utils.W.id185793919(url)
                   )
                   .id185793919();
    }
}
