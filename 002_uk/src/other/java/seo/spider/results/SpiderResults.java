/*
 * Owns the session for the active crawl and, in crawl-diff mode, sessions for the current and
 * previous crawls, and routes element work to a ResultsManager that holds every element handler
 * and the visible subset. resultsFor maps a DiffType to a session and falls back to the main
 * crawl; the config store and the results manager are wired to it or to this object's state by
 * method references at construction. load and clearAll both call reset before installing new
 * sessions and then refresh the manager. Several listener callbacks are empty, while the
 * CrawlEvent one rebuilds the visible element list.
 */
package seo.spider.results;

import seo.spider.spider.ExecutorSignalWrapper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.spider.SpiderController;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1004866687;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;

import uk.co.mivotor.seospider.api.ApiResultListener;
import uk.co.mivotor.seospider.data.HreflangRecord;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.ProgressListener;
import uk.co.mivotor.utils.utils.AppDirs;

public final class SpiderResults implements id1004866687 {
    private final ApiResultListener resultsAccess;
    private final AppDirs spiderContext;
    private final SpiderConfig configStore;
    private final ResultsManager elementRegistry;
    private CrawlSession crawlResults;
    private CrawlSession diffCurrentResults;
    private CrawlSession diffPreviousResults;

    public SpiderResults(AppDirs spiderContext, SystemLevelConfig spiderMemory) {
        this.spiderContext = spiderContext;
        // The callbacks are currentState and applyState, which read configStore,
        // diffCurrentResults and crawlResults when invoked.
        this.configStore = new seo.spider.config.id896187477(spiderMemory, this::currentState, this::applyState);
        this.crawlResults = CrawlSession.id1986286646(this, spiderContext);
        // The manager gets resultsFor, so its lookups follow the sessions held here, including the
        // fallback to the main crawl.
        this.elementRegistry = new ResultsManager(this::resultsFor);
        // Built with a supplier of crawlResults rather than the session itself, so later
        // reassignments of the field stay reachable through it.
        this.resultsAccess = new id1248119542(() -> crawlResults, elementRegistry);
    }

    public ApiResultListener getResultsAccess() {
        return resultsAccess;
    }

    public CrawlContext createView() {
        return new CrawlContext(this::getResultsAccess, elementRegistry);
    }

    /**
     * Load crawl results for given crawl
     */
    public void load(String crawlKey) {
        // reset runs before new sessions are assigned, so the old main session gets its cleanup
        // call and diff sessions from an earlier load are cleared.
        reset();

        crawlResults = CrawlSession.id1986286646(this, DiffType.CRAWL, spiderContext, crawlKey);
        // The project metadata for this crawl key decides the mode; only CRAWL_DIFF loads the two
        // diff sessions, using the two crawl keys that metadata stores.
        var persistedMeta = uk.co.mivotor.seospider.project.ProjectKey.id1986286646(spiderContext.id406866189(),
                uk.co.mivotor.seospider.project.ProjectLocks.id142006137(spiderContext.id406866189(), crawlKey));

        if (persistedMeta.id234677204() == SpiderMode.CRAWL_DIFF) {
            diffCurrentResults =
                    CrawlSession.id1986286646(this, DiffType.DIFF_CURRENT, spiderContext, persistedMeta.id1491090013());
            diffPreviousResults =
                    CrawlSession.id1986286646(this, DiffType.DIFF_PREVIOUS, spiderContext, persistedMeta.id1702790497());
        }

        elementRegistry.id1986286646();
    }

    public void reset() {
        seo.spider.ui.accessibility2.AccessibilityBrowserController.id1801461608();
        uk.co.mivotor.seospider.a.a.id185793919.id1986286646();

        // crawlResults is kept rather than nulled, so resultsFor still has a fallback; only the
        // diff sessions are set to null.
        crawlResults.id();

        if (diffCurrentResults != null) {
            diffCurrentResults.id();
            diffCurrentResults = null;
        }

        if (diffPreviousResults != null) {
            diffPreviousResults.id();
            diffPreviousResults = null;
        }
    }

    public SpiderConfig getConfigStore() {
        return configStore;
    }

    public AppDirs getSpiderContext() {
        return spiderContext;
    }

    public uk.co.mivotor.seospider.data.AbstractLink getDataItem(String key, DiffType type) {
        CrawlSession results = resultsFor(type);
        // resultsFor returns null only if crawlResults itself is null, and the assert is checked
        // only when assertions are enabled.
        assert results != null;
        return results.getUrlStore().id142006137().get(key);
    }

