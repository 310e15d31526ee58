/*
 * Serves as the main window's controller: it takes in spider events, user actions and settings
 * callbacks, and forwards most of them unchanged to the current UiState. That state starts as a
 * logging wrapper around a ResumeState. It is replaced through setState, which wraps each new
 * state in LoggingUiState and resets it. States reach back into the window through the
 * UiStateContext getters: ProjectFiles, SessionData, the view switcher, the work directory and the
 * crawl name. The constructor wires the title manager, the view switcher and the spider event
 * listeners, and initialise must run before any state uses ProjectFiles or SessionData, since both
 * stay null until then. Several API callbacks have empty bodies and are never passed on.
 */
package seo.spider.ui;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.util.List;

import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.io.SerpFileLine;
import seo.spider.io.UrlListItem;
import seo.spider.spider.BooleanFlag;
import seo.spider.spider.CrawlErrorMessage;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.ExecutingSpiderCallback;
import seo.spider.spider.ExecutingSpiderListener;
import seo.spider.spider.FlaggedValue;
import seo.spider.spider.LowResource;
import seo.spider.spider.SaveCrawlSuccess;
import seo.spider.spider.Spider;
import seo.spider.spider.SpiderController;
import seo.spider.spider.SpiderListener;
import seo.spider.spider.SpiderListener2;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.SpiderRunContext;
import seo.spider.ui.menu.MainMenuBar;
import seo.spider.ui.settings.SettingsListener;
import seo.spider.ui.settings.SettingsObserver;
import seo.spider.ui.state.CrawlStateModel;
import seo.spider.ui.state.LoggingUiState;
import seo.spider.ui.state.ProjectFiles;
import seo.spider.ui.state.ResumeState;
import seo.spider.ui.state.SessionData;
import seo.spider.ui.state.UiState;
import seo.spider.ui.state.UiStateContext;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.ui.crawls.CrawlsHandler;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.MainToolBar;
import uk.co.mivotor.utils.fx.support.FxExecutor;
import uk.co.mivotor.utils.fx.theme.AccentManager;
import uk.co.mivotor.utils.fx.theme.Theme;
import uk.co.mivotor.utils.lifecycle.ShutdownHandler;
import uk.co.mivotor.utils.config.section.MessageSink;
import uk.co.mivotor.utils.urls.UrlUtils;
import uk.co.mivotor.utils.utils.Progress;

