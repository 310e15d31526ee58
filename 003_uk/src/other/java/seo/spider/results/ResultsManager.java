/*
 * Holds the open crawl session and, in crawl-diff mode, a current and a previous diff session, and
 * routes crawl events, element filtering and post-crawl analysis to the shared ResultsManager2
 * element store. Sessions are swapped by startCrawl and resetAll, which call closeSessions first
 * and then refresh the store's elements. Other collaborators reach the active session through
 * suppliers or getSession rather than a captured reference, so they follow each swap.
 * Configuration is served by a ConfigStateAdapter whose persistable state is read from the
 * diff-current session in diff mode and from the main session otherwise, but is always written to
 * the main session.
 */
package seo.spider.results;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import seo.spider.config.ConfigStateAdapter;
import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.config.StorageMode;
import seo.spider.config.SystemLevelConfig;
import seo.spider.seoelements.ExternalElement;
import seo.spider.seoelements.InternalSeoElement;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.SpiderListener2;
import seo.spider.spider.render.RenderService;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabContent;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.UiStateEvent;

import uk.co.mivotor.seospider.amp.validation.AmpValidationService;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiResultListener;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.data.SitemapHreflangData;
import uk.co.mivotor.seospider.linkscore.LinkScoreTab;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.seospider.project.ProjectHelpers;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.progress.AggregatedProgressableTask;
import uk.co.mivotor.seospider.progress.ProgressableTaskRunner;
import uk.co.mivotor.seospider.ui.spelling.PageSection;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.fx.window.WindowUtils;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

public final class ResultsManager implements TabContent {

    /**
     * Built over a supplier of crawlSession, so it always sees the session that is current at call
     * time, not the one from construction.
     */
    private final ApiResultListener api;

    private final ProductDirs productDirs;
    private final SpiderConfig config;
    /**
     * Shared by every element view and delegate method; its filtered list is the one rebuilt by
     * setFilter and read by the analysis and refresh methods.
     */
    private final ResultsManager2 elementStore;
    /**
     * Never null after construction: closeSessions closes it without clearing it, and startCrawl
     * and resetAll assign a new session right after.
     */
    private CrawlResults2 crawlSession;
    /**
     * Null outside crawl-diff mode and after closeSessions; getSession and getCurrentSessionType
     * fall back to the main session while it is null.
     */
    private CrawlResults2 diffCurrent;
    private CrawlResults2 diffPrevious;

    /**
     * The config lambdas and this::getApi are only called later, so they can be set up before
     * crawlSession and api are assigned; crawlSession must exist before api's supplier is first
     * used.
     */
    public ResultsManager(ProductDirs productDirs, SystemLevelConfig systemConfig) {
        this.productDirs = productDirs;
        config = new ConfigStateAdapter(systemConfig,
                () -> getPersistableState(),
                state -> setPersistableState(state));

        crawlSession = CrawlResults2.create(this, productDirs);
        elementStore = new ResultsManager2(this::getApi);
        api = new SeoElementsHandler(() -> crawlSession, elementStore);
    }

    public ApiResultListener getApi() {
        return api;
    }

    /**
     * Returns a new provider on each call, all of them backed by the same element store.
     */
    public CrawlStateProvider getElementView() {
        return new CrawlStateProvider(this::getApi, elementStore);
    }

    public SpiderConfig getConfig() {
        return config;
    }

    public ProductDirs getContext() {
        return productDirs;
    }


    /**
     * Closing first shuts the render and AMP validation services and the old sessions, so nothing
     * keeps writing to storage that is being replaced.
     */
    public void startCrawl(String selectedInstance) {
        closeSessions();

        crawlSession = CrawlResults2.restore(this, CrawlStorageType.CRAWL, productDirs, selectedInstance);

        final String instancePath = ProjectHelpers.resolveInstancePath(productDirs.getDatabaseDir(), selectedInstance);
        final ProjectKey project = ProjectKey.load(productDirs.getDatabaseDir(), instancePath);
        // The project key is loaded from the same resolved instance path, and only its spider mode
        // decides whether the two diff sub-sessions are opened.
        if (project.getSpiderMode() == SpiderMode.CRAWL_DIFF) {

            diffCurrent = CrawlResults2.restore(this, CrawlStorageType.DIFF_CURRENT, productDirs, project.getDiffCurrInstanceDirName());
            diffPrevious = CrawlResults2.restore(this, CrawlStorageType.DIFF_PREVIOUS, productDirs,project.getDiffPrevInstanceDirName());

            // Copy the persistable state of the current sub-project to the parent project.
            crawlSession.setPersistableState(diffCurrent.getPersistableState());
            // Set after the copy, because the copied state belongs to the sub-project and would
            // otherwise carry its own mode.
            crawlSession.getPersistableState().setSpiderMode(SpiderMode.CRAWL_DIFF);
        }

        // Runs in both branches so the elements rebuild against the newly restored sessions.
        elementStore.refreshElements();

    }

