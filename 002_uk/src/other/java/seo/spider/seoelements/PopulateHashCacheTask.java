/*
 * Post-crawl task bound to the content ALL filter, with ByteArray::new as its cache factory. For a
 * page, id142006137(d, ctx) fills the ByteArray with a value built from the page's processed
 * content and URL through populate. id1986286646(d, ctx) stores that ByteArray in the page's store
 * under its URL. Both hooks act only on pages accepted by the id1498844128 check.
 */
package seo.spider.seoelements;

import seo.spider.config.CrawlerMode;
import seo.spider.config.HtmlElementListsConfig;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

public final class PopulateHashCacheTask
    extends uk.co.mivotor.seospider.I.id406866189
{
    private final SpiderConfigPersistableState settings;

    protected PopulateHashCacheTask(
            final ContentElement ec,
            final seo.spider.results.id406866189 results)
    {
        super(results, FilterKeyType.POST_CRAWL_ANALYSIS,
                ec.id185793919(ContentElement.ALL_KEY), ByteArray::new);
        // Settings are captured once here. The hooks read crawler mode, element lists and the
        // html5 flag from this object for each page.
        this.settings = ec.id142006137_2.id142006137();

        id247932021();
    }

    @Override
    public final String id()
    {
        // Any call throws, so callers must not ask this task for this value.
        throw new IllegalStateException();
    }

    @Override
    public final String id142006137()
    {
        return "Populate NearDuplicate HashCache";
    }

    /**
     * Does nothing when the page's store check reports the URL as present. Otherwise the content
     * is processed with the crawler mode, element lists and html5 flag, combined with the URL, and
     * passed to the cache.
     */
    public static void populate(uk.co.mivotor.seospider.data.id995128248 d, String content,
                                ByteArray cache, CrawlerMode crawlerMode,
                                HtmlElementListsConfig elements,
                                boolean html5)
    {
        final String url = d.id945878610();
        if(!d.id1986286646().id247932021().id185793919(url)) {
            cache.id1986286646(
                    uk.co.mivotor.seospider.g.id1986286646.id1986286646(
                            seo.spider.util.id142006137.id1986286646(content,
                                    crawlerMode, elements, html5), url));
        }
    }

    @Override
    protected final void id1986286646
            (final uk.co.mivotor.seospider.data.id995128248 d, final Object ctx)
    {
        // ctx must be the ByteArray made by the factory, or the cast throws ClassCastException.
        final ByteArray cache = (ByteArray) ctx;

        if(seo.spider.spider.id1498844128.id1986286646 ((uk.co.mivotor.seospider.data.id911857524) d))
            d.id1986286646().id247932021()
                .id1986286646(d.id945878610(), cache);
    }

    @Override
    protected final void id142006137
            (final uk.co.mivotor.seospider.data.id995128248 d, final Object ctx)
    {
        final ByteArray cache = (ByteArray) ctx;

        if(seo.spider.spider.id1498844128.id1986286646 ((uk.co.mivotor.seospider.data.id911857524) d))
        {
            final CrawlerMode crawlerMode =
                    settings.id142006137().id2127871556();
            final HtmlElementListsConfig elements =
                    settings.id1193039905().id142006137();
            final boolean html5 = settings.id1193039905().id1986286646();

            // The page's own content supplies the text for populate, together with the settings
            // read above.
            populate(d, d.id1879221382(),
                    cache, crawlerMode, elements, html5);
        }
    }
}
