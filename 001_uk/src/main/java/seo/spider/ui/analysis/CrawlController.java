/*
 * Drives the crawl window's response to crawl lifecycle events. These are starting, pausing,
 * resuming, clearing, loading and saving crawls, post-crawl analysis and exit, each mapped onto
 * the current view from the view switcher, the status bar state, the crawl state model and the
 * recent lists in the display config. All of these share one progress dialog: showProgress creates
 * it or updates its text, and refreshMenu closes and drops it, so a step that opens it relies on a
 * later step to close it. Disk loads and saves are timed by one stopwatch, started in startLoading
 * or startSaving and read in finishDiskAction. Exit runs at most once per controller, guarded by
 * the exiting flag.
 */
package seo.spider.ui.analysis;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.ButtonType;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.CrawlRequest;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.FlagHolder;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.SpiderProgress;
import seo.spider.ui.state.CrawlStateModel;
import seo.spider.ui.state.UiStateContext;
import seo.spider.spider.ValidatedValue;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import seo.spider.ui.ProgressEntry;
import seo.spider.ui.SpiderContext;
import seo.spider.ui.SpiderFileType;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.ViewSwitcher;
import seo.spider.ui.StatusBar;
import seo.spider.ui.StatusBarState;
import seo.spider.ui.FileDialogs;
import seo.spider.ui.WindowTitleManager;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.Refreshable3;
import seo.spider.ui.UiConfig;
import seo.spider.ui.WindowStateManager;
import seo.spider.ui.menu.MainMenuBar;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.CrawlStatus;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.scheduler.history.HistoryWriter;
import uk.co.mivotor.seospider.storage.StorageManager;
import uk.co.mivotor.seospider.ui.preferences.McpServerController;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.ui.dialogs.alerts.InfoAlert;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.TimestampFolders;
import uk.co.mivotor.utils.utils.Progress;

public class CrawlController {
    private static final Logger logger = LogManager.getLogger(CrawlController.class);
    /**
     * These texts are translated once, when the class initialises, and the same strings are reused
     * for every dialog afterwards.
     */
    private static final String memoryUsageMessage = uk.co.mivotor.seospider.i18n.Messages.translate("dialog.memoryusage.message.mem", seo.spider.links.SiteUrls.getMemoryUrl());
    private static final String dbUsageMessage = uk.co.mivotor.seospider.i18n.Messages.translate("dialog.memoryusage.message.db", seo.spider.links.SiteUrls.getMemoryUrl());
    private static final String diskUsageTitle = uk.co.mivotor.seospider.i18n.Messages.translate("dialog.diskusage.title");
    private static final String diskUsageMessage = uk.co.mivotor.seospider.i18n.Messages.translate("dialog.diskusage.message", seo.spider.links.SiteUrls.getDiskSpaceUrl());
    private static final String hostsUnavailableTitle = uk.co.mivotor.seospider.i18n.Messages.translate("dialog.hostsunavailable.title");
    private static final String hostsUnavailableMessage = uk.co.mivotor.seospider.i18n.Messages.translate("dialog.hostsunavailable.message");

    /**
     * Fallback parent for every dialog; setDialogWindow never stores this window as the dialog
     * window.
     */
    private Window ownerWindow;
    /**
     * Set by setDialogWindow and cleared either by clearDialogWindow or by getActiveWindow once
     * its scene is gone.
     */
    private Window dialogWindow;
    private final boolean allowExit;
    private final ViewSwitcher spiderService;
    /**
     * Started by startLoading and startSaving; finishDiskAction takes a snapshot of it to log how
     * long the disk action took.
     */
    private final StopWatch stopWatch = new StopWatch();

    private final WindowTitleManager fileHandler;
    private final Refreshable3 analysisRunner;
    private final WindowStateManager toolbarState;
    private final SpiderConfig config;
    private final CrawlSessionResults results;
    private final ApiManager apiManager;
    private final StatusBar statusBar;
    private final CrawlStateModel crawlState;
    private final MainMenuBar menu;
    private final uk.co.mivotor.utils.O.ExitHandler crawlStorage;
    private final AppDirs appContext;
    /**
     * The single progress dialog in use, or null when none is shown; updateProgress requires it to
     * be set.
     */
    private ProgressDialog progressDialog;
    /**
     * Guards confirmBusyExit so that a second busy-exit request while its confirm dialog is open
     * does nothing.
     */
    private boolean exitDialogOpen;
    /**
     * Set by the first exit request and never cleared, so doExit runs at most once through
     * requestExit and forceExit together.
     */
    private boolean exiting;
    private final McpServerController stateSource;

    public CrawlController(Stage ownerWindow, McpServerController stateSource, boolean allowExit, SpiderContext bootstrap,
                           ViewSwitcher spiderService, WindowTitleManager fileHandler, Refreshable3 analysisRunner, WindowStateManager toolbarState,
                           StatusBar statusBar, CrawlStateModel crawlState, MainMenuBar menuBar, uk.co.mivotor.utils.O.ExitHandler crawlStorage) {
        this.ownerWindow = ownerWindow;
        this.stateSource = stateSource;
        this.allowExit = allowExit;
        this.spiderService = spiderService;
        this.fileHandler = fileHandler;
        this.analysisRunner = analysisRunner;
        this.toolbarState = toolbarState;
        this.config = bootstrap.getConfigOverride();
        this.results = bootstrap.getResultsStore();
        this.apiManager = bootstrap.getApiConfig();
        this.statusBar = statusBar;
        this.crawlState = crawlState;
        this.menu = menuBar;
        this.crawlStorage = crawlStorage;
        this.appContext = bootstrap.getBootstrapConfig().workspace();

        // The listener is raw, so the new value is cast. The status bar MCP indicator follows
        // the MCP server's running state from now on.
        this.stateSource.runningProperty().addListener((ChangeListener) (observable, old, val) -> statusBar.setMcpActive((Boolean) val));
    }

