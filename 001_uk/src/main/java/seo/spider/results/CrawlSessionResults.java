package seo.spider.results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import seo.spider.config.PersistableStateBinding;
import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCrawlDiffConfig;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.config.StorageMode;
import seo.spider.config.SystemLevelConfig;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.SpiderController;
import seo.spider.spider.render.PageRenderer;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.amp.AmpValidatorService;
import uk.co.mivotor.seospider.progress.ProgressableTaskRunner;
import uk.co.mivotor.seospider.progress.AggregatedProgressableTask;
import uk.co.mivotor.seospider.api.ApiResultListener;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.HreflangData;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.filters.ExternalTab;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.seospider.linkscore.LinkScoreTab;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.stats2.UsageReporter;
import uk.co.mivotor.seospider.storage.db.DbStorage;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.ui.languageerrors.PageSection;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Holds the results of the open crawl and, in crawl diff mode, its current and previous sessions.
 *
 */
public final class CrawlSessionResults implements CrawlViewApi {

    private final SpiderConfig spiderConfig;

    private final ApiResultListener api;
    private final AppDirs settings;

    private final ResultsManager store;
    private CrawlSession crawlState;

    /** Sessions of the compared crawls, only set in crawl diff mode. */
    private CrawlSession diffCurrentState;
    private CrawlSession diffPreviousState;

    public CrawlSessionResults(AppDirs props, SystemLevelConfig sysConfig) {
        settings = props;
        // Config reads go through getActiveConfig, so they follow the diff current session in
        // crawl diff mode. Writes always go through setActiveConfig to crawlState.
        spiderConfig = new PersistableStateBinding(sysConfig, this::getActiveConfig, this::setActiveConfig);
        crawlState = CrawlSession.create(this, props);
        // The store looks sessions up on each call, so it follows later replacements of crawlState
        // made by loadCrawl or resetSession.
        store = new ResultsManager(this::getSession);
        // The supplier is read on each use, so the API sees whichever crawlState is current rather
        // than the one built here.
        api = new ResultsApiImpl(() -> crawlState, store);
    }


    public ApiResultListener getApi() {
        return api;
    }


    /** Returns a view over the results of the current crawl state. */
    public CrawlContext getResultsView() {
        return new CrawlContext(this::getSession, store);
    }

    /** Folder of the current crawl's database, which a database save zips; database storage only. */
    public String getDatabasePath() {
        // Throws ClassCastException when the current session's storage is not DbStorage.
        return ((DbStorage) crawlState.getStorage()).getFilePath();
    }

    /**
     * Loads a crawl, together with its compared crawls when it is a crawl diff.
     * @param crawlUrlDir name of the directory to load
     */
    public void loadCrawl(String crawlUrlDir) {
        // Closes the current session and any diff sessions before any new session is created.
        closeCrawl();

        crawlState = CrawlSession.create(this, DiffType.CRAWL, settings, crawlUrlDir);
        ProjectKey key = ProjectKey.load(settings.getDatabasePath(), ProjectLocks.resolveInstanceDir(settings.getDatabasePath(), crawlUrlDir));
        if (key.getSpiderMode() == SpiderMode.CRAWL_DIFF) {
            diffCurrentState = CrawlSession.create(this, DiffType.DIFF_CURRENT, settings, key.getDiffCurrInstanceDirName());
            diffPreviousState = CrawlSession.create(this, DiffType.DIFF_PREVIOUS, settings, key.getDiffPrevInstanceDirName());
            // The diff config must be read before setConfig replaces this config with a copy of
            // the current diff session's config. It is then put back, with CRAWL_DIFF mode, on top
            // of that copy.
            SpiderCrawlDiffConfig diffConfig = crawlState.getConfig().getCrawlDiffConfig(); // preserve diff config
            crawlState.setConfig(new SpiderConfigPersistableState(diffCurrentState.getConfig()));
            crawlState.getConfig().setSpiderMode(SpiderMode.CRAWL_DIFF);
            crawlState.getConfig().setCrawlDiffConfig(diffConfig);
        }
        // Handlers are rebuilt only after every session for this crawl exists.
        store.initHandlers();
    }

    /** Closes the current crawl session. */
    public void closeCrawl() {
        UsageReporter usageReporter = new UsageReporter(settings);
        // Stats are recorded while the sessions are still open.
        usageReporter.recordCrawlStats(this);

        PageRenderer.clearPool();
        AmpValidatorService.shutdown();

        // crawlState is closed but kept; callers replace it right after. The diff sessions are
        // nulled so getSession falls back to crawlState.
        crawlState.close();
        if (diffCurrentState != null) {
            diffCurrentState.close();
            diffCurrentState = null;
        }
        if (diffPreviousState != null) {
            diffPreviousState.close();
            diffPreviousState = null;
        }
    }

