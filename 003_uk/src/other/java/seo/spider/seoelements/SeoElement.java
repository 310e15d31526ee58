package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.results.ResultSource;
import seo.spider.spider.ResponseChecks;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.urllist.SegmentMap;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Base class for an SEO element tab, holding its filter keys, the APIs it
 * depends on and the url lists created for each registered filter.
 */
public abstract class SeoElement implements SizeUnit {

    /**
     * Copies both collections, so later changes to the caller's collections do not reach this
     * element. Duplicate APIs collapse in the set, but duplicate filter keys are kept in order.
     */
    protected SeoElement(CrawlContext results, SeoElementTab elementTab, Collection<SeoElementFilterKey> filterKeys, Collection<ApiProvider> enabledAPIs) {
        this.results = results;
        this.type = elementTab;
        this.filterKeys = new ArrayList(filterKeys);
        this.enabledApis = new HashSet(enabledAPIs);
    }

    public final CrawlContext getResults() {
        return results;
    }

    public final SeoElementTab getType() {
        return type;
    }

    @Override
    public final String getLocalizedName() {
        return type.getLocalizedName();
    }

    @Override
    public final String getDevName() {
        return type.getDevName();
    }

    /**
     * @return a copy of the current filter keys
     */
    public final synchronized List<SeoElementFilterKey> getFilterKeys() {
        return new ArrayList(filterKeys);
    }

    /**
     * Replaces the filter keys with the provided list
     */
    public final synchronized void setFilterKeys(List<SeoElementFilterKey> filterKeys) {
        this.filterKeys.clear();
        this.filterKeys.addAll(filterKeys);
    }

    /**
     * Creates the url list for the key, or null if no filter is registered for it
     */
    public final UrlListView createElement(int min, CrawlDiffType display, SeoElementFilterKey key) {
        // Returns null when no filter is registered for the key, including after resetKey has
        // removed it. Callers must check for null, as applyToFilters and getElements do.
        UrlListView elt = null;
        FilterRegistry reg = registry.get(key);
        if (reg != null) {
            elt = new UrlListView(updater, min, display, key);
        }
        return elt;
    }

    public Optional<CrawlAnalysisTask> findOwner() {
        return Optional.empty();
    }

    /**
     * Creates a list that contains all keys in filterKeys except for the default one
     *
     * @return	List of keys excluding default
     */
    public List<SeoElementFilterKey> listKeysExcludingDefault(SeoElementFilterKey defaultKey) {
        List<SeoElementFilterKey> keys = getFilterKeys();
        keys.remove(getDefaultKey());
        return keys;
    }

    /**
     * Returns the size of the list for the default filter key
     *
     * @return	size of the list associated with the default filter
     */
    public int getDefaultValue(int min, CrawlDiffType display, SeoElementFilterKey userKey) {
        UrlListView scopeList = createElement(min, display, getDefaultKey());
        // Relies on the subclass registering a filter for its default key. With assertions off, a
        // missing filter gives a NullPointerException here instead.
        assert scopeList != null;
        return scopeList.size();
    }

    /**
     * Override in Google Analytics subclasses to
     * process response from Google Analytics API
     */
    public void processGa4() {
        // Each process method runs only when its API was passed to the constructor. Otherwise the
        // call does nothing, so subclasses can call them unconditionally.
        if (enabledApis.contains(API.API_GA4)) {
            getElements().forEach(UrlListView::refreshPrimary);
        }
    }

    /**
     * Override in Google Search Console subclasses to
     * process response from Google Search Console API
     */
    public void processGsc() {
        if (enabledApis.contains(API.API_GSC)) {
            getElements().forEach(UrlListView::refreshSecondary);
        }
    }

    /**
     * Override in URL Inspection subclasses to
     * process response from URL Inspection API
     *
     * @param apisResults list of ApiResults failure
     */
    public void processUrlInspection(List<ApiResults> apisResults) {
        if (enabledApis.contains(API.API_URL_INSPECTION)) {
            getElements().forEach(UrlListView::refreshTertiary);
        }
    }

    /**
     * Override in Majestic subclasses to
     * process results after Majestic API task finishes
     */
    public final void processMajestic() {
        if (enabledApis.contains(API.API_MAJESTIC)) {
            getElements().forEach(UrlListView::refreshQuaternary);
        }
    }

    /**
     * Override in Ahrefs subclasses to
     * process results after Ahrefs API task finishes
     */
    public final void processAhrefs() {
        if (enabledApis.contains(API.API_AHREFS)) {
            getElements().forEach(UrlListView::refreshQuinary);
        }
    }

