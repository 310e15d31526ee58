/*
 * Maps URLs between crawls using the diff config's rewrite rules. The constructor rewrites every
 * original URL once and keeps a map from rewritten to original. originalUrl reverses a rewrite by
 * lookup, while rewrite applies the rules afresh. getOriginalUrls lists the originals whose
 * rewritten form is not excluded.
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
import uk.co.mivotor.seospider.url.UrlUtils;
import uk.co.mivotor.utils.url.SfUri;

public class UrlRewriteMap implements UrlMapper {

    private static final Logger logger = LogManager.getLogger(UrlRewriteMap.class);

    private Set<String>                     excludedUrls;
    private Map<String, String>             rewrittenToOriginal;
    private SpiderURLReWritingConfig        rewriteConfig;

    UrlRewriteMap(Set<String> excludedUrls, Set<String> originalUrls, SpiderCrawlDiffConfig diffConfig) throws URISyntaxException {
        this.excludedUrls = excludedUrls;
        rewriteConfig = diffConfig.getRewriteConfig();
        Map<String, String> map = new HashMap<>();
        // If two originals rewrite to the same URL, the later one in set iteration order replaces
        // the earlier one. One malformed URL aborts construction with URISyntaxException.
        for (String url : originalUrls) {
            map.put(rewriteUrl(rewriteConfig, url), url);
        }
        rewrittenToOriginal = map;
    }

    @Override
    public final String rewrite(String originalUrl) {
        // A malformed URL is logged and gives null instead of throwing.
        try {
            return rewriteUrl(rewriteConfig, originalUrl);
        } catch (URISyntaxException e) {
            logger.warn("Failed to rewrite %s".formatted(originalUrl), e);
        }
        return null;
    }

    @Override
    public final String originalUrl(String rewritten) {
        // A rewritten URL that is not in the map gives an empty string rather than null.
        return rewrittenToOriginal.getOrDefault(rewritten, "");
    }

    @Override
    public final Set<String> getOriginalUrls() {
        // Exclusion is matched against rewritten forms. If original O rewrites to R and
        // excludedUrls holds R, O is left out of the result.
        var validUrls = new HashSet<>(rewrittenToOriginal.keySet());
        validUrls.removeAll(excludedUrls);
        return validUrls.stream()
                .parallel()
                .map(rewrittenToOriginal::get)
                .collect(Collectors.toSet());
    }

    // Private

    private static String rewriteUrl(SpiderURLReWritingConfig config, String origUrl) throws URISyntaxException {
        return UrlUtils.rewrite(config, new SfUri(origUrl)).toUriString();
    }
}