    /**
     * Changes only the mode stored in the spider config; applyMode is what switches the views,
     * tree menu, status bar and toolbar.
     */
    public final void setMode(SpiderMode mode) {
        this.config.setMode(mode);
    }

    public final void applyMode(SpiderMode mode) {
        // Queues a toolbar mode-change notice using the mode of the view that is current before
        // the switch.
        this.resetCrawlState();
        this.config.getExcludeConfig().getDisplayConfig().setMode(mode);
        this.spiderService.setMode(mode);
        this.menu.getTreeMenu().selectMode(mode);
        this.statusBar.setSpiderMode(mode);
        // The view is started only after the switcher has changed mode, so start, getPanel and
        // getMode act on the view for the new mode.
        this.spiderService.getCurrentView().start();
        this.crawlState.setSelection(this.spiderService.getCurrentView().getPanel());
        this.toolbarState.applyMode(this.spiderService.getCurrentView().getMode());
    }

    /**
     * Records mode and analysis flags on the crawl session's storage, adds the URL to the recent
     * crawls, then puts the UI into the starting state with a progress dialog open.
     */
    public final void openCrawl(String url, String mode, String crawlAnalysis) {
        this.getFlagHolder().store(mode, crawlAnalysis);
        this.config.getExcludeConfig().getDisplayConfig().getRecentCrawls().push(url);
        this.clearOwnerState();
    }

    /**
     * Same as openCrawl but leaves the recent crawls list unchanged.
     */
    public final void loadCrawl(String mode, String crawlAnalysis) {
        this.getFlagHolder().store(mode, crawlAnalysis);
        this.clearOwnerState();
    }

    /**
     * The openFile and loadFile overloads all first record the two strings on the session storage,
     * then hand the source to the list view.
     */
    public final void openFile(File file, String mode, String launchMode) {
        this.getFlagHolder().store(mode, launchMode);
        this.spiderService.getListView().loadFile(file);
    }

    public final void openFile(URL url, String mode, String launchMode) {
        this.getFlagHolder().store(mode, launchMode);
        this.spiderService.getListView().loadUrl(url);
    }

    public final void loadFile(File file, String mode, String launchMode) {
        this.getFlagHolder().store(mode, launchMode);
        this.spiderService.getListView().loadUrlListFile(file);
    }

    /**
     * Here the stored values are the launch mode followed by the type, in that order.
     */
    public final void openFile(String title, URL docUrl, String launchMode, String type) {
        this.getFlagHolder().store(launchMode, type);
        this.spiderService.getListView().loadGoogleSheet(title, docUrl);
    }

    /**
     * Reads the mode from the crawl state's event, not from the spider config that setMode writes.
     */
    public final SpiderMode getMode() {

        return this.crawlState.event().getMode();
    }

    public final void openCrawlFile(File crawl) {
        // In API mode the file goes to the API view; in every other mode it goes to the list view.
        if (this.getMode() == SpiderMode.API) {
            this.spiderService.getApiView().loadListFile(crawl);
        } else {
            this.spiderService.getListView().loadListFile(crawl);
        }
    }

    public final void saveCrawlFile(File crawl) {
        this.spiderService.getSerpView().loadSerpFile(crawl);
    }

    public final void beginCrawl() {
        this.clearOwnerState();
    }

    public final void stopCrawl() {
        // The start time shown comes from the CRAWL session's performance monitor; any open
        // progress dialog is closed at the end through refreshMenu.
        this.spiderService.getCurrentView().save();
        this.statusBar.setCrawlState(StatusBarState.ACTIVE);
        LocalDateTime spidered = this.results.getSession(seo.spider.results.DiffType.CRAWL).getPerformanceMonitor().getCrawlStartTime();
        this.statusBar.updateTime(spidered);
        // Only database storage adds an entry here: the absolute database path goes to the recent
        // files list.
        if (this.getFlagHolder().getStorageMode() == seo.spider.config.StorageMode.DB) {
            this.config.getExcludeConfig().getDisplayConfig().getRecentFiles()
                    .push(new File(this.results.getDatabasePath()).getAbsolutePath());
        }
        this.refreshMenu();
    }

    public final void finishCrawl() {
        // Marks the crawl complete and the status bar idle, then closes any open progress dialog.
        this.spiderService.getCurrentView().focusSearch();
        this.crawlState.crawlComplete();
        this.statusBar.setCrawlState(StatusBarState.IDLE);
        this.refreshMenu();
    }

    public final void pauseCrawl() {
        // The pausing dialog has no cancel action and stays open until markPaused or another step
        // reaches refreshMenu.
        this.showProgress(Messages.translate("spider_status_bar.pausing"), null);
        this.spiderService.getCurrentView().load();
        this.statusBar.setCrawlState(StatusBarState.PAUSING);
    }

    public final void markPaused() {
        // Ends the pause started by pauseCrawl: paused status, paused crawl state, and the pausing
        // dialog closed.
        this.spiderService.getCurrentView().export();
        this.statusBar.setCrawlState(StatusBarState.PAUSED);
        this.crawlState.pause();
        this.refreshMenu();
    }