    /**
     * Override in Mozscape subclasses to
     * process results after Mozscape API task finishes
     */
    public final void processMozscape() {
        if (enabledApis.contains(API.API_MOZSCAPE)) {
            getElements().forEach(UrlListView::refreshSenary);
        }
    }

    /**
     * Override in PageSpeed subclasses to
     * process results after PageSpeed API task finishes
     *
     * @param apisResults list of ApiResults failure
     */
    public void processPageSpeed(List<ApiResults> apisResults) {
        if (enabledApis.contains(API.API_PAGE_SPEED)) {
            getElements().forEach(UrlListView::resetListeners);
        }
    }

    /**
     * Override in AI subclasses to
     * process results after AI API task finishes
     *
     * @param apisResults list of ApiResults failure
     */
    public void processApi(AiProvider<?> aiProvider, List<ApiResults> apisResults) {
        // The check uses the provider's type, so one method serves every AI provider enabled for
        // this element.
        if (enabledApis.contains(aiProvider.getApi())) {
            getElements().forEach(UrlListView::getColumns);
        }
    }

    /**
     * Override in URL Inspection subclasses to
     * process url records from URL Inspection API
     */
    public void processUrlInspectionRecord(AbstractLink dataObject) {
        if (enabledApis.contains(API.API_URL_INSPECTION)) {
            getElements().forEach(UrlListView::refreshTertiary);
        }
    }

    /**
     * Override in Majestic subclasses to
     * process results after Majestic API task finishes
     */
    public final void processMajesticRecords() {
        if (enabledApis.contains(API.API_MAJESTIC)) {
            getElements().forEach(UrlListView::refreshQuaternary);
        }
    }

    /**
     * Override in Ahrefs subclasses to
     * process results after Ahrefs API task finishes
     */
    public final void processAhrefsRecords() {
        if (enabledApis.contains(API.API_AHREFS)) {
            getElements().forEach(UrlListView::refreshQuinary);
        }
    }

    /**
     * Override in Mozscape subclasses to
     * process results after Mozscape API task finishes
     */
    public final void processMozscapeRecords() {
        if (enabledApis.contains(API.API_MOZSCAPE)) {
            getElements().forEach(UrlListView::refreshSenary);
        }
    }

    /**
     * Override in PageSpeed subclasses to
     * process results after PageSpeed API task finishes
     *
     * @param dataObject the current url result
     */
    public void processPageSpeedRecord(AbstractLink dataObject) {
        if (enabledApis.contains(API.API_PAGE_SPEED)) {
            getElements().forEach(UrlListView::resetListeners);
        }
    }

    /**
     * Override in AI subclasses to
     * process results Ai API task finishes
     *
     * @param dataObject the current url result
     */
    public void processApiRecord(AiProvider<?> aiProvider, AbstractLink dataObject) {
        if (enabledApis.contains(aiProvider.getApi())) {
            getElements().forEach(UrlListView::getColumns);
        }
    }

    /**
     * Override in order to process the current crawl data
     * The default implementation refreshes the url in every element
     *
     * @param dataObject the current url result
     */
    public void dispatchRecord(AbstractLink dataObject, List<HreflangSitemapLink> sitemapTargets) {
        // Goes through getElements, so keys whose filter is not registered are skipped rather than
        // failing.
        getElements().forEach(elt -> elt.detachUrl(dataObject));
    }

    /**
     * Override for once-only processing of the crawl data
     */
    public void onDataLoaded(List<HreflangSitemapLink> sitemapTargets) {
    }

    /**
     * Flushes all elements
     */
    public final void processGscRecords() {
        getElements().forEach(UrlListView::flushStores);
    }

    public abstract void populateElement(AbstractLink url, ResultSource context);

    public abstract String describeKey(SeoElementFilterKey key);

    public abstract ElementType2 getSourceKind();

    public abstract ElementType2 getTargetKind();

    public abstract boolean isApplicable(ApiManager apiManager);

    public abstract boolean acceptsRecord(AbstractLink url);

    public abstract SeoElementFilterKey getDefaultKey();

    private final Set<ApiProvider> enabledApis;
    protected final CrawlContext results;
    private final SeoElementTab type;
    private final List<SeoElementFilterKey> filterKeys;

    final KeyRegistry registry = new KeyRegistry();
    private final SeoElementCache updater = new SeoElementCache(this);

    @Override
    public final String toString() {
        return getDevName();
    }