    public void closeSessions() {
        RenderService.stop();
        AmpValidationService.shutdown();

        crawlSession.close();

        // Diff fields are nulled so that later getSession, isDiffSessionActive and
        // getPersistableState calls take their non-diff paths.
        if (diffCurrent != null) {
            diffCurrent.close();
            diffCurrent = null;
        }

        if (diffPrevious != null) {
            diffPrevious.close();
            diffPrevious = null;
        }
    }

    /**
     * Since getSession falls back to crawlSession, the session is only null if crawlSession is;
     * the result is whatever the item collection holds under url.
     */
    public AbstractCacheableData getCrawlData(String url, CrawlStorageType storageType) {
        final CrawlResults2 session = getSession(storageType);
        assert session != null;
        return session.getDataSource().getItems().get(url);
    }

    public ResultsManager2 getElementStore() {
        return elementStore;
    }

    public List<SeoElement> getCrawlElements() {
        // An unmodifiable view: callers cannot change the list, but they see later changes the
        // store makes to it.
        return Collections.unmodifiableList(elementStore.getElements());
    }

    public List<SeoElement> getDisplayElements() {
        return Collections.unmodifiableList(elementStore.getFilteredElements());
    }

    public SeoElement getElement(SeoElementTab tab) {
        return elementStore.getElement(tab);
    }

    public <T extends SeoElement> T getElementOfClass(Class<T> clazz, SeoElementTab tab) {
        return elementStore.getElementOfClass(clazz, tab);
    }

    /**
     * The link score task always comes first, built with filter key 1 on the diff side derived
     * from the session's crawl mode; it is followed by the owner of each filtered element that has
     * one, in filtered-list order.
     */
    public List<CrawlAnalysisTask> getScopedUrlLists() {
        final List<CrawlAnalysisTask> result = new ArrayList<>();

        final CrawlAnalysisTask linkScore = LinkScoreTab.create(crawlSession,
                getElementFilter(1, ParityUtils.toDiffSide(crawlSession.getCrawlMode()), InternalSeoElement.all));
        result.add(linkScore);

        elementStore.getFilteredElements().stream()
                .map(SeoElement::findOwner)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .forEach(result::add);

        return result;
    }

    public ScopedUrlList getElementFilter(int key, RowSink crawlMode, SeoElementFilterKey filterKey) {
        return elementStore.getElementFilter(key, crawlMode, filterKey);
    }

    /**
     * With resume set, getTasks keeps only tasks whose lists need restoring, so a resumed run
     * skips finished work; only the primary task of each is queued.
     */
    public AggregatedProgressableTask getAnalysisTask(boolean resume) {
        final AggregatedProgressableTask aggregatedTask = new AggregatedProgressableTask();
        aggregatedTask.addTasks(getTasks(resume).stream()
                .map(CrawlAnalysisTask::getPrimaryTask)
                .toList());
        return aggregatedTask;
    }

    /**
     * Order matters: windows are reset before the sessions close, and the page section cache is
     * cleared only after the elements have been rebuilt over the new empty session.
     */
    public void resetAll() {
        WindowUtils.reset();
        closeSessions();
        crawlSession = CrawlResults2.create(this, productDirs);
        elementStore.refreshElements();

        PageSection.clearCache();
    }

    public void runPostCrawlAnalysis(){
        // Nothing happens unless analysis progress is recorded; the post-crawl filters and
        // progress are reset to zero before the secondary tasks run, so results from an earlier
        // run are not mixed in.
        if (crawlSession.getDataSource().getAnalysisProgress().hasProgress()) {
            crawlSession.getDatabase().getFilterStore().getFilters(FilterKeyType.POST_CRAWL_ANALYSIS).reset();
            crawlSession.getDataSource().getAnalysisProgress().setProgress(0.0);
            final AggregatedProgressableTask aggregatedTask = new AggregatedProgressableTask();
            aggregatedTask.addTasks(getTasks(false).stream().map(CrawlAnalysisTask::getSecondaryTask)
                        .toList());
            ProgressableTaskRunner.runToCompletion(aggregatedTask);
        }
    }

