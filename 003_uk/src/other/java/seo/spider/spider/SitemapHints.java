/*
 * Decides whether a crawled URL should be treated as a sitemap. A URL qualifies when it is among
 * the start URLs tagged with the SITEMAP hint, or when it appears in the configured sitemap list.
 * The hinted set is fixed at construction. The config list is read on every call.
 */
package seo.spider.spider;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.config.SpiderConfig;
import seo.spider.io.UrlListItem;
import seo.spider.io.UrlListItem.UrlTypeHint;

import uk.co.mivotor.seospider.data.MemorySpiderURL;

public final class SitemapHints {

    /**
     * Start urls which are hints for the crawler to treat as sitemaps.
     */
    private final Set<String> startUrlsWhichAreSitemaps;
    private final SpiderConfig spiderConfig;

    public SitemapHints(final SpiderConfig aSpiderConfig, final List<UrlListItem> aUrlList) {
        this.spiderConfig = aSpiderConfig;
        // Stores encoded URLs in an unmodifiable set. Collectors.toUnmodifiableSet throws
        // NullPointerException if any encoded URL is null.
        this.startUrlsWhichAreSitemaps = aUrlList.stream()
                .filter(urlList -> urlList.getUrlTypeHint() == UrlTypeHint.SITEMAP)
                .map(UrlListItem::getEncodedUrl)
                .collect(Collectors.toUnmodifiableSet());
    }

    public final boolean isSitemapUrl(final MemorySpiderURL aMemoryUrl) {

        final String url = aMemoryUrl.getAltText();

        // Both checks are exact, case-sensitive string matches on getAltText. Because the config
        // is read on each call, later config changes take effect.
        return this.startUrlsWhichAreSitemaps.contains(url) ||
                this.spiderConfig.getSitemapConfig().getSitemaps().contains(url);

    }

    @Override
    public final String toString() {
        // The config is replaced by a placeholder; only the hinted URLs are printed.
        return "SitemapHints [mSpiderConfig=<snip>, mStartUrlsWhichAreSitemaps="
                + this.startUrlsWhichAreSitemaps
                + "]";
    }

} // end of class SitemapHints
