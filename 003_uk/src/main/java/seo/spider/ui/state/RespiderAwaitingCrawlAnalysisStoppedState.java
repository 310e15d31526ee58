package seo.spider.ui.state;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Implement the contract and control UI behaviour when a crawl analysis is pending as the
 * respidering of urls operation is executed.
 */
final class RespiderAwaitingCrawlAnalysisStoppedState extends AbstractState {

	/**
	 * The urls to respider once analysis has stopped.
	 */
	private final List<AbstractLink> urls;

	public RespiderAwaitingCrawlAnalysisStoppedState(
			UiStateContext context,
			List<AbstractLink> urls
	) {
		super("UiRespiderAwaitingCrawlAnalysisStopped", context);
		this.urls = urls;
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
	 * The start of analysis only marks the session as analysing.
	 */
	@Override
	public final void onCrawlAnalysisStarted() {
		getStateContext().clearSegments();
	}

	@Override
	public final void onCrawlAnalysisStopped() {
		startRespider();
	}

	@Override
	public final void onCrawlAnalysisComplete() {
		startRespider();
	}

	/**
	 * Ends the session's analysis before queuing the urls, then enters the active respidering state.
	 */
	private void startRespider() {
		getStateContext().clearFilters();
		getStateContext().removeUrls(urls);
		getUiStateHolder().refilter(urls);
		this.context.setState(new ActiveRespideringState(context));
	}

}
