/*
 * Checks two private outlink checks of the Links tab. Each is called by reflection on a page with
 * one internal link, and the filter keys it reports are collected, so an empty list means the link
 * was not flagged.
 */
package uk.co.mivotor.seospider.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.GenericLinkBuilder;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 * The Links tab's outlink filters, read from a page's internal hyperlinks.
 */
class LinksTabTest
{
    /**
     * This helper fixes only the destination and the internal scope, so each test differs in the
     * builder settings it passes in.
     */
    private static AmpResult page(String path, GenericLinkBuilder link)
    {
        AmpResult page = new AmpResult("http://example.com/" + path, null);
        page.addLinkWithSource(link.setEncodedDestination("http://example.com/target.html")
                .setScope(LinkScope.INTERNAL).build());
        return page;
    }

    /**
     * Each list the check hands to the consumer adds its filter key, in order; the tab is built on
     * a crawl context whose lookup returns null for every type.
     */
    private static List<SeoElementFilterKey> filterKeys(String check, AbstractLink page) throws Exception
    {
        Method method = LinksTab.class.getDeclaredMethod(check, AbstractLink.class, Consumer.class);
        method.setAccessible(true);
        List<SeoElementFilterKey> keys = new ArrayList<>();
        Consumer<UrlListView> consumer = list -> keys.add(list.getFilterKey());
        method.invoke(new LinksTab(new CrawlContext(type -> null, null)), page, consumer);
        return keys;
    }

    @Test
    void onlyANofollowInternalOutlinkIsFlagged() throws Exception
    {
        // The same link without nofollow yields no key, so the flag comes from nofollow and not
        // from the link being internal.
        assertEquals(List.of(), filterKeys("checkNofollowOutlinks",
                page("followed.html", new GenericLinkBuilder().setLinkText("Target"))));
        assertEquals(List.of(SeoElementFilterKey.LINKS_NOFOLLOW_INTERNAL_OUTLINKS), filterKeys("checkNofollowOutlinks",
                page("nofollow.html", new GenericLinkBuilder().setLinkText("Target").setNofollow(true))));
    }

    @Test
    void internalOutlinkWithoutAnchorTextIsFlagged() throws Exception
    {
        // Both the link text and the alt text are empty, so neither can supply anchor text.
        assertEquals(List.of(SeoElementFilterKey.LINKS_NO_ANCHOR_TEXT_OUTLINKS), filterKeys("checkNoAnchorText",
                page("empty.html", new GenericLinkBuilder().setLinkText("").setAltText(""))));
    }
}
