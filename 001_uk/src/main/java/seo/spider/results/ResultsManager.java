/*
 * Routes each crawled, imported or unprocessed page through a fixed list of SEO element handlers
 * that build the per-tab filter results, and keeps the crawl's filter stores and segment ids in
 * step with them. The constructor builds every handler around one shared CrawlContext and reloads
 * them. recordPage and importPage dispatch a page to the dispatch list, then read the URLs the
 * filter stores collected. When segments are configured outside SERP mode, they recompute those
 * pages' segment ids and add the pages to the matching filter lists. unprocessPages reverses this
 * for a batch, and abort stops it between pages. All crawl state is fetched through the lookup
 * function on each call.
 */
package seo.spider.results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.SpiderController;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.filters.AccessibilityFilter;
import uk.co.mivotor.seospider.filters.AiTab;
import uk.co.mivotor.seospider.filters.AmpFilter;
import uk.co.mivotor.seospider.filters.AnalyticsTab;
import uk.co.mivotor.seospider.filters.CanonicalsFilter;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.filters.CustomExtractionTab;
import uk.co.mivotor.seospider.filters.CustomJavaScriptElementFilter;
import uk.co.mivotor.seospider.filters.CustomSearchAnalysis;
import uk.co.mivotor.seospider.filters.DirectivesFilter;
import uk.co.mivotor.seospider.filters.ExternalTab;
import uk.co.mivotor.seospider.filters.H1Tab;
import uk.co.mivotor.seospider.filters.H2Tab;
import uk.co.mivotor.seospider.filters.HrefLangTab;
import uk.co.mivotor.seospider.filters.ImagesTab;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.seospider.filters.JavascriptTab;
import uk.co.mivotor.seospider.filters.LinkMetricsElementFilter;
import uk.co.mivotor.seospider.filters.LinksTab;
import uk.co.mivotor.seospider.filters.MetaDescriptionTab;
import uk.co.mivotor.seospider.filters.MetaKeywordsTab;
import uk.co.mivotor.seospider.filters.MobileUsabilityAnalysis;
import uk.co.mivotor.seospider.filters.SecurityTab;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.filters.PageTitlesTab;
import uk.co.mivotor.seospider.filters.PaginationAnalysis;
import uk.co.mivotor.seospider.filters.ParityFilter;
import uk.co.mivotor.seospider.filters.ResponseCodeFilter;
import uk.co.mivotor.seospider.filters.SearchConsoleTab;
import uk.co.mivotor.seospider.filters.SitemapFilter;
import uk.co.mivotor.seospider.filters.SocialElementFilter;
import uk.co.mivotor.seospider.filters.StructuredDataFilter;
import uk.co.mivotor.seospider.filters.UrlTab;
import uk.co.mivotor.seospider.filters.ValidationTab;
import uk.co.mivotor.seospider.segments.SegmentRefresher;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.urlfilter.RemovalMessages;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public final class ResultsManager {
    private static final Logger log = LogManager.getLogger(ResultsManager.class);

    /**
     * Every handler, in registration order; reloads and lookups by tab use this list.
     */
    private final List<AbstractSeoElement> handlers = new LinkedList<>();
    /**
     * The handlers that receive page events: the same as handlers minus the parity filter.
     */
    private final List<AbstractSeoElement> dispatchHandlers = new LinkedList<>();

    private final Function<DiffType, CrawlSession> crawlLookup;

    /**
     * Set by abort, possibly from another thread, then read and reset by unprocessPages after each
     * page.
     */
    private volatile boolean aborted = false;

    public ResultsManager(Function<DiffType, CrawlSession> crawlLookup) {
        this.crawlLookup = crawlLookup;

        // One context is shared by all handlers, giving them the crawl lookup and a back-reference
        // to this manager.
        var context = new CrawlContext(crawlLookup, this);
        handlers.add(new InternalTabFilter(context));
        handlers.add(new ExternalTab(context));
        handlers.add(new SecurityTab(context));
        handlers.add(new ResponseCodeFilter(context));
        handlers.add(new UrlTab(context));
        handlers.add(new PageTitlesTab(context));
        handlers.add(new MetaDescriptionTab(context));
        handlers.add(new MetaKeywordsTab(context));
        handlers.add(new H1Tab(context));
        handlers.add(new H2Tab(context));
        handlers.add(new ContentTab(context));
        handlers.add(new ImagesTab(context));
        handlers.add(new CanonicalsFilter(context));
        handlers.add(new PaginationAnalysis(context));
        handlers.add(new DirectivesFilter(context));
        handlers.add(new HrefLangTab(context));
        handlers.add(new JavascriptTab(context));
        handlers.add(new LinksTab(context));
        handlers.add(new AmpFilter(context));
        handlers.add(new StructuredDataFilter(context));
        handlers.add(new SocialElementFilter(context));
        handlers.add(new SitemapFilter(context));
        handlers.add(new PageSpeedFilter(context));
        handlers.add(new MobileUsabilityAnalysis(context));
        handlers.add(new AccessibilityFilter(context));
        handlers.add(new CustomSearchAnalysis(context));
        handlers.add(new CustomExtractionTab(context));
        handlers.add(new CustomJavaScriptElementFilter(context));
        handlers.add(new AnalyticsTab(context));
        handlers.add(new SearchConsoleTab(context));
        handlers.add(new ValidationTab(context));
        handlers.add(new LinkMetricsElementFilter(context));
        handlers.add(new AiTab(context));
        var parityFilter = new ParityFilter(context);
        handlers.add(parityFilter);

        // Every handler except the parity filter receives dispatched events
        dispatchHandlers.addAll(handlers);
        dispatchHandlers.remove(parityFilter);

        initHandlers();
    }

    /**
     * Runs each handler's reload; the constructor calls it once, after every handler is
     * registered.
     */
    void initHandlers() {
        handlers.forEach(AbstractSeoElement::reload);
    }

    public void flushHandlers() {
        handlers.forEach(AbstractSeoElement::refreshAllInstances);
    }

    public void finishHandlers() {
        handlers.forEach(AbstractSeoElement::reloadAll);
    }

    /**
     * Does the same as finishHandlers, then resets the crawl session's data.
     */
    public void completeCrawl() {
        handlers.forEach(AbstractSeoElement::reloadAll);
        getCrawlData().reset();
    }

    /**
     * Registers the page in the crawl's known-URL map, passing the entry it replaced to the
     * assertion. Returns, for each page whose segment ids grew, the ids it gained. The map is
     * empty when the page is excluded or segments aren't in use.
     */
    public Map<AbstractLink, Set<Integer>> recordPage(AbstractLink link) {
        UrlAssertions.assertNotDone(link, link.getOwner().getUrlStore().getKnownUrls().put(link.getUrl(), link), "encodedUrlsMap");

        // Refresh segments before dispatching
        if (isPersistenceEnabled()) {
            // Segments and link data are refreshed first, so handlers see the page's current
            // related ids.
            prepareForStorage(link);
        }
        Map<AbstractLink, Set<Integer>> changedPages = Collections.emptyMap();

        // Excluded pages (noindex, canonicalised, having rel=prev links or robots-blocked, per the
        // crawl settings) reach no handler but still go through deleteUrl below.
        if (getExclusionReason(link) == UnprocessableReason.NONE) {
            dispatchHandlers.forEach(h -> h.onLinkResults(link, ElementResults.CRAWL));
            // The filter-store keys must be read before clearFilterCaches empties the stores, or
            // the changed-page pass would see no URLs.
            var urls = collectFilterUrls();
            clearFilterCaches();
            if (isPersistenceEnabled()) {
                changedPages = collectChangedPages(urls);
            }
        }

        link.getOwner().deleteUrl(link);
        return changedPages;
    }

    /**
     * Follows the same flow as recordPage for an imported page, with four differences. The page
     * isn't entered in the known-URL map first, and the filter caches aren't cleared. The changed
     * pages aren't returned, and the page ends with replaceUrl rather than deleteUrl.
     */
    void importPage(AbstractLink link) {
        // Refresh segments before dispatching
        if (isPersistenceEnabled()) {
            prepareForStorage(link);
        }

        if (getExclusionReason(link) == UnprocessableReason.NONE) {
            dispatchHandlers.forEach(h -> h.onLinkResults(link, ElementResults.SEO_SPIDER_IMPORT));
            var urls = collectFilterUrls();
            if (isPersistenceEnabled()) {
                collectChangedPages(urls);
            }
        }

        link.getOwner().replaceUrl(link);
    }

    /**
     * Each entry's diff side picks the page: DIFF_CURRENT uses origin and any other side uses
     * other, and a null page skips the entry. The chosen page is indexed under its own related ids
     * with that entry's changed keys.
     */
    void notifyDiffChanges(AbstractLink origin, AbstractLink other, Map<CrawlDiffType, Set<SeoElementFilterKey>> changedElements) {
        for (var entry : changedElements.entrySet()) {
            var changedType = entry.getKey();
            var changedKeys = entry.getValue();
            var link = changedType.getDiffSide() == DiffType.DIFF_CURRENT ? origin : other;
            if (link != null) {
                dispatchHandlers.forEach(h -> h.addToIndices(link.getRelatedIds(), changedType, changedKeys, link));
            }
        }
    }

    /**
     * For every filter key type, reads the page's filter map from that type's store. Each dispatch
     * handler then indexes the page under its related ids, once per diff type with that type's
     * keys.
     */
    void notifyFilterKeys(AbstractLink link) {
        FilterKeyType.allValues().forEach(t ->
                getCrawlData().getStorage().getFilterStores().get(t).getFilterMap(link).forEach((diffType, changedElements) ->
                        dispatchHandlers.forEach(h -> h.addToIndices(link.getRelatedIds(), diffType, changedElements, link))
                )
        );
    }

    /**
     * Returns the pages actually found in the crawl, in input order; URLs no longer known are
     * logged and skipped. Handlers get the whole batch through onLinksAdded before any page is
     * handled.
     */
    List<AbstractLink> unprocessPages(List<AbstractLink> links, SpiderController controller) {
        // Progress updates go through a rate-limited forwarder, and the last one is flushed after
        // a normal finish.
        var progress = new RateLimitedMessageForwarder<Progress>(controller::onUnprocessProgressUpdate, 1000L);
        var done = 0;
        var total = links.size();
        var results = new ArrayList<AbstractLink>(links.size());
        dispatchHandlers.forEach(handler -> handler.onLinksAdded(links));

        try {
            for (var link : links) {
                var matchingLink = link.getOwner().getUrlStore().getKnownUrls().get(link.getUrl());
                if (matchingLink == null) {
                    log.info("Not unprocessing {}, no longer in the crawl", link.getUrl());
                } else {
                    results.add(matchingLink);

                    log.debug("Unprocess {}", matchingLink.getUrl());

                    // The page is taken out of the known-URL map, and the removed entry must be
                    // the one just looked up.
                    var oldLink = matchingLink.getOwner().getUrlStore().getKnownUrls().remove(matchingLink.getUrl());
                    UrlAssertions.assertSameUrl(matchingLink, oldLink, "encodedUrlsMap");
                    if (getExclusionReason(matchingLink) == UnprocessableReason.NONE) {
                        // The handlers' filter-store reads are grouped into one batch per page:
                        // clear() starts the store's cache and flush() drops it again.
                        matchingLink.getOwner().getFilterStore().clear();
                        dispatchHandlers.forEach(handler -> handler.storeIfAccepted(matchingLink));
                        matchingLink.getOwner().getFilterStore().flush();
                    }

                    // Detach grouped hreflang links from the pages still in the crawl and reprocess them
                    var hreflangs = matchingLink.getOwner().getUrlStore().getFilterStore().get(matchingLink.getUrl());
                    var hreflangsByLanguage = new LinkedHashMap<String, List<HreflangSitemapLink>>();
                    hreflangs.forEach(hreflang -> hreflangsByLanguage.computeIfAbsent(hreflang.getLanguage(), k -> new ArrayList<>()).add(hreflang));
                    var hreflangReprocess = new ArrayList<HreflangSitemapLink>();
                    hreflangsByLanguage.forEach((language, hreflangLinks) -> {
                        var related = matchingLink.getOwner().getUrlStore().getKnownUrls().get(language);
                        if (related != null) {
                            related.removeAll(hreflangLinks);
                            hreflangReprocess.addAll(hreflangLinks);
                        }
                    });
                    dispatchHandlers.forEach(handler -> handler.onSitemapLinks(hreflangReprocess));

                    // The removed page object is saved back after the handler and hreflang passes.
                    matchingLink.getOwner().saveUrl(oldLink);

                    collectFilterUrls();
                    // Empties both filter stores so the next page starts with no collected keys.
                    clearFilterCaches();
                }

                done++;
                int finalDone = done;
                int finalTotal = total;
                // Fraction done: 3 of 10 pages gives 0.3. With an empty list the loop never runs,
                // so there is no division by zero.
                progress.forward(() -> {
                            var text = RemovalMessages.formatRemovalMessage(finalDone, finalTotal);
                            return new Progress((double) finalDone / finalTotal, text);
                        }

                );

                // Checked once per page, after progress is sent. The flag is reset so the next
                // call isn't cancelled by this abort.
                if (aborted) {
                    aborted = false;
                    break;
                }
            }
        } finally {
            // Runs even when the loop throws or is aborted, so handlers reset and the stores are
            // emptied in every case.
            dispatchHandlers.forEach(AbstractSeoElement::onDataReset);
            collectFilterUrls();
            clearFilterCaches();
        }

        // Reached only when the loop and the reset finish without throwing.
        progress.flush();

        return results;
    }

    void abort() {
        aborted = true;
    }

    List<AbstractSeoElement> getHandlers() {
        return handlers;
    }

    List<AbstractSeoElement> getDispatchHandlers() {
        return dispatchHandlers;
    }

    /**
     * Returns the first handler whose definition is this tab, or null; getFilterResult turns null
     * into an IllegalArgumentException.
     */
    AbstractSeoElement getHandler(SeoElementTab tab) {
        return handlers.stream().filter(h -> h.getDefinition() == tab).findFirst().orElse(null);
    }

    <T extends AbstractSeoElement> T getHandlerOfType(Class<T> clazz, SeoElementTab tab) {
        // Class.cast passes null through and throws ClassCastException when the handler isn't of
        // the requested type.
        return clazz.cast(getHandler(tab));
    }

    /**
     * currentTab is passed to the handler's listFor as the list index; updateFilterKeys passes
     * related ids and 2 here.
     */
    public UrlListView getFilterResult(int currentTab, CrawlDiffType diffType, SeoElementFilterKey filterKey) {
        AbstractSeoElement handler;
        handler = getHandler(filterKey.getTab());

        if (handler == null) {
            throw new IllegalArgumentException(filterKey.getTab().getLocalizedName() + " doesn't exist");
        }
        return handler.listFor(currentTab, diffType, filterKey);
    }

    /**
     * Checks run in a fixed order and the first match wins. With noindex and canonical both
     * respected, a page that is both gives NO_INDEX. The robots check is reached only when none of
     * the earlier ones matched.
     */
    public static UnprocessableReason getExclusionReason(AbstractLink link) {
        var config = link.getOwner().getConfig().getCrawlConfig();
        var reason = UnprocessableReason.NONE;

        if (config.getRespectNoindex() && DirectivesFilter.isApplicable(link)) {
            reason = UnprocessableReason.NO_INDEX;
        } else if (config.getRespectCanonical() && link.isCanonicalised()) {
            reason = UnprocessableReason.CANONICALISED;
        } else if (config.getRespectRelNextPrev() && !link.getRelPrevLinks().isEmpty()) {
            reason = UnprocessableReason.NOT_FIRST_PAGE;
        } else if (!passesRobotsRules(link)) {
            reason = UnprocessableReason.BLOCKED_BY_ROBOTS;
        }
        return reason;
    }

    /**
     * A page passes when it isn't robots-blocked, or when the settings show blocked pages of its
     * kind: internal ones for internal pages, external ones for external pages.
     */
    private static boolean passesRobotsRules(AbstractLink l) {
        var config = l.getOwner().getConfig().getCrawlConfig();
        var showOurs = config.getShowInternalBlockedByRobots() && l.isInternal();
        var showTheirs = config.getShowExternalBlockedByRobots() && !l.isInternal();
        return !l.isRobotsBlocked() || showOurs || showTheirs;
    }

    private CrawlSession getCrawlData() {
        return crawlLookup.apply(DiffType.CRAWL);
    }

    /**
     * Returns the union of the URL keys held by the normal and the spelling-and-grammar filter
     * stores; a URL in both appears once.
     */
    private Set<String> collectFilterUrls() {
        var allUrls = new HashSet<String>();
        for (var t : List.of(FilterKeyType.NORMAL, FilterKeyType.SPELLING_AND_GRAMMAR)) {
            var elementStore = getCrawlData().getStorage().getFilterStores().get(t);
            var urls = elementStore.keys();
            allUrls.addAll(urls);
        }
        return allUrls;
    }

    private void clearFilterCaches() {
        for (var t : List.of(FilterKeyType.NORMAL, FilterKeyType.SPELLING_AND_GRAMMAR)) {
            var elementStore = getCrawlData().getStorage().getFilterStores().get(t);
            elementStore.clear();
        }
    }

    /**
     * True only outside SERP mode and when segments are configured; this gates segment refreshing
     * and the changed-page pass.
     */
    private boolean isPersistenceEnabled() {
        var configState = crawlLookup.apply(DiffType.CRAWL).getConfig();
        return configState.getSpiderMode() != SpiderMode.SERP && configState.getSegmentsConfig().hasSegments();
    }

    /**
     * Recomputes the page's segments, then refreshes the link; collectChangedPages compares the
     * related ids from before and after this call.
     */
    private static void prepareForStorage(AbstractLink link) {
        SegmentRefresher.refreshSegments(link);
        link.refresh();
    }

    /**
     * For each collected URL, looks up the known page, recomputes its segments and keeps only the
     * ids it gained: old {1, 3} and new {1, 3, 5} give {5}. Ids it lost aren't reported. Pages
     * that gained ids are also added to those ids' filter lists.
     */
    private Map<AbstractLink, Set<Integer>> collectChangedPages(Set<String> urls) {
        var changedPages = new HashMap<AbstractLink, Set<Integer>>();

        for (var u : urls) {
            var link = getCrawlData().getUrlStore().getKnownUrls().get(u);

            // IDs before recomputing, compared with the recomputed ones below
            var oldIds = link.getRelatedIds();

            prepareForStorage(link);
            var newIds = link.getRelatedIds();
            var addedIds = new HashSet<>(newIds);
            addedIds.removeAll(oldIds);

            if (!addedIds.isEmpty()) {
                changedPages.put(link, addedIds);

                updateFilterKeys(addedIds, link);
            }
        }

        return changedPages;
    }

    /**
     * For both filter store types, takes the page's keys on the current side and adds the page to
     * the list for each gained id and key pair. For example, ids {5, 7} with keys {A, B} give four
     * additions.
     */
    private void updateFilterKeys(Set<Integer> relatedIds, AbstractLink link) {
        for (var t : List.of(FilterKeyType.NORMAL, FilterKeyType.SPELLING_AND_GRAMMAR)) {
            var elementStore = getCrawlData().getStorage().getFilterStores().get(t);
            var urls = elementStore.getFilterMap(link).get(CrawlDiffType.CURRENT);

            // No keys on the current side for this store type means nothing to add or remove.
            if (urls == null) {
                continue;
            }

            for (var id : relatedIds) {
                for (var filterData : urls) {
                    var filterDataView = getFilterResult(id, CrawlDiffType.CURRENT, filterData);
                    filterDataView.addUrl(link);
                }
            }

            // Remove the page from the results at index 2 for each key
            for (var filterData : urls) {
                var filterDataView = getFilterResult(2, CrawlDiffType.CURRENT, filterData);
                filterDataView.removeUrl(link);
            }
        }
    }
}
