/*
 * Ties a scoped URL list to link-based checks on crawled records, passing the description, id,
 * list, data matcher and crawl state to AbstractSeoElement. For a starting record, getDependencies
 * gathers its redirect and robots links, and getDependents gathers its inlinks and outlinks from
 * link storage. A dependency counts as satisfied when the supplied matcher accepts the starting
 * record together with the record found for the link's URL.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.LinkEntries;

public final class PaginationDependentUrlProcessor extends AbstractSeoElement {

    private final BiPredicate<LinkRecord,AbstractCacheableData> matcher;

    public PaginationDependentUrlProcessor(final String description,
                                           MultiMapId id,
                                           ScopedUrlList list,
                                           Predicate<AbstractCacheableData> dataMatcher,
                                           CrawlStateProvider results,
                                           BiPredicate<LinkRecord,AbstractCacheableData> matcher){
        // Prefixes the description so entries from this processor can be told apart.
        super("PaginationDependentUrlProcessor - " + description,id,list,dataMatcher,results);
        this.matcher=matcher;
    }

    @Override
    protected final List<Link> getDependencies(AbstractCacheableData startingData){
        List<Link> links=new ArrayList<>();
        links.addAll(startingData.getRedirects());
        links.addAll(startingData.getRobots());
        return links;
    }

    @Override
    protected final List<Link> getDependents(AbstractCacheableData startingData){
        // Looks up the record's inlinks and outlinks in its context's link storage by its link
        // entry key.
        LinkEntries entries=startingData.getContext().getLinkStorage().get(startingData.getLinkEntryKey());
        List<Link> links=new ArrayList<>();
        links.addAll(entries.getInlinks());
        links.addAll(entries.getOutlinks());
        return links;
    }

    @Override
    protected final boolean isSatisfiedBy(AbstractCacheableData startingData,
                                          Link dependency){
        // Resolves the link's URL to crawled data; the matcher then receives the starting record
        // and this target.
        AbstractCacheableData target=findUrl(dependency.getUrl());
        return matcher.test(startingData,target);
    }
}
