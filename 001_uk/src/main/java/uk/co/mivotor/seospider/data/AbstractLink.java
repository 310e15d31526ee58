/*
 * Base for a page record that belongs to one CrawlSession and leaves link lists, counters, flags
 * and serialization to subclasses. It adds bulk add and remove of hreflang sitemap links by
 * calling the single-item methods once per element. It also builds a FlaggedValue snapshot from
 * the root URL and the redirect and canonical flags, and looks up the page's sitemap entries
 * through the owner's filter store, keyed by URL.
 */
package uk.co.mivotor.seospider.data;

import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Set;

import seo.spider.results.CrawlSession;

public abstract class AbstractLink implements PageRecord {

    /**
     * Set once at construction and never replaced; getSitemapReferences reads through it, so a
     * null owner fails only when that method runs.
     */
    private final CrawlSession owner;

    protected AbstractLink(CrawlSession owner) {
        this.owner = owner;
    }

    public final CrawlSession getOwner() {
        return owner;
    }

    public FlaggedValue snapshot() {
        return new FlaggedValue(getRootUrl(), isRedirect(), isCanonicalised());
    }

    public abstract Set<Integer> getRelatedIds();

    public abstract void reset();

    public abstract void refresh();

    public abstract void setPosition(int position);

    public abstract CrawlerModeData getPrimary();

    public abstract CrawlerModeData getSecondary();

    public abstract boolean isNofollow();

    public abstract int getCount();

    public abstract void clearFlags();

    public abstract void setCount(int count);

    public abstract void setText(String text);

    public abstract void setTarget(String target);

    public abstract void add(HreflangSitemapLink link);

    /**
     * Calls add once per element in list order, so an empty list changes nothing.
     */
    public void addAll(List<HreflangSitemapLink> links) {
        links.forEach(this::add);
    }

    public abstract void remove(HreflangSitemapLink link);

    public void removeAll(List<HreflangSitemapLink> links) {
        links.forEach(this::remove);
    }

    /**
     * The XML sitemap entries that list this page, read from the session's inlink store as the
     * sitemaps post-crawl pass reads them.
     */
    public List<SitemapXmlLink> getSitemapReferences() {
        return owner.getFilterStore().getResults(getUrl()).getSitemapXml();
    }

    public abstract void finish();

    public abstract void writeTo(ObjectOutputStream out);

    /**
     * Equality is identity only, while hashCode hashes the URL; equal objects are the same object,
     * so they always share a hash.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        return false;
    }

    @Override
    public final int hashCode() {
        return getUrl().hashCode();
    }
}
