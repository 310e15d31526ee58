/*
 * Runs while a saved crawl file loads and decides where the UI goes when the load ends. The
 * constructor starts the loading display with a cancel action. A successful load hands the run
 * context and file to the controller, runs the callback and moves to StoppingState, while failure
 * or cancel moves to ControllerBridge. Once finish or reload has set done, each of those three
 * results calls requestExit instead. Progress and analysis events only update the display, and a
 * low-resource pause moves to the awaiting pause state in IDLE mode.
 */
package seo.spider.ui.state;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.ReadFailure;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.CrawlRequest;
import seo.spider.ui.analysis.ControllerBridge;

import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Implement the state behaviour whilst a crawl file is being loaded.
 */
public class LoadingState extends AbstractUiState {

	private static final Logger LOG = LogManager.getLogger(LoadingState.class);
	
	/**
	 * Set by reload, which finish calls; once true, later load success, failure or cancel
	 * results are ignored.
	 */
	private boolean done;
	/**
	 * Passed with the run context to crawlLoaded on success.
	 */
	private final File file;
	/**
	 * Run only on a successful load before done is set; failure and cancel never call it.
	 */
	private final Action callback;
	
	public LoadingState(UiStateContext context, File file, Action onComplete) {
		super("UiLoadingState", context);
		this.file = file;
		this.callback = onComplete;
		// The cancel action makes the same cancelLoading call as reload, but does not set done, so
		// the later result is handled normally.
		getStateContext().startLoading(() -> {
			getUiStateHolder().cancelLoading();
		});
	}

	@Override
	public final void onLoadCrawlPreambleSuccess(CrawlFilePreamble preamble) {
		// With no site URLs the preamble is only logged; nothing is shown and the state stays
		// unchanged.
		if (!preamble.getSiteUrls().isEmpty()) {
			getStateContext().preambleLoaded(preamble);
			getUiStateHolder().showCrawlStarted();
			return;
		} else {
			LOG.warn("State restored without any initial urls, unable to update url to make any sense.");
		}
	}

	@Override
	public final void onLoadCrawlSuccess(CrawlRequest runContext) {
		if (!done) {
			getStateContext().crawlLoaded(runContext, file);
			this.callback.call();
			// Example: a run context with the recrawl flag set leads to StoppingState in PAUSED
			// mode; without it, IDLE.
			final PauseState mode = runContext.isRecrawlFlag() ? PauseState.PAUSED : PauseState.IDLE;
			context.setState(new StoppingState(context, mode));
		} else {
			// The load finished after finish or reload, so the application is asked to exit
			// instead of showing the crawl.
			getStateContext().requestExit();
		}
	}

	@Override
	public final void onLoadCrawlFailure(ReadFailure crawlErrorMessage) {
		if (!done) {
			getStateContext().loadFailed(crawlErrorMessage);
			// A failed load leaves the loading state for the controller bridge after the failure
			// is reported.
			context.setState(new ControllerBridge(context));
		} else {
			getStateContext().requestExit();
		}
	}

	@Override
	public void onLoadCrawlCancelComplete() {
		if (!done) {
			getStateContext().cancelDiskAction();
			context.setState(new ControllerBridge(context));
		} else {
			getStateContext().requestExit();
		}
	}

	@Override
	public final void onLoadCrawlProgressUpdate(Progress progress) {
		getStateContext().updateProgress(progress);
	}

	@Override
	public final void onCrawlPausing(SpiderInterruptReason lowResource) {
		// A load always enters the awaiting pause state with IDLE mode, since no crawl mode exists
		// yet.
		enterAwaitingPause(PauseState.IDLE);

		if (lowResource == SpiderInterruptReason.LOW_DISK_SPACE) {
			getStateContext().showDiskUsage();
		} else if (lowResource == SpiderInterruptReason.LOW_MEMORY) {
			getStateContext().showMemoryLimit();
		}
	}

	@Override
	public final void onCrawlAnalysisProgressUpdate(Progress analysisProgressUpdate) {
		getStateContext().updateAnalysisProgress(analysisProgressUpdate);
	}

	@Override
	public void onCrawlAnalysisStopped() {
		getStateContext().clearFilters();
	}

	@Override
	public void onCrawlAnalysisClearComplete() {
		getStateContext().finishAnalysis();
	}

	@Override
	public void onCrawlAnalysisComplete() {
		getStateContext().clearFilters();
	}

	@Override
	public final void onError(Progress aggregateProgress) {
		//ignore
	}

	@Override
	public final void setPaused(boolean aggregateConnected) {
		//ignore
	}

	@Override
	public void onCrawlComplete() {
		//ignore
	}

	@Override
	public final void finish() {
		// finish marks this state done at once and cancels the load, so the load result
		// handlers here only ignore requests.
		reload();
	}

	@Override
	public final void reload() {
		// later load results are ignored once done
		done = true;
		// The flag is set before cancelling, so any result that arrives after the cancel request
		// takes the exit path.
		getUiStateHolder().cancelLoading();
	}

}
