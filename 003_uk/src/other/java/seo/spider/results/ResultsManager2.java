/*
 * Builds the full, ordered set of SeoElements for a crawl and routes every crawled, imported,
 * changed or removed URL into them. The constructor creates each element against one shared
 * results CrawlContext, then refreshes them all; ParityFilter is kept in `elements` but left out
 * of `filteredElements`, and only `filteredElements` is fed per-URL data. Before a URL is
 * populated, `getIndexState` must return NONE. When `shouldPersist` holds, URLs are re-flushed so
 * that any related ids they gain are pushed into the matching element lists through
 * `getElementFilter`. The crawl session is fetched from `crawlProvider` on each use instead of
 * being held.
 */
package seo.spider.results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCrawlConfig;
import uk.co.mivotor.seospider.filters.CanonicalsFilter;
import seo.spider.seoelements.CrawlContext;
import uk.co.mivotor.seospider.filters.CustomExtractionTab;
import seo.spider.seoelements.CustomFieldsElement;
import uk.co.mivotor.seospider.filters.CustomSearchAnalysis;
import uk.co.mivotor.seospider.filters.DirectivesFilter;
import seo.spider.seoelements.DocumentElement;
import seo.spider.seoelements.ElementGroup;
import seo.spider.seoelements.ExternalElement;
import seo.spider.seoelements.H1Element;
import seo.spider.seoelements.H2HeadingsFilter;
import seo.spider.seoelements.InternalSeoElement;
import uk.co.mivotor.seospider.filters.LinkMetricsElementFilter;
import seo.spider.seoelements.LinksSeoElement;
import seo.spider.seoelements.MixedLinksElement;
import uk.co.mivotor.seospider.filters.MobileUsabilityAnalysis;
import seo.spider.seoelements.NoindexElement;
import seo.spider.seoelements.OutlinksElement;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.filters.PageTitlesTab;
import seo.spider.seoelements.PaginationContext;
import uk.co.mivotor.seospider.filters.ParityFilter;
import uk.co.mivotor.seospider.filters.ResponseCodeFilter;
import seo.spider.seoelements.ResponseTimeElement;
import seo.spider.seoelements.RobotsElement;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.seoelements.SitemapsElement;
import seo.spider.seoelements.SpecialsElement;
import uk.co.mivotor.seospider.filters.StructuredDataFilter;
import seo.spider.seoelements.TitleElement;
import uk.co.mivotor.seospider.elements.filters.UrlTab;
import seo.spider.seoelements.VersionTextElement;
import seo.spider.seoelements.ViewportElement;
import seo.spider.seoelements.WordCountElement;
import seo.spider.spider.SpiderListener2;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.regex.UrlPathFormatter;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.segments.SegmentRefresher;
import uk.co.mivotor.seospider.storage.SeoElementFilterStore;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

public final class ResultsManager2
{
    private static final Logger logger = LogManager.getLogger(ResultsManager2.class);
    /**
     * Every element, in construction order; that order decides the order of refresh, flush and
     * reload, and `getElement` returns the first element with a matching tab.
     */
    private final List<SeoElement> elements = new LinkedList<>();
    /**
     * Same elements as `elements` minus ParityFilter; every populate, apply, refresh-for-record
     * and data-loaded call goes only to this list.
     */
    private final List<SeoElement> filteredElements = new LinkedList<>();

    /**
     * Applied afresh on each use, so the manager always works on whatever session the function
     * returns for that DiffType at that moment.
     */
    private final Function<DiffType, CrawlSession> crawlProvider;

