/*
 * Saves a crawl by first calling save() on the crawl session's storage and then handing the output
 * stream to a DbFileSaver built for the crawl name. cancel() goes straight to that same saver.
 */
package uk.co.mivotor.seospider.crawlfile;

import java.io.OutputStream;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.spider.SpiderController;

import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Writes results objects to storage
 */
public final class ScheduledResultsWriter implements ResultsWriter, Cancellable
{
	// ==========================================================================
	// Fields ===================================================================
	// ==========================================================================
	private final DbFileSaver mTask;

	// ==========================================================================
	// Constructor ==============================================================
	// ==========================================================================
	public ScheduledResultsWriter
	(
		String aCrawlName,
		SpiderController aSpiderController,
		ExecutorTaskCallback aCallback
	)
	{
		// Progress from the saver is forwarded to the spider controller's save-progress method,
		// and outcomes go to the given callback.
		mTask = new DbFileSaver(aCrawlName, aSpiderController::onSaveCrawlProgressUpdate, aCallback);
	}

	// ==========================================================================
	// Write Results ============================================================
	// ==========================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void write
	(
		CrawlSessionResults aResults,
		OutputStream aOutputStream
	)
	{
		// Only the CRAWL session's storage is saved here. It runs before mTask.save, so the
		// storage save is started before the saver ever receives the stream.
		aResults.getSession(DiffType.CRAWL)
			.getStorage()
			.save();

		mTask.save(aOutputStream);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void cancel()
	{
		mTask.cancel();
	}
}
