/*
 * Classifies crawl URLs against the start URL. Regexes that UrlRegex builds from the start URL
 * decide what is in scope and what is internal, URLs matching the configured CDN entries count as
 * well, and the config's include rule limits which in-scope URLs are allowed. All patterns are
 * compiled once in the constructor and only read afterwards. scopeOf and isAllowed build on
 * isInScope, while isInternal relies on the separate pageRegex.
 */
package seo.spider.spider;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderInternalURLConfig;

import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.urlfilter.UrlRegex;

/**
 * Java implementation of {@link Spider}
 */
public class SiteUrlMatcher implements Spider {

    private final static Logger LOG = LogManager.getLogger(SiteUrlMatcher.class);

    private final SpiderInternalURLConfig config;
    private final String startUrl;
    private final Pattern siteRegex;
    private final List<Pattern> excludePatterns;
    private final Pattern pageRegex;

    public SiteUrlMatcher(SpiderInternalURLConfig config, String startUrl) {
        this.config = config;
        this.startUrl = startUrl;

        // siteRegex always passes true as the last buildUrlRegex argument, while pageRegex takes
        // it from the crawl-outside-start-folder setting, so the two patterns can differ only when
        // that setting is off.
        siteRegex = Pattern.compile(transformAll(Collections.singletonList(startUrl), config.isSearchAllSubdomains(), true).getFirst());
        List<String> patterns = this.config.getCdnEntries();
        // CDN entries are compiled with both flags false and are never widened to subdomains.
        excludePatterns = transformAll(patterns, false, false).stream().map(Pattern::compile).toList();
        pageRegex = Pattern.compile(
                transformAll(Collections.singletonList(startUrl), this.config.isSearchAllSubdomains(), this.config.isCrawlOutsideStartFolder()).getFirst()
        );

        LOG.debug(() -> "mSiteRegex:" + siteRegex);
    }

    @Override
    public final boolean isInternal(String encodedUrl) {
        // matches() requires the whole URL to fit a pattern. The start URL, compared
        // case-insensitively, is internal even when the include rule would reject it.
        return encodedUrl.equalsIgnoreCase(startUrl)
                || (matchesExcludePatterns(encodedUrl) && isIncluded(encodedUrl))
                || (pageRegex.matcher(encodedUrl).matches() && isIncluded(encodedUrl));
    }

    // 不是起始url，是否匹配site.regex或者站外包含externalLinks
    @Override
    public boolean isInScope(String encodedUrl) {
        LOG.debug(() -> "encodedUrl: " + encodedUrl);
        // Unlike isInternal, this ignores the include rule, so a URL can be in scope without being
        // internal.
        return encodedUrl.equalsIgnoreCase(startUrl)
                || siteRegex.matcher(encodedUrl).matches()
                || matchesExcludePatterns(encodedUrl);
    }

    @Override
    public final LinkScope scopeOf(String encodedUrl) {
        return isInScope(encodedUrl)
                ? LinkScope.INTERNAL
                : LinkScope.EXTERNAL;
    }

    @Override
    public final boolean isAllowed(String encodedUrl) {
        // Out-of-scope URLs are always allowed; in-scope ones need the include rule, which passes
        // every URL when the raw internal string is empty.
        return !isInScope(encodedUrl) || isIncluded(encodedUrl);
    }

    @Override
    public String toString() {
        return this.config.getRawInternalString();
    }

    // raw-internalString空或者在includeRegex范围内
    private boolean isIncluded(String encodedUrl) {
        return this.config.getRawInternalString().isEmpty() || this.config.matchesInclude(encodedUrl);
    }

    private static List<String> transformAll(List<String> patterns, boolean searchAllSubdomains, boolean includeWww) {
        return patterns.stream().map(p -> UrlRegex.buildUrlRegex(p, searchAllSubdomains, includeWww)).toList();
    }

    private boolean matchesExcludePatterns(String encodedUrl) {
        return excludePatterns.stream().anyMatch(p -> p.matcher(encodedUrl).matches());
    }
}
