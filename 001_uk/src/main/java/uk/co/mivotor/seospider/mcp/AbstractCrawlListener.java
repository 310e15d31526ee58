/*
 * Passes spider events on to the MCP tool callbacks that are waiting for them. Tools register a
 * load callback, a save callback or a crawl-start runnable through the setters. Later the spider
 * calls the on* handlers, and each one reads the current registration once and forwards close,
 * message or progress to it. When nothing is registered, a handler does nothing. Every other event
 * is an empty body. Many handlers are final, so a subclass can override only the non-final ones,
 * such as onStartCrawlComplete or onCrawlComplete.
 */
package uk.co.mivotor.seospider.mcp;

import java.util.concurrent.atomic.AtomicReference;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.CrawlRequest;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.FlagHolder;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.SpiderController;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.ValidatedValue;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.mcp.tools.ExportCallback;
import uk.co.mivotor.seospider.mcp.tools.LoadCrawlCallback;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Base SpiderController that turns spider load, save and crawl-start events into calls on the
 * waiting tool callbacks; all other events are ignored unless a subclass overrides them.
 */
public abstract class AbstractCrawlListener
	implements SpiderController
{
	private static final Logger logger = LogManager.getLogger(AbstractCrawlListener.class);

	// volatile callback: accessed from listener callbacks
	private volatile ProgressDialog crawlLoadListener = null;
	/**
	 * Replaces any earlier load callback. Passing null stops load events from reaching any
	 * callback.
	 */
	public final void setCrawlLoadListener(LoadCrawlCallback crawlLoadListener)
	{
		this.crawlLoadListener = crawlLoadListener;
	}

	// volatile callback: accessed from listener callbacks
	private volatile ProgressDialog crawlSaveListener = null;
	/**
	 * Replaces any earlier save callback. Passing null makes the save handlers do nothing.
	 */
	public final void setCrawlSaveListener(ExportCallback crawlSaveListener)
	{
		this.crawlSaveListener = crawlSaveListener;
	}

	/**
	 * Held atomically so a tool can remove its runnable only if it is still the registered one.
	 */
	private final AtomicReference<Runnable> startCrawlRunnable = new AtomicReference<>();

	public final void setStartCrawlRunnable(Runnable crawlStartRunnable)
	{
		startCrawlRunnable.set(crawlStartRunnable);
	}

	/**
	 * Clears only when the given runnable is still the one registered. Example: A is set, then B
	 * is set, then clearStartCrawlRunnable(A) leaves B in place.
	 */
	public final void clearStartCrawlRunnable(Runnable runnable)
	{
		startCrawlRunnable.compareAndSet(runnable, null);
	}

	@Override
	public void onClearCrawlComplete()
	{
	}

	/**
	 * Catch loadCrawl success notifications to stop blocking for the duration of any blocking operation that calls
	 * another LoadCrawl operation.
	 */
	@Override
	public final void onLoadCrawlSuccess(CrawlRequest crawl)
	{
		// The volatile field is read once into a local, so a setter on another thread cannot make
		// it null between the check and the call.
		ProgressDialog loadCrawlCallback = this.crawlLoadListener;
		if (loadCrawlCallback != null)
		{
			logger.info("loadCrawlSuccess");
			loadCrawlCallback.close();
		}
	}


	@Override
	public final void onLoadCrawlFailure(ReadFailure failure)
	{
		ProgressDialog loadCrawlCallback = this.crawlLoadListener;
		if (loadCrawlCallback != null)
		{
			logger.error("loadCrawlFailure {}", failure);
			// Failure only sets the message and, unlike the success path, does not close the
			// callback.
			loadCrawlCallback.setMessage(failure.getMessage());
		}
	}

	@Override
	public void onLoadCrawlCancelComplete()
	{
		ProgressDialog loadCrawlCallback = this.crawlLoadListener;
		if (loadCrawlCallback != null)
		{
			// Cancellation is reported as a fixed message, again without closing the callback.
			loadCrawlCallback.setMessage("User cancelled load crawl");
		}
	}

	/**
	 * Update the progress of the loadCrawl to inform blocking operations.
	 */
	@Override
	public final void onLoadCrawlProgressUpdate(Progress message)
	{
		ProgressDialog loadCrawlCallback = this.crawlLoadListener;
		if (loadCrawlCallback != null)
		{
			loadCrawlCallback.setProgress(message);
		}
	}

	/**
	 * Catch saveCrawl success notifications to stop blocking for the duration of an export that calls other blocking operations.
	 */
	@Override
	public final void onSaveCrawlSuccess(ValidatedValue errors)
	{
		// The errors argument is not inspected: success closes the save callback whenever one is
		// set.
		ProgressDialog exportCallback = this.crawlSaveListener;
		if (exportCallback != null)
		{
			exportCallback.close();
		}
	}

	/**
	 * Passes the export name to the save callback.
	 */
	@Override
	public final void onSaveCrawlFailure(ExportSetting exportSetting)
	{
		ProgressDialog exportCallback = this.crawlSaveListener;
		if (exportCallback != null)
		{
			// Only the export name from the setting is forwarded as the message, not a failure
			// reason.
			exportCallback.setMessage(exportSetting.getExportName());
		}
	}

	/**
	 * Forwards save progress to the save callback.
	 */
	@Override
	public void onSaveCrawlProgressUpdate(Progress message)
	{
		ProgressDialog exportCallback = this.crawlSaveListener;
		if (exportCallback != null)
		{
			exportCallback.setProgress(message);
		}
	}

	/**
	 * Catch saveCrawl cancellation notifications to stop blocking operations
	 */
	@Override
	public final void onSaveCrawlCancelComplete(FlagHolder cancelled)
	{
		// The cancelled flag is not inspected, and the callback is not closed here.
		ProgressDialog exportCallback = this.crawlSaveListener;
		if (exportCallback != null)
		{
			exportCallback.setMessage("User cancelled save crawl");
		}
	}

	/**
	 * Catch crawl complete messages to fire further queued operations.
	 */
	@Override
	public void onStartCrawlComplete()
	{
		// The runnable is read but not cleared, so it runs again on every later start-crawl
		// completion until it is cleared or replaced.
		Runnable runnable = startCrawlRunnable.get();
		if (runnable != null)
		{
			logger.info("startCrawlComplete");
			// Runs on the thread that delivers the event, so a long runnable delays that thread.
			runnable.run();
		}
	}

	/**
	 * Final and empty, so no subclass can observe crawl progress.
	 */
	@Override
	public final void onCrawlProgressUpdate(SpiderProgress spiderProgress)
	{

	}

	@Override
	public void onCrawlPauseComplete()
	{

	}

	@Override
	public final void onCrawlPausing(SpiderInterruptReason reason)
	{

	}

	/**
	 * Non-final no-op, left for subclasses to override to react when a crawl completes.
	 */
	@Override
	public void onCrawlComplete()
	{

	}

	@Override
	public void onRespiderComplete()
	{

	}

	@Override
	public void onResumeCrawlComplete()
	{

	}

	@Override
	public void onRemoveComplete()
	{

	}

	@Override
	public final void onCrawlPerformanceUpdate(SpiderPerformance performance)
	{

	}

	@Override
	public void onUnprocessProgressUpdate(Progress message)
	{

	}

	@Override
	public void onCrawlLicenseLimitExceeded()
	{

	}

	@Override
	public void onCrawlAnalysisStarted()
	{

	}

	@Override
	public final void onLoadSerpDataProgressUpdate(SpiderProgress spiderProgress)
	{

	}

	@Override
	public void onStartLoadSerpDataComplete()
	{

	}

	@Override
	public void onLoadSerpDataComplete()
	{

	}

	@Override
	public void onLoadSerpDataPauseComplete()
	{

	}

	@Override
	public void onClearSerpDataComplete()
	{
	}

	@Override
	public void onResumeLoadSerpDataComplete()
	{

	}

	@Override
	public final void onCrawlAnalysisProgressUpdate(Progress message)
	{

	}

	@Override
	public void onCrawlAnalysisStopped()
	{

	}

	@Override
	public void onCrawlAnalysisComplete()
	{
	}

	@Override
	public void onCrawlAnalysisClearComplete()
	{

	}

	@Override
	public void onGenerateCrawlDiffCancelComplete()
	{
	}

	@Override
	public final void onRenderingFailure(String message)
	{
	}

	@Override
	public final void onGenerateCrawlDiffFailure(ReadFailure failure)
	{
	}


	@Override
	public void onClearCrawlDiffComplete()
	{
	}


	@Override
	public final void onGenerateCrawlDiffProgressUpdate(Progress message)
	{
	}

	@Override
	public void onRefilterStopComplete() {
	}

	@Override
	public final void onRefilterStarted(CrawlAnalysisTask task) {

	}

	@Override
	public void onRefilterComplete()
	{

	}

	@Override
	public void onCliSpiderComplete() {
	}


	@Override
	public final void onRefilterProgressUpdate(Progress task)
	{
	}

	@Override
	public final void onApiPriorityRequestComplete(boolean isEmpty)
	{
	}

	@Override
	public final void onGenerateCrawlDiffSuccess(String name) {
	}
}