    public ResultsManager2(Function<DiffType, CrawlSession> crawlProvider)
    {
        this.crawlProvider = crawlProvider;

        // One context shared by all elements, wrapping the provider and this manager; it is fully
        // qualified because seo.spider.seoelements.CrawlContext is also imported and added as an
        // element below.
        seo.spider.results.CrawlContext stateProvider = new seo.spider.results.CrawlContext(crawlProvider, this);

        elements.add(new InternalSeoElement(stateProvider));
        elements.add(new ExternalElement(stateProvider));
        elements.add(new ResponseTimeElement(stateProvider));
        elements.add(new ResponseCodeFilter(stateProvider));
        elements.add(new UrlTab(stateProvider));
        elements.add(new PageTitlesTab(stateProvider));
        elements.add(new RobotsElement(stateProvider));
        elements.add(new CustomFieldsElement(stateProvider));
        elements.add(new H1Element(stateProvider));
        elements.add(new H2HeadingsFilter(stateProvider));
        elements.add(new CrawlContext(stateProvider));
        elements.add(new MixedLinksElement(stateProvider));
        elements.add(new CanonicalsFilter(stateProvider));
        elements.add(new PaginationContext(stateProvider));
        elements.add(new DirectivesFilter(stateProvider));
        elements.add(new SpecialsElement(stateProvider));
        elements.add(new NoindexElement(stateProvider));
        elements.add(new LinksSeoElement(stateProvider));
        elements.add(new WordCountElement(stateProvider));
        elements.add(new StructuredDataFilter(stateProvider));
        elements.add(new SitemapsElement(stateProvider));
        elements.add(new PageSpeedFilter(stateProvider));
        elements.add(new MobileUsabilityAnalysis(stateProvider));
        elements.add(new DocumentElement(stateProvider));
        elements.add(new CustomSearchAnalysis(stateProvider));
        elements.add(new CustomExtractionTab(stateProvider));
        elements.add(new ViewportElement(stateProvider));
        elements.add(new OutlinksElement(stateProvider));
        elements.add(new ElementGroup(stateProvider));
        elements.add(new VersionTextElement(stateProvider));
        elements.add(new LinkMetricsElementFilter(stateProvider));
        elements.add(new TitleElement(stateProvider));

        // Kept in a local so that, after the bulk copy, this exact instance can be removed from
        // `filteredElements` while staying in `elements`.
        final var parity = new ParityFilter(stateProvider);
        elements.add(parity);
        filteredElements.addAll(elements);
        filteredElements.remove(parity);

        // Runs only once every element exists, so each refresh sees the complete list.
        refreshElements();
    }

    final void refreshElements()
    {
        elements.forEach(SeoElement::refresh);
    }

    public final void stopElements()
    {
        // Flushes each element's updater without reloading it.
        elements.forEach(SeoElement::flushUpdater);
    }

    /**
     * Resets the SeoElements only.
     */
    public final void resetElements()
    {
        elements.forEach(SeoElement::reload);
    }

    /**
     * Resets both the SeoElements and crawl.
     */
    public final void resetAll()
    {
        // Elements are reloaded before the crawl session is reset.
        elements.forEach(SeoElement::reload);
        getCrawlHolder().reset();
    }

    /**
     * Place a crawled url into the data structures
     *
     * @param url the url
     * @return the newly added indexes per URL
     */
    public final Map<AbstractLink, Set<Integer>> processCrawledUrl(final AbstractLink url)
    {
        // Stores the URL under its key in its owner's URL map; the value handed back by `put` goes
        // to UrlAssertions together with the new URL.
        final AbstractLink storedUrl =
                url.getOwner().getUrlStore().getUrlMap().put(url.getKey(), url);
        UrlAssertions.assertNotDone(url, storedUrl, "encodedUrlsMap");

        // When persisting, segments and the URL are refreshed before any element reads it.
        if (shouldPersist())
        {
            flushUrl(url);
        }

        // An empty map is returned whenever the URL is not indexable or persistence is off.
        Map<AbstractLink, Set<Integer>> newIndexes = Collections.emptyMap();
        if (getIndexState(url) == UnprocessableReason.NONE)
        {
            filteredElements.forEach(element -> element.populateElement(url, ResultSource.CRAWL));

            // Keys from both filter-store types are gathered only after every element has been
            // populated.
            final Set<String> keys = collectUrlKeys();
            if (shouldPersist())
            {
                newIndexes = processUrlKeys(keys);
            }
        }

        // Runs on every path, including for non-indexable URLs, so the owner drops the URL after
        // processing.
        url.getOwner().deleteUrl(url);
        return newIndexes;
    }

    /**
     * Load URL into filters and context
     * @param url the url
     */
    final void processImportedUrl(final AbstractLink url)
    {
        // Mirrors processCrawledUrl but tags the source as SEO_SPIDER_IMPORT, discards the
        // new-index map and ends with the owner replacing the URL instead of deleting it.
        if (shouldPersist())
        {
            flushUrl(url);
        }

        if (getIndexState(url) == UnprocessableReason.NONE)
        {
            filteredElements.forEach(element -> element.populateElement(url, ResultSource.SEO_SPIDER_IMPORT));
            final Set<String> keys = collectUrlKeys();

            if (shouldPersist())
            {
                processUrlKeys(keys);
            }
        }
        url.getOwner().replaceUrl(url);
    }

