/*
 * Tracks hreflang links as dependencies between crawled records, using the base AbstractSeoElement
 * bookkeeping. Dependencies of a record are its rel links, and dependents are the links held for
 * its URL in the context's link store. A link counts as satisfied only when the hreflang view
 * built from it passes the predicate given to the constructor.
 */
package seo.spider.seoelements;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import seo.spider.results.CrawlStateProvider;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.RelAttributes;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.storage.db.MultiMapId;

/**
 * Processor for URLs that depend on hreflang links.
 */
public final class HrefLangDependentUrlProcessor extends AbstractSeoElement {
    // Decides which hreflang links are accepted
    private Predicate<HreflangLink> resultFilter;

    public HrefLangDependentUrlProcessor(String key,MultiMapId multiMapId,ScopedUrlList omit,Predicate<AbstractCacheableData> collectCondition,CrawlStateProvider resultCollection,Predicate<HreflangLink> includeInList) {
        super("HrefLangDependentUrlProcessor - "+key,multiMapId,omit,collectCondition,resultCollection);
        // The predicate is consulted only by isSatisfiedBy, so it decides which hreflang links
        // count as satisfied.
        this.resultFilter=includeInList;
    }

    public final void registerMissing(AbstractCacheableData source,List<HreflangSitemapLink> links) {
        // Passes a copy of the list, so later changes to the caller's list do not reach the base
        // class.
        updateDependencies(source,links.stream().collect(Collectors.toList()));
    }

    /**
     * Adds the dependency entries first, then refreshes found links, then refreshes by source, all
     * on one shared copy of the input list.
     */
    public final void processAll(List<HreflangSitemapLink> relLinks) {
        final List<HreflangSitemapLink> links=relLinks.stream().collect(Collectors.toList());
        addDependencyEntries(links);
        refreshFound(links);
        refreshBySource(links);
    }

    @Override
    protected final List<Link> getDependencies(AbstractCacheableData record) {
        return record.getRelLinks().stream().collect(Collectors.toList());
    }

    @Override
    protected final List<Link> getDependents(AbstractCacheableData record) {
        // Looks up the link store record for this record's URL and returns a copy of its links.
        return record.getContext().getLinkStore().getRecord(record.getUrl()).getLinks().stream().collect(Collectors.toList());
    }

    @Override
    protected final boolean isSatisfiedBy(AbstractCacheableData source,Link link) {
        // Casts the link to RelAttributes, so a link of any other type throws ClassCastException
        // here.
        HreflangLink hreflang=HreflangLinks.build(source,(RelAttributes) link);
        return resultFilter.test(hreflang);
    }
}
