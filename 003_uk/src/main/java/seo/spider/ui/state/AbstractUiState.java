/*
 * Supplies the default handling for every UI state event and command, so each concrete state
 * overrides only what it accepts. Most defaults call failUnexpected, which logs a warning and
 * throws IllegalStateException. A few defaults are harmless instead: some ignore the call, some
 * show a notice, one refreshes the menu, and performance updates are always forwarded. Subclasses
 * reach the UI through getStateContext (the page table controller) and getUiStateHolder (the
 * details panel). They change state by calling setState on the shared context, which makes another
 * state object current.
 */
package seo.spider.ui.state;

import java.io.File;
import java.net.URL;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.io.SerpFileLine;
import seo.spider.io.UrlListItem;
import seo.spider.spider.FlagHolder;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.ValidatedValue;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.CrawlRequest;
import seo.spider.ui.analysis.AnalysisState;
import seo.spider.ui.analysis.CrawlController;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.upgrade.ReprocessingFiles;
import uk.co.mivotor.seospider.upgrade.UpgradeMarker;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Base class for all UI states providing common behaviour; messages a state does not expect
 * are logged and fail with an exception.
 * 
 * @see AnalysisState
 * @see UiStateContext
 * @see UiStateHolder
 *
 */
public abstract class AbstractUiState implements AnalysisState {

	/**
	 * Shared by every subclass through inheritance of the helpers below; failUnexpected and
	 * setLoading write their warnings here.
	 */
	private static final Logger LOG = LogManager.getLogger(AbstractUiState.class);

	/**
	 * Unexpected state operations intended to be identified quickly.
	 */
	private static final String UNEXPECTED_MESSAGE = "UNEXPECTED_MESSAGE";

	/**
	 * State name.
	 */
	private final String name;

	/**
	 * Shared reference to the UI model context behaviour.
	 */
	protected final UiStateContext context;


	/**
	 * Common state init.
	 * @param name The state name.
	 * @param context The context/container.
	 */
	protected AbstractUiState(String name, UiStateContext context) {
		// Appended to every unexpected message, so a log line shows which state rejected the
		// event.
		this.name = name;
		// The same context instance is handed to each new state built in the transitions, so all
		// states read and replace the one current state it holds.
		this.context = context;
	}

	@Override
	public final String getName() {
		return name;
	}

	/**
	 * No-op by default; states with something to redraw override it.
	 */
	@Override
	public void refreshState() {
		// ignored intended for specialised behaviour
	}

	@Override
	public void submit(CrawlAnalysisTask task) {
		// Example: a state named "UiLoadingState" that does not override this throws
		// IllegalStateException with message "UNEXPECTED_MESSAGE startRefilter UiLoadingState",
		// and the same text is logged first.
		failUnexpected("startRefilter");
	}

	@Override
	public boolean isPaused(CrawlDiffProjectKeys projectKeys) {
		failUnexpected("generateCrawlDiff");
		return false;
	}

	@Override
	public void applyProject(ProjectKey firstCrawl, ProjectKey secondCrawl, Action callback) {
		failUnexpected("loadCrawlsIntoCrawlDiffInputState");
	}

	@Override
	public void openFile(File crawlDiffDir, Action callback) {
		// Unlike most defaults this does not throw: a state that cannot load files shows the
		// invalid load notice and never runs the callback.
		getStateContext().showInvalidLoadCrawl();
	}

	@Override
	public void saveCrawl(File dstFile) {
		failUnexpected("writeStateToDisk");
	}

	@Override
	public void setProject(ProjectKey projectKey) {
		failUnexpected("deleteCrawl");
	}

	@Override
	public void setSegment(SegmentInfo segment) {
		// Segment selection is forwarded to the controller in any state that does not override it.
		getStateContext().selectSegment(segment);
	}

	@Override
	public boolean isBusy() {
		// Default reports idle; states doing long work are expected to override.
		return false;
	}

	@Override
	public boolean switchToListMode() {
		// The return is never reached while failUnexpected always throws; it only satisfies the
		// boolean signature, as in the other switch methods.
		failUnexpected("switchToListMode");
		return false;
	}

	@Override
	public boolean switchToSpiderMode() {
		failUnexpected("switchToSpiderMode");
		return false;
	}

	@Override
	public boolean switchToSERPMode() {
		failUnexpected("switchToSERPMode");
		return false;
	}

	@Override
	public boolean switchToCrawlDiffMode() {
		failUnexpected("switchToCrawlDiffMode");
		return false;
	}

