/*
 * Classifies URLs against a start URL using regexes built once in the constructor by
 * SubdomainRegex. These are a site regex, a path regex that also honours the outside-start-folder
 * setting, and one regex per configured pattern. getScope and isExcluded are built on isInternal.
 * Only isInScope and isExcluded also consult the configured include regex.
 */
package seo.spider.spider;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderInternalURLConfig;

import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.regex.SubdomainRegex;

public class UrlScopeChecker implements CrawlContext2 {
    private static final Logger LOGGER = LogManager.getLogger(UrlScopeChecker.class);

    private final SpiderInternalURLConfig config;
    private final String startUrl;
    private final String siteRegex;
    private final List<String> excludedPatterns;
    private final String pathRegex;

    public UrlScopeChecker(SpiderInternalURLConfig config, String startUrl) {
        this.config = config;
        this.startUrl = startUrl;
        // get(0) always succeeds because each input is a singleton list. The two regexes differ
        // only in their third flag, which for the path regex comes from includeOutsideStartFolder.
        siteRegex = toRegexList(
                Collections.singletonList(startUrl), this.config.isIncludeSubdomains(), true)
                .get(0);
        excludedPatterns = toRegexList(
                this.config.getPatterns(), false, false);
        pathRegex = toRegexList(
                Collections.singletonList(startUrl), this.config.isIncludeSubdomains(), this.config.isIncludeOutsideStartFolder())
                .get(0);
        LOGGER.debug(() -> "mSiteRegex:" + siteRegex);
    }

    @Override
    public final boolean isInScope(String encodedUrl) {
        // Because && binds tighter than ||, there are three alternatives. The start URL, compared
        // case-insensitively, is in scope without any site config check. Otherwise the URL must
        // match a pattern or the path regex, and also the site config.
        return  encodedUrl.equalsIgnoreCase(startUrl)
                || matchesExcludedPattern(encodedUrl) && matchesSiteConfig(encodedUrl)
                || encodedUrl.matches(pathRegex) && matchesSiteConfig(encodedUrl);
    }

    @Override
    public boolean isInternal(String encodedUrl) {
        LOGGER.debug(() -> "encodedUrl: " + encodedUrl);
        // Unlike isInScope, there is no site config check here, so any pattern match makes a URL
        // internal.
        return encodedUrl.equalsIgnoreCase(startUrl)
                || encodedUrl.matches(siteRegex)
                || matchesExcludedPattern(encodedUrl);
    }

    @Override
    public final LinkScope getScope(String encodedUrl) {
        return isInternal(encodedUrl) ? LinkScope.INTERNAL : LinkScope.EXTERNAL;
    }

    @Override
    public final boolean isExcluded(String encodedUrl) {
        // External URLs are never excluded, and internal ones are excluded when they do not match
        // the site config.
        return isInternal(encodedUrl) && !matchesSiteConfig(encodedUrl);
    }

    @Override
    public String toString() {
        // Returns the configured include regex, not the start URL.
        return config.getRegex();
    }

    private boolean matchesSiteConfig(String encodedUrl) {
        // An empty configured regex accepts every URL.
        return config.getRegex().isEmpty() || config.matchesRegex(encodedUrl);
    }

    private static List<String> toRegexList(List<String> urlList,
                                            boolean overrideWww, boolean renderWww) {
        return urlList.stream().map(e -> SubdomainRegex.buildSubdomainRegex(e, overrideWww, renderWww))
                .collect(Collectors.toList());
    }

    private boolean matchesExcludedPattern(String encodedUrl) {
        // String.matches must match the whole URL, and each pattern is compiled again on every
        // call. With no patterns configured this is always false.
        return excludedPatterns.stream().anyMatch(encodedUrl::matches);
    }
}