    public final void resumeCrawl() {
        // Like pauseCrawl, the resuming dialog stays open until a later step closes it through
        // refreshMenu.
        this.showProgress(Messages.translate("spider_status_bar.resuming"), null);
        this.spiderService.getCurrentView().showStatus();
        this.crawlState.setEvent(CrawlStatus2.CRAWLING);
        this.statusBar.setCrawlState(StatusBarState.RESUMING);
    }

    public final void activateCrawl() {
        // Unlike resumeCrawl, this opens no progress dialog and closes none.
        this.spiderService.getCurrentView().showStatus();
        this.crawlState.setEvent(CrawlStatus2.CRAWLING);
        this.spiderService.getCurrentView().focusUrlField();
        this.statusBar.setCrawlState(StatusBarState.ACTIVE);
    }

    public final void stopSession() {
        // Closes whatever progress dialog is open, after putting focus in the URL field.
        this.spiderService.getCurrentView().focusUrlField();
        this.statusBar.setCrawlState(StatusBarState.ACTIVE);
        this.refreshMenu();
    }

    /**
     * The message is built from 1 and the list size, so an empty list reports 0. The dialog has
     * no cancel action.
     */
    public final void removeUrls(List<uk.co.mivotor.seospider.data.AbstractLink> removed) {
        this.crawlState.updateTabs();
        this.spiderService.getCurrentView().reset();
        this.showProgress(uk.co.mivotor.seospider.urlfilter.RemovalMessages.formatRemovalMessage(1, removed.size()), null);
        this.crawlState.setEvent(CrawlStatus2.CRAWLING);
        this.statusBar.setCrawlState(StatusBarState.ACTIVE);
    }

    /**
     * Same message as removeUrls, but taking a count and leaving the session state
     * unchanged.
     */
    public final void deleteUrls(int deleted) {
        this.crawlState.updateTabs();
        this.showProgress(uk.co.mivotor.seospider.urlfilter.RemovalMessages.formatRemovalMessage(1, deleted), null);
    }

    /**
     * Raises or lowers the analysis flag that the segment views follow while a resegment runs.
     */
    public final void setSegmenterActive(boolean active) {
        this.crawlState.analysisFlags().setEnabled(active);
    }

    /**
     * Raises or lowers the busy flag that the spelling and grammar views follow while their
     * refilter runs.
     */
    public final void setSpellingActive(boolean active) {
        this.crawlState.enabledProperty().set(active);
    }

    public final void refreshMenuNow() {
        this.refreshMenu();
    }

    public final void aboutToClear(uk.co.mivotor.utils.progress.Action resetComplete) {
        // The dialog stays open; the action runs once the crawl state reports its tabs done, which
        // is where forceExit continues.
        this.showProgress(Messages.translate("dialog.abouttoclear.progress"), null);
        this.crawlState.whenTabsDone(resetComplete);
    }

    public final void clearCrawlData() {
        // The clearing dialog stays open; resetToIdle later closes it through refreshMenu.
        this.showProgress(Messages.translate("dialog.clearing.progress"), null);
        this.fileHandler.resetFileName();
        this.statusBar.setCrawlState(StatusBarState.CLEARING_DATA);
        this.spiderService.getCurrentView().importData();
        this.statusBar.reset();
    }

    public final void resetToIdle() {
        // Resets the crawl state and analysis runner, refreshes the view, sets idle, then closes
        // any progress dialog.
        this.crawlState.reset();
        this.analysisRunner.reset();
        this.spiderService.getCurrentView().refresh();
        this.statusBar.setCrawlState(StatusBarState.IDLE);
        this.refreshMenu();
    }

    public final void selectSegment(SegmentInfo segmentInfo) {
        // Writes the segment index into the segments config of the results store's spider config,
        // then tells the crawl state which segment is selected.
        this.results.getSpiderConfig().getSegmentsConfig().setNextSegmentId(segmentInfo.getIdx());
        this.crawlState.setSegment(segmentInfo);
    }

    public final void resetSession() {
        // The view is reset before it saves, and the crawl start time is taken again from the
        // CRAWL session's performance monitor.
        this.spiderService.getCurrentView().reset();
        this.spiderService.getCurrentView().save();
        this.crawlState.setEvent(CrawlStatus2.CRAWLING);
        this.statusBar.setCrawlState(StatusBarState.ACTIVE);
        LocalDateTime spidered = this.results.getSession(seo.spider.results.DiffType.CRAWL).getPerformanceMonitor().getCrawlStartTime();
        this.statusBar.updateTime(spidered);
    }

    public final void updateProgress(Progress msg) {
        // Needs an open progress dialog; with none it logs a fatal message and throws
        // AssertionError, so callers must call showProgress first.
        if (this.progressDialog != null) {
            this.progressDialog.updateProgress(msg);
        } else {
            logger.fatal("null mProgressDialog in doUpdateProgress. {}", msg);
            throw new AssertionError("null mProgressDialog");
        }
    }

    public final void runPostCrawlAnalysis() {
        // Copies on the current view, then moves the crawl state into post-crawl analysis.
        this.spiderService.getCurrentView().copy();
        this.crawlState.setEvent(CrawlStatus2.ANALYSING_CRAWL);
    }

    public final void clearSegments() {
        this.spiderService.getCurrentView().copy();
    }

    public final void updateAnalysisProgress(Progress msg) {
        // The same analysis progress goes to the current view and to the status bar summary.
        this.spiderService.getCurrentView().removeListener(msg);
        this.statusBar.updateSummary(msg);
    }

