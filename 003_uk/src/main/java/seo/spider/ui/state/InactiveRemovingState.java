package seo.spider.ui.state;

import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.SpiderProgress;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Implement the contract and control behaviour for UI updates for the state that is not an active
 * crawl, however are running tasks that alter the stored data (stopping a crawl, or removing urls).
 */
final class InactiveRemovingState extends AbstractUiState {

	private final PauseState mode;

	/**
	 * The mode is carried into the stopping or awaiting pause state that follows.
	 */
	InactiveRemovingState(UiStateContext context, PauseState mode) {
		super("UiInactiveRemovingState", context);
		this.mode = mode;
	}

	@Override
	public final void onCrawlProgressUpdate(SpiderProgress update) {
		getStateContext().updateSpiderProgress(update);
	}

	@Override
	public final void onCrawlPausing(SpiderInterruptReason lowResource) {
		enterAwaitingPause(mode);

		if (lowResource == SpiderInterruptReason.LOW_DISK_SPACE) {
			getStateContext().showDiskUsage();
		} else if (lowResource == SpiderInterruptReason.LOW_MEMORY) {
			getStateContext().showMemoryLimit();
		}
	}

	@Override
	public final void onCrawlLicenseLimitExceeded() {
		getStateContext().showLicenseLimit();
	}


	@Override
	public final void onUnprocessProgressUpdate(Progress unprocessProgressUpdate) {
		getStateContext().updateProgress(unprocessProgressUpdate);
	}

	@Override
	public final void onCrawlComplete() {
		//ignore
	}

	/**
	 * After removal the state moves to stopping with the same pause mode.
	 */
	@Override
	public final void onRemoveComplete() {
		getStateContext().refreshMenuNow();
		context.setState(new StoppingState(context, mode));
	}

	@Override
	public final void onCrawlAnalysisClearComplete() {
		getStateContext().finishAnalysis();
	}

	@Override
	public final void onError(Progress aggregateProgress) {
		//ignore we are not currently interested.
	}

	@Override
	public final void reload() {
		getStateContext().confirmBusyExit(context);
	}

	/**
	 * Completes the session and waits for the removal to finish before exiting.
	 */
	@Override
	public final void finish() {
		getStateContext().pauseCrawl();
		this.context.setState(new ExitAwaitingRemoveState(context));
	}

}