    public boolean isPostCrawlPending() {
        return crawlSession.getDataSource().getAnalysisProgress().hasProgress();
    }

    public void refreshOverview() {
        crawlSession.getDatabase().refresh();
    }

    public void refreshElements() {
        // Only elements in the filtered list reload diff results; elements hidden by setFilter
        // keep their old results.
        for (SeoElement element : elementStore.getFilteredElements()) {
            element.loadDiffResults();
        }
    }

    public void processImportedUrl(AbstractCacheableData importedUrl) {
        elementStore.processImportedUrl(importedUrl);
    }

    public void setProgressConsumer(RateLimitedConsumer<Progress> progress) {
        crawlSession.getSpiderStats().setProgressConsumer(progress);
    }

    public void reprocessUrl(AbstractCacheableData url) {
        elementStore.reprocessUrl(url);
    }

    public void processChanged(AbstractCacheableData monitoredPrevious, AbstractCacheableData monitoredUrl,
                               Map<RowSink, Set<SeoElementFilterKey>> monitoredIssues) {
        elementStore.processChangedElements(monitoredPrevious, monitoredUrl, monitoredIssues);
    }

    public Map<AbstractCacheableData, Set<Integer>> processCrawledUrl(AbstractCacheableData url) {
        return elementStore.processCrawledUrl(url);
    }

    public void removeUrls(List<AbstractCacheableData> records, SpiderListener2 spiderListener) {
        elementStore.removeUrls(records, spiderListener);
    }

    public void removeUrlsWithProgress(List<AbstractCacheableData> records, SpiderListener2 spiderListener, String statusMessage) {
        elementStore.removeUrlsWithProgress(records, spiderListener, statusMessage);
    }

    public void refreshAll() {
        elementStore.getFilteredElements().forEach(SeoElement::startAll);
    }

    public void processSitemap(SitemapHreflangData sitemapHreflangData) {
        // Entries are attached only to loc URLs already in the session's items; empty lists and
        // unknown URLs are skipped, but the whole sitemap is still handed to the link records at
        // the end.
        for (Map.Entry<String, List<HreflangSitemapLink>> entry : sitemapHreflangData.getLocMap().entrySet()) {
            final String s = entry.getKey();
            final List<HreflangSitemapLink> entryList = entry.getValue();
            if (!entryList.isEmpty()) {
                final AbstractCacheableData cacheableData = crawlSession.getDataSource().getItems().get(s);
                if (cacheableData != null) {
                    entryList.forEach(cacheableData::addEntry);
                    // Each filtered element receives the record together with the same entry list
                    // that was just added to it.
                    elementStore.getFilteredElements().forEach(el -> el.dispatchRecord(cacheableData, entryList));
                }
            }
        }

        crawlSession.getDataSource().getLinkRecords().addSitemap(sitemapHreflangData);
    }

    public void processOutlinks(MemorySpiderURL currentRecord) {
        // Outlinks are looked up by the record's getAltText value, and each one returned is added
        // to the record.
        final List<Link> outlinks = crawlSession.getDataSource().getLinkRecords().getOutlinks(currentRecord.getAltText());
        outlinks.forEach(currentRecord::addLink);
    }

    public boolean isDiffSessionActive() {
        // With both diff sessions open, the result depends only on segments: for example, equal
        // configs that both have segments give true, while two equal configs with no segments give
        // false.
        if (diffCurrent != null && diffPrevious != null) {
            SpiderSegmentsConfig currConfig = diffCurrent.getPersistableState().getSegmentsConfig();
            SpiderSegmentsConfig prevConfig = diffPrevious.getPersistableState().getSegmentsConfig();

            return currConfig.hasSegments()
                    && prevConfig.hasSegments()
                    && currConfig.equals(prevConfig);
        }

        // Without both diff sessions open, fall back to the configured storage mode and system level setting.
        final boolean dbMode = config.getStorageSettings().getStorageConfig().getStorageMode() == StorageMode.DB;
        return dbMode && config.getSystemLevelConfig().isEnabled();
    }

    public int getConfigVersion() {
        return config.getSystemLevelConfig().getVersion();
    }

    @Override
    public void setDataSource(UiStateEvent uiStateEvent) {

    }

