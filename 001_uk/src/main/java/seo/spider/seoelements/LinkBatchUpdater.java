package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.Link;

/**
 * Helper class to process links in batch and update cache
 */
public final class LinkBatchUpdater
{
    private final List<HrefLangDependentUrlProcessor> processors;
    private final ResultsCache cache;

    private final Set<String> pendingUrls = new LinkedHashSet<>();

    /**
     * @param processors URL processors to apply on added links
     * @param cache      results cache
     */
    public LinkBatchUpdater(final List<HrefLangDependentUrlProcessor> processors, final ResultsCache cache)
    {
        this.processors = processors;
        this.cache = cache;
    }

    /**
     * Process links from a single page
     *
     * @param linksData parent page to process links from
     * @param links     links to process
     */
    public final void addLinks(final AbstractLink linksData, final List<HreflangSitemapLink> links)
    {
        // Cached link lists are dropped before processing so lists changed by the new links are
        // not reused.
        cache.clearCache();
        // Processors get a copy, so they cannot change the caller's list, and the caller's later
        // changes do not reach them.
        final List<Link> linksCopy = new ArrayList<>(links);
        cache.runInScope(linksData, () ->
        {
            processors.forEach(p -> p.processWithDependencies(linksData, linksCopy));
        });

        // Targets are only queued here; their pages are reprocessed on flush().
        links.forEach(link -> pendingUrls.add(link.getEncodedDestination()));
    }

    /**
     * Process all pages whose links were added since the last flush
     */
    public final void flush()
    {
        try
        {
            applyPending(pendingUrls);
        }
        finally
        {
            // Pending urls are cleared even if processing throws, so a failing url is not retried
            // on the next flush.
            pendingUrls.clear();
        }
    }

    /**
     * Process links, not binding them to a parent page. Afterwards the pages at the links' sources and targets are
     * processed again.
     *
     * @param links links to process
     */
    public final void processLinks(final List<HreflangSitemapLink> links)
    {
        cache.clearCache();
        final List<Link> linksCopy = new ArrayList<>(links);
        processors.forEach(p -> p.addUnsatisfied(linksCopy));

        final Set<String> updatedUrls = new LinkedHashSet<>();
        // Both ends of each link are reprocessed, sources first; the set drops duplicates and
        // keeps insertion order.
        links.forEach(l -> updatedUrls.add(l.getEncodedSource()));
        links.forEach(l -> updatedUrls.add(l.getEncodedDestination()));
        applyPending(updatedUrls);
    }

    private void applyPending(final Set<String> updatedUrls)
    {
        // the first processor is used to look up the affected pages
        final HrefLangDependentUrlProcessor processor = processors.getFirst();
        for (final var url : updatedUrls)
        {
            final AbstractLink updatedPage = processor.findByUrl(url);
            // Urls with no crawled page are skipped.
            if (updatedPage != null)
            {
                cache.runInScope(updatedPage, () ->
                {
                    processors.forEach(p -> p.reevaluate(updatedPage));
                });
            }
        }
    }
}
