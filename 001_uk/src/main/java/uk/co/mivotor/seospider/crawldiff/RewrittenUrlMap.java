/*
 * Rewrites every known URL with the diff config's URL rewriting rules when the object is built.
 * The result is a map from each rewritten form to the URL it came from, used to match pages across
 * the two crawls. Lookups and exclusions both use the rewritten forms as keys.
 */
package uk.co.mivotor.seospider.crawldiff;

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

import uk.co.mivotor.seospider.url.UrlNormalizer;
import uk.co.mivotor.utils.url.SfUri;

/**
 * Maps URLs rewritten with the crawl diff URL rewriting config back to their original URLs.
 */
public class RewrittenUrlMap implements UrlRewriter {
    private static final Logger logger = LogManager.getLogger(RewrittenUrlMap.class);

    private Map<String, String> rewrittenToOriginal;
    private Set<String> excludedUrls;
    private SpiderURLReWritingConfig rewriteConfig;

    RewrittenUrlMap(Set<String> excludedUrls, Set<String> allUrls, SpiderCrawlDiffConfig diffConfig) {
        this.excludedUrls = excludedUrls;
        rewriteConfig = diffConfig.getUrlRewritingConfig();
        // When two URLs rewrite to the same form, the one put later wins. Because the input is a
        // set, which one that is depends on iteration order.
        rewrittenToOriginal = buildMap(allUrls, rewriteConfig);
    }

    @Override
    public final String rewriteUrl(String url) {
        try {
            return applyRewrite(rewriteConfig, url);
        } catch (URISyntaxException e) {
            // A URL that cannot be parsed gives null instead of an exception.
            logger.warn("Failed to rewrite %s".formatted(url), e);
            return null;
        }
    }

    @Override
    public final String getOriginalUrl(String url) {
        // A URL not in the map gives an empty string.
        return rewrittenToOriginal.getOrDefault(url, "");
    }

    @Override
    public final Set<String> getOriginalUrls() {
        // The key set is copied, so removeAll leaves the map itself unchanged.
        var urls = new HashSet<>(rewrittenToOriginal.keySet());
        urls.removeAll(excludedUrls);

        return urls.stream().parallel()
                .map(rewrittenToOriginal::get)
                .collect(Collectors.toSet());
    }

    private static Map<String, String> buildMap(Set<String> originalUrls, SpiderURLReWritingConfig config) {
        var map = new HashMap<String, String>();
        for (var url : originalUrls) {
            try {
                map.put(applyRewrite(config, url), url);
            } catch (URISyntaxException e) {
                logger.warn("Failed to rewrite %s".formatted(url), e);
                // An unparseable URL maps to itself, so it can still be found unchanged.
                map.put(url, url);
            }
        }

        return map;
    }

    private static String applyRewrite(SpiderURLReWritingConfig config, String url) throws URISyntaxException {
        // Normalises the parsed URL with the rewriting config, then turns it back into a string.
        var parsed = UrlNormalizer.normalize(config, new SfUri(url));
        return parsed.toUriString();
    }
}
