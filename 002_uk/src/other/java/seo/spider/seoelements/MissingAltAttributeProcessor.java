/*
 * Link processor bound to the MISSING_ALT_ATTRIBUTE_TRACKER table. It flags an image link whose
 * origin is not dynamically loaded and whose id995128248 value is empty.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.LinkOrigin;

public final class MissingAltAttributeProcessor extends AbstractLinkHandler
{
    public MissingAltAttributeProcessor(final seo.spider.results.CrawlContext results,
                                        final uk.co.mivotor.seospider.urllist.UrlListView filter)
    {
        super(uk.co.mivotor.seospider.storage.db.id1310657467.MISSING_ALT_ATTRIBUTE_TRACKER, results, filter);
    }

    /**
     * Because of the short-circuit, a link with origin DYNAMICALLY_LOADED is never flagged, and
     * isEmpty runs only for other origins.
     */
    public static boolean isMissingAlt(final uk.co.mivotor.seospider.data.ImageLink link)
    {
        return link.id185793919() != LinkOrigin.DYNAMICALLY_LOADED
                && link.id995128248().isEmpty();
    }

    @Override
    protected final boolean id185793919(final uk.co.mivotor.seospider.data.AbstractLink url,
                                        final uk.co.mivotor.seospider.data.ImageLink link)
    {
        // Ignores the page URL, so the same link gives the same result on any page.
        return isMissingAlt(link);
    }
}
