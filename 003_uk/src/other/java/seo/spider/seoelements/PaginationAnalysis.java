/*
 * For each page in the pagination ALL list, detects loops in the previous and next page chains and
 * adds looping pages to CYCLE. It also adds a page to LINK_CHAIN when one of its internal
 * getRedirects or getRobots targets is a crawled page with no inlinks. findPrevPage follows the
 * first getRedirects link and findNextPage the first getRobots link, each looked up in the data
 * source's URL-to-page index; an empty list or a target missing from the index ends the chain.
 * hasMoreItems consumes one page per call and reports whether more remain.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

import seo.spider.reports.InlinksExport;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class PaginationAnalysis extends AbstractSingleProgressableTask {

    private PaginationContext ctx;
    private final Iterator<AbstractCacheableData> iterator;
    private final ScopedUrlList elements;
    /**
     * URL-keyed index of crawled pages, used to turn link target URLs back into page records.
     */
    private final Map<String, AbstractCacheableData> pagesByUrl;

    PaginationAnalysis(PaginationContext element) {
        super(element.results.getCrawlMode(), FilterKeyType.POST_CRAWL_ANALYSIS);
        this.ctx = element;
        elements = ctx.getElement(PaginationContext.ALL);
        iterator = elements.iterator();
        pagesByUrl = ctx.results.getCrawlMode().getDataSource().getIndexes();
    }

    @Override
    public final int getTotalCount() {
        return elements.size();
    }

    @Override
    public final boolean hasMoreItems() {
        if (iterator.hasNext()) {
            AbstractCacheableData data = iterator.next();
            //cycle
            boolean isLoop = hasCycle(data, this::findPrevPage);
            if (!isLoop) {
                // The next-page chain is walked only when the previous-page chain did not loop,
                // since one loop is enough to flag the page.
                isLoop = hasCycle(data, this::findNextPage);
            }
            if (isLoop) {
                ctx.getElement(PaginationContext.CYCLE).addToTypes(data);
            }
            // Copied into a new list so that addAll leaves the page's own redirects list
            // unchanged.
            List<Link> backLinks = new ArrayList<>(data.getRedirects());
            backLinks.addAll(data.getRobots());
            for (Link link : backLinks) {
                // External targets are skipped, and an index lookup returns null for a URL that is
                // not in it, so those targets are skipped too.
                if (!link.isExternal()) {
                    AbstractCacheableData page = this.pagesByUrl.get(link.getTargetUrl());
                    if (page != null) {
                        if (InlinksExport.hasNoInlinks(page)) {
                            this.ctx.getElement(PaginationContext.LINK_CHAIN).addToTypes(data);
                            // Stops at the first qualifying target, so the page is added once even
                            // when several targets have no inlinks.
                            break;
                        }
                    }
                }
            }
        }
        return iterator.hasNext();
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final String getTitle() {
        return SeoElementTab.PAGINATION.getTitle();
    }

    @Override
    public final String getName() {
        return SeoElementTab.PAGINATION.getName();
    }

    // follows the resolver from head until the chain ends or a page is seen again
    private static boolean hasCycle(AbstractCacheableData head,
                                    UnaryOperator<AbstractCacheableData> resolver) {
        // The head is recorded first, so a chain that returns to the start counts. Example: A to B
        // to A adds B, then fails to add A, and returns true; A to B to nothing returns false; a
        // page pointing to itself fails the first add and returns true. A chain that enters a loop
        // not containing the head, such as A to B to C to B, also returns true because B is seen
        // twice.
        Set<AbstractCacheableData> traversed = new HashSet<>();
        traversed.add(head);
        AbstractCacheableData data = resolver.apply(head);
        boolean isLooped = false;
        while (data != null && !isLooped) {
            isLooped = !traversed.add(data);
            data = resolver.apply(data);
        }
        return isLooped;
    }

    private AbstractCacheableData findPrevPage(AbstractCacheableData data) {
        AbstractCacheableData result = null;
        // Only the first link is followed; any further links are ignored.
        if (!data.getRedirects().isEmpty()) {
            Link link = data.getRedirects().get(0);
            String target = link.getTargetUrl();
            result = this.pagesByUrl.get(target);
        }
        return result;
    }

    private AbstractCacheableData findNextPage(AbstractCacheableData data) {
        AbstractCacheableData result = null;
        if (!data.getRobots().isEmpty()) {
            Link link = data.getRobots().get(0);
            String target = link.getTargetUrl();
            result = this.pagesByUrl.get(target);
        }
        return result;
    }
}
