/*
 * Decides whether a crawled URL counts as a sitemap. The constructor builds a fixed set from the
 * list items whose type hint is SITEMAP, keyed by the string each returns from id142006137.
 * isSitemapUrl then checks the crawled URL's string against that set and against a collection held
 * in the spider config.
 */
package seo.spider.spider;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.io.UrlListItem;

public final class SitemapHints
{
    private final seo.spider.config.id1193039905 spiderConfig;
    private final Set<String> startUrlsWhichAreSitemaps;

    public SitemapHints(seo.spider.config.id1193039905 spiderConfig, final List<UrlListItem> urlListItems)
    {
        this.spiderConfig = spiderConfig;

        // Built once and unmodifiable, so duplicate entries collapse and later changes to the list
        // are not seen; a null string in the stream would throw NullPointerException.
        startUrlsWhichAreSitemaps = urlListItems.stream()
                .filter(uli -> {
                    if (uli.id185793919() == UrlListItem.UrlTypeHint.SITEMAP)
                    {
                        return true;
                    }
                    return false;
                }).map(UrlListItem::id142006137)
                .collect(Collectors.toUnmodifiableSet());
    }

    public final boolean isSitemapUrl(final uk.co.mivotor.seospider.data.id1226632114 spideredURL)
    {
        final String url = spideredURL.id945878610();

        // Matching is exact string equality. The config collection is read on every call, so
        // entries added there later still count.
        if (startUrlsWhichAreSitemaps.contains(url) || spiderConfig.id247932021()
            .id1473473914()
            .contains(url))
        {
            return true;
        }

        return false;
    }

    @Override
    public final String toString()
    {
        // The config is left out of the text; only the sitemap start set is printed.
        return "SitemapHints [mSpiderConfig=<snip>, mStartUrlsWhichAreSitemaps=" + startUrlsWhichAreSitemaps + "]";
    }
}
