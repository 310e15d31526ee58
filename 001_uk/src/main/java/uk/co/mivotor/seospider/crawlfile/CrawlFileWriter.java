package uk.co.mivotor.seospider.crawlfile;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import lombok.SneakyThrows;

import org.apache.commons.lang3.concurrent.ConcurrentUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlAnalysisProgress;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.results.ResultsStorage;
import seo.spider.spider.QueueManager;
import seo.spider.spider.SpiderController;
import seo.spider.spider.SpiderPerformanceMonitor;
import seo.spider.time.StopWatch;

import uk.co.mivotor.db.utils.DatabaseRuntimeException;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.stats.PatternLimits;
import uk.co.mivotor.seospider.stats.SubdomainLimits;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Writes a crawl file containing all results
 *
 */
public class CrawlFileWriter implements ResultsWriter, Cancellable
{

	// ==========================================================================
	// Class fields =============================================================
	// ==========================================================================

	/** Logger **/
	private static final Logger LOGGER = LogManager.getLogger(CrawlFileWriter.class);

	/** Hook for running on each loop in the implementation. No-op by default */
	private static Runnable progressTick = () -> { };

	// ==========================================================================
	// Fields ===================================================================
	// ==========================================================================

	/** Single-threaded ExecutorService to service requests to save crawls sequentially */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("CrawlFileWriter"));

	/** Spider Controller progress reporter */
	private final SpiderController progressReporter;

	/** Callback for final notification of results of asynchronous operation to subscriber. */
	private final TaskCallback callback;

	/** Task to fall back to if the write is cancelled */
	private final Action fallbackTask;

	/** Used to show throttled file save status messages */
	private final RateLimitedMessageForwarder<Progress> throttledProgress;

	/** File name to report in UI */
	private final String sourceName;

	/** The async future task */
	private Future<Void> writeFuture = ConcurrentUtils.constantFuture(null);

	/** Stores if the save task has started or not */
	private final Semaphore started = new Semaphore(0);

	// ==========================================================================
	// Constructor ==============================================================
	// ==========================================================================

	/**
	 * @param aProgressReporter
	 * 			Used to report progress
	 * @param aCallback
	 * 			Callback between thread or event thread
	 * @param aFallbackTask
	 * 			Task to fall back to if the write is cancelled
	 * @param aSourceName
	 * 			Results file name for UI display
	 */
	public CrawlFileWriter
	(
		SpiderController aProgressReporter,
		ExecutorTaskCallback aCallback,
		Action aFallbackTask,
		String aSourceName
	)
	{
		progressReporter = aProgressReporter;
		callback = aCallback;
		fallbackTask = aFallbackTask;
		throttledProgress = new RateLimitedMessageForwarder<>(aProgressReporter::onSaveCrawlProgressUpdate, 500L);
		sourceName = aSourceName;
	}

	// ==========================================================================
	// Implementation ===========================================================
	// ==========================================================================

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void write(CrawlSessionResults aResults, OutputStream aOutputStream)
	{
		// The single-thread executor runs saves one at a time; a new write replaces the future
		// that cancel will interrupt.
		writeFuture = executor.submit(() -> {
			try
			{
				// Lets cancel proceed once the task runs; cancel blocks until then so it does not
				// cancel the previous future.
				started.release();
				checkCancelled();
				try (BufferedOutputStream bos = new BufferedOutputStream(aOutputStream);
					ObjectOutputStream out = new ObjectOutputStream(bos))
				{
					final StopWatch watch = new StopWatch();
					watch.start();

					checkCancelled();
					LOGGER.info(() -> "Writing Version " + ProjectProperties.getInstance().getVersion());
					progressReporter.onSaveCrawlProgressUpdate(new Progress("Writing software version"));
					// The version string must parse as a double, otherwise the save reports an
					// error before any data is written.
					out.writeDouble(Double.parseDouble(ProjectProperties.getInstance().getVersion()));
					out.writeUTF(ProjectProperties.getInstance().getFullVersion());
					out.writeUTF(sourceName);

					final CrawlSession session = aResults.getSession(DiffType.CRAWL);

					// Save all pending URLs
					writeSiteUrls(CrawlFileWriter::checkCancelled,session.getPendingUrls(), out, progressReporter);

					// Save configuration
					writeConfig(CrawlFileWriter::checkCancelled, session.getConfig(), out, progressReporter);

					// Store performance data.
					writePerformance(CrawlFileWriter::checkCancelled, session.getPerformanceMonitor(), out, progressReporter);

					final PatternLimits patternLimits = session.getStats().getPatternLimits();
					checkCancelled();
					PatternLimits.save(patternLimits, out);

					// Store the Queue Manager.
					final QueueManager queueManager = session.getCrawlController();
					checkCancelled();
					queueManager.save(out, throttledProgress, CrawlFileWriter::checkCancelled);

					// Save the crawl analysis progress.
					checkCancelled();
					progressReporter.onSaveCrawlProgressUpdate(new Progress("Writing results"));
					ResultsStorage store = aResults.getSession(DiffType.CRAWL).getUrlStore();
					CrawlAnalysisProgress.write(store.getLookup(), out);

					// Save storage tables.
					checkCancelled();
					// The interrupt flag is checked between tables, so a cancel stops the write at
					// the next boundary.
					writeStorage(store.getSearchConsoleList(), out);
					writeStorage(store.getAhrefsList(), out);
					writeStorage(store.getMozList(), out);
					writeStorage(store.getTitleTable(), out);
					writeStorage(store.getGa4Store(), out);

					// Save the filter store.
					store.getFilterStore().write(out);

					// Save storage tables.
					checkCancelled();
					writeStorage(store.getCanonicalTable(), out);
					writeStorage(store.getHreflangTable(), out);
					writeStorage(store.getErrorTable(), out);

					writeStorage(store.getGeminiList(), out);
					writeStorage(store.getStatsTable(), out);
					writeStorage(store.getKeyStore(), out);
					writeStorage(store.getRedirectTable(), out);

					// AI Providers
					for (AiProvider a : AiProviders.getProviders())
					{
						writeStorage(store.forProvider(a), out);
					}

					writeStorage(store.getUrlInspectionList(), out);
					writeStorage(store.getMajesticList(), out);

					checkCancelled();
					aResults.getSession(DiffType.CRAWL).getPathStore().write(throttledProgress, out, CrawlFileWriter::checkCancelled);

					checkCancelled();
					aResults.getSession(DiffType.CRAWL).getOpenAiImageStore().writeMediaFiles(throttledProgress, out, CrawlFileWriter::checkCancelled);
					aResults.getSession(DiffType.CRAWL).getOpenAiTtsStore().writeMediaFiles(throttledProgress, out, CrawlFileWriter::checkCancelled);

					checkCancelled();
					aResults.getSession(DiffType.CRAWL).getCacheStore().write(throttledProgress, out, CrawlFileWriter::checkCancelled);

					// Store subdomain limits at the end
					final SubdomainLimits subdomainLimits = session.getStats().getExtraStats();
					checkCancelled();
					SubdomainLimits.save(subdomainLimits, out);

					out.flush();
					
					LOGGER.info("Crawl saved in: {}", watch.snapshot());
				}
				callback.onSuccess();
			}
			catch (InterruptedException | DatabaseRuntimeException e)
			{
				Thread.currentThread().interrupt();
				fallbackTask.call();
				callback.onCancel();
			}
			catch (Exception e)
			{
				// Other failures skip the fallback and report onError only.
				callback.onError(e);
			}

			return null;
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancel()
	{
		// Takes one permit per started write, waiting only while a write is still outstanding.
		if (!writeFuture.isDone())
		{
			started.acquireUninterruptibly();
		}
		// Interrupts the worker thread; the write stops at the next checkCancelled.
		writeFuture.cancel(true);
	}

	/**
	 * Writes the site URLs
	 *
	 * @param aChecker
	 * 			Handler throwing the interrupt should cancellation occur.
	 * @param aUrls
	 * 			Site URLs.
	 * @param aOut
	 * 			OutputStream.
	 * @param aProgressReporter
	 * 			Used to report progress
	 *
	 */
	@SneakyThrows
	public static void writeSiteUrls(InterruptibleCheck aChecker, List<UrlListItem> aUrls, ObjectOutputStream aOut, SpiderController aProgressReporter)
	{
		aChecker.check();

		LOGGER.info("Writing Site Urls");
		//write in site urls
		int total = aUrls.size();
		// The count comes first so a reader knows how many objects follow; an empty list writes
		// only 0.
		aOut.writeInt(total);
		int count = 0;
		for (UrlListItem url : aUrls)
		{
			progressTick.run();

			// Pre-increment gives one-based progress, for example 3 of 10 gives 0.3; an empty list
			// never reaches here, so no divide by zero.
			aProgressReporter.onSaveCrawlProgressUpdate(new Progress((double)++count / total, "Saving search URL " + count + " of " + total));

			aOut.writeObject(url);
			aChecker.check();
		}
	}

	/**
	 * Writes the given configuration object to the provided stream
	 *
	 * @param aChecker Handler throwing the interrupt should cancellation occur.
	 * @param aConfig Config to persist.
	 * @param aObjectOutputStream Stream to write to
	 * @param aProgressReporter Used to report progress
	 */
	@SneakyThrows
	private static void writeConfig(InterruptibleCheck aChecker, SpiderConfigPersistableState aConfig,
		 ObjectOutputStream aObjectOutputStream, SpiderController aProgressReporter)
	{
		aChecker.check();

		LOGGER.info("Writing Config");

		aProgressReporter.onSaveCrawlProgressUpdate(new Progress("Storing config"));
		aObjectOutputStream.writeObject(aConfig);
	}

	/**
	 * Writes the given performance data object to the provided stream
	 *
	 * @param aInterruptibleCheck Handler throwing the interrupt should cancellation occur.
	 * @param aSpiderPerformanceMonitor Performance data to persist.
	 * @param aObjectOutputStream Stream to write to
	 * @param aProgressReporter Used to report progress
	 */
	@SneakyThrows
	public static void writePerformance(InterruptibleCheck aInterruptibleCheck, SpiderPerformanceMonitor aSpiderPerformanceMonitor,
		 ObjectOutputStream aObjectOutputStream, SpiderController aProgressReporter)
	{
		aInterruptibleCheck.check();

		LOGGER.info("Writing Performance");
		aProgressReporter.onSaveCrawlProgressUpdate(new Progress("Writing Performance Stats"));
		aObjectOutputStream.writeObject(aSpiderPerformanceMonitor);
	}

	/**
	 * Writes the given store to the provided stream
	 *
	 * @param aStorage Store to write
	 * @param aObjectOutputStream Stream to write to
	 * @throws IOException Rethrows
	 * @throws InterruptedException Throws if operation cancelled
	 */
	private static void writeStorage(EntryStore aStorage, ObjectOutputStream aObjectOutputStream)
		 throws IOException, InterruptedException
	{
		aStorage.writeEntries(aObjectOutputStream, CrawlFileWriter::checkCancelled);
		checkCancelled();
	}

	/**
	 * Throws an InterruptedException if the task should be cancelled
	 *
	 * @throws InterruptedException If cancelled this will be thrown
	 */
	private static void checkCancelled() throws InterruptedException
	{
		// Thread.interrupted clears the flag, so the catch in write sets it again.
		if (Thread.interrupted())
		{
			throw new InterruptedException("Task was cancelled");
		}
	}
}