	@Override
	public boolean switchToApiMode() {
		failUnexpected("switchToApiMode");
		return false;
	}

	@Override
	public void onStart() {
		// ignored by default
	}

	@Override
	public void onStartCrawlComplete() {
		failUnexpected("startCrawlComplete");
	}

	@Override
	public void onStartLoadSerpDataComplete() {
		failUnexpected("startLoadSerpDataComplete");
	}

	@Override
	public void onLoadSerpDataProgressUpdate(SpiderProgress progress) {
		failUnexpected("loadSerpDataProgressUpdate");
	}

	@Override
	public void onLoadSerpDataComplete() {
		failUnexpected("loadSerpDataComplete");
	}

	@Override
	public void onLoadSerpDataPauseComplete() {
		failUnexpected("loadSerpDataPauseComplete");
	}

	@Override
	public void onClearSerpDataComplete() {
		failUnexpected("clearSerpDataComplete");
	}

	@Override
	public void onResumeLoadSerpDataComplete() {
		failUnexpected("resumeLoadSerpDataComplete");
	}

	@Override
	public void onCrawlPausing(SpiderInterruptReason lowResource) {
		// The interrupt reason is concatenated into the label, so the log shows which resource
		// triggered the pause.
		failUnexpected("crawlPausing + " + lowResource);
	}

	@Override
	public void onCrawlProgressUpdate(SpiderProgress update) {
		failUnexpected("crawlProgressUpdate");
	}

	@Override
	public final void onCrawlPerformanceUpdate(SpiderPerformance performance) {
		// Final, so performance figures reach the controller in every state and no subclass can
		// suppress them.
		getStateContext().updatePerformance(performance);
	}

	@Override
	public void onCrawlLicenseLimitExceeded() {
		failUnexpected("crawlLicenseLimitExceeded");
	}

  @Override
  public void onRenderingFailure(String errorMessage) {
    // The rendering error text becomes part of the exception message.
    failUnexpected("renderingFailure: " + errorMessage);
  }

	@Override
	public void onCrawlComplete() {
		failUnexpected("crawlComplete");
	}

	@Override
	public void onCliSpiderComplete() {
		failUnexpected("cliSpiderComplete");
	}

	@Override
	public void onCrawlPauseComplete() {
		failUnexpected("crawlPauseComplete");
	}

	@Override
	public void onUnprocessProgressUpdate(Progress unprocessProgressUpdate) {
		failUnexpected("unprocessProgressUpdate");
	}

	@Override
	public void onRespiderComplete() {
		failUnexpected("respiderComplete");
	}

	@Override
	public void onRemoveComplete() {
		failUnexpected("removeComplete");
	}

	@Override
	public void onClearCrawlComplete() {
		failUnexpected("clearCrawlComplete");
	}

	@Override
	public void onResumeCrawlComplete() {
		failUnexpected("resumeCrawlComplete");
	}

	@Override
	public void onCrawlAnalysisStarted() {
		failUnexpected("crawlAnalysisStarted");
	}

	@Override
	public void onCrawlAnalysisProgressUpdate(Progress analysisProgressUpdate) {
		failUnexpected("crawlAnalysisProgressUpdate");
	}

	@Override
	public void onCrawlAnalysisStopped() {
		failUnexpected("crawlAnalysisStopped");
	}

	@Override
	public void onCrawlAnalysisComplete() {
		failUnexpected("crawlAnalysisComplete");
	}

	@Override
	public void onCrawlAnalysisClearComplete() {
		failUnexpected("crawlAnalysisClearComplete");
	}

	@Override
	public void onLoadCrawlPreambleSuccess(CrawlFilePreamble preamble) {
		failUnexpected("loadCrawlPreambleSuccess");
	}

	@Override
	public void onLoadCrawlSuccess(CrawlRequest runContext) {
		failUnexpected("loadCrawlSuccess");
	}

	@Override
	public void onLoadCrawlFailure(ReadFailure crawlErrorMessage) {
		failUnexpected("loadCrawlFailure");
	}

	@Override
	public void onLoadCrawlCancelComplete() {
		failUnexpected("loadCrawlCancelComplete");
	}

	@Override
	public void onLoadCrawlProgressUpdate(Progress progress) {
		failUnexpected("loadCrawlProgressUpdate");
	}

	@Override
	public void onSaveCrawlSuccess(ValidatedValue success) {
		failUnexpected("saveCrawlSuccess");
	}

	@Override
	public void onSaveCrawlFailure(ExportSetting fileToDelete) {
		failUnexpected("saveCrawlFailure");
	}

