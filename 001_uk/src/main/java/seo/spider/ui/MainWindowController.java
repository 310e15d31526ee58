/*
 * Sits between the spider, the API layer, the window controls and the analysis states, and passes
 * nearly every callback or UI request unchanged to the current AnalysisState, which decides what
 * happens. The state field always holds an AnalysisStateWrapper: the initial one is built around a
 * ControllerBridge to this controller, and setState builds a new one each time. The constructor
 * creates the title manager and view switcher and registers wrapped listeners with the API config.
 * init must run before anything uses pageTable, detailsPanel, menu or the refreshable, since all
 * four stay null until then. A few methods act directly on the view switcher, window state manager
 * or theme manager, and several API callbacks are empty.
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
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.CrawlRequest;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.FxSpiderCallback;
import seo.spider.spider.FxThreadDispatcher;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderCallback;
import seo.spider.spider.SpiderController;
import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.SpiderListener;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.viewstate.StateListener;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.FlagHolder;
import seo.spider.spider.ValidatedValue;
import seo.spider.spider.SpiderService;
import seo.spider.ui.state.CrawlStateModel;
import seo.spider.ui.state.SpiderControlOps;
import seo.spider.ui.state.UiStateContext;
import seo.spider.ui.analysis.AnalysisState;
import seo.spider.ui.analysis.AnalysisStateWrapper;
import seo.spider.ui.analysis.ControllerBridge;
import seo.spider.ui.analysis.CrawlController;
import seo.spider.ui.analysis.Reloadable;
import seo.spider.ui.viewstate.StateVisitor;
import seo.spider.ui.menu.MainMenuBar;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.mcp.DesktopSpiderTransport;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.ui.preferences.McpServerController;
import uk.co.mivotor.ui.crawls.CrawlCallbacks;
import uk.co.mivotor.utils.O.ExitHandler;
import uk.co.mivotor.utils.bg.controls.AppToolBar;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.theme.ThemeManager;
import uk.co.mivotor.utils.settings.Notifier;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.urls.UrlUtils;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Main window controller. Most UI and crawl events are forwarded to the
 * current analysis state.
 */
