/*
 * Delays a URL removal until the running crawl analysis ends. Either a stopped or a completed
 * analysis clears the filters, installs a StoppingState with the stored mode and hands that state
 * the stored URLs to remove. finish instead pauses the crawl and moves to an exit-awaiting state,
 * so the URLs are never removed. Progress events only update the display.
 */
package seo.spider.ui.state;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Implement the contract and control UI behaviour when a crawl analysis is pending as the removal
 * of urls operation is executed.
 */
final class RemoveAwaitingCrawlAnalysisStoppedState extends AbstractState {

	/**
	 * Held unchanged until the analysis ends, then passed whole to the stopping state.
	 */
	private final List<AbstractLink> urls;
	/**
	 * Handed to the StoppingState that performs the removal.
	 */
	private final PauseState mode;

	public RemoveAwaitingCrawlAnalysisStoppedState(
			UiStateContext context,
			List<AbstractLink> urls,
			PauseState mode
	) {
		super("UiRemoveAwaitingCrawlAnalysisStopped", context);
		this.urls = urls;
		this.mode = mode;
	}

	@Override
	public final void finish() {
		getStateContext().pauseCrawl();
		this.context.setState(new ExitAwaitingCrawlAnalysisStopped(context));
	}

	@Override
	public final void onCrawlAnalysisProgressUpdate(Progress analysisProgressUpdate) {
		getStateContext().updateAnalysisProgress(analysisProgressUpdate);
	}

	/**
	 * Start of analysis changes nothing here; only its end matters.
	 */
	@Override
	public final void onCrawlAnalysisStarted() {
		// ignored
	}

	@Override
	public final void onCrawlAnalysisStopped() {
		startStopping();
	}

	@Override
	public final void onCrawlAnalysisComplete() {
		startStopping();
	}

	@Override
	public final void onUnprocessProgressUpdate(Progress unprocessProgressUpdate) {
		getStateContext().updateProgress(unprocessProgressUpdate);
	}

	private void startStopping() {
		getStateContext().clearFilters();
		final StoppingState stopping = new StoppingState(context, mode);
		// The stopping state becomes current before it receives the removal request, so events
		// raised by the removal reach it.
		this.context.setState(stopping);
		stopping.removeLinks(this.urls);
	}
}
