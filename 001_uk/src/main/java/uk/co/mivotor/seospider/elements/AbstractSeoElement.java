/*
 * Base for a crawl report element that keeps one URL list per filter key, per crawl id and per
 * diff side. Subclasses register each filter key with a CheckFactory. ElementInstanceRegistry then
 * builds the underlying lists lazily per crawl id, and listFor wraps them in a UrlListView only
 * for registered keys. Crawl id 1 on the CURRENT side is the working set: getCurrentList, the API
 * hooks and the link hooks act on it, while the diff, save and reload methods walk every crawl
 * group. API callbacks refresh one fixed view column per API, and only for APIs passed to the
 * constructor.
 */
package uk.co.mivotor.seospider.elements;

import uk.co.mivotor.seospider.data.ElementFilters;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.DiffType;
import seo.spider.results.ElementResults;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.spider.ResponseChecks;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.checks.FactoryRegistry;
import uk.co.mivotor.seospider.checks.CheckFactory;
import uk.co.mivotor.utils.utils.SizeUnit;

public abstract class AbstractSeoElement implements SizeUnit {

    public final CrawlContext crawler;

    /**
     * Holds the lists for every crawl id; it reads keyState and crawler back through this element
     * when it builds them.
     */
    private final ElementInstanceRegistry instances;
    /**
     * Maps each registered filter key to the factory that builds its list, and is package-private
     * so the registry can look keys up. A key missing here has no list in any crawl group.
     */
    final FactoryRegistry keyState;

    private final SeoElementTab definition;
    /**
     * Copied in and out under this object's monitor by getFilterKeys and setFilterKeys.
     */
    private final List<SeoElementFilterKey> filterKeys;

    /**
     * The APIs whose results this element shows; each results and links hook checks membership
     * here, by equals and hashCode, before it refreshes anything.
     */
    private final Set<ApiProvider> apis;

    /**
     * Both collections are copied, so later changes to the caller's collections do not reach the
     * element. No key is registered yet, so listFor returns null for every key until a subclass
     * calls registerKey.
     */
    protected AbstractSeoElement(
            CrawlContext crawler,
            SeoElementTab definition, 
            Collection<SeoElementFilterKey> filterKeys,
            Collection<? extends ApiProvider> apis) {
        this.keyState = new FactoryRegistry();
        this.instances = new ElementInstanceRegistry(this);
        this.crawler = crawler;
        this.definition = definition;
        this.filterKeys = new ArrayList<>(filterKeys);
        this.apis = new HashSet<>(apis);
    }

    public abstract void onLinkResults(AbstractLink link, ElementResults elementResults);

    public abstract boolean acceptsApi(ApiManager bindApiManager);

    public abstract SeoElementFilterKey getDefaultKey();

    public abstract String getKeyTitle(SeoElementFilterKey definition);

    /**
     * Returns the chart config for the element
     *
     * @return the chart config
     */
    public abstract ChartConfig getChartConfig();

    /**
     * Returns the chart config for the element in diff mode
     *
     * @return the chart config
     */
    public abstract ChartConfig getDiffChartConfig();

    public abstract boolean accepts(AbstractLink link);

    public void reload() {
        applyConfigToInstances();
    }

    public void reloadAll() {
        applyConfigToInstances();
    }

    public void resetInstances() {
        // Keeps only crawl group 1; a list of any other crawl id is built again by the registry
        // when it is next requested.
        instances.removeNonDefaultGroups();
    }

    /**
     * Flushes the stores of the current list of every filter key.
     */
    public final void processAll() {
        // An unregistered key gives a null list, which getFilterKeyLists leaves out.
        getFilterKeyLists().forEach(UrlListView::flushStores);
    }

    /**
     * The CURRENT side is applied in every mode and the PREVIOUS side only in CRAWL_DIFF mode, so
     * in any other mode only DIFF_CURRENT lists get results.
     */
    public final void runForDiffMode() {
        
        var mode = crawler.getConfigState().getSpiderMode();
        applyDiffSide(DiffType.DIFF_CURRENT);

        if (mode == SpiderMode.CRAWL_DIFF) {
            applyDiffSide(DiffType.DIFF_PREVIOUS);
        }
    }

    /**
     * Goes to the registry directly rather than through listFor, so it gets the raw list of crawl
     * 1, built here if absent. Unregistered keys give null and are skipped, and each list is
     * applied with the result type of the current spider mode.
     */
    public final void updateConfig() {
        var filters = getFilterKeys();
        for (var filter : filters) {
            var store = instances.listFor(1, CrawlDiffType.CURRENT, filter);
            if (store != null) {
                store.applyResults(crawler.getConfigState().getSpiderMode().getResultType());
            }
        }
    }

    public final CrawlContext getCrawler() {
        return crawler;
    }

    public final SeoElementTab getDefinition() {
        return definition;
    }

    @Override
    public final String getLocalizedName() {
        return definition.getLocalizedName();
    }

    @Override
    public final String getDevName() {
        return definition.getDevName();
    }

    public final synchronized List<SeoElementFilterKey> getFilterKeys() {
        return new ArrayList<>(filterKeys);
    }