public class MainWindowController implements SpiderController, SpiderListener, SpiderListener2,
        SpiderActions, Refreshable, CrawlStateListener, SerpLoadListener, DisplayOptions, SelectionListener, TabUpdateListener, UiStateContext, SettingsListener, CrawlsHandler {

    private static final Logger logger = LogManager.getLogger(MainWindowController.class);
    private final Stage stage;
    /**
     * Despite its type, this object receives the theme and scale from the display settings in
     * initialise, and is exposed through getProgressModel.
     */
    private final AccentManager progressModel;
    /**
     * Passed to both the title manager and ProjectFiles, so both are built with the same
     * interactive mode.
     */
    private final boolean interactive;

    private final ViewSwitcher crawlPanel;
    private final WindowTitleManager urlBar;

    /**
     * Null until initialise supplies the UiController; ProjectFiles is built from this field, so
     * it must be set before that construction.
     */
    private ViewCallbacks crawlConfig;
    private SpiderStatusHolder spiderStatus;
    private final WindowStateManager messageHub;
    private CrawlStateModel viewModel;
    private final SpiderHost spider;
    /**
     * Null between construction and initialise; getCurrentPanel returns null if it is called in
     * that window.
     */
    private MainMenuBar currentPanel;

    /**
     * Every state held here is wrapped in LoggingUiState, both this initial one and each one
     * installed by setState. All forwarded calls go through that wrapper.
     */
    private UiState state = new LoggingUiState(new ResumeState(this));
    /**
     * Created in initialise together with sessionData; getStateFactory and refreshCrawlView depend
     * on it being non-null.
     */
    private ProjectFiles crawlView;
    private SessionData sessionData;

    public MainWindowController(final Stage stage, final MainToolBar toolBar, final SpiderStatusHolder spiderStatus, final WindowStateManager messageHub,
                                final AccentManager progress, final CrawlStateModel model,
                                final SpiderHost spiderModel, final boolean interactive) {
        this.stage = stage;
        this.progressModel = progress;
        this.crawlConfig = null;
        this.spiderStatus = spiderStatus;
        // The status is forced to IDLE before any listener is attached, so the shared status
        // holder starts idle whatever it held before.
        spiderStatus.setStatus(SpiderStatus.IDLE);
        this.messageHub = messageHub;
        this.viewModel = model;
        this.spider = spiderModel;
        this.interactive = interactive;

        this.currentPanel = null;
        urlBar = new WindowTitleManager(stage, this.interactive);
        crawlPanel = new ViewSwitcher(stage, spiderModel, toolBar, this, model);
        // Both wrappers take this controller and FxExecutor.INSTANCE, so spider events reach the
        // listener methods below through that executor rather than by direct calls from the
        // spider.
        spider.getEvents().addListener(new ExecutingSpiderListener(this, FxExecutor.INSTANCE));
        spider.getEvents().addListener(new ExecutingSpiderCallback(this, FxExecutor.INSTANCE));

        // Registers for settings callbacks; accept, at the end of the class, is what receives the
        // SettingsObserver.
        spiderModel.getConfig().getSettingsObserver().addListener(this);
    }

    public final void initialise(final Spider crawler, final UiController crawlConfig, final MessageSink messageSink,
                                 final MainMenuBar currentPanel, final ShutdownHandler shutdownHandler) {

        // Both fields are assigned before ProjectFiles is constructed, because their values are
        // passed into its constructor.
        this.crawlConfig = crawlConfig;
        this.currentPanel = currentPanel;
        crawlPanel.setMessageSink(messageSink);

        crawlView = new ProjectFiles(stage, interactive, spider, crawlPanel, urlBar, this.crawlConfig,
                messageHub, spiderStatus, viewModel, this.currentPanel, shutdownHandler);

        SpiderConfig config = spider.getConfig();
        sessionData = new SessionData(crawler, config, spider.getSessionStore());

        // The settings are first handed to ProjectFiles and then applied, in that order, on each
        // initialise.
        crawlView.setSettings(config.getSettings());
        crawlView.applySettings(config.getSettings());

        Theme selectedTheme = config.getDisplay().getAppearance().getTheme();
        progressModel.setTheme(selectedTheme);

        Double scale = config.getDisplay().getAppearance().getScale();
        progressModel.setScale(scale);
    }

    public final MainMenuBar getCurrentPanel() {
        return currentPanel;
    }

    /**
     * Returns the title manager's file name, not a URL.
     */
    public final String getUrlText() {
        return urlBar.getFileName();
    }

    public final void setUrlText(final String text) {
        // The text is trimmed before it is turned into a file-name slug, so "  My Site " is
        // slugged as "My Site". A null argument fails at trim.
        urlBar.setFileName(UrlUtils.toFileNameSlug(text.trim()));
    }

    /**
     * Does not refresh anything itself; it asks the current state to handle an application
     * terminate request.
     */
    public void refreshState() {
        state.applicationTerminateRequested();
    }

    /**
     * Reports whether the current state says it is running.
     */
    public boolean isStateActive() {
        return state.isRunning();
    }

    @Override
    public final void startRefilter(final CrawlAnalysisTask analysisTask) {
        state.startRefilter(analysisTask);
    }

    /**
     * The boolean comes from the current state, so whether the diff is accepted depends on which
     * state is active.
     */
    public final boolean generateCrawlDiff(final CrawlDiffProjectKeys projectKeys) {
        return state.generateCrawlDiff(projectKeys);
    }

    public final void loadCrawlsIntoCrawlDiffInputState(
            final ProjectKey baseKey,
            final ProjectKey companionKey,
            final VoidCallback crawlsLoadedCallback
    ) {
        state.loadCrawlsIntoCrawlDiffInputState(
                baseKey, companionKey, crawlsLoadedCallback
        );
    }

    public final void showWindow(final Window owner) {
        crawlView.show(owner);
    }

    public final void refreshCrawlView() {
        crawlView.refreshState();
    }

    public final void readStateFromDisk(final File file, final VoidCallback complete) {
        state.readStateFromDisk(file, complete);
    }

    /**
     * Hands the file to the state's writeStateToDisk; reading a file goes through
     * readStateFromDisk above.
     */
    public final void loadFile(final File file) {
        state.writeStateToDisk(file);
    }

    public final void deleteCrawl(final ProjectKey projectKey) {
        state.deleteCrawl(projectKey);
    }

    /**
     * Sets the segment directly on the view switcher and bypasses the state; saveSegment below
     * goes through the state instead.
     */
    public void applySegment(final SegmentInfo info) {
        crawlPanel.setSegmentInfo(info);
    }

    public final void saveSegment(final SegmentInfo info) {
        state.segmentSelected(info);
    }

    public final AccentManager getProgressModel() {
        return progressModel;
    }

    @Override
    public final UiState getSpiderState() {
        return state;
    }

    @Override
    public final void setState(final UiState newState) {
        logger.info(() -> "UI changing state from: " + state.currentStateName() + " to: " + newState.currentStateName());
        state = new LoggingUiState(newState);
        state.reset();
    }

    @Override
    public final ProjectFiles getStateFactory() {
        return crawlView;
    }

    @Override
    public final SessionData getStateHolder() {
        return sessionData;
    }

    @Override
    public final ViewSwitcher getUiModel() {
        return crawlPanel;
    }

    @Override
    public final Path getWorkDirectory() {
        return spider.getSpiderRun().getProjectKey().getDirectory();
    }

    @Override
    public final String getCrawlName() {
        return crawlPanel.getCurrentView().getCrawlName();
    }

    @Override
    public final boolean switchToListMode() {
        return state.switchToListMode();
    }

    @Override
    public final boolean switchToSpiderMode() {
        return state.switchToSpiderMode();
    }

    @Override
    public final boolean switchToSERPMode() {
        return state.switchToSERPMode();
    }

    @Override
    public final boolean switchToCrawlDiffMode() {
        return state.switchToCrawlDiffMode();
    }

    @Override
    public final boolean switchToApiMode() {
        return state.switchToApiMode();
    }

    @Override
    public void startCrawlComplete() {
        state.startCrawlComplete();
    }

    @Override
    public void startLoadSerpDataComplete() {
        state.startLoadSerpDataComplete();
    }

    @Override
    public final void loadSerpDataProgressUpdate(final SpiderProgress progress) {
        state.loadSerpDataProgressUpdate(progress);
    }

    @Override
    public void loadSerpDataComplete() {
        state.loadSerpDataComplete();
    }

    @Override
    public void loadSerpDataPauseComplete() {
        state.loadSerpDataPauseComplete();
    }

    @Override
    public void clearSerpDataComplete() {
        state.clearSerpDataComplete();
    }

    @Override
    public void resumeLoadSerpDataComplete() {
        state.resumeLoadSerpDataComplete();
    }

    @Override
    public final void crawlProgressUpdate(final SpiderProgress progress) {
        state.crawlProgressUpdate(progress);
    }

    @Override
    public final void crawlPerformanceUpdate(final SpiderPerformance performance) {
        state.crawlPerformanceUpdate(performance);
    }

    @Override
    public void crawlLicenseLimitExceeded() {
        state.crawlLicenseLimitExceeded();
    }

    @Override
    public final void renderingFailure(final String errorMessage) {
        state.renderingFailure(errorMessage);
    }

    @Override
    public final void crawlComplete() {
        state.crawlComplete();

    }

    @Override
    public final void crawlPausing(final LowResource resourceSetting) {
        state.crawlPausing(resourceSetting);
    }

    @Override
    public void crawlPauseComplete() {
        state.crawlPauseComplete();
    }

    @Override
    public void unprocessProgressUpdate(final Progress progress) {
        state.unprocessProgressUpdate(progress);
    }

    @Override
    public void respiderComplete() {
        state.respiderComplete();
    }

    @Override
    public void removeComplete() {
        state.removeComplete();
    }

    @Override
    public void clearCrawlComplete() {
        state.clearCrawlComplete();
    }

    @Override
    public void resumeCrawlComplete() {
        state.resumeCrawlComplete();
    }

    @Override
    public void crawlAnalysisStarted() {
        state.crawlAnalysisStarted();
    }

    @Override
    public final void crawlAnalysisProgressUpdate(final Progress progress) {
        state.crawlAnalysisProgressUpdate(progress);
    }

    @Override
    public void crawlAnalysisStopped() {
        state.crawlAnalysisStopped();
    }

    @Override
    public void crawlAnalysisComplete() {
        state.crawlAnalysisComplete();
    }

    @Override
    public void crawlAnalysisClearComplete() {
        state.crawlAnalysisClearComplete();
    }

    @Override
    public final void loadCrawlPreambleSuccess(final CrawlFilePreamble preamble) {
        state.loadCrawlPreambleSuccess(preamble);
    }

    @Override
    public final void loadCrawlSuccess(final SpiderRunContext spiderRunContext) {
        state.loadCrawlSuccess(spiderRunContext);
    }

    @Override
    public final void loadCrawlFailure(final CrawlErrorMessage errorMessage) {
        state.loadCrawlFailure(errorMessage);
    }

    @Override
    public void loadCrawlCancelComplete() {
        state.loadCrawlCancelComplete();
    }

    @Override
    public final void loadCrawlProgressUpdate(final Progress progress) {
        state.loadCrawlProgressUpdate(progress);
    }

    @Override
    public final void saveCrawlSuccess(final SaveCrawlSuccess saved) {
        state.saveCrawlSuccess(saved);
    }

    @Override
    public final void saveCrawlFailure(final FlaggedValue error) {
        state.saveCrawlFailure(error);
    }

    @Override
    public final void saveCrawlCancelComplete(final BooleanFlag canCreateProjectSafely) {
        state.saveCrawlCancelComplete(canCreateProjectSafely);
    }

    @Override
    public void saveCrawlProgressUpdate(final Progress progress) {
        state.saveCrawlProgressUpdate(progress);
    }

    @Override
    public final void generateCrawlDiffSuccess(final String analysisStartedMessage) {
        state.generateCrawlDiffSuccess(analysisStartedMessage);
    }

    @Override
    public final void generateCrawlDiffFailure(final CrawlErrorMessage errorMessage) {
        state.generateCrawlDiffFailure(errorMessage);
    }

    @Override
    public void generateCrawlDiffCancelComplete() {
        state.generateCrawlDiffCancelComplete();
    }

    @Override
    public final void generateCrawlDiffProgressUpdate(final Progress progress) {
        state.generateCrawlDiffProgressUpdate(progress);
    }

    @Override
    public void clearCrawlDiffComplete() {
        state.clearCrawlDiffComplete();
    }

    @Override
    public final void refilterStarted(final CrawlAnalysisTask analysisTask) {
        state.refilterStarted(analysisTask);
    }

    @Override
    public void refilterStopComplete() {
        state.refilterStopComplete();
    }

    @Override
    public void refilterComplete() {
        state.refilterComplete();
    }

    @Override
    public final void refilterProgressUpdate(final Progress progress) {
        state.refilterProgressUpdate(progress);
    }

    @Override
    public final void apiPriorityRequestComplete(final boolean enabled) {
        state.apiPriorityRequestComplete(enabled);
    }

    @Override
    public void onIdle() {
        // quiet
    }

    @Override
    public final void apiAggregatedConnectedStatus(final boolean connected) {
        state.apiAggregatedConnectedStatus(connected);
    }

    @Override
    public final void externalApiAccountConnected(final ApiRequest apiRequest, final boolean connected) {
        state.externalApiAccountConnected(apiRequest, connected);
    }

    @Override
    public final void autoAnalysisEnabled(final boolean autoRunEnabled) {
        state.autoAnalysisEnabled(autoRunEnabled);
    }

    @Override
    public final void apiAggregatedProgressUpdate(final Progress remainingProgress) {
        state.apiAggregatedProgressUpdate(remainingProgress);
    }

    @Override
    public final void externalApiProgressUpdate(
            final ApiRequest apiRequest,
            final Progress apiPriorityRequestProgress) {
    }

    @Override
    public final void externalApiFailure(ApiRequest request, final String message) {
    }

    @Override
    public final void externalApiNoCredits(ApiRequest request, final String message) {
        state.externalApiNoCredits(request,  message);
    }

    @Override
    public final void apiPreparePriorityRequestProgressUpdate(
            final ApiRequest apiRequest,
            final Progress progress) {
    }

    @Override
    public final void apiPreparePriorityRequestComplete(final ApiRequest apiRequest) {
    }

    @Override
    public final void apiAggregatedPreparePriorityRequestProgressUpdate(final Progress progress) {
        state.apiAggregatedPreparePriorityRequestProgressUpdate(progress);
    }

    @Override
    public void apiAggregatedPreparePriorityRequestComplete() {
        state.apiAggregatedPreparePriorityRequestComplete();
    }


    @Override
    public final void startCrawlAnalysis() {
        state.startCrawlAnalysis();
    }

    @Override
    public final void stopCrawlAnalysis() {
        state.stopCrawlAnalysis();
    }

    @Override
    public final void startSpiderFromUrl(final String startingUrl, final String domain, final String renderJavaScriptTimeout) {
        state.startSpiderFromUrl(startingUrl, domain, renderJavaScriptTimeout);
    }

    @Override
    public final void startSpiderFromUrlList(final List<UrlListItem> urls) {
        state.startSpiderFromUrlList(urls);
    }

    @Override
    public final void startSpiderFromUrlListFile(final File permalinksFile, final String domain,
                                                 final String renderJavaScriptTimeout) {
        state.startSpiderFromUrlListFile(permalinksFile, domain, renderJavaScriptTimeout);
    }

    @Override
    public final void startSpiderFromSitemapUrl(final URL sitemapUrl, final String domain,
                                                final String renderJavaScriptTimeout) {
        state.startSpiderFromSitemapUrl(sitemapUrl, domain, renderJavaScriptTimeout);
    }

    @Override
    public final void startSpiderFromSitemapUrlListFile(final File permalinksFile, final String domain,
                                                        final String renderJavaScriptTimeout) {
        state.startSpiderFromSitemapUrlListFile(permalinksFile, domain, renderJavaScriptTimeout);
    }

    @Override
    public final void startSpiderFromGoogleSheetUrl(final String googleSheetTabName, final URL googleSheetUrl, final String domain, final String renderJavaScriptTimeout) {
        state.startSpiderFromGoogleSheetUrl(googleSheetTabName, googleSheetUrl, domain, renderJavaScriptTimeout);
    }

    @Override
    public final void startSpiderFromSerpLines(final List<SerpFileLine> lines) {
        state.startSpiderFromSerpLines(lines);
    }

    @Override
    public final void startSpiderFromDragAndDropFile(final File file) {
        state.startSpiderFromDragAndDropFile(file);
    }

    @Override
    public final void startSpiderFromDragAndDropSerpFile(final File serpFile) {
        state.startSpiderFromDragAndDropSerpFile(serpFile);
    }

    @Override
    public final void pauseSpider() {
        state.pauseSpider();
    }

    @Override
    public final void resumeSpider() {
        state.resumeSpider();
    }

    @Override
    public void clearSpider() {
        state.clearSpider();
    }

    @Override
    public final void respider(final List<AbstractCacheableData> data) {
        state.respider(data);
    }

    @Override
    public final void remove(final List<AbstractCacheableData> data) {
        state.remove(data);
    }

    @Override
    public final void priorityRequestApiDataForService(final List<AbstractCacheableData> data,
                                                       final ApiConnection connection) {
        state.priorityRequestApiDataForService(data, connection);
    }

    @Override
    public void requestApiData() {
        state.requestApiData();
    }

    @Override
    public final void exportStarted() {
        state.exportStarted();
    }

    @Override
    public final void exportCompleted() {
        state.exportCompleted();
    }

    @Override
    public final void accept(final SettingsObserver settingsObserver) {
        messageHub.addListener(settingsObserver);
    }

    public final void setMessageSink(final MessageSink sink) {
        // Replaces the sink given to the view switcher in initialise.
        crawlPanel.setMessageSink(sink);
    }
}
