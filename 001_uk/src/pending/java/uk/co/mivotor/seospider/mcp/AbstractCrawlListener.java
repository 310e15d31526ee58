package uk.co.mivotor.seospider.mcp;

import java.util.concurrent.atomic.AtomicReference;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.CrawlRequest;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.FlagHolder;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.SpiderListener;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.ValidatedValue;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.mcp.tools.ExportCallback;
import uk.co.mivotor.seospider.mcp.tools.LoadCrawlCallback;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Base SpiderListener that turns spider load, save and crawl-start events into calls on the
 * waiting tool callbacks; all other events are ignored unless a subclass overrides them.
 */
public abstract class AbstractCrawlListener
	implements SpiderListener
{
	private static final Logger logger = LogManager.getLogger(AbstractCrawlListener.class);

	// volatile callback: accessed from listener callbacks
	private volatile OperationCallback crawlLoadListener = null;
	public final void setCrawlLoadListener(LoadCrawlCallback crawlLoadListener)
	{
		this.crawlLoadListener = crawlLoadListener;
	}

	// volatile callback: accessed from listener callbacks
	private volatile OperationCallback crawlSaveListener = null;
	public final void setCrawlSaveListener(ExportCallback crawlSaveListener)
	{
		this.crawlSaveListener = crawlSaveListener;
	}

	/**
	 * Atomic so a finished operation removes only its own runnable and never one set by a newer
	 * operation.
	 */
	private final AtomicReference<Runnable> startCrawlRunnable = new AtomicReference<>();

	public final void setStartCrawlRunnable(Runnable crawlStartRunnable)
	{
		startCrawlRunnable.set(crawlStartRunnable);
	}

	public final void clearStartCrawlRunnable(Runnable runnable)
	{
		// Clears only if the stored runnable is still this one; a newer runnable stays in place.
		startCrawlRunnable.compareAndSet(runnable, null);
	}

	@Override
	public void onCrawlCleared()
	{
	}

	/**
	 * Catch loadCrawl success notifications to stop blocking for the duration of any blocking operation that calls
	 * another LoadCrawl operation.
	 */
	@Override
	public final void onLoadCrawlSuccess(CrawlRequest crawl)
	{
		// The volatile field is read once into a local so a concurrent reset cannot make the null
		// check and the call see different values.
		OperationCallback loadCrawlCallback = this.crawlLoadListener;
		if (loadCrawlCallback != null)
		{
			logger.info("loadCrawlSuccess");
			// Closing the callback releases whoever is blocked on the load.
			loadCrawlCallback.close();
		}
	}


	@Override
	public final void onLoadCrawlFailure(ReadFailure failure)
	{
		OperationCallback loadCrawlCallback = this.crawlLoadListener;
		if (loadCrawlCallback != null)
		{
			logger.error("loadCrawlFailure {}", failure);
			// Failure only sets the message and does not close the callback; closing is left to
			// the waiting side.
			loadCrawlCallback.setMessage(failure.getMessage());
		}
	}

	@Override
	public void onLoadCrawlCancelled()
	{
		OperationCallback loadCrawlCallback = this.crawlLoadListener;
		if (loadCrawlCallback != null)
		{
			// Cancellation is reported the same way as a failure, as a message without closing.
			loadCrawlCallback.setMessage("User cancelled load crawl");
		}
	}

	/**
	 * Update the progress of the loadCrawl to inform blocking operations.
	 */
	@Override
	public final void onLoadCrawlProgress(Progress message)
	{
		OperationCallback loadCrawlCallback = this.crawlLoadListener;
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
		OperationCallback exportCallback = this.crawlSaveListener;
		if (exportCallback != null)
		{
			// Success closes the export callback; no error details are passed on.
			exportCallback.close();
		}
	}

	/**
	 * Passes the export name to the save callback.
	 */
	@Override
	public final void onSaveExportStarted(ExportSetting exportSetting)
	{
		OperationCallback exportCallback = this.crawlSaveListener;
		if (exportCallback != null)
		{
			// Each export step sets the message to its export name, overwriting the previous one.
			exportCallback.setMessage(exportSetting.getExportName());
		}
	}

	/**
	 * Forwards save progress to the save callback.
	 */
	@Override
	public void onSaveCrawlProgress(Progress message)
	{
		OperationCallback exportCallback = this.crawlSaveListener;
		if (exportCallback != null)
		{
			exportCallback.setProgress(message);
		}
	}

	/**
	 * Catch saveCrawl cancellation notifications to stop blocking operations
	 */
	@Override
	public final void onSaveCrawlCancelled(FlagHolder cancelled)
	{
		OperationCallback exportCallback = this.crawlSaveListener;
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
		// The runnable stays stored after running, so it fires again on the next start-complete
		// event until it is cleared.
		Runnable runnable = startCrawlRunnable.get();
		if (runnable != null)
		{
			logger.info("startCrawlComplete");
			runnable.run();
		}
	}

	@Override
	public final void onProgress(SpiderProgress spiderProgress)
	{

	}

	@Override
	public void onCrawlPaused()
	{

	}

	@Override
	public final void onInterrupted(SpiderInterruptReason reason)
	{

	}

	@Override
	public void onCrawlFinished()
	{

	}

	@Override
	public void onCrawlStopped()
	{

	}

	@Override
	public void onCrawlResumed()
	{

	}

	@Override
	public void onCrawlStarted()
	{

	}

	@Override
	public final void onPerformance(SpiderPerformance performance)
	{

	}

	@Override
	public void onMessage(Progress message)
	{

	}

	@Override
	public void onUrlsAdded()
	{

	}

	@Override
	public void onAnalysisStarted()
	{

	}

	@Override
	public final void onProgressChanged(SpiderProgress spiderProgress)
	{

	}

	@Override
	public void onSegmentsChanged()
	{

	}

	@Override
	public void onDataChanged()
	{

	}

	@Override
	public void onExportStarted()
	{

	}

	@Override
	public void onExportComplete()
	{
	}

	@Override
	public void onLoadStarted()
	{

	}

	@Override
	public final void onMessageChanged(Progress message)
	{

	}

	@Override
	public void onLoadFinished()
	{

	}

	@Override
	public void onLoadStatusChanged()
	{
	}

	@Override
	public void onSegmentsUnchanged()
	{

	}

	@Override
	public void onReset()
	{
	}

	@Override
	public final void onStatusMessage(String message)
	{
	}

	@Override
	public final void onReadFailure(ReadFailure failure)
	{
	}


	@Override
	public void onResultsUpdated()
	{
	}


	@Override
	public final void onCrawlMessage(Progress message)
	{
	}

	@Override
	public void onStoreUpdated() {
	}

	@Override
	public final void onAnalysisTask(CrawlAnalysisTask task) {

	}

	@Override
	public void onConfigChanged()
	{

	}

	@Override
	public void onSessionChanged() {
	}


	@Override
	public final void onTaskProgress(Progress task)
	{
	}

	@Override
	public final void onFlagChanged(boolean isEmpty)
	{
	}

	@Override
	public final void onNameChanged(String name) {
	}
}