	@Override
	public void onSaveCrawlCancelComplete(FlagHolder onExit) {
		failUnexpected("saveCrawlCancelComplete");
	}

	@Override
	public void onSaveCrawlProgressUpdate(Progress progress) {
		failUnexpected("saveCrawlProgressUpdate");
	}

	@Override
	public void onGenerateCrawlDiffSuccess(String crawlDiffDir) {
		failUnexpected("generateCrawlDiffSuccess");
	}

	@Override
	public void onGenerateCrawlDiffFailure(ReadFailure crawlErrorMessage) {
		failUnexpected("generateCrawlDiffFailure");
	}

	@Override
	public void onGenerateCrawlDiffCancelComplete() {
		failUnexpected("generateCrawlDiffCancelComplete");
	}

	@Override
	public void onGenerateCrawlDiffProgressUpdate(Progress progress) {
		failUnexpected("generateCrawlDiffProgressUpdate");
	}

	@Override
	public void onClearCrawlDiffComplete() {
		failUnexpected("clearCrawlDiffComplete");
	}

	@Override
	public void onError(Progress aggregateProgress) {
		failUnexpected("apiAggregatedProgressUpdate");
	}

	/**
	 * API progress, message, page-recorded, prepare and priority callbacks are ignored by default,
	 * so API traffic never throws in a state that does not care.
	 */
	@Override
	public void onProgress(ApiProvider request, Progress value) {
		// ignored by default
	}

	@Override
	public void onMessage(ApiProvider request, String value) {
		// ignored by default
	}

	@Override
	public void onError(ApiProvider request, String value) {
		// An API error that carries a message shows the no-credits notice with that text by
		// default, rather than failing.
		getStateContext().showNoCredits(value);
	}

	@Override
	public void setPaused(final boolean aggregateConnected) {
		failUnexpected("apiAggregatedConnectedStatus");
	}

	@Override
	public void onPageRecorded(ApiProvider request, final boolean aggregateConnected) {
		// ignored by default
	}

	@Override
	public void onWarning(Progress value) {
		// ignored by default
	}

	@Override
	public void onFinished() {
		// Finishing refreshes the menu immediately in every state that keeps this default.
		getStateContext().refreshMenuNow();
	}

	@Override
	public void onPrepareProgress(ApiProvider request, Progress progress) {
		// ignored by default
	}

	@Override
	public void onPrepareComplete(ApiProvider request) {
		// ignored by default
	}

	@Override
	public void onApiPriorityRequestComplete(boolean newValue) {
		// ignored by default
	}

	@Override
	public void setLabels(String url, String getHttpUrlAuthenticationUsername, String getHttpUrlAuthenticationPassword) {
		failUnexpected("startSpiderFromUrl");
	}

	@Override
	public void setItems(List<UrlListItem> urls, String username, String password) {
		failUnexpected("startSpiderFromUrlList");
	}

	@Override
	public void setFile(File inputFile, String httpAuthUsername,
			String httpAuthPassword) {
		failUnexpected("startSpiderFromUrlListFile");
	}

	@Override
	public void setUrl(URL sitemapURL, String username, String password) {
		failUnexpected("startSpiderFromSitemapUrl");
	}

	@Override
	public void setSitemapFile(File inputFile, String username, String password) {
		failUnexpected("startSpiderFromSitemapUrlListFile");
	}

	@Override
	public void setSitemapUrl(String spreadsheetId, URL userURL, String username, String password) {
		failUnexpected("startSpiderFromGoogleSheetUrl");
	}

	@Override
	public void setUrlItems(List<SerpFileLine> parsedLines) {
		failUnexpected("startSpiderFromSerpLines");
	}

	@Override
	public void openFile(File file) {
		failUnexpected("startSpiderFromDragAndDropUrlListFile");
	}

	@Override
	public void saveFile(File file) {
		failUnexpected("startSpiderFromDragAndDropSerpFile");
	}

	@Override
	public void setReady() {
		failUnexpected("pauseSpider");
	}

	@Override
	public void setHidden() {
		failUnexpected("resumeSpider");
	}

	@Override
	public void setShown() {
		failUnexpected("clearSpider");
	}

	@Override
	public void refreshLinks(List<AbstractLink> urls) {
		failUnexpected("respider");
	}

	@Override
	public void removeLinks(List<AbstractLink> urls) {
		failUnexpected("remove");
	}

	@Override
	public void requestApiData(List<AbstractLink> urls, ApiConnector service) {
		failUnexpected("priorityRequestApiDataForService");
	}

	@Override
	public void requestApiData() {
		failUnexpected("requestApiData");
	}

