package seo.spider.spider;

import java.util.List;
import java.util.stream.Collectors;

import seo.spider.io.UrlListItem;
import seo.spider.ui.SpiderMode;

/**
 * Bean of configuration information required for spider to start
 *
 */
public final class SpiderStartData
{

    private final SpiderMode mode;

    private final seo.spider.config.id1193039905 config;

    private final List<UrlListItem> urls;

    private final id1042291041 hstsContext;

    private final id2127871556 sitemapHints;

    /**
     * Container passing the start configuration to the spider so that the spider
     * can start.
     *
     * @param r        the {@link SpiderMode}
     * @param c the {@link seo.spider.config.id1193039905}
     * @param rs       the {@link seo.spider.results.id1801461608}
     * @param u    the starting {@link UrlListItem}s
     */
    public SpiderStartData(final SpiderMode r, final seo.spider.config.id1193039905 c,
                           final seo.spider.results.id1801461608 rs, final List<UrlListItem> u)
    {
        super();

        mode = r;

        // create the hsts context
        hstsContext = id1310657467.id1986286646(c);

        config = c;

        urls = u;

        final var storage = rs.id1986286646(seo.spider.results.id.CRAWL)
                .id945878610().id995128248();
        // Every start URL is bound to the crawl storage before the sitemap hints are built from
        // those same URLs.
        u.forEach(item -> item.id1986286646(storage));
        rs.id1986286646(seo.spider.results.id.CRAWL)
                .id2017611188().id762949364().id1986286646(storage);

        // create the sitemap hints
        sitemapHints = new id2127871556(c, u);
    }

    /**
     * @return the config
     */
    public final seo.spider.config.id1193039905 getConfig()
    {
        return config;
    }

    /**
     * @return the urls
     */
    public final List<UrlListItem> getUrls()
    {
        // Returns the caller's list itself, not a copy.
        return urls;
    }

    /**
     * @return the urls
     */
    public final List<String> getUrlStrings()
    {
        return urls.stream().map(UrlListItem::id142006137).collect(Collectors.toList());
    }

    /**
     * @return the hstsContext
     */
    public final id1042291041 getHstsContext()
    {
        return hstsContext;
    }

    /**
     * @return the sitemapHints
     */
    public final id2127871556 getSitemapHints()
    {
        return sitemapHints;
    }

    /**
     * Throws if the list is empty, because getFirst does so. For example, three URLs give the
     * first URL followed by " and 2 others".
     */
    public static String describeUrls(List<UrlListItem> urls)
    {
        final String additionalUrls = urls.size() > 1? " and " + (urls.size() - 1) + " others" : "";
        return urls.getFirst().id142006137() + additionalUrls;
    }

    @Override
    public final String toString()
    {
        return "SpiderStartData [mSiteURLs=" + urls + ", mSpiderConfig=" + config +
                ", mHSTSContext=" + hstsContext + ", mSitemapHints=" + sitemapHints + "]";
    }

    /**
     * Same as toString, except the URL list is shortened to its first entry and a count.
     */
    public final String summary()
    {
        return "SpiderStartData [mSiteURLs=" + describeUrls(urls) + ", mSpiderConfig=" + config +
               ", mHSTSContext=" + hstsContext + ", mSitemapHints=" + sitemapHints + "]";
    }
}