    public List<uk.co.mivotor.seospider.analysis.CrawlAnalysisTask> collectOutputs() {
        List<uk.co.mivotor.seospider.analysis.CrawlAnalysisTask> outputs = new ArrayList<>();

        // The crawl-level output is added first, built from crawlResults and data fetched with
        // limit 1. Element outputs follow in visible-list order, and elements whose Optional is
        // empty add nothing.
        outputs.add(uk.co.mivotor.seospider.y.id.id1986286646(crawlResults,
                getElementData(1, uk.co.mivotor.seospider.parity.DiffResolver.id1986286646(crawlResults.id406866189()),
                        InternalTabFilter.id1986286646_3)));

        elementRegistry.id234677204().stream().map(uk.co.mivotor.seospider.elements.AbstractSeoElement::id284993349)
                .filter(Optional::isPresent).map(Optional::get).forEach(outputs::add);

        return outputs;
    }

    private List<uk.co.mivotor.seospider.analysis.CrawlAnalysisTask> filterOutputs(boolean restricted) {
        // Every output must pass the crawl analysis config; with restricted true each must also
        // return true from id234677204. For three config-accepted outputs where one returns false
        // there, createExport(true) keeps two and createExport(false) keeps three.
        return collectOutputs().stream().filter(output -> configStore.getCrawlAnalysisConfig().id1986286646(output))
                .filter(output -> !restricted || output.id234677204()).toList();
    }

    public uk.co.mivotor.seospider.I.id1434253325 createExport(boolean restricted) {
        var buffer = new uk.co.mivotor.seospider.I.id1434253325();
        buffer.id1986286646(filterOutputs(restricted).stream()
                .map(uk.co.mivotor.seospider.analysis.CrawlAnalysisTask::ExecutorSignalWrapper)
                .toList());

        return buffer;
    }

    public void clearAll() {
        // Runs before reset and before a fresh keyless session replaces crawlResults. The manager
        // is refreshed only after the new session is in place, since its lookups go through
        // resultsFor.
        uk.co.mivotor.utils.bg.fx.FxThreads.id1986286646();
        reset();
        crawlResults = CrawlSession.id1986286646(this, spiderContext);
        elementRegistry.id1986286646();
        uk.co.mivotor.seospider.ui.languageerrors.PageSection.id142006137();
    }

    /**
     * If post crawl analysis has progressed, clears its filter keys, resets its progress and re-processes the outputs
     */
    public void runPostCrawlAnalysis() {
        // Same check as isCrawlAnalysisDone; when it fails nothing is cleared or queued. Unlike
        // createExport, the outputs built here are never restricted.
        if (crawlResults.getUrlStore().id185793919().id1986286646()) {
            crawlResults.id945878610().id1088717679().id1986286646(
                    FilterKeyType.POST_CRAWL_ANALYSIS).id142006137();
            crawlResults.getUrlStore().id185793919().id1986286646(0);

            var dictionaryRows = new uk.co.mivotor.seospider.I.id1434253325();
            dictionaryRows.id1986286646(filterOutputs(false).stream()
                    .map(uk.co.mivotor.seospider.analysis.CrawlAnalysisTask::CrawlAnalysisProgress).toList());
            uk.co.mivotor.seospider.I.id1491090013.id1986286646(dictionaryRows);
        }
    }

    /**
     * @return true if post crawl analysis progress is above zero
     */
    public boolean isCrawlAnalysisDone() {
        return crawlResults.getUrlStore().id185793919().id1986286646();
    }

    public void interruptCrawl() {
        crawlResults.id945878610().id1434253325();
    }

    public void refreshElements() {
        for (var elem : elementRegistry.id234677204()) elem.id896187477();
    }

    public void addItem(uk.co.mivotor.seospider.data.AbstractLink item) {
        elementRegistry.id142006137(item);
    }

    public void addProgressListener(ProgressListener<Progress> listener) {
        crawlResults.id995128248().id1986286646(listener);
    }

    public void removeItem(uk.co.mivotor.seospider.data.AbstractLink item) {
        elementRegistry.id185793919(item);
    }

    public void updateItem(uk.co.mivotor.seospider.data.AbstractLink oldItem,
                           uk.co.mivotor.seospider.data.AbstractLink newItem,
                           Map<CrawlDiffType,
                                   Set<SeoElementFilterKey>> changedKeysMap) {
        elementRegistry.getFilterResult(oldItem, newItem, changedKeysMap);
    }

