package uk.co.mivotor.seospider.filters;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.storage.UrlDataStore;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 * Post-crawl analysis that fills the four Links views LinksCrawlClearTask empties. The first pass
 * walks the hyperlinks of every page in the Links "all" list and counts, for each internal target,
 * its followed and nofollow inlinks and whether any of them comes from an indexable page. The
 * second pass walks the list again and files each page under the inlink and crawl depth filters.
 */
final class LinksCrawlTask extends AbstractSingleProgressableTask {

    private final LinksTab tab;
    private final UrlListView allPages;
    private final UrlDataStore dataStore;
    private final int highCrawlDepth;

    /** Inlink counts by target URL, filled by the first pass and read by the second. */
    private final Map<String, InlinkTally> tallies = new HashMap<>();

    /**
     * Replaced once, when the first pass ends. The second pass walks a fresh iterator over the
     * same list.
     */
    private Iterator<AbstractLink> iterator;
    private boolean tallying = true;

    LinksCrawlTask(final LinksTab tab) {
        super(tab.crawler.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS);
        this.tab = Objects.requireNonNull(tab);
        // The Links "all" list is taken once here, and both passes walk this same view.
        this.allPages = tab.getCurrentList(tab.getDefaultKey());
        this.iterator = allPages.iterator();
        this.dataStore = tab.crawler.getCrawlSession().getFilterStore();
        // Read once, so a config change during the analysis does not split the list.
        this.highCrawlDepth = tab.crawler.getConfigState().getFilterWatermarkConfig().getHighCrawlDepth();
    }

    /**
     * Handles one page per call. When the first pass ends the list is walked again for the second,
     * so each page is seen twice.
     */
    @Override
    protected final boolean hasMoreItems() {
        // Each call handles at most one page. After the last page of the first pass, the second
        // pass starts in the same call, so the caller sees true until the second pass is done. An
        // empty list switches passes on the first call and returns false.
        if (iterator.hasNext()) {
            final AbstractLink page = iterator.next();
            if (tallying) {
                countInlinks(page);
            } else {
                fileUnderFilters(page);
            }
        }
        if (tallying && !iterator.hasNext()) {
            tallying = false;
            iterator = allPages.iterator();
        }
        return iterator.hasNext();
    }

    private void countInlinks(final AbstractLink source) {
        final boolean indexableSource = ElementFilters.isIndexable(source);
        for (AhrefLink link : dataStore.getResults(source.getUrl()).getHyperlinks()) {
            // Only internal links to another page count as inlinks.
            if (link.getScope() != LinkScope.EXTERNAL && !link.isSelfLink()) {
                // Keyed by the encoded destination. The second pass looks pages up by getUrl(), so
                // both must give the same form of a URL for a tally to be found.
                final InlinkTally tally = tallies.computeIfAbsent(link.getEncodedDestination(), key -> new InlinkTally());
                if (link.isNofollowAttribute()) {
                    // Every link counts, so two links from one page to the same target add two.
                    tally.nofollow++;
                } else {
                    tally.follow++;
                }
                // One indexable source is enough to set the flag, and nothing clears it again.
                tally.fromIndexablePage |= indexableSource;
            }
        }
    }

    private void fileUnderFilters(final AbstractLink page) {
        final InlinkTally tally = tallies.get(page.getUrl());
        // A page with no counted inlinks gets only the crawl depth check. A page whose inlinks are
        // all followed goes in neither inlink list.
        if (tally != null) {
            if (tally.follow > 0 && tally.nofollow > 0) {
                tab.getCurrentList(LinksTab.followNofollowInlinksKey).addToSegments(page);
            } else if (tally.nofollow > 0) {
                tab.getCurrentList(LinksTab.internalNofollowInlinksOnlyKey).addToSegments(page);
            }
            // An indexable page reached only from pages that cannot be indexed.
            if (!tally.fromIndexablePage && ElementFilters.isIndexable(page)) {
                tab.getCurrentList(LinksTab.nonIndexablePageInlinksOnlyKey).addToSegments(page);
            }
        }
        // Strictly deeper than the configured depth.
        if (page.getCrawlDepth() > highCrawlDepth) {
            // With a high crawl depth of 10, a page at depth 11 is listed and one at depth 10 is
            // not.
            tab.getCurrentList(LinksTab.highCrawlDepthKey).addToSegments(page);
        }
    }

    @Override
    protected final int getTotalCount() {
        // Two steps per page, one for each pass: 50 pages give 100.
        return allPages.size() * 2;
    }

    /**
     * Does nothing, so the iterator in use is not rewound.
     */
    @Override
    public final void cancel() {
        // no-op
    }

    @Override
    public final String getTitle() {
        return SeoElementTab.LINKS.getLocalizedName();
    }

    @Override
    public final String getName() {
        return SeoElementTab.LINKS.getDevName();
    }

    /** The inlinks found for one target URL. */
    private static final class InlinkTally {
        private int follow;
        private int nofollow;
        private boolean fromIndexablePage;
    }
}