public class MainWindowController
        implements SpiderListener, SpiderCallback, SpiderController, CrawlControls,
                   UiStateContext, UiHost, Titled,
                   ProgressListener,
                   StatusListener,
                   Reloadable, StateVisitor, CrawlCallbacks, AutoAnalysable {

    private static final Logger LOG = LogManager.getLogger(MainWindowController.class);
    private final Stage stage;
    private final ViewSwitcher pageViewController;
    private final ThemeManager themeManager;
    /**
     * Keeps the file name that setTitle writes and getDisplayName reads, and is also passed to the
     * CrawlController built in init.
     */
    private final WindowTitleManager linkDetailsController;
    /**
     * refreshable, menu, pageTable and detailsPanel stay null until init runs, so methods that use
     * them throw NullPointerException if called earlier.
     */
    private Refreshable3 refreshable;
    private MainMenuBar menu;
    private final boolean debugMode;
    private CrawlController pageTable;
    private SpiderControlOps detailsPanel;
    private CrawlStateModel analysisController;
    /**
     * Built during field initialisation, before the constructor body runs, so callbacks never see
     * a null state; setState is the only other place that assigns it.
     */
    private AnalysisState state = new AnalysisStateWrapper(new ControllerBridge(this));

    private StatusBar statusBar;
    private final WindowStateManager windowStateManager;

    public MainWindowController(Stage stage, AppToolBar toolBar, StatusBar statusBar,
                            WindowStateManager windowStateManager,
                            ThemeManager themeManager, CrawlStateModel analysisCoordinator,
                            SpiderContext context, boolean debugMode) {
        this.stage = stage;
        this.themeManager = themeManager;
        this.refreshable = null;
        this.statusBar = statusBar;
        // The status bar is put into the idle state as soon as this controller receives it.
        this.statusBar.setCrawlState(StatusBarState.IDLE);
        this.windowStateManager = windowStateManager;

        this.analysisController = analysisCoordinator;
        this.context = context;
        this.debugMode = debugMode;
        this.menu = null;
        // The title manager and view switcher are created here, so getDisplayName, setTitle,
        // getTitle and the segment methods already work before init.
        this.linkDetailsController = new WindowTitleManager(stage, debugMode);
        this.pageViewController = new ViewSwitcher(stage, context,
                                                         toolBar, 
                                                         this, analysisCoordinator);
        // The API config receives wrappers around this controller rather than the controller
        // itself, registered after every field the constructor sets has been assigned.
        context.getApiConfig().addSpiderListener(new FxThreadDispatcher(this));
        context.getApiConfig().addSpiderHandler(new FxSpiderCallback(this));
        // Registers this controller with the crawl analysis config, which passes it the auto-analyse
        // setting; the controller must be fully constructed by the time the setting changes.
        context.getConfigOverride().getCrawlAnalysisConfig().addAnalysisTask(this);
    }

    /** Initialize the main window after controller is created. */
    public final void init(SpiderService spider, UiController uiController,
                     McpServerController mcpServerController, Notifier notifier,
                     MainMenuBar menu, ExitHandler cborServerService) {
        // refreshable and menu are assigned first because the CrawlController built below receives
        // both of them.
        this.refreshable = uiController;
        this.menu = menu;
        pageViewController.setNotifier(notifier);
        // this::getState is evaluated on each call, so the transport always sees the state current
        // at that moment, including states installed later by setState.
        mcpServerController.configure(spider, new DesktopSpiderTransport(stage, this::getState));
        this.pageTable = new CrawlController(stage, mcpServerController, debugMode,
                                          context, pageViewController, linkDetailsController,
                                          this.refreshable, windowStateManager, statusBar,
                                          analysisController, menu, cborServerService);
        SpiderConfig spiderConfig = context.getConfigOverride();
        // detailsPanel uses the same config object that supplies the mode and theme read below.
        detailsPanel = new SpiderControlOps(spider, spiderConfig, context.getResultsStore());

        // The configured mode reaches the page table twice, first through setMode and then through
        // applyMode.
        pageTable.setMode(spiderConfig.getMode());
        pageTable.applyMode(spiderConfig.getMode());

        Theme theme = spiderConfig.getExcludeConfig().getDisplayConfig().getTheme();
        themeManager.applyTheme(theme);
        // The accent hue is read as a boxed Double and passed on exactly as read, with no default
        // applied here when it is null.
        Double accentHue = spiderConfig.getExcludeConfig().getDisplayConfig().getAccent();
        themeManager.setAccentHue(accentHue);
    }

    /**
     * Declared after init but assigned in the constructor, like the other final fields.
     */
    private final SpiderContext context;

    public final MainMenuBar getMenuBar() {
        return menu;
    }

    public String getDisplayName() {
        // Reads the name stored by setTitle, not the current view's title returned by getTitle.
        return linkDetailsController.getFileName();
    }

    public final void setTitle(String titleOverride) {
        // The override is trimmed and then made file-safe before it is stored; a null argument
        // throws NullPointerException at trim. getTitle is unaffected, because it reads the
        // current view.
        String fixedTitle = UrlUtils.toFileSafeName(titleOverride.trim());
        linkDetailsController.setFileName(fixedTitle);
    }

    /**
     * Both this method and isLoadingSource are answered by the current state, through reload and
     * isBusy respectively.
     */
    public void refreshAnalysis() {
        state.reload();
    }

    public boolean isLoadingSource() {
        return state.isBusy();
    }

    @Override
    public final void submit(CrawlAnalysisTask action) {
        state.submit(action);
    }

    public final boolean isPaused(CrawlDiffProjectKeys crawlDiffProjectKeys) {
        return state.isPaused(crawlDiffProjectKeys);
    }

    public final void applyProject(ProjectKey currentKey,
                            ProjectKey projectKey,
                            Action action) {
        state.applyProject(currentKey, projectKey, action);
    }

    public final void setWindow(Window window) {
        // Requires init to have run, because pageTable is null until then; resetLayout below
        // clears the same dialog window.
        pageTable.setDialogWindow(window);
    }

    public final void resetLayout() {
        pageTable.clearDialogWindow();
    }

    public final void openFile(File file, Action action) {
        state.openFile(file, action);
    }

    public final void loadFile(File file) {
        // Passes the file to the state's saveCrawl, whereas openFile passes its file to the
        // state's openFile.
        state.saveCrawl(file);
    }

    public final void setProject(ProjectKey projectKey) {
        state.setProject(projectKey);
    }

    public void onSegmentChanged(SegmentInfo segmentInfo) {
        // Updates the view switcher directly, whereas setSegment below routes the segment through
        // the state.
        pageViewController.setSegmentInfo(segmentInfo);
    }

    public final void setSegment(SegmentInfo segmentInfo) {
        state.setSegment(segmentInfo);
    }

    public final ThemeManager getThemeManager() {
        return themeManager;
    }

    /**
     * Registers an overview whose layout state is saved and restored with the window's mode
     * settings.
     */
    public final void addOverview(StateListener overview) {
        // Has the same effect as accept: the listener goes to the window state manager, and the
        // analysis state is not told.
        windowStateManager.addListener(overview);
    }

    public final CrawlStateModel getAnalysisCoordinator() {
        return analysisController;
    }

    public void showSettings() {
        // Calls refresh on the UiController given to init; before init that field is null.
        refreshable.refresh();
    }

    @Override
    public AnalysisState getState() {
        // Returns the wrapper, not the object most recently passed to setState.
        return state;
    }

    @Override
    public final void setState(AnalysisState value) {
        // The log message is built only if info logging is on, and it reads state before the
        // assignment below, so the first name logged is the outgoing state's.
        LOG.info(() -> "UI changing state from: " + state.getName() + " to: " + value.getName());
        // Each incoming state is wrapped anew, which keeps the field a wrapper, and refreshState
        // runs on the new wrapper only after the assignment, so it acts on the incoming state.
        this.state = new AnalysisStateWrapper(value);
        state.refreshState();
    }

    @Override
    public final CrawlController getPageTable() {
        return pageTable;
    }

    @Override
    public final SpiderControlOps getDetailsPanel() {
        return detailsPanel;
    }

    @Override
    public final ViewSwitcher getPageViewController() {
        return pageViewController;
    }

    public final SegmentDropDown getSegmentController() {
        return pageViewController.getSegmentController();
    }

    @Override
    public final Path getSaveDirectory() {
        // Resolves to the product directory of the bootstrap workspace, independent of the current
        // state.
        return context.getBootstrapConfig().workspace().getProductDir();
    }

    @Override
    public final String getTitle() {
        // Comes from whichever view the switcher is showing at the time of the call.
        return pageViewController.getCurrentView().getTitle();
    }

    /**
     * This and the next four enabled checks each return one state method's result: save uses
     * switchToListMode, export switchToSpiderMode, import switchToSERPMode, print
     * switchToCrawlDiffMode and reset switchToApiMode.
     */
    @Override
    public final boolean isSaveEnabled() {
        return state.switchToListMode();
    }

    @Override
    public final boolean isExportEnabled() {
        return state.switchToSpiderMode();
    }

    @Override
    public final boolean isImportEnabled() {
        return state.switchToSERPMode();
    }

    @Override
    public final boolean isPrintEnabled() {
        return state.switchToCrawlDiffMode();
    }

    @Override
    public final boolean isResetEnabled() {
        return state.switchToApiMode();
    }

    @Override
    public void onStartCrawlComplete() {
        state.onStartCrawlComplete();
    }

    @Override
    public void onStartLoadSerpDataComplete() {
        // The SERP data callbacks go through getState() rather than the field. getState is not
        // final, so a subclass that overrides it changes where these calls land, while methods
        // that read the field directly are unaffected.
        getState().onStartLoadSerpDataComplete();
    }

    @Override
    public final void onLoadSerpDataProgressUpdate(SpiderProgress crawlState) {
        getState().onLoadSerpDataProgressUpdate(crawlState);
    }

    @Override
    public void onLoadSerpDataComplete() {
        getState().onLoadSerpDataComplete();
    }

    @Override
    public void onLoadSerpDataPauseComplete() {
        getState().onLoadSerpDataPauseComplete();
    }

    @Override
    public void onClearSerpDataComplete() {
        getState().onClearSerpDataComplete();
    }

    @Override
    public void onResumeLoadSerpDataComplete() {
        getState().onResumeLoadSerpDataComplete();
    }

    /**
     * Crawl progress and performance updates are passed to the state untouched; this class keeps
     * no crawl counters of its own.
     */
    @Override
    public final void onCrawlProgressUpdate(SpiderProgress progress) {
        state.onCrawlProgressUpdate(progress);
    }

    @Override
    public final void onCrawlPerformanceUpdate(SpiderPerformance spiderPerformance) {
        state.onCrawlPerformanceUpdate(spiderPerformance);
    }

    @Override
    public void onCrawlLicenseLimitExceeded() {
        state.onCrawlLicenseLimitExceeded();
    }

    @Override
    public final void onRenderingFailure(String text) {
        state.onRenderingFailure(text);
    }

    @Override
    public final void onCrawlComplete() {
        // The end of a crawl reaches the states only through this method, since
        // onCliSpiderComplete below drops its signal.
        state.onCrawlComplete();
    }

    @Override
    public final void onCliSpiderComplete() {
        // The spider's idle states send this on every return to idle for the command line's
        // listeners; the window's states take the crawl's end from onCrawlComplete and the
        // clear from onClearCrawlComplete, and treat this one as unexpected.
    }

    @Override
    public final void onCrawlPausing(SpiderInterruptReason progress) {
        state.onCrawlPausing(progress);
    }

    @Override
    public void onCrawlPauseComplete() {
        state.onCrawlPauseComplete();
    }

    @Override
    public void onUnprocessProgressUpdate(Progress message) {
        state.onUnprocessProgressUpdate(message);
    }

    @Override
    public void onRespiderComplete() {
        state.onRespiderComplete();
    }

    @Override
    public void onRemoveComplete() {
        state.onRemoveComplete();
    }

    @Override
    public void onClearCrawlComplete() {
        state.onClearCrawlComplete();
    }

    @Override
    public void onResumeCrawlComplete() {
        state.onResumeCrawlComplete();
    }

    @Override
    public void onCrawlAnalysisStarted() {
        state.onCrawlAnalysisStarted();
    }

    @Override
    public final void onCrawlAnalysisProgressUpdate(Progress label) {
        state.onCrawlAnalysisProgressUpdate(label);
    }

    @Override
    public void onCrawlAnalysisStopped() {
        state.onCrawlAnalysisStopped();
    }

    @Override
    public void onCrawlAnalysisComplete() {
        state.onCrawlAnalysisComplete();
    }

    @Override
    public void onCrawlAnalysisClearComplete() {
        state.onCrawlAnalysisClearComplete();
    }

    @Override
    public final void onLoadCrawlPreambleSuccess(CrawlFilePreamble view) {
        // The load callbacks hand the preamble, request and failure objects to the state exactly
        // as received, with no null check here.
        state.onLoadCrawlPreambleSuccess(view);
    }

    @Override
    public final void onLoadCrawlSuccess(CrawlRequest result) {
        state.onLoadCrawlSuccess(result);
    }

    @Override
    public final void onLoadCrawlFailure(ReadFailure request) {
        state.onLoadCrawlFailure(request);
    }

    @Override
    public void onLoadCrawlCancelComplete() {
        state.onLoadCrawlCancelComplete();
    }

    @Override
    public final void onLoadCrawlProgressUpdate(Progress message) {
        state.onLoadCrawlProgressUpdate(message);
    }

    @Override
    public final void onSaveCrawlSuccess(ValidatedValue failure) {
        state.onSaveCrawlSuccess(failure);
    }

    @Override
    public final void onSaveCrawlFailure(ExportSetting exportSetting) {
        state.onSaveCrawlFailure(exportSetting);
    }

    @Override
    public final void onSaveCrawlCancelComplete(FlagHolder crawlRequest) {
        state.onSaveCrawlCancelComplete(crawlRequest);
    }

    @Override
    public void onSaveCrawlProgressUpdate(Progress message) {
        state.onSaveCrawlProgressUpdate(message);
    }

    @Override
    public final void onGenerateCrawlDiffSuccess(String path) {
        state.onGenerateCrawlDiffSuccess(path);
    }

    @Override
    public final void onGenerateCrawlDiffFailure(ReadFailure request) {
        state.onGenerateCrawlDiffFailure(request);
    }

    @Override
    public void onGenerateCrawlDiffCancelComplete() {
        state.onGenerateCrawlDiffCancelComplete();
    }

    @Override
    public final void onGenerateCrawlDiffProgressUpdate(Progress startCollector) {
        state.onGenerateCrawlDiffProgressUpdate(startCollector);
    }

    @Override
    public void onClearCrawlDiffComplete() {
        state.onClearCrawlDiffComplete();
    }

    @Override
    public final void onRefilterStarted(CrawlAnalysisTask action) {
        // The refilter callbacks also go through getState(), like the SERP data ones.
        getState().onRefilterStarted(action);
    }

    @Override
    public void onRefilterStopComplete() {
        getState().onRefilterStopComplete();
    }

    @Override
    public void onRefilterComplete() {
        getState().onRefilterComplete();
    }

    @Override
    public final void onRefilterProgressUpdate(Progress filter) {
        getState().onRefilterProgressUpdate(filter);
    }

    @Override
    public final void onApiPriorityRequestComplete(boolean crawling) {
        state.onApiPriorityRequestComplete(crawling);
    }

    /**
     * onStart and onStop do nothing, and the state is not informed of either.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public final void setPaused(boolean crawling) {
        state.setPaused(crawling);
    }

    @Override
    public final void onPageRecorded(ApiProvider apiProvider, boolean skipRobots) {
        state.onPageRecorded(apiProvider, skipRobots);
    }

    @Override
    public final void autoAnalysisEnabled(boolean loading) {
        // Receives the auto-analyse setting through the registration made in the constructor and
        // hands it to the state as setLoading.
        state.setLoading(loading);
    }

    @Override
    public final void onError(Progress message) {
        // Errors that carry a Progress go to the state's one-argument onError; the overload below
        // passes the provider and text instead.
        state.onError(message);
    }

    /**
     * Per-provider progress, message, prepare progress and prepare complete notifications are
     * dropped here; of the per-provider calls, only errors reach the state.
     */
    @Override
    public final void onProgress(ApiProvider apiProvider, Progress message) {
    }

    @Override
    public final void onMessage(ApiProvider apiProvider, String message) {
    }

    @Override
    public final void onError(ApiProvider apiProvider, String message) {
        state.onError(apiProvider, message);
    }

    @Override
    public final void onPrepareProgress(ApiProvider apiProvider, Progress message) {
    }

    @Override
    public final void onPrepareComplete(ApiProvider apiProvider) {
    }

    @Override
    public final void onWarning(Progress totalRows) {
        // Warnings carry a Progress value and are forwarded the same way as errors.
        state.onWarning(totalRows);
    }

    @Override
    public void onFinished() {
        state.onFinished();
    }

    @Override
    public final void onStarted() {
        state.onStarted();
    }

    @Override
    public final void onStopped() {
        state.onStopped();
    }

    /**
     * The URL list input setters pass their labels, items, files, URLs, watermark texts and filter
     * texts to the state in the order received.
     */
    @Override
    public final void setLabels(String urlLabel, String urlLabel1, String urlLabelContent) {
        state.setLabels(urlLabel, urlLabel1, urlLabelContent);
    }

    @Override
    public final void setItems(List<UrlListItem> items, String watermarkText, String filterText) {
        state.setItems(items, watermarkText, filterText);
    }

    @Override
    public final void setFile(File file, String watermarkText, String filterText) {
        state.setFile(file, watermarkText, filterText);
    }

    @Override
    public final void setUrl(URL url, String watermarkText, String filterText) {
        state.setUrl(url, watermarkText, filterText);
    }

    @Override
    public final void setSitemapFile(File file, String file0Text, String file0Watermark) {
        state.setSitemapFile(file, file0Text, file0Watermark);
    }

    @Override
    public final void setSitemapUrl(String url, URL url1, String urlWatermarkContent, String urlWatermarkText) {
        state.setSitemapUrl(url, url1, urlWatermarkContent, urlWatermarkText);
    }

    @Override
    public final void setUrlItems(List<SerpFileLine> items) {
        state.setUrlItems(items);
    }

    @Override
    public final void openFile(File file) {
        state.openFile(file);
    }

    @Override
    public final void saveFile(File output) {
        state.saveFile(output);
    }

    @Override
    public final void setReady() {
        state.setReady();
    }

    @Override
    public void setHidden() {
        state.setHidden();
    }

    @Override
    public void setShown() {
        state.setShown();
    }

    @Override
    public final void refreshLinks(List<AbstractLink> data) {
        state.refreshLinks(data);
    }

    @Override
    public final void removeLinks(List<AbstractLink> data) {
        state.removeLinks(data);
    }

    @Override
    public final void requestApiData(List<AbstractLink> data, ApiConnector apiConnector) {
        state.requestApiData(data, apiConnector);
    }

    @Override
    public void requestApiData() {
        state.requestApiData();
    }

    @Override
    public final void onSuccess() {
        // Success is reported to the state as onOpened and failure as onClosed.
        state.onOpened();
    }

    @Override
    public final void onFailure() {
        state.onClosed();
    }

    /**
     * Mirrors addOverview; both register the listener with the window state manager.
     */
    @Override
    public final void accept(StateListener listener) {
        // State listeners go to the window state manager, not to the analysis state.
        windowStateManager.addListener(listener);
    }

    public final void onLoaded(Notifier notifier) {
        // Sets the notifier on the view switcher, the same call that init makes, here with the
        // notifier given to this method.
        pageViewController.setNotifier(notifier);
    }
}
