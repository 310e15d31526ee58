/*
 * Walks the canonicals ALL list one URL per step and adds to the UNLINKED list each URL whose
 * links in the outlink store are only canonical types. The constructor captures the list, a single
 * iterator over it and the crawl mode's outlink store. Each call to hasMoreItems consumes and
 * checks one element, then reports whether any remain, and getTotalCount supplies the list size.
 * Title and name come from the CANONICALS tab.
 */
package seo.spider.seoelements;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.stream.Collectors;

import org.apache.commons.collections4.SetUtils;

import seo.spider.results.LinkEntries;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.storage.CountsStore;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class CanonicalsAnalysis extends AbstractSingleProgressableTask {

    private final ScopedUrlList elements;
    /**
     * Created once in the constructor, so an instance makes exactly one pass over the list;
     * another pass needs a new task.
     */
    private final Iterator<AbstractCacheableData> iterator;
    private final CountsStore linkStore;
    private CanonicalsElement context;

    public CanonicalsAnalysis(CanonicalsElement context) {
        super(context.results.getCrawlMode(), FilterKeyType.POST_CRAWL_ANALYSIS);
        this.context = context;
        this.elements = context.getElement(CanonicalsElement.ALL);
        this.iterator = elements.iterator();
        this.linkStore = context.results.getCrawlMode().getOutlinkStore();
    }

    @Override
    protected final int getTotalCount() {
        return elements.size();
    }

    @Override
    protected final boolean hasMoreItems() {
        if (iterator.hasNext()) {
            AbstractCacheableData next = iterator.next();
            // The URL's links are read through getErrorCounts, and their types go into an EnumSet,
            // so repeated link types count once.
            LinkEntries linkEntries = this.linkStore.getErrorCounts(next.getUrl());
            EnumSet<LinkType> types = linkEntries.getLinks().stream()
                    .map(Link::getType)
                    .collect(Collectors.toCollection(() -> EnumSet.noneOf(LinkType.class)));
            EnumSet<LinkType> canonicals = EnumSet.of(LinkType.CANONICAL_HTML, LinkType.CANONICAL_HTTP);
            // The complement holds every LinkType except the two canonical ones, so any other link
            // type sets hasOther.
            EnumSet<LinkType> others = EnumSet.complementOf(canonicals);
            // Example: types {CANONICAL_HTML} gives hasCanonical true and hasOther false, so the
            // page is added; {CANONICAL_HTML, any other type} is not added; an empty set sets
            // neither flag and is not added.
            boolean hasCanonical = !SetUtils.intersection(types, canonicals).isEmpty();
            boolean hasOther = !SetUtils.intersection(types, others).isEmpty();
            // the page is only reached through canonical links
            if (hasCanonical && !hasOther) {
                this.context.getElement(CanonicalsElement.UNLINKED).addToTypes(next);
            }
        }
        // Reports what remains after this element, so an empty list processes nothing and returns
        // false on the first call.
        return iterator.hasNext();
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final String getTitle() {
        return SeoElementTab.CANONICALS.getTitle();
    }

    @Override
    public final String getName() {
        return SeoElementTab.CANONICALS.getName();
    }
}
