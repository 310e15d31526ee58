package seo.spider.ui;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import seo.spider.results.CrawlStateProvider;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;

/** Resolves a data item to its current or previous entry and maps that entry to a list of links */
final class DataItemFunctions implements LinkDetailsSource {
    private final CrawlStateProvider source;
    private final Function<AbstractCacheableData, List<Link>> mapper;

    /** Create a new DataItemFunctions
     * @param source the CrawlStateProvider used to resolve entries
     * @param mapper function that can retrieve a list of links from a cacheable data item
     */
    DataItemFunctions(final CrawlStateProvider source, final Function<AbstractCacheableData, List<Link>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final List<Link> getInlinks(final AbstractCacheableData data) {
        List<Link> links = Collections.emptyList();
        // Inlinks are always read from the current crawl's entry; when there is none, an empty
        // immutable list is returned.
        final AbstractCacheableData currentInstance = ParityUtils.toCurrentEntry(source, data);
        if (currentInstance != null) {
            links = this.mapper.apply(currentInstance);
        }

        return links;
    }

    @Override
    public final List<Link> getOutlinks(final AbstractCacheableData data) {
        List<Link> links = Collections.emptyList();
        // Outlinks are read from the previous crawl's entry instead, so the two methods can return
        // links from different crawls.
        final AbstractCacheableData previousInstance = ParityUtils.toPreviousEntry(source, data);
        if (previousInstance != null) {
            links = this.mapper.apply(previousInstance);
        }

        return links;
    }
}