    public Map<uk.co.mivotor.seospider.data.AbstractLink, Set<Integer>> getItemMap(
            uk.co.mivotor.seospider.data.AbstractLink item) {
        return elementRegistry.id1986286646(item);
    }

    public void processItems(List<uk.co.mivotor.seospider.data.AbstractLink> itemList, SpiderController change) {
        elementRegistry.id1986286646(itemList, change);
    }

    public void processItems(List<uk.co.mivotor.seospider.data.AbstractLink> itemList, SpiderController change,
                             String newLabel) {
        elementRegistry.getFilterResult(itemList, change, newLabel);
    }

    public void recalculateElements() {
        elementRegistry.id234677204().forEach(uk.co.mivotor.seospider.elements.AbstractSeoElement::id1702790497);
    }

    /**
     * Apply data entries to the matching crawled items and the visible elements
     *
     * @param entries set of additional data entries
     */
    public void applyEntries(HreflangRecord entries) {
        // URLs with an empty key set or with no crawled item are skipped, yet the whole entries
        // record, skipped URLs included, still reaches the URL store at the end.
        for (var com : entries.id142006137().entrySet()) {
            var url = com.getKey();
            var keys = com.getValue();
            if (!keys.isEmpty()) {
                var item = crawlResults.getUrlStore().id142006137().get(url);
                if (item != null) {
                    keys.forEach((Consumer<HreflangSitemapLink>) item::id1986286646);
                    elementRegistry.id234677204().forEach(e -> e.id1986286646(item, keys));
                }
            }
        }

        crawlResults.getUrlStore().id762949364().id1986286646(entries);
    }

    /**
     * Passes the stored entries looked up for the given records back into them.
     *
     * @param rec the records to fill
     */
    public void applyRecords(uk.co.mivotor.seospider.data.AmpResult rec) {
        // The record's id945878610 value is looked up in the URL store, and each result is passed
        // back into the same record.
        crawlResults.getUrlStore().id762949364()
                .id1986286646(rec.id945878610())
                .forEach(rec::id1986286646);
    }

    @Override
    public void id1986286646(CrawlStatus2 portion) {
    }

    @Override
    public void id945878610() {
    }

    @Override
    public void id2017611188() {
    }

    @Override
    public void id1986286646(uk.co.mivotor.utils.progress.Action afterEvent) {
        // Runs the action at once on the calling thread; nothing is deferred.
        afterEvent.call();
    }

    @Override
    public void id995128248() {
    }

    @Override
    public void id284993349() {
    }

    /**
     * Matching elements should appear, non-matched already-visible should be removed and hidden
     *
     * @param e filter event for items
     */
    @Override
    public void id1986286646(CrawlEvent e) {
        // The visible list is emptied and refilled in place, and getVisibleElements wraps this
        // same list, so callers holding that view see the new contents. Every handler's filter
        // keys are updated whether or not it becomes visible; included handlers are re-added in
        // handler order.
        elementRegistry.id234677204().clear();

        for (var elem : elementRegistry.getHandlers()) {
            elem.getFilterKeys().forEach(filter -> elem
                    .id185793919(filter).id406866189().id142006137(e.id1986286646().id406866189()));

            if (e.includes(elem.getDevName())) {
                elementRegistry.id234677204().add(elem);
            }
        }
    }

    @Override
    public void id1088717679() {
    }

    @Override
    public void id1986286646(SegmentInfo info) {
    }

    public ResultsManager getElementRegistry() {
        return elementRegistry;
    }

    public List<uk.co.mivotor.seospider.elements.AbstractSeoElement> getElements() {
        // Both element lists are unmodifiable views, not copies: callers cannot change them but do
        // see later changes made through the manager.
        return Collections.unmodifiableList(elementRegistry.getHandlers());
    }

    public List<uk.co.mivotor.seospider.elements.AbstractSeoElement> getVisibleElements() {
        return Collections.unmodifiableList(elementRegistry.id234677204());
    }

    public uk.co.mivotor.seospider.elements.AbstractSeoElement getElement(SeoElementTab elementType) {
        return elementRegistry.id1986286646(elementType);
    }

    public <T extends uk.co.mivotor.seospider.elements.AbstractSeoElement> T getElement(Class<T> clazz, SeoElementTab elementType) {
        return elementRegistry.id1986286646(clazz, elementType);
    }