    /**
     * Load URL filter keys into filters
     *
     * @param url the url
     */
    final void processFilterKeys(final AbstractLink url)
    {
        // For each filter-key type, the store reports, per CrawlDiffType, the keys that apply to
        // this URL; each set goes to every filtered element together with the URL's related ids.
        FilterKeyType.allValues().forEach(
            filterKeyType -> {
                Map<CrawlDiffType, Set<SeoElementFilterKey>> changedFilterKeys =
                        getCrawlHolder().getStorage().getStores().getStore(filterKeyType).getLinks(url);

                for (Map.Entry<CrawlDiffType, Set<SeoElementFilterKey>> changedFilterKey : changedFilterKeys.entrySet())
                {
                    final CrawlDiffType rowSink = changedFilterKey.getKey();
                    final Set<SeoElementFilterKey> filterKeys = changedFilterKey.getValue();
                    filteredElements.forEach(element -> element.applyToFilters(
                            url.getRelatedIds(), rowSink, filterKeys, url)
                    );
                }
            }
        );
    }

    /**
     * Apply changed filter keys to the filters, using the current or previous version
     * of the URL depending on the row sink.
     *
     * @param current the current version. May be null
     * @param previous the previous version. May be null
     * @param changedFilterKeys filter keys whose values have changed
     */
    final void processChangedElements(final AbstractLink current, final AbstractLink previous, Map<CrawlDiffType, Set<SeoElementFilterKey>> changedFilterKeys)
    {
        for (Map.Entry<CrawlDiffType, Set<SeoElementFilterKey>> entry : changedFilterKeys.entrySet())
        {
            CrawlDiffType rowSink = entry.getKey();
            Set<SeoElementFilterKey> filterKeys = entry.getValue();
            // A row sink whose storage type is DIFF_CURRENT reads `current`, and any other reads
            // `previous`; when that side is null the entry is skipped, so a URL that exists on
            // only one side feeds only that side's sinks.
            AbstractLink data = rowSink.getStorageType() == DiffType.DIFF_CURRENT ? current : previous;
            if (data != null)
            {
                filteredElements.forEach(element -> element.applyToFilters(data.getRelatedIds(), rowSink, filterKeys, data));
            }
        }
    }

    final void removeUrls(final List<AbstractLink> urls, final SpiderListener2 listener)
    {
        // The singular or plural message key is chosen from the number of URLs.
        removeUrlsWithProgress(urls, listener,
                UrlPathFormatter.formatUrlPath("dialog.progress.urls.storage.removing.singular", "dialog.progress.urls.storage.removing.plural", urls.size()));
    }

    final void removeUrlsWithProgress(final List<AbstractLink> urls, final SpiderListener2 listener, final String message)
    {
        // A null listener becomes a no-op consumer, so the loop needs no null check.
        final Consumer<Progress> progressConsumer = listener == null ? progress -> {} : listener::onProgress;
        // Progress goes through a forwarder built with a limit of 1000L; the flush after the loop
        // forwards whatever it still holds.
        final var rateLimitedConsumer = new RateLimitedMessageForwarder<>(progressConsumer, 1000L);

        int i = 0;
        int max = urls.size();
        for (final AbstractLink url : urls)
        {
            // Incremented before use, so the last fraction is max/max. For example, 4 URLs give
            // 0.25, 0.5, 0.75 and 1.0, though the forwarder may pass on only some of them.
            ++i;
            unprocessUrl(url);
            updateProgress(rateLimitedConsumer, message, i, max);
        }

        rateLimitedConsumer.flush();
    }

