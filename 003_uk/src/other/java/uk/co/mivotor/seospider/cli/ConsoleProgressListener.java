/*
 * Listens to spider events during headless runs: it logs crawl progress through a throttled logger
 * and turns problems into startup failures on SpiderApp. statusMessage holds the latest problem.
 * checkStatus completes startup only while no message is set, and sendStatus reports the message,
 * so an event that set a message must come before sendStatus. Crawl errors, read and save
 * cancellation, flagged values and a stopped analysis set the message and fail startup at once,
 * while low resources only record the message. Many callbacks are empty.
 */
package uk.co.mivotor.seospider.cli;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.FlagHolder;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.ExportSetting;
import seo.spider.spider.SpiderInterruptReason;
import seo.spider.spider.ValidatedValue;
import seo.spider.spider.SpiderListener2;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.CrawlRequest;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.ThrottledProgressLogger;

public class ConsoleProgressListener implements SpiderListener2
{

	private static final Logger LOG = LogManager.getLogger(ConsoleProgressListener.class);

	/**
	 * Static, so all instances share one throttled logger.
	 */
	private static final ThrottledProgressLogger progressLogger = new ThrottledProgressLogger(LOG, 1);

	private final SpiderApp app;

	/**
	 * Null means no problem has been seen. Nothing in this class sets it back to null, so once any
	 * event sets it, checkStatus never completes startup.
	 */
	private String statusMessage;

	public ConsoleProgressListener(SpiderApp app)
	{
		this.app = app;
	}

	@Override
	public void checkStatus()
	{
		// A recorded message blocks completion, but checkStatus does not report the failure
		// itself; sendStatus does that.
		if (statusMessage == null)
		{
			app.completeStartup();
		}
	}

	@Override
	public void onStart()
	{

	}

	@Override
	public final void onProgress(SpiderProgress progress)
	{
		progressLogger.logProgress(progress);
	}

	@Override
	public final void onPerformance(SpiderPerformance performance)
	{
	}

	@Override
	public void onPause()
	{

	}

	@Override
	public final void onMessage(String msg)
	{
	}

	@Override
	public void onResume()
	{

	}

	@Override
	public final void onLowResource(SpiderInterruptReason lowResource)
	{
		// Any other interrupt reason leaves the current message unchanged.
		if (lowResource == SpiderInterruptReason.LOW_DISK_SPACE)
		{
			statusMessage = "Disk usage too high";
		}
		else if (lowResource == SpiderInterruptReason.LOW_MEMORY)
		{
			statusMessage = "Low Memory";
		}
	}

	@Override
	public void sendStatus()
	{
		// Throws NullPointerException if no problem was recorded, so call this only after a
		// failure event.
		app.failStartup(Objects.requireNonNull(statusMessage));
	}

	@Override
	public void onProgressUpdate(Progress progress)
	{

	}

	@Override
	public void onFinish()
	{

	}

	@Override
	public void onAbort()
	{

	}

	@Override
	public void onReset()
	{

	}

	@Override
	public void onIdle()
	{

	}

	@Override
	public final void onPreamble(CrawlFilePreamble crawlFilePreamble)
	{
		// Ignores the preamble argument and asks the spider to apply its own preamble.
		app.getSpider().applyPreamble();
	}

	@Override
	public final void onRunContext(CrawlRequest runContext)
	{

	}

	@Override
	public final void onCrawlError(ReadFailure errorMessage)
	{
		// Keeps the message so that a later sendStatus reports the same text.
		statusMessage = errorMessage.getMessage();
		app.failStartup(statusMessage);
	}

	@Override
	public void onReadCancelled()
	{
		// Uses the translated text for the reading-file-cancelled key as the failure message.
		statusMessage = Messages.translate("dialog.readingfile.cancelled");
		app.failStartup(statusMessage);
	}

	@Override
	public final void onProgressTick(Progress progress)
	{
	}

	@Override
	public final void onSaveSuccess(ValidatedValue message)
	{
	}

	@Override
	public final void onFlaggedValue(ExportSetting flaggedValue)
	{
		// Uses the export name of the flagged setting as the failure message.
		statusMessage = flaggedValue.getExportName();
		app.failStartup(statusMessage);
	}

	@Override
	public final void onSaveCancelled(FlagHolder throwIfAlreadyInProgress)
	{
		statusMessage = "Save Cancelled";
		app.failStartup(statusMessage);
	}

	@Override
	public void onInfo(Progress progress)
	{
		// Logs the progress object at info level through its string form.
		LOG.info(progress);
	}

	@Override
	public void onClear()
	{

	}

	@Override
	public void onStopped()
	{
		// Marks a stopped analysis as a failure, not as a normal finish.
		statusMessage = "Crawl Analysis Stopped";
		app.failStartup(statusMessage);
	}

	@Override
	public void onLoad()
	{

	}

	@Override
	public void onSave()
	{

	}

	@Override
	public final void onProgressDone(Progress progress)
	{

	}

	@Override
	public final void onNotice(String message)
	{

	}

	@Override
	public final void onCrawlErrorDetail(ReadFailure errorMessage)
	{
	}

	@Override
	public void onTick()
	{

	}

	@Override
	public final void onProgressReset(Progress progress)
	{
	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	public final void onTaskChanged(CrawlAnalysisTask task)
	{
	}

	@Override
	public void onEnd()
	{

	}

	@Override
	public void onBegin()
	{

	}

	@Override
	public final void onProgressSkip(Progress progress)
	{
	}

	@Override
	public final void onToggle(boolean loading)
	{
	}

	@Override
	public void onDone()
	{

	}

	@Override
	public final void onProgressDetail(SpiderProgress progress)
	{
	}

	@Override
	public void onFail()
	{

	}

	@Override
	public void onCreate()
	{

	}

	@Override
	public void onSaveDone()
	{

	}

	@Override
	public void onSkip()
	{

	}

}