    public final synchronized void setFilterKeys(List<SeoElementFilterKey> keys) {
        filterKeys.clear();
        filterKeys.addAll(keys);
    }

    /**
     * Builds a new view on each call over the registry rather than caching one. The key must have
     * been registered with registerKey; otherwise the result is null.
     */
    @Nullable
    public final UrlListView listFor(int crawlId, CrawlDiffType diffType, SeoElementFilterKey filterKey) {
        UrlListView store = null;
        if (keyState.contains(filterKey)) {
            store = new UrlListView(instances, crawlId, diffType, filterKey);
        }
        return store;
    }

    public Optional<CrawlAnalysisTask> getAnalysisTask() {
        return Optional.empty();
    }

    /**
     * Works on a copy, so the element's own keys are untouched. List.remove drops only the first
     * key equal to the default, e.g. [A, DEFAULT, B] gives [A, B].
     */
    public List<SeoElementFilterKey> withoutDefaultKey(SeoElementFilterKey excludedKey) {
        var filters = getFilterKeys();
        filters.remove(getDefaultKey());
        return filters;
    }
    
    /**
     * Gets the row count of the element's default filter list
     *
     * @param crawlId   The crawlId of the crawl the store resides in
     * @param diffType  The diff side to count
     * @param filterKey Not used; the default key is always counted
     * @return The row count
     */
    public int getRowCount(int crawlId, CrawlDiffType diffType, SeoElementFilterKey filterKey) {
        // The default key must be registered, or listFor returns null and the size call below
        // fails when assertions are off.
        var urls = listFor(crawlId, diffType, getDefaultKey());
        assert urls != null;
        return urls.size();
    }

    // Hooks

    public void onMajesticHook() {}
    public void onAhrefsHook() {}

    /**
     * The API hooks map each API to one refresh: URL inspection to primary, Majestic to secondary,
     * Ahrefs to tertiary, Moz to quaternary, PageSpeed to quinary and AI providers to senary. The
     * results variant and the links variant of each API run the same refresh.
     */
    public void onUrlInspectionResults(List<ApiResults> res) {
        if (apis.contains(API.API_URL_INSPECTION)) {
            getFilterKeyLists().forEach(UrlListView::refreshPrimary);
        }
    }
    public final void onMajesticResults() {
        if (apis.contains(API.API_MAJESTIC)) {
            getFilterKeyLists().forEach(UrlListView::refreshSecondary);
        }
    }
    public final void onAhrefsResults() {
        if (apis.contains(API.API_AHREFS)) {
            getFilterKeyLists().forEach(UrlListView::refreshTertiary);
        }
    }
    public final void onMozResults() {
        if (apis.contains(API.API_MOZSCAPE)) {
            getFilterKeyLists().forEach(UrlListView::refreshQuaternary);
        }
    }

    public void onPageSpeedResults(List<ApiResults> res) {
        if (apis.contains(API.API_PAGE_SPEED)) {
            getFilterKeyLists().forEach(UrlListView::refreshQuinary);
        }
    }

    /**
     * Unlike the fixed-API hooks, the API to check comes from the provider, so each AI provider
     * refreshes only elements built with its API.
     */
    public void onApiResults(AiProvider<?> provider, List<ApiResults> res) {
        // Checks the provider's API against the API set, so it has to be the entry that was added.
        if (apis.contains(provider.getApi())) {
            getFilterKeyLists().forEach(UrlListView::refreshSenary);
        }
    }

    public void onUrlInspectionLink(AbstractLink link) {
        if (apis.contains(API.API_URL_INSPECTION)) {
            getFilterKeyLists().forEach(UrlListView::refreshPrimary);
        }
    }
    public final void onMajesticLinks() {
        if (apis.contains(API.API_MAJESTIC)) {
            getFilterKeyLists().forEach(UrlListView::refreshSecondary);
        }
    }
    public final void onAhrefsLinks() {
        if (apis.contains(API.API_AHREFS)) {
            getFilterKeyLists().forEach(UrlListView::refreshTertiary);
        }
    }
    public final void onMozLinks() {
        if (apis.contains(API.API_MOZSCAPE)) {
            getFilterKeyLists().forEach(UrlListView::refreshQuaternary);
        }
    }

    public void onPageSpeedLink(AbstractLink link) {
        if (apis.contains(API.API_PAGE_SPEED)) {
            getFilterKeyLists().forEach(UrlListView::refreshQuinary);
        }
    }
    public void onApiLink(AiProvider<?> provider, AbstractLink link) {
        if (apis.contains(provider.getApi())) {
            getFilterKeyLists().forEach(UrlListView::refreshSenary);
        }
    }

    /**
     * Detaches the link from the current list of every registered filter key.
     */
    public void onLinkList(AbstractLink link, List<HreflangSitemapLink> linkList) {
        getFilterKeyLists().forEach(v -> v.detachUrl(link));
    }

    public void onCrawlComplete() {}

    public void onSitemapLinks(List<HreflangSitemapLink> linkList) {}

    public final void resetListeners() {
        getFilterKeyLists().forEach(UrlListView::resetListeners);
    }