    private void unprocessUrl(final AbstractLink urlToRemove)
    {
        logger.debug("Unprocess {}", urlToRemove.getKey());
        // The URL is taken out of the map first, and the removed entry is passed to UrlAssertions
        // with the URL being removed.
        AbstractLink previousUrl = urlToRemove.getOwner().getUrlStore().getUrlMap().remove(urlToRemove.getKey());

        UrlAssertions.assertSameUrl(urlToRemove, previousUrl, "encodedUrlsMap");

        // Only indexable URLs were ever populated into filters, so only those are refreshed; the
        // filter store's begin/end batch brackets every element's refresh.
        if (getIndexState(urlToRemove) == UnprocessableReason.NONE)
        {
            urlToRemove.getOwner().getFilterStore().beginBatch();
            filteredElements.forEach(element -> element.refreshForRecord(urlToRemove));
            urlToRemove.getOwner().getFilterStore().endBatch();
        }

        // Inlinks are detached before the owner saves the entry removed from the map.
        updateInlinks(urlToRemove);
        urlToRemove.getOwner().saveUrl(previousUrl);
        collectUrlKeys();
    }

    final List<SeoElement> getElements()
    {
        return elements;
    }

    final List<SeoElement> getFilteredElements()
    {
        return filteredElements;
    }

    final SeoElement getElement(final SeoElementTab elementType)
    {
        // Linear scan; returns null when no element has that tab.
        return elements.stream().filter(e -> e.getType() == elementType).findFirst().orElse(null);
    }

    final <T extends SeoElement> T getElementOfClass(final Class<T> elementClass, final SeoElementTab elementType)
    {
        // A null lookup passes through the cast as null; an element of another class throws
        // ClassCastException.
        return elementClass.cast(getElement(elementType));
    }

    /**
     * Create a ScopedUrlList from the results held in this manager.
     * @param dropdownIndex the index to create the list for
     * @param rowSink the row sink
     * @param filter the filter for this list
     * @return the scoped url list
     */
    public final UrlListView getElementFilter(final int dropdownIndex, final CrawlDiffType rowSink, final SeoElementFilterKey filter)
    {
        // An unknown tab throws IllegalArgumentException instead of returning null.
        final SeoElement element = getElement(filter.getTab());

        if (element == null)
        {
            throw new IllegalArgumentException(filter.getTab().getTitle() + " doesn't exist");
        }
        else
        {
            return element.createElement(dropdownIndex, rowSink, filter);
        }
    }

    /** What is the Indexability status of this URL
     *
     * @param url the URL
     * @return the indexability status
     */
    public static UnprocessableReason getIndexState(AbstractLink url)
    {
        // Checks run in a fixed order and the first match wins. For example, with both noindex and
        // pagination respected, a noindex URL that also has pagination URLs gets NO_INDEX.
        // BLOCKED_BY_ROBOTS is reached only when no earlier check matched.
        final SpiderCrawlConfig state = url.getOwner().getConfig().getExcludeManager();
        UnprocessableReason result = UnprocessableReason.NONE;

        if (state.respectsNoindex() && DirectivesFilter.hasNoindex(url))
        {
            result = UnprocessableReason.NO_INDEX;
        }
        else if (state.respectsCanonicals() && !url.isExternal())
        {
            result = UnprocessableReason.CANONICALISED;
        }
        else if (state.respectsPagination() && !url.getPaginationUrls().isEmpty())
        {
            result = UnprocessableReason.NOT_FIRST_PAGE;
        }
        else if (!isCrawlable(url))
        {
            result = UnprocessableReason.BLOCKED_BY_ROBOTS;
        }

        return result;
    }

    private static boolean isCrawlable(AbstractLink url)
    {
        final SpiderCrawlConfig state = url.getOwner().getConfig().getExcludeManager();
        final boolean shouldFollowNoFollow = state.shouldFollowNofollow() && url.isFollow();
        final boolean honourNoFollow = state.shouldHonourNofollow() && !url.isFollow();

        // False only for a valid URL where neither follow condition holds. For example, a valid
        // followed URL with shouldFollowNofollow false and shouldHonourNofollow true has both
        // flags false, so this returns false and getIndexState yields BLOCKED_BY_ROBOTS.
        return !(url.isValid() && !shouldFollowNoFollow && !honourNoFollow);
    }

    private static void updateProgress(final RateLimitedMessageForwarder<Progress> rateLimitedConsumer, final String message, final int i, final int max)
    {
        // The float cast avoids integer division, so 1 of 3 gives about 0.33 rather than 0; `max`
        // is non-zero here because the loop only calls this once it has a URL.
        rateLimitedConsumer.forward(() -> new Progress((float)i/max, message));
    }