    public SpiderConfig getSpiderConfig() {
        return spiderConfig;
    }

    public AppDirs getSettings() {
        return settings;
    }

    public AbstractLink getData(String path, DiffType diffType) {
        CrawlSession session = getSession(diffType);
        // getSession never returns null while crawlState is set. The assert runs only with
        // assertions enabled.
        assert session != null;
        return session.getUrlStore().getKnownUrls().get(path);
    }

    /** Returns the list of analysis tabs for the current crawl state. */
    public List<CrawlAnalysisTask> getOverviewList() {
        var filterResult = getFilterResult(1, DiffResolver.toSeoElementSide(crawlState.getMode()), InternalTabFilter.all);
        List<CrawlAnalysisTask> analysis = new ArrayList<>();

        // The link score tab always comes first, then each dispatch handler that has an analysis
        // task.
        analysis.add(LinkScoreTab.createLinkScoreTab(crawlState, filterResult));
        store.getDispatchHandlers().stream()
                .map(AbstractSeoElement::getAnalysisTask)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .forEach(analysis::add);
        return analysis;
    }

    /** Builds a task list from the visible analysis tabs. */
    public AggregatedProgressableTask exportData(boolean exportAll) {
        AggregatedProgressableTask data = new AggregatedProgressableTask();
        List<CrawlAnalysisTask> visibleTabs = getVisibleTabs(exportAll);
        data.addAll(visibleTabs.stream().map(CrawlAnalysisTask::newTask).toList());
        return data;
    }


    /** Resets the view to an empty crawl session. */
    public void resetSession() {
        // Must be called off the FX thread.
        FxThreads.assertNotFxThread();

        closeCrawl();
        crawlState = CrawlSession.create(this, settings);
        // Recreate handlers for new session
        store.initHandlers();
        // The handlers must be initialised for the new session before they are flushed.
        store.flushHandlers();
        PageSection.clearCache();
    }


    /**
     * Runs the post-crawl analysis for the enabled tabs when analysis progress has been recorded.
     */
    public void runPostCrawlAnalysis() {
        // Runs only when progress is above 0. Progress is reset to 0 first, so another call before
        // new progress is recorded does nothing.
        if (crawlState.getUrlStore().getLookup().hasProgress()) {
            // Wipe previously stored post-crawl analysis filter keys
            crawlState.getStorage().getFilterStores().get(FilterKeyType.POST_CRAWL_ANALYSIS).clear();
            crawlState.getUrlStore().getLookup().setCrawlAnalysisProgress(0);

            AggregatedProgressableTask data = new AggregatedProgressableTask();
            List<CrawlAnalysisTask> visibleTabs = getVisibleTabs(false);
            data.addAll(visibleTabs.stream().map(CrawlAnalysisTask::newSaveTask).toList());
            ProgressableTaskRunner.runToCompletion(data);
        }
    }

    /** Indicates whether crawl analysis progress has been recorded for the current crawl. */
    public boolean isAnalysisComplete() {
        // This is the same check that gates runPostCrawlAnalysis, so it is true only while
        // progress is above 0.
        return crawlState.getUrlStore().getLookup().hasProgress();
    }

    /** Clears stored filter keys. */
    public void clearFilters() {
        FilterKeyType.allValues().forEach(crawlState.getStorage().getFilterStores()::clear);
    }

    public void pauseAll() {
        for (var tab : store.getDispatchHandlers()) {
            tab.runForDiffMode();
        }
    }

    public void resumeAll() {
        for (var tab : store.getDispatchHandlers()) {
            tab.updateConfig();
        }
    }

    /** Passes a crawled page to the results store. */
    public void addLink(AbstractLink page) {
        store.importPage(page);
    }

    public void setProgressListener(RateLimitedMessageForwarder<Progress> listener) {
        crawlState.getStats().visitSegments(listener);
    }

    public void notifyFilterKeys(AbstractLink abstractLink) {
        store.notifyFilterKeys(abstractLink);
    }

    public void notifyDiffChanges(
            AbstractLink current, AbstractLink previous, Map<CrawlDiffType, Set<SeoElementFilterKey>> changed) {
        store.notifyDiffChanges(current, previous, changed);
    }

    public Map<AbstractLink, Set<Integer>> recordPage(AbstractLink page) {
        return store.recordPage(page);
    }