    public final void clearFilters() {
        this.spiderService.getCurrentView().paste();
    }

    public final void finishAnalysis() {
        this.spiderService.getCurrentView().selectAll();
        this.crawlState.exportTabs();
    }

    public final void cancelDiskAction() {
        // Ends the disk action the failure way: progress closed, view refreshed, tabs hidden and
        // status idle.
        this.closeOnDiskError();
    }

    public final void startLoading(Cancellable c) {
        // The stopwatch starts before the dialog opens, so the logged time covers the whole load;
        // a non-null Cancellable gives the dialog a cancel button.
        this.stopWatch.start();
        this.spiderService.getCurrentView().printPreview();
        this.showDiskProgress(CrawlStatus2.LOADING_FROM_DISK, Messages.translate("dialog.loadingcrawl.title"), c);
        this.statusBar.setCrawlState(StatusBarState.LOADING_CRAWL);
    }

    public final void crawlLoaded(CrawlRequest data, File crawlFile) {
        // Records the file in the recent lists before anything else.
        this.dialogFor(crawlFile);
        // The mode is set from the loaded crawl's config before updatePerformance, so that call's
        // crawl diff check sees the loaded mode.
        this.setMode(data.getResults().getConfig().getSpiderMode());
        this.updatePerformance(data.getResults().getPerformanceMonitor().getLastPerformanceUpdate());
        this.statusBar.updateTime(data.getResults().getPerformanceMonitor().getCrawlStartTime());
        // When analysis already finished, the stored progress is replayed through the steps a live
        // analysis takes: clearSegments, one progress update with the stored fraction cast to
        // float and an empty message, then clearFilters.
        if (this.results.isAnalysisComplete()) {
            double max = this.results.getSession(seo.spider.results.DiffType.CRAWL).getUrlStore().getLookup().getCrawlAnalysisProgress();
            this.clearSegments();
            this.updateAnalysisProgress(new Progress((float) max, ""));
            this.clearFilters();
        }
        // Any connector that holds data turns the API-data flag on.
        boolean usesApiCredits = this.apiManager.getApis().stream().anyMatch(ApiConnector::isSettingsValid);
        if (usesApiCredits) {
            this.setApiDataPresent(true);
        }
        // The recrawl flag decides paused versus idle in finishDiskAction and also the view's
        // enabled state.
        this.finishDiskAction(data.isRecrawlFlag());
        this.spiderService.getCurrentView().setEnabled(data.isRecrawlFlag());
        // The window file name is resolved through the session storage from the crawl file's
        // absolute path.
        this.fileHandler.setFileName(this.getFlagHolder().resolvePath(crawlFile.getAbsolutePath()));
        this.analysisRunner.refresh();
        // The resume flag shows the rendering-not-supported alert, which returns before the tabs
        // are reset.
        if (data.isResumeFlag()) {
            AlertDialogs.showAndWait(this.getActiveWindow(), Messages.translate("configuration.spider.rendering.notsupported.title"),
                    Messages.translate("configuration.spider.rendering.notsupported.configreset"));
        }
        this.results.resetTabs();
        this.crawlState.analysisFlags().toggleExpanded();
    }

    public final void loadFailed(ReadFailure failure) {
        // refreshMenu runs again inside closeOnDiskError; the second call finds no dialog and does
        // nothing. The alert is shown only after the UI is back to idle.
        this.refreshMenu();
        this.closeOnDiskError();
        AlertDialogs.showAndWait(this.getActiveWindow(), Messages.translate("dialog.disk.read.failed"), readFailureMessage(failure));
    }

    public final void endDiskAction() {
        this.closeOnDiskError();
    }

    public final void preambleLoaded(CrawlFilePreamble preamble) {
        // The UI switches to the preamble's mode first, so exportUrls reaches the view for that
        // mode.
        this.applyMode(preamble.getSpiderMode());
        this.spiderService.getCurrentView().exportUrls(preamble.getSiteUrls(), preamble.getInstanceDirPath());
    }

    public final void runCrawlDiff(ProjectKey key, ProjectKey base) {
        // Both calls are needed: setMode makes the config mode CRAWL_DIFF, which mutes
        // updateSpiderProgress and updatePerformance, and applyMode switches the UI so the crawl
        // diff view is current.
        this.setMode(SpiderMode.CRAWL_DIFF);
        this.applyMode(SpiderMode.CRAWL_DIFF);
        this.spiderService.getCrawlDiffView().setCrawls(key, base);
    }

    public final void startSaving(Cancellable c) {
        // Times the save like startLoading, and also tells the crawl state to stop crawling before
        // the status bar shows saving.
        this.stopWatch.start();
        this.spiderService.getCurrentView().undo();
        this.showDiskProgress(CrawlStatus2.SAVING_TO_DISK, Messages.translate("dialog.savingcrawl.title"), c);
        this.crawlState.stopCrawling();
        this.statusBar.setCrawlState(StatusBarState.SAVING_CRAWL);
    }

    public final void crawlSaved(ValidatedValue value) {
        // The value holds the saved path; its allowed flag decides paused versus idle and the
        // view's visibility.
        this.dialogFor(new File(value.getValue()));
        this.finishDiskAction(value.isAllowed());
        this.spiderService.getCurrentView().setVisible(value.isAllowed());
        this.fileHandler.setFileName(this.getFlagHolder().resolvePath(value.getValue()));
    }