    /**
     * @param elementType element to query
     * @param elementKey  filter key of the element
     */
    public uk.co.mivotor.seospider.urllist.UrlListView getElementData(
            int limit, CrawlDiffType elementType, SeoElementFilterKey elementKey) {
        return elementRegistry.getFilterResult(limit, elementType, elementKey);
    }

    /**
     * In diff mode, both loaded crawls must have enabled and equal segment configs; otherwise the storage
     * mode must be DB and the segment config enabled.
     */
    public boolean canReuseCrawl() {
        boolean incremental;
        // Diff mode counts only when both diff sessions exist; with either missing, the config
        // store decides. DB storage plus a true segments flag gives true, while in diff mode two
        // configs both flagged true but unequal give false.
        if (diffCurrentResults == null || diffPreviousResults == null) {
            incremental = configStore.getExcludeConfig().id234677204()
                    .id1986286646() == seo.spider.config.StorageMode.DB
                    && configStore.getSegmentsConfig().id1986286646();
        } else {
            SpiderSegmentsConfig curConf = diffCurrentResults.getConfig().getSegmentsConfig();
            SpiderSegmentsConfig prevConf = diffPreviousResults.getConfig().getSegmentsConfig();
            incremental = curConf.id1986286646() && prevConf.id1986286646()
                    && curConf.equals(prevConf);
        }
        return incremental;
    }

    public int getConfigCount() {
        // Returns the segments config's next segment id as it stands, with no counting done here.
        return configStore.getSegmentsConfig().getNextSegmentId();
    }

    public void resetSpellingAndGrammar() {
        for (var elem : elementRegistry.getHandlers()) {
            elem.id1500234459();
        }
        // Handlers are cleared first, then the SPELLING_AND_GRAMMAR filter keys of the main
        // session; resultsFor(CRAWL) always yields crawlResults.
        resultsFor(DiffType.CRAWL).id945878610().id1088717679()
                .id1986286646(FilterKeyType.SPELLING_AND_GRAMMAR)
                .id1986286646();
    }

    public void setElementsFlag(boolean updateCounters) {
        elementRegistry.getHandlers().forEach(e -> e.getLocalizedName(updateCounters));
    }

    public void setFilter(UrlValidationError filter) {
        crawlResults.id1986286646(filter);
    }

    public CrawlSession resultsFor(DiffType type) {
        CrawlSession result = null;
        // A null type throws NullPointerException from the enum switch. Diff types fall back to
        // the main crawl when not loaded: DIFF_PREVIOUS after clearAll yields crawlResults.
        switch (type) {
            case CRAWL:
                result = crawlResults;
                break;
            case DIFF_CURRENT:
                result = diffCurrentResults;
                break;
            case DIFF_PREVIOUS:
                result = diffPreviousResults;
                break;
        }
        return result != null ? result : crawlResults;
    }

    /**
     * Returns DIFF_CURRENT in crawl diff mode when diff results are loaded, otherwise CRAWL
     *
     * @return current result type
     */
    public DiffType currentResultType() {
        var type = DiffType.CRAWL;
        if (configStore.getMode() == SpiderMode.CRAWL_DIFF && diffCurrentResults != null) {
            type = DiffType.DIFF_CURRENT;
        }
        return type;
    }

    public int getCount(int key, CrawlDiffType elementType) {
        // The key argument goes to getElementData as its limit; the two count methods differ only
        // in the filter key they ask for.
        return getElementData(key, elementType, InternalTabFilter.id1986286646_3).id142006137();
    }

    public int getCountWithDefault(int key, CrawlDiffType elementType) {
        return getElementData(key, elementType, seo.spider.seoelements.id1822181302.id1986286646_3).id142006137();
    }

    public String getCrawlKey() {
        // Throws NullPointerException when there is no main session, rather than returning null.
        return Objects.requireNonNull(resultsFor(DiffType.CRAWL)).id234677204();
    }

    private SpiderConfigPersistableState currentState() {
        // In crawl-diff mode with a current diff session loaded, that session's stored config wins
        // over the config store's own state.
        var state = configStore.getPersistableState();
        if (configStore.getMode() == SpiderMode.CRAWL_DIFF && diffCurrentResults != null) {
            state = diffCurrentResults.getConfig();
        }
        return state;
    }

    private void applyState(SpiderConfigPersistableState state) {
        // A state from the config store is pushed into the main session only, never into the diff
        // sessions.
        crawlResults.id1986286646(state);
    }
}