    public List<AbstractLink> unprocessPages(List<AbstractLink> pages, SpiderController controller) {
        return store.unprocessPages(pages, controller);
    }

    public void clearSegments() {
        store.abort();
    }

    public void refreshTabs() {
        store.getDispatchHandlers().forEach(AbstractSeoElement::processAll);
    }

    /**
     * Applies external URL updates to the current crawl.
     *
     * @param urlUpdates url updates, keyed by URL
     */
    public void applyUpdates(HreflangData urlUpdates) {

        for (var updatedUrlEntry : urlUpdates.getLocMap().entrySet()) {
            String url = updatedUrlEntry.getKey();
            var updates = updatedUrlEntry.getValue();
            // URLs with no updates are skipped here, but urlUpdates is still added to the filter
            // store in full at the end.
            if (updates.isEmpty()) {
                continue;
            }

            AbstractLink record = crawlState.getUrlStore().getKnownUrls().get(url);
            // URLs that are not among the crawl's known URLs get no record update and no dispatch.
            if (record != null) {
                // Apply updates to crawl record
                record.addAll(updates);

                // Only records with no exclusion reason are passed to the tabs; excluded records
                // still keep the added updates.
                if (ResultsManager.getExclusionReason(record) == UnprocessableReason.NONE) {
                    // Pass each tab only the updates the record now holds
                    final var validUpdates = new HashSet<>(record.getHreflangLinks());
                    // Keeps the order and any duplicates of updates, dropping entries that the
                    // record's hreflang links do not contain.
                    var relevantUpdates = updates.stream().filter(validUpdates::contains).toList();
                    store.getDispatchHandlers().forEach(sec -> sec.onLinkList(record, relevantUpdates));
                }
            }
        }

        // Runs once after all URLs, even when no record matched.
        store.getDispatchHandlers().forEach(AbstractSeoElement::refreshAllInstances);
        crawlState.getUrlStore().getFilterStore().add(urlUpdates);
    }

    /** Applies AMP result to affected links. */
    public void applyAmpResult(AmpResult result) {
        var original = crawlState.getUrlStore().getFilterStore().get(result.getUrl());
        original.forEach(result::add);
    }

    /** Ignored. */
    @Override public void setDataSource(CrawlStatus2 status) {

    }

    /** Ignored. */
    @Override public void clear() {

    }

    /** Ignored. */
    @Override public void refresh() {

    }

    /** Runs the given task directly. */
    @Override public void setCallback(Action task) {
        // The task runs at once on the calling thread.
        task.call();
    }

    /** Ignored. */
    @Override public void reset() {

    }

    /** Ignored. */
    @Override public void export() {

    }

    /** Ignored. */
    @Override public void update() {

    }

    @Override public void setSegment(SegmentInfo segmentInfo) {
        // ignored.
    }

    /**
     * Rebuilds every tab's filter-key columns for the result type of the event's mode, and rebuilds
     * the dispatch tabs from the tabs the event matches.
     */
    @Override public void setFilter(CrawlEvent event) {

        // Every handler's filter keys are reprocessed, but only handlers the event allows are
        // added back to the dispatch list.
        store.getDispatchHandlers().clear();
        for (var view : store.getHandlers()) {
            view.getFilterKeys().forEach(key -> {
                var filterKey = view.getCurrentList(key).getStore();
                filterKey.process(event.getMode().getResultType());
            });

            if (event.isAllowedSEOElement(view.getDevName())) {
                store.getDispatchHandlers().add(view);
            }
        }
    }


    /** Get a reference to the persistent storage implementation. */
    public ResultsManager getStore() {
        return store;
    }

    /** Returns an unmodifiable view of this app's display tabs. */
    public List<AbstractSeoElement> getOverviewTabs() {
        // This is a read-only view, so later changes to the handler list show through it.
        return Collections.unmodifiableList(store.getHandlers());
    }

    /** Returns an unmodifiable view of this app's dispatch tabs. */
    public List<AbstractSeoElement> getUnmodifiableTabs() {
        return Collections.unmodifiableList(store.getDispatchHandlers());
    }

    /**
     * Returns a handler for the specified UI Tab.
     * Wrapper for {@link ResultsManager#getHandler(SeoElementTab)}
     */
    public AbstractSeoElement getTab(SeoElementTab tab) {
        return store.getHandler(tab);
    }

    /**
     * Returns a handler for the specified UI Tab.
     * Wrapper for {@link ResultsManager#getHandlerOfType(Class, SeoElementTab)}
     */
    public <T extends AbstractSeoElement> T getTab(Class<T> type, SeoElementTab tab) {
        return store.getHandlerOfType(type, tab);
    }