    public final void saveFailed(ExportSetting data) {
        // The failure alert comes last, after the progress dialog has closed and the tabs are
        // hidden.
        this.finishDiskAction(data.isEnabled());
        this.crawlState.hideTabs();
        this.spiderService.getCurrentView().setVisible(data.isEnabled());
        AlertDialogs2.showAndWait(this.getActiveWindow(), Messages.translate("dialog.disk.write.failed"), data.getExportName());
    }

    public final void saveAborted(FlagHolder data) {
        // Same as saveFailed without the alert; the flag decides paused versus idle and the view's
        // visibility.
        this.finishDiskAction(data.isValue());
        this.crawlState.hideTabs();
        this.spiderService.getCurrentView().setVisible(data.isValue());
    }

    public final void updateDiskProgress(Progress msg) {
        this.spiderService.getCurrentView().addListener2(msg);
    }

    public final void showNoCredits(String apiInfo) {
        AlertDialogs.showAndWait(this.getActiveWindow(), Messages.translate("api.nocredits.title"), apiInfo);
    }

    public final void setApiDataPresent(boolean confirm) {
        this.spiderService.getCurrentView().setSelected(confirm);
    }

    public final void setModified(boolean confirm) {
        this.spiderService.getCurrentView().setSorted(confirm);
    }

    public final void updateSpiderProgress(SpiderProgress progress) {
        // In crawl diff mode the progress is dropped for both the view and the status bar.
        if (this.config.getMode() != SpiderMode.CRAWL_DIFF) {
            this.spiderService.getCurrentView().setCollector(progress);
            this.statusBar.updateProgress(progress);
        }
    }

    public final void updatePerformance(SpiderPerformance performance) {
        if (this.config.getMode() != SpiderMode.CRAWL_DIFF) {
            this.statusBar.updatePerformance(performance);
        }
    }

    public final void showMemoryLimit() {
        // Picks the database or memory text from the live storage config's storage mode.
        boolean isDbMode = this.config.getExcludeConfig().getLiveStorageConfig().getStorageMode() == seo.spider.config.StorageMode.DB;
        String message = isDbMode ? dbUsageMessage : memoryUsageMessage;
        InfoAlert.showAndWait(this.getActiveWindow(), Messages.translate("dialog.memoryusage.title"), message);
    }

    public final void showHostsUnavailable() {
        InfoAlert.showAndWait(this.getActiveWindow(), hostsUnavailableTitle, hostsUnavailableMessage);
    }

    public final void showDiskUsage() {
        // The translated text is a format string; its placeholder receives the disk limit
        // formatted as a readable byte size.
        InfoAlert.showAndWait(this.getActiveWindow(), diskUsageTitle,
                String.format(diskUsageMessage, uk.co.mivotor.utils.utils.ByteSizeFormatter.format(uk.co.mivotor.utils.disk.DiskLimit.LIMIT_BYTES)));
    }

    public final void showLicenseLimit() {
        String msg = Messages.translate("dialog.licenselimitexceeded.message", seo.spider.links.SiteUrls.getProjectOpenFailedUrl());

        InfoAlert.showAndWait(this.getActiveWindow(), Messages.translate("dialog.licenselimitexceeded.title"), msg);
    }

    public final void showRenderingFailed(String filteredMessage) {
        // The recommendation carries a check-updates link built from the running product version,
        // and is embedded in the rendering message after the filtered error text.
        String recommendation = UiStrings.translate("common.solutions.message", seo.spider.links.SiteUrls.getCheckUpdatesUrl(uk.co.mivotor.utils.T.ProjectProperties.getInstance().getVersion()));
        String message = Messages.translate("dialog.renderingfailed.message", filteredMessage, recommendation);

        InfoAlert.showAndWait(this.getActiveWindow(), Messages.translate("dialog.renderingfailed.title"), message);
    }

    public final void showMemoryUsage() {
        SpiderSegmentsConfig segmentsConfig = this.config.getSegmentsConfig();
        // Selects the next segment when segments exist and the next id is not 1; for example, next
        // id 3 selects segment 3, and selectSegment writes 3 back as the next id.
        boolean segmentsNotStarted = segmentsConfig.hasSegments() && segmentsConfig.getNextSegmentId() != 1;
        if (segmentsNotStarted) {
            this.selectSegment(segmentsConfig.getSegmentByIdx(segmentsConfig.getNextSegmentId()));
        }
    }

    //EXIT

    public final void requestExit() {
        // doExit runs only on the first exit request; later ones are logged and ignored.
        if (!this.tryBeginExit()) {
            this.doExit();
        }
    }

    private void doExit() {
        // Queues the toolbar notice and writes the history before the exit handler's exit, which
        // runs last.
        logger.info("Main window closed");
        this.resetCrawlState();
        this.saveHistory();
        this.crawlStorage.exit();
    }

    private boolean tryBeginExit() {
        // Returns true when an exit is already under way; otherwise marks one as started and
        // returns false, so the caller goes ahead.
        boolean alreadyExiting = this.exiting;
        if (alreadyExiting) {
            logger.info("Already exiting, ignoring exit request");
            return true;
        }
        this.exiting = true;
        return false;
    }

    final void saveHistory() {
        // History goes to the product directory: a paused crawl is logged as paused, and every
        // other status as finished.
        Path historyFile = this.appContext.getProductDir();
        CrawlStatus crawlStatus = this.getFlagHolder().getStatus();
        if (crawlStatus == CrawlStatus.PAUSED) {
            HistoryWriter.logPaused(historyFile, false);
        } else {
            HistoryWriter.logFinish(historyFile);
        }
    }