    public final void notifyAllReset() {
        getFilterKeyLists().forEach(UrlListView::notifyReset);
    }

    /**
     * Acts on the given keys, not on the element's own filterKeys, and always in crawl 1; keys
     * that are not registered are skipped.
     */
    public final void addToIndices(Set<Integer> newIndices, CrawlDiffType diffType, Set<SeoElementFilterKey> filterKeys, AbstractLink link) {
        for (var key : filterKeys) {
            var store = listFor(1, diffType, key);
            if (store != null) {
                store.addToIndices(newIndices, link);
            }
        }
    }

    public void storeIfAccepted(AbstractLink link) {
        // A link that is not accepted is removed from no list. An accepted link is removed from every
        // filter key's list.
        if (accepts(link)) {
            // Every filter key must be registered: an unregistered one trips the assert, or fails
            // on the null store when assertions are off.
            for (var filter : filterKeys) {
                var store = getCurrentList(filter);
                assert store != null;
                store.removeMatching(link);
            }
        }
    }

    public void onLinksAdded(List<AbstractLink> allLinks) {}

    public void onDataReset() {}

    public void refreshAllInstances() {
        instances.refreshInstances();
    }

    /**
     * Compares with ==, so a key that equals the default but is a different instance gives false.
     */
    public boolean isDefaultKey(SeoElementFilterKey key) {
        if (key == getDefaultKey()) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        return getDevName();
    }

    /**
     * True only when the link's own crawl config is in API mode and the link is an HTML page; a
     * non-HTML response in API mode gives false.
     */
    public static boolean isApiCrawl(AbstractLink url) {
        boolean apiCrawl = url.getOwner().getConfig().getSpiderMode() == SpiderMode.API;
        return apiCrawl && ResponseChecks.isHtmlPage(url);
    }

    /**
     * Returns null for an unregistered key, even though it is not marked Nullable.
     */
    public final UrlListView getCurrentList(SeoElementFilterKey key) {
        return listFor(1, CrawlDiffType.CURRENT, key);
    }

    protected final void registerKey(SeoElementFilterKey key, CheckFactory check) {
        keyState.register(key, check);
    }

    protected final boolean isKeyRegistered(SeoElementFilterKey key) {
        return keyState.contains(key);
    }

    /**
     * Drops the key's list from every crawl group on each diff side, then its factory, so later
     * listFor calls for the key return null and the registry does not build it again.
     */
    protected final void unregisterKey(SeoElementFilterKey m) {
        for (var type : CrawlDiffType.values()) {
            instances.getGroups().forEach(e -> e.removeEntry(type, m));
        }
        keyState.unregister(m);
    }

    /**
     * True for an empty list. Stops at the first tag with non-empty content, e.g. contents ["",
     * "x", ""] give false after two tags.
     */
    protected static boolean allEmpty(List<MetaTag> links) {
        boolean allEmpty = true;
        for (var link : links) {
            if (!link.getContent().isEmpty()) {
                allEmpty = false;
                break;
            }
        }
        return allEmpty;
    }

    /**
     * Rejects a link only when the config ignores non-indexable URLs for issues and the link is
     * not indexable; with that setting off, every link is allowed.
     */
    public static boolean isAllowed(AbstractLink link, SpiderCrawlConfig config) {
        if (config.getIgnoreNonIndexableUrlsForIssues()) {
            var store = link.getOwner();
            var isIndexable = ElementFilters.isIndexable(link);
            if (!isIndexable) {
                return false;
            }
        }
        return true;
    }

    /**
     * The same check, made against the crawler's current crawl config rather than one passed in.
     */
    public final boolean isAllowedByConfig(AbstractLink link) {
        return isAllowed(link, crawler.getConfigState().getCrawlConfig());
    }

    /**
     * Saves the field series of every list on the given diff side, the counterpart of the load
     * that applyResults runs through Check.run.
     */
    public final void saveFields(DiffType diffType) {
        for (var group : instances.getGroups()) {
            group.listsFor(diffType).forEach(list -> list.getStore().save(diffType));
        }
    }

    /**
     * Applies results to every list on the given diff side in every crawl group, not just in crawl
     * 1.
     */
    private void applyDiffSide(DiffType diffType) {
        for (var group : instances.getGroups()) {
            group.listsFor(diffType).forEach(list -> list.applyResults(diffType));
        }
    }

    private void applyConfigToInstances() {
        instances.getGroups().forEach(map -> map.entries().forEach(e -> {
            // Each list is emptied and loaded again for its diff type before the extra crawl groups are dropped.
            e.getValue().loadFrom(e.getKey().element().getDiffSide());
        }));
        // Runs after the reload, so lists of crawl ids other than 1 are reloaded and then dropped;
        // e.g. groups {1, 2} end as {1}.
        resetInstances();
    }

    /**
     * Covers only crawl 1 on the CURRENT side and drops unregistered keys. The result is an
     * unmodifiable snapshot built from filterKeys at call time.
     */
    private Collection<UrlListView> getFilterKeyLists() {
        return filterKeys.stream()
                .map(this::getCurrentList)
                .filter(Objects::nonNull)
                .toList();
    }
}