	@Override
	public void onStarted() {
		failUnexpected("startCrawlAnalysis");
	}

	@Override
	public void onStopped() {
		failUnexpected("stopCrawlAnalysis");
	}

	@Override
	public void setLoading(final boolean enabled) {
		// The one unexpected call that only warns and never throws. The lambda delays building the
		// string until the logger accepts warnings.
		LOG.warn(() -> UNEXPECTED_MESSAGE + " autoAnalysisEnabled " + this.name);
	}

	@Override
	public void onOpened() {
		failUnexpected("exportStarted");
	}

	@Override
	public void onClosed() {
		failUnexpected("exportCompleted");
	}

	@Override
	public void onRefilterStarted(CrawlAnalysisTask task) {
		failUnexpected("refilterStarted");
	}

	@Override
	public void onRefilterStopComplete() {
		failUnexpected("refilterStopComplete");
	}

	@Override
	public void onRefilterComplete() {
		failUnexpected("refilterComplete");
	}

	@Override
	public void onRefilterProgressUpdate(Progress progress) {
		failUnexpected("refilterProgressUpdate");
	}

	/**
	 * @return The current state.
	 */
	protected final AnalysisState getSpiderState() {
		// Returns whatever state the context holds now, which after a setState call may be a
		// different object than this.
		return context.getState();
	}

	/**
	 * @return The ui wrapper.
	 */
	protected final CrawlController getStateContext() {
		// All UI effects in the states go through the controller returned here.
		return context.getPageTable();
	}

	/**
	 * @return The controller interface.
	 */
	protected final SpiderControlOps getUiStateHolder() {
		// Used for loading, cancelling and refiltering operations rather than UI notices.
		return context.getDetailsPanel();
	}

	/**
	 * @param mainProjectKey project key to main crawl files input line
	 * @param compareProjectKey project key to primary comparison crawl file input line
	 * @return true if open files were processed.
	 */
	protected final boolean openCrawlFiles(ProjectKey mainProjectKey, ProjectKey compareProjectKey) {
		// Stays true unless an upgrade is in progress or a version confirmation is declined.
		boolean success = true;
		// Both directories are resolved from the same save directory, one per project key.
		final File mainOpenCrawlDir = new File(ProjectLocks.instanceDirPath(context.getSaveDirectory(), mainProjectKey));
		final File compareOpenCrawlDir = new File(ProjectLocks.instanceDirPath(context.getSaveDirectory(), compareProjectKey));
		// True only when neither directory is marked as mid-upgrade; one marked directory fails
		// the whole open.
		boolean isListMode = !UpgradeMarker.isUpgradeInProgress(mainOpenCrawlDir) && !UpgradeMarker.isUpgradeInProgress(compareOpenCrawlDir);
		if (!isListMode) {
			success = false;
			// Neither confirmation is asked in this branch.
			getStateContext().showCorruptedNotice();
		} else {
			// The main crawl is checked first; the comparison crawl is checked only if the main one
			// was accepted.
			if (CrawlController.isVersionCurrent(mainOpenCrawlDir) || ReprocessingFiles.hasReprocessingDir(mainOpenCrawlDir)) {
				// The user is asked only when the main directory matches the version check or has
				// a reprocessing directory; otherwise success stays true without a prompt.
				success = getStateContext().confirmPreviousVersion(mainOpenCrawlDir);
			}
			// Example: if the main crawl's confirmation returns false, this check short-circuits,
			// so the comparison crawl is never inspected and false is returned.
			if (success && (CrawlController.isVersionCurrent(compareOpenCrawlDir) || ReprocessingFiles.hasReprocessingDir(compareOpenCrawlDir))) {
				success = getStateContext().confirmPreviousVersion(compareOpenCrawlDir);
			}
		}
		// True also when neither directory needed confirmation.
		return success;
	}

	/**
	 * Moves to the awaiting pause state.
	 * @param mode The pause mode.
	 */
	protected final void enterAwaitingPause(PauseState mode) {
		// The pause request is issued while this state is still current, and only then is the
		// awaiting state installed.
		getStateContext().pauseCrawl();
		final AwaitingPauseState pause = new AwaitingPauseState(context, mode);
		this.context.setState(pause);
	}

	private void failUnexpected(final String message) {
		// Format is marker, label, state name, separated by single spaces.
		final String msg = UNEXPECTED_MESSAGE + " " + message + " " + this.name;
		LOG.warn(() -> msg);
		// Throws after logging, so callers never return normally from an unexpected event.
		throw new IllegalStateException(msg);
	}


}