    /**
     * True when crawling in API mode and the record passes the html extension check
     */
    protected static boolean isApiModeRecord(AbstractLink dataObject) {
        boolean apiMode = dataObject.getOwner().getConfig().getSpiderMode() == SpiderMode.API;
        return apiMode && ResponseChecks.isHtmlPage(dataObject);
    }

    public final UrlListView getElement(SeoElementFilterKey keyFromFilter) {
        // Uses min 1 and the current display, so it returns null for an unregistered key, the same
        // as createElement.
        return createElement(1, CrawlDiffType.CURRENT, keyFromFilter);
    }

    protected final void registerFilter(SeoElementFilterKey key, FilterRegistry reg) {
        registry.put(key, reg);
    }

    /**
     * Removes the key from every cached list for each display, then from the registry
     *
     * @param key	the key associated with the filter
     *
     */
    protected final void resetKey(SeoElementFilterKey key) {
        for (CrawlDiffType display : CrawlDiffType.values()) {
            updater.lists().forEach(cache -> cache.remove(display, key));
        }
        registry.remove(key);
    }

    /**
     * Tests that all of the content in the list of MetaTags is empty.
     *
     * @param metaTags the list of meta tags to check
     *
     * @return		true if the content of the meta tags is empty else false
     */
    protected static boolean allEmpty(List<MetaTag> metaTags) {
        for (MetaTag metaTag : metaTags) {
            if (!metaTag.getContent().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * With no filter in use every record is processed. Otherwise the crawl settings of the
     * record's own context decide, not crawlConfig.
     */
    public static boolean shouldProcess(AbstractLink dataObject, SpiderCrawlConfig crawlConfig) {
        boolean filterInUse = crawlConfig.isFiltered();
        if (filterInUse) {
            return dataObject.getOwner().getCrawlSettings().accepts(dataObject);
        } else {
            return true;
        }
    }

    protected final boolean isIncluded(AbstractLink dataObject) {
        return shouldProcess(dataObject, getResults().getConfigState().getCrawlConfig());
    }

    private void dispatchResultsChanged(DiffType slot) {
        // Only lists held for the given storage slot are told that results changed.
        for (SegmentMap owner : updater.lists()) {
            owner.listsFor(slot).forEach(scopeList -> scopeList.resultsChanged(slot));
        }
    }

    private void applyUpdates() {
        // Each cached list is updated with its owner's slots, then the pending caches are cleared,
        // so the next refresh does not repeat these updates.
        updater.lists().forEach(owner -> owner.entries().forEach(entry -> entry.getValue().update(entry.getKey().getOwner().getSlots())));
        clearPending();
    }

    /**
     * Keeps the order of filterKeys. Keys without a registered filter are dropped, so the result
     * can be shorter than the key list.
     */
    private Collection<UrlListView> getElements() {
        return filterKeys.stream()
                .map(this::getElement)
                .filter(Objects::nonNull)
                .toList();
    }

    public void refresh() {
        applyUpdates();
    }

    public void reload() {
        applyUpdates();
    }

    public void clearPending() {
        updater.clear();
    }

    public final void startAll() {
        for (SeoElementFilterKey key : filterKeys) {
            UrlListView scopeList = getElement(key);
            // Unlike getElements, this loop expects every filter key to have a registered filter.
            assert scopeList != null;
            scopeList.notifyReset();
        }
    }

    public final void loadDiffResults() {
        // The current diff results are always signalled. The previous side is signalled only in
        // crawl diff mode.
        final SpiderMode mode = results.getConfigState().getSpiderMode();
        dispatchResultsChanged(DiffType.DIFF_CURRENT);
        if (mode == SpiderMode.CRAWL_DIFF) {
            dispatchResultsChanged(DiffType.DIFF_PREVIOUS);
        }
    }

    public final void setEnabledForAll(boolean enabled) {
        getElements().forEach(elt -> elt.setActive(enabled));
    }

    public final void applyToFilters(Set<Integer> slots, CrawlDiffType display, Set<SeoElementFilterKey> keys, AbstractLink dataObject) {
        for (SeoElementFilterKey key : keys) {
            // Keys with no registered filter are skipped silently.
            UrlListView element = createElement(1, display, key);
            if (element != null) {
                element.addToIndices(slots, dataObject);
            }
        }
    }

    public void refreshForRecord(AbstractLink dataObject) {
        // Records this element does not accept are ignored before any list is touched.
        if (!acceptsRecord(dataObject)) {
            return;
        }
        for (SeoElementFilterKey key : filterKeys) {
            UrlListView elt = getElement(key);
            assert elt != null;
            elt.removeMatching(dataObject);
        }
    }

    public void flushUpdater() {
        updater.flush();
    }

}