    public final void forceExit() {
        // Exit waits behind the about-to-clear progress until the crawl state's tabs are done;
        // with database storage the database is shut down and the crawl closed before doExit.
        if (!this.tryBeginExit()) {
            this.crawlState.updateTabs();
            this.aboutToClear(() -> {
                if (this.getFlagHolder().getStorageMode() == seo.spider.config.StorageMode.DB) {
                    this.crawlStorage.shutdownDatabase();
                    this.results.closeCrawl();
                }
                this.doExit();
            });
        }
    }

    public final boolean confirmExitIfUnsaved() {
        // Asks only when storage is memory, exit is allowed and the crawl state reports a
        // selection; closing the dialog without a button counts as no. Every other case returns
        // true.
        if (this.isMemoryMode() && this.allowExit && this.crawlState.isSelected()) {
            Optional<ButtonType> choice = ConfirmDialog.show(this.getActiveWindow(), Messages.translate("dialog.unsaveddata.title"), Messages.translate("dialog.unsaveddata.message"), ButtonType.YES, ButtonType.NO);
            boolean confirmed = choice.isPresent() && choice.get() == ButtonType.YES;
            logger.info("Data not saved, exit anyway? {}", confirmed);
            return confirmed;
        }
        return true;
    }

    public final boolean confirmExit() {
        // Only memory storage with a selection goes to the overwrite confirmation; all other cases
        // proceed.
        if (!this.isMemoryMode() || !this.crawlState.isSelected()) {
            return true;
        }
        return FileDialogs.confirmOverwrite(this.getActiveWindow());
    }

    public final boolean confirmModeChange(SpiderMode newMode) {
        // Database storage, or a request for the mode already shown, proceeds without asking;
        // otherwise only an explicit YES allows the change.
        if (!this.isMemoryMode() || this.spiderService.getCurrentView().getMode() == newMode) {
            return true;
        }
        Optional<ButtonType> choice = ConfirmDialog.show(this.getActiveWindow(), Messages.translate("dialog.changemode.title"), Messages.translate("dialog.changemode.message"), ButtonType.YES, ButtonType.NO);
        return choice.isPresent() && choice.get() == ButtonType.YES;
    }

    /**
     * Returns false, after the corrupted-crawl notice, when the crawl's upgrade marker is still
     * there.
     */
    public final boolean confirmOverwrite(File crawlFile) {
        boolean hasOtherCrawl = uk.co.mivotor.seospider.upgrade.UpgradeMarker.isUpgradeInProgress(crawlFile);
        if (hasOtherCrawl) {
            FileDialogs.showCorruptedNotice(this.getActiveWindow());
        }
        return !hasOtherCrawl;
    }

    public final boolean showDbCrawlImportNotice(File crawlFile) {
        // Returns true, after a notice, when the session storage says it can open the file.
        boolean crawlIsDb = this.getFlagHolder().canOpen(crawlFile);
        if (crawlIsDb) {
            FileDialogs.showDbCrawlImportNotice(this.getActiveWindow());
        }
        return crawlIsDb;
    }

    public final void showCorruptedNotice() {
        FileDialogs.showCorruptedNotice(this.getActiveWindow());
    }

    public final void showInvalidLoadCrawl() {
        AlertDialogs2.showAndWait(this.getActiveWindow(), Messages.translate("dialog.fileop.invalid_load_crawl.title"), Messages.translate("dialog.fileop.invalid_load_crawl.msg"));
    }

    public final boolean confirmPreviousVersion(File crawlFile) {
        // Plain files pass as confirmed. For a directory, the first dialog asks when the stored
        // version is older than the running one; if a reprocessing directory exists its dialog
        // also shows and its answer replaces the first.
        boolean confirmed = true;

        if (crawlFile.isDirectory()) {
            try {
                SoftwareVersion version = uk.co.mivotor.seospider.storage.db.SpiderStateSerialiser.readSoftwareVersion(crawlFile.getAbsoluteFile());
                if (version.isOlderThan(CurrentVersion.current())) {
                    Optional<ButtonType> choice = ConfirmDialog.show(this.getActiveWindow(), ProjectProperties.getInstance().getProductName(),
                            Messages.translate("dialog.fileop.previousversion.message", version.toVersionString()), ButtonType.YES, ButtonType.NO);
                    confirmed = choice.isPresent() && choice.get() == ButtonType.YES;
                }
                if (uk.co.mivotor.seospider.upgrade.ReprocessingFiles.hasReprocessingDir(crawlFile)) {
                    Optional<ButtonType> choice = ConfirmDialog.show(this.getActiveWindow(), ProjectProperties.getInstance().getProductName(),
                            Messages.translate("dialog.fileop.previousversion_reprocess.message"), ButtonType.YES, ButtonType.NO);
                    confirmed = choice.isPresent() && ButtonType.YES == choice.get();
                }
            } catch (Exception e) {
                logger.error("Failed to get SoftwareVersion ", e);
                confirmed = false;
                AlertDialogs.showAndWait(this.getActiveWindow(), ProjectProperties.getInstance().getProductName(), Messages.translate("dialog.versionerror.message") + " " + e.getLocalizedMessage());
            }
        }
        return confirmed;
    }