    private void updateInlinks(final AbstractLink invalidUrl)
    {
        // Collects the removed URL's inlinks and removes each one from its target when the target
        // is still in the map; only those found inlinks are handed to every filtered element.
        List<HreflangSitemapLink> inlinks = invalidUrl.getOwner().getUrlStore().getInlinkMap().getInlinks(invalidUrl.getKey());

        final List<HreflangSitemapLink> outlinks = new ArrayList<>();
        for (final HreflangSitemapLink inlink : inlinks)
        {
            final AbstractLink linkedUrl = invalidUrl.getOwner().getUrlStore().getUrlMap().get(inlink.getTargetKey());
            if (linkedUrl != null)
            {
                linkedUrl.remove(inlink);
                outlinks.add(inlink);
            }
        }
        filteredElements.forEach(element -> element.onDataLoaded(outlinks));
    }

    private CrawlSession getCrawlHolder()
    {
        return crawlProvider.apply(DiffType.CRAWL);
    }

    private Set<String> collectUrlKeys()
    {
        final Set<String> urlKeys = new HashSet<>();
        // Both NORMAL and SPELLING_AND_GRAMMAR stores contribute, and the set merges keys they
        // share.
        for (final FilterKeyType filterKeyType : List.of(FilterKeyType.NORMAL, FilterKeyType.SPELLING_AND_GRAMMAR))
        {
            final SeoElementFilterStore store = getCrawlHolder().getStorage().getStores().getStore(filterKeyType);
            urlKeys.addAll(store.keys());
        }
        return urlKeys;
    }

    private boolean shouldPersist()
    {
        final SpiderConfigPersistableState state = crawlProvider.apply(DiffType.CRAWL).getConfig();
        // Persistence requires the crawl session not to be in SERP mode and segments to be
        // enabled.
        return !(state.getSpiderMode() == SpiderMode.SERP) && state.getSegmentsConfig().isEnabled();
    }

    private static void flushUrl(final AbstractLink url)
    {
        // Segments are refreshed before the URL itself is refreshed.
        SegmentRefresher.refreshSegments(url);
        url.refresh();
    }

    private Map<AbstractLink, Set<Integer>> processUrlKeys(final Set<String> urlKeys)
    {
        final Map<AbstractLink, Set<Integer>> result = new HashMap<>();
        for (final String key : urlKeys)
        {
            final AbstractLink url = getCrawlHolder().getUrlStore().getUrlMap().get(key);
            // Ids are captured before the flush so only ids gained by it count. For example, {1,2}
            // becoming {1,2,5} yields {5}; ids that were dropped are ignored.
            final Set<Integer> oldIndexes = url.getRelatedIds();

            flushUrl(url);

            final Set<Integer> indexes = url.getRelatedIds();
            final Set<Integer> difference = new HashSet<>(indexes);
            difference.removeAll(oldIndexes);
            if (!difference.isEmpty())
            {
                result.put(url, difference);
                applyFilterKeys(difference, url);
            }
        }
        return result;
    }

    private void applyFilterKeys(final Set<Integer> indexes, final AbstractLink url)
    {
        for (final FilterKeyType filterKeyType : List.of(FilterKeyType.NORMAL, FilterKeyType.SPELLING_AND_GRAMMAR))
        {
            final SeoElementFilterStore store = getCrawlHolder().getStorage().getStores().getStore(filterKeyType);
            Map<CrawlDiffType, Set<SeoElementFilterKey>> keys = store.getFilterMap(url);
            // Only the CURRENT row set is used; a store with no CURRENT entry adds nothing.
            Set<SeoElementFilterKey> rows = keys.get(CrawlDiffType.CURRENT);
            if (rows != null)
            {
                // Each new index paired with each CURRENT key adds the URL to that element list,
                // so 2 indexes and 3 keys give 6 additions.
                for (final int index : indexes)
                {
                    for (final SeoElementFilterKey filterKey : rows)
                    {
                        getElementFilter(index, CrawlDiffType.CURRENT, filterKey).addUrl(url);
                    }
                }
                // Each key also adds the URL once through `addByUrl` on the list for dropdown
                // index 2, however many new indexes there are.
                for (final SeoElementFilterKey filterKey : rows)
                {
                    getElementFilter(2, CrawlDiffType.CURRENT, filterKey).addByUrl(url);
                }
            }
        }
    }
}