    @Override
    public void clear2() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setCallback(VoidCallback callback) {
        // The callback runs at once, on the caller's thread, instead of being stored.
        callback.call();
    }

    @Override
    public void getNode3() {

    }

    @Override
    public void export() {

    }

    @Override
    public void setFilter(UiModeConfig uiModeConfig) {
        // The filtered list is cleared and refilled in place, so every holder of that list sees
        // the new contents.
        elementStore.getFilteredElements().clear();
        elementStore.getElements()
                .forEach(element -> {
                    // Visibility is set on every element's filter keys from the mode's crawl mode,
                    // even for elements that are then left out of the filtered list.
                    element.getFilterKeys().forEach(key -> element.getElement(key).getState().setVisible(uiModeConfig.getMode().getCrawlMode()));
                    if (uiModeConfig.isSeoElementAllowed(element.getName())) {
                        elementStore.getFilteredElements().add(element);
                    }
                });
    }

    @Override
    public void update() {

    }

    @Override
    public void setSegment(SegmentInfo segmentInfo) {

    }

    public void checkSpelling() {
        // Every element runs processGscRecords, not only the filtered ones, and this happens
        // before the spelling and grammar filters of the main session are checked.
        for (SeoElement element : elementStore.getElements()) {
            element.processGscRecords();
        }

        getSession(CrawlStorageType.CRAWL).getDatabase().getFilterStore().getFilters(FilterKeyType.SPELLING_AND_GRAMMAR).check();
    }

    public void setEnabledForAll(boolean enabled) {
        elementStore.getElements().forEach(e -> e.setEnabledForAll(enabled));
    }

    public void setDataSource(CrawlResults dataStore) {
        crawlSession.setDataSource(dataStore);
    }

    /**
     * Never returns null while crawlSession is set: for example, asking for DIFF_PREVIOUS after
     * closeSessions yields the main crawl session.
     */
    public CrawlResults2 getSession(CrawlStorageType storageType) {
        CrawlResults2 session = null;
        switch (storageType) {
            case CRAWL -> session = crawlSession;
            case DIFF_CURRENT -> session = diffCurrent;
            case DIFF_PREVIOUS -> session = diffPrevious;
        }

        // Fall back to the main crawl session when the requested one is not open.
        if (session == null) {
            session = crawlSession;
        }

        return session;
    }

    public CrawlStorageType getCurrentSessionType() {
        CrawlStorageType type = CrawlStorageType.CRAWL;
        // Both conditions are needed, because the configured mode can say crawl-diff before
        // startCrawl has opened the diff sessions.
        if (config.getMode() == SpiderMode.CRAWL_DIFF && diffCurrent != null) {
            type = CrawlStorageType.DIFF_CURRENT;
        }

        return type;
    }

    /**
     * The count is the size of the scoped URL list that the element store builds for this key and
     * diff side.
     */
    public int getElementCount(int filterKey, RowSink diffSide) {
        return getElementFilter(filterKey, diffSide, InternalSeoElement.all).size();
    }

    public int getExternalCount(int filterKey, RowSink diffSide) {
        return getElementFilter(filterKey, diffSide, ExternalElement.ALL).size();
    }

    public String getCrawlUrl() {
        return Objects.requireNonNull(getSession(CrawlStorageType.CRAWL)).getCrawlName();
    }

    /**
     * Builds the full list through getScopedUrlLists, so the link score task is included, then
     * keeps only tasks accepted by the config's task filter.
     */
    private List<CrawlAnalysisTask> getTasks(boolean resume) {
         return getScopedUrlLists().stream()
                 .filter(scopedUrlList -> config.getTaskFilter().accepts(scopedUrlList))
                 .filter(list -> !resume || list.isNeedsRestoring())
                 .toList();
    }

    /**
     * Called through the ConfigStateAdapter; in diff mode with diffCurrent open, the config reads
     * the diff-current sub-project's state instead of its own current state.
     */
    private SpiderConfigPersistableState getPersistableState() {
        SpiderConfigPersistableState state = config.getCurrentState();
        if (config.getMode() == SpiderMode.CRAWL_DIFF && diffCurrent != null) {
            state = diffCurrent.getPersistableState();
        }

        return state;
    }

    /**
     * Writes always go to the main session, even in diff mode, where reads come from diffCurrent.
     */
    private void setPersistableState(SpiderConfigPersistableState state) {
        crawlSession.setPersistableState(state);
    }
}