    public final boolean showDiffFileMissing(File crawlFile) {
        boolean missing = false;
        // Only crawl diff projects are checked: both the current and previous instance
        // directories, resolved under the workspace database path from the project key, must
        // exist, or an alert is shown and true is returned.
        if (this.getCrawlFileMode(crawlFile) == SpiderMode.CRAWL_DIFF) {
            ProjectKey key = ProjectKey.load(this.appContext.getDatabasePath(), crawlFile.getAbsolutePath());
            String file1 = uk.co.mivotor.seospider.project.ProjectLocks.resolveInstanceDir(this.appContext.getDatabasePath(), key.getDiffCurrInstanceDirName());
            String file2 = uk.co.mivotor.seospider.project.ProjectLocks.resolveInstanceDir(this.appContext.getDatabasePath(), key.getDiffPrevInstanceDirName());
            boolean file1Exists = FileUtils2.fileExists(file1);
            boolean file2Exists = FileUtils2.fileExists(file2);
            if (!file1Exists || !file2Exists) {
                missing = true;
                AlertDialogs2.showAndWait(this.getActiveWindow(), Messages.translate("dialog.fileop.diff_crawl_file_deleted.title"), Messages.translate("dialog.fileop.diff_crawl_file_deleted.message"));
            }
        }
        return missing;
    }

    public final boolean confirmCrawlDiffVersionRerun() {
        return FileDialogs.confirm(this.getActiveWindow(), Messages.translate("dialog.fileop.crawl_diff_version.rerun.message"));
    }

    public final boolean confirmCrawlDiffModifiedRerun() {
        return FileDialogs.confirm(this.getActiveWindow(), Messages.translate("dialog.fileop.crawl_diff_modified.rerun.message"));
    }

    public static boolean isVersionCurrent(File crawlFile) {
        // Starts as true and keeps that value when reading the version throws; otherwise it takes
        // the result of the isOlderThan comparison against the current version.
        boolean current = true;
        try {
            SoftwareVersion version = uk.co.mivotor.seospider.storage.db.SpiderStateSerialiser.readSoftwareVersion(crawlFile.getAbsoluteFile());
            current = version.isOlderThan(CurrentVersion.current());
        } catch (Exception e) {
            logger.error("Failed to get SoftwareVersion ", e);
        }
        return current;
    }

    public final boolean showPendingDialog() {
        // Returns true when the current view has no pending entry; otherwise shows that entry's
        // title and message and returns false.
        final Optional<ProgressEntry> pending = this.spiderService.getCurrentView().getListener();
        if (pending.isPresent()) {
            AlertDialogs.showAndWait(this.getActiveWindow(), pending.get().getTitle(), pending.get().getMessage());
        }
        return !pending.isPresent();
    }

    public final boolean confirmStartSegments() {
        // Returns the allowExit flag, showing a notice first when it is false.
        if (!this.allowExit) {
            FileDialogs.showNotice(this.getActiveWindow());
        }
        return this.allowExit;
    }

    public final SpiderMode getCrawlFileMode(File file) {
        // Loads the project key for the file from the workspace database path and returns the mode
        // recorded in it.
        ProjectKey key = ProjectKey.load(this.appContext.getDatabasePath(), file.getAbsolutePath());
        return key.getSpiderMode();
    }

    public final boolean isApiOrList() {
        // Uses getMode, so the answer follows the crawl state's event mode rather than the config
        // mode.
        final List<SpiderMode> apiOrListMode = List.of(SpiderMode.API, SpiderMode.LIST);
        return apiOrListMode.contains(this.getMode());
    }

    public final void setDialogWindow(Window window) {
        // Passing the owner window leaves any earlier dialog window in place.
        if (window != this.ownerWindow) {
            this.dialogWindow = window;
        }
    }

    public final void clearDialogWindow() {
        this.dialogWindow = null;
    }

    public final ExitHandler getExitHandler() {
        // A new handler is made on each call, each one wrapping this controller.
        return new ExitHandler(this);
    }

    final CrawlStateModel getCrawlState() {
        return this.crawlState;
    }

    public final ApiManager getApiManager() {
        return this.apiManager;
    }

    public final void showProgress(String msg, Cancellable cancel) {
        // With a dialog already open only its text changes, and the cancellable argument is
        // ignored.
        if (this.progressDialog != null) {
            this.progressDialog.updateProgress(new Progress(msg));
        } else if (this.getActiveWindow().getScene() != null) {
            if (cancel != null) {
                this.progressDialog = new ProgressDialog(this.getActiveWindow(), msg, ProgressDialogOption.CANCELLABLE);
                // On cancel this dialog closes, a plain cancelling dialog opens, then cancel runs,
                // so the cancelling text is shown while the work stops.
                this.progressDialog.setCancellable(() -> {
                    if (cancel != null) {
                        this.refreshMenu();
                        this.showProgress(Messages.translate("dialog.cancelling.progress"), null);
                        cancel.cancel();
                    }
                });
            } else {
                this.progressDialog = new ProgressDialog(this.getActiveWindow(), msg);
            }
            this.progressDialog.show(new Progress(msg));
        }
    }

    final void refreshMenu() {
        // Closes and forgets the progress dialog; with none open it does nothing, so repeated
        // calls have no effect.
        if (this.progressDialog != null) {
            this.progressDialog.close();
            this.progressDialog = null;
        }
    }

    public final boolean hasProgressDialog() {
        return this.progressDialog != null;
    }

    public final void confirmBusyExit(UiStateContext controller) {
        // The flag is raised before the modal confirm and lowered once it returns, so requests
        // arriving meanwhile are ignored.
        if (!this.exitDialogOpen) {
            this.exitDialogOpen = true;
            String message = Messages.translate("dialog.exit.busy.crawl");
            Optional<ButtonType> choice = ConfirmDialog.show(this.getActiveWindow(), ProjectProperties.getInstance().getProductName(), message, ButtonType.YES, ButtonType.NO);
            this.exitDialogOpen = false;
            // A dialog closed with no button is logged as "[unknown]" and does not finish the
            // state.
            String answer = choice.map(ButtonType::getText).orElse("[unknown]");
            logger.info(() -> String.format("%s - selected '%s'", message, answer));
            if (choice.isPresent() && choice.get() == ButtonType.YES) {
                controller.getState().finish();
            }
        }
    }