    /**
     * Returns filter result for the specified tab.
     * Wrapper for {@link ResultsManager#getFilterResult(int, CrawlDiffType, SeoElementFilterKey)}
     */
    public UrlListView getFilterResult(int tree, CrawlDiffType side, SeoElementFilterKey key) {
        return store.getFilterResult(tree, side, key);
    }

    public boolean isSegmentsUnchanged() {
        boolean unchanged;
        // In crawl diff mode, two configs with no segments count as changed. Outside diff mode,
        // segments count only with DB storage.
        if (diffCurrentState != null && diffPreviousState != null) {
            SpiderSegmentsConfig currentConfig = diffCurrentState.getConfig().getSegmentsConfig();
            SpiderSegmentsConfig prevConfig = diffPreviousState.getConfig().getSegmentsConfig();
            unchanged = currentConfig.hasSegments()
                    && prevConfig.hasSegments()
                    && currentConfig.equals(prevConfig);
        } else {
            boolean dbMode = spiderConfig.getExcludeConfig().getLiveStorageConfig().getStorageMode() == StorageMode.DB;
            unchanged = dbMode && spiderConfig.getSegmentsConfig().hasSegments();
        }
        return unchanged;
    }

    public int getSegmentCount() {
        return spiderConfig.getSegmentsConfig().getNextSegmentId();
    }

    public void clearSpellingAndGrammar() {

        for (var handler : store.getHandlers()) {
            handler.processAll();
        }
        var type = FilterKeyType.SPELLING_AND_GRAMMAR;
        // Only the main crawl session's spelling and grammar keys are cleared, after every handler
        // has reprocessed.
        getSession(DiffType.CRAWL).getStorage().getFilterStores().get(type).clear();
    }

    public void resetTabs() {
        for (var tab : store.getHandlers()) {
            tab.notifyAllReset();
        }
    }

    /** Sets the persistent storage. */
    public void setUrlStore(ResultsStorage errors) {
        crawlState.setUrlStore(errors);
    }

    /** Given a diff type, returns the managed session within which it runs. */
    public CrawlSession getSession(DiffType type) {
        // A diff slot with no loaded session resolves to crawlState, so the result is null only
        // when crawlState is.
        CrawlSession session = switch (type) {
            case CRAWL -> crawlState;
            case DIFF_CURRENT -> diffCurrentState;
            case DIFF_PREVIOUS -> diffPreviousState;
        };
        // if session not found, return the main crawl session
        return session == null ? crawlState : session;
    }

    public DiffType getActiveSlot() {
        // Stays on CRAWL in crawl diff mode until the diff current session is loaded.
        return (spiderConfig.getMode() == SpiderMode.CRAWL_DIFF && diffCurrentState != null) ? DiffType.DIFF_CURRENT : DiffType.CRAWL;
    }

    public int getInternalRowCount(int treeModel, CrawlDiffType crawlDiffType) {

        return getFilterResult(treeModel, crawlDiffType, InternalTabFilter.all).size();

    }

    public int getExternalRowCount(int treeModel, CrawlDiffType crawlDiffType) {
        return getFilterResult(treeModel, crawlDiffType, ExternalTab.ALL).size();
    }

    public String getCrawlUrl() {
        return Objects.requireNonNull(getSession(DiffType.CRAWL)).getCrawlId();
    }


    private List<CrawlAnalysisTask> getVisibleTabs(boolean exportAll) {
        return getOverviewList().stream()
                .filter(tab -> spiderConfig.getCrawlAnalysisConfig().isTaskEnabled(tab))
                .filter(tab -> {
                    // With exportAll set, only tabs needing restore pass. Without it, every
                    // enabled tab passes.
                    if (exportAll && !tab.isNeedsRestoring()) { // check if selected for analysis
                        return false;
                    }
                    return true;
                }).toList();
    }

    private SpiderConfigPersistableState getActiveConfig() {
        var activeConfig = spiderConfig.getPersistableState();
        // In crawl diff mode with no diff session loaded, this keeps the binding's own state.
        if (spiderConfig.getMode() == SpiderMode.CRAWL_DIFF) {
            if (diffCurrentState != null) {
                activeConfig = diffCurrentState.getConfig(); // in diff mode, use the current crawl's config
            }
        }
        return activeConfig;
    }

    private void setActiveConfig(SpiderConfigPersistableState spiderConfigPersistableState) {
        // Writes always go to crawlState, even in diff mode where reads come from
        // diffCurrentState.
        crawlState.setConfig(spiderConfigPersistableState);
    }
}