    public final void setStatusBarState(StatusBarState status) {
        this.statusBar.setCrawlState(status);
    }

    // Prefers the dialog window while it is still shown, otherwise the owner window.
    private Window getActiveWindow() {
        // A dialog window whose scene has gone is dropped here, so this and later calls fall back
        // to the owner window.
        if (this.dialogWindow != null && this.dialogWindow.getScene() == null) {
            this.dialogWindow = null;
        }
        return this.dialogWindow != null ? this.dialogWindow : this.ownerWindow;
    }

    private static String readFailureMessage(ReadFailure failure) {
        // For a corrupted file, two line separators leave a blank line between the failure message
        // and the corrupted note with its more-information link.
        StringBuilder message = new StringBuilder(failure.getMessage());
        if (failure.isCorrupted()) {
            message.append(System.lineSeparator());
            message.append(System.lineSeparator());
            message.append(Messages.translate("dialog.loadfailure.corrupted"));
            message.append(" ");
            message.append(Messages.translate("more.information.message", seo.spider.links.SiteUrls.getGoogleConnectionIssuesUrl()));
        }
        return message.toString();
    }

    private void clearOwnerState() {
        // The file name comes from the current view's title, or "Untitled" when the title is
        // empty; setFileName then trims it and makes it file-safe.
        this.setFileName(this.spiderService.getCurrentView().getTitle().isEmpty() ? "Untitled" : this.spiderService.getCurrentView().getTitle());
        this.spiderService.getCurrentView().reset();
        this.crawlState.setEvent(CrawlStatus2.CRAWLING);
        this.analysisRunner.reset();
        this.statusBar.setCrawlState(StatusBarState.STARTING);
        // The starting dialog has no cancel action and stays open until a later step reaches
        // refreshMenu.
        this.showProgress(Messages.translate("spider_status_bar.starting"), null);
    }

    private void showDiskProgress(CrawlStatus2 status, String msg, Cancellable c) {
        // The crawl state event is set before the dialog opens, so the state already shows loading
        // or saving when progress appears.
        this.crawlState.setEvent(status);
        this.showProgress(msg, c);
    }

    // Ends a load or save; the flag tells whether the crawl is left paused.
    private void finishDiskAction(boolean functionError) {
        // The progress dialog closes first, whichever way the action ended.
        this.refreshMenu();
        if (functionError) {
            this.spiderService.getCurrentView().export();
            this.statusBar.setCrawlState(StatusBarState.PAUSED);
        } else {
            this.spiderService.getCurrentView().refresh();
            this.statusBar.setCrawlState(StatusBarState.IDLE);
        }
        // Tabs are refreshed in both cases before the stopwatch snapshot is logged.
        this.crawlState.refreshTabs();
        StopWatchResult stopWatchResult = this.stopWatch.snapshot();
        logger.info(() -> "Disk action took " + stopWatchResult.toString());
    }

    private void closeOnDiskError() {
        // finishDiskAction already sets idle; hideTabs follows it, then idle is set once more.
        this.finishDiskAction(false);
        this.crawlState.hideTabs();
        this.statusBar.setCrawlState(StatusBarState.IDLE);
    }

    private void setFileName(String baseName) {
        this.fileHandler.setFileName(uk.co.mivotor.utils.urls.UrlUtils.toFileSafeName(baseName.trim()));
    }

    private void dialogFor(File crawlFile) {
        // Extensions are compared exactly with equals. Normal and database crawl files go to the
        // recent crawls and store their parent folder as the name unless it is a timestamp folder;
        // any other file goes to the recent files.
        boolean isNormal = FilenameUtils.getExtension(crawlFile.getName()).equals(SpiderFileType.NORMAL.getExtension());
        boolean isDb = FilenameUtils.getExtension(crawlFile.getName()).equals(SpiderFileType.DB.getExtension());
        UiConfig uiConfig = this.config.getExcludeConfig().getDisplayConfig();
        if (isNormal || isDb) {
            uiConfig.getRecentCrawls().push(crawlFile.getAbsolutePath());
            if (!TimestampFolders.isTimestampFolder(crawlFile.getParent())) {
                uiConfig.setName(crawlFile.getParent());
            }
        } else {
            uiConfig.getRecentFiles().push(crawlFile.getAbsolutePath());
        }

    }

    private StorageManager getFlagHolder() {
        // Returns the storage of the CRAWL session in the results store, which supplies storage
        // mode, status, file checks and path resolution throughout this controller.
        return this.results.getSession(seo.spider.results.DiffType.CRAWL).getStorage();
    }

    final void resetCrawlState() {
        // The null check covers the time before any view is current, when no notice is queued.
        if (this.spiderService.getCurrentView() != null) {
            this.toolbarState.notifyModeChangedLater(this.spiderService.getCurrentView().getMode());
        }
    }

    private boolean isMemoryMode() {

        // True only for memory storage in the live storage config; the unsaved-data, overwrite and
        // mode-change prompts depend on it.
        return this.config.getExcludeConfig().getLiveStorageConfig().getStorageMode() == seo.spider.config.StorageMode.MEMORY;
    }

}
