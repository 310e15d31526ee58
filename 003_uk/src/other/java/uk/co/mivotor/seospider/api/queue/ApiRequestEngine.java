/*
 * Runs one source's API request queue on a single named worker thread, so every public call except
 * the flag setters only posts a task and returns. Requests are built by the AiHandler from each
 * accepted URL and handed to RequestProcessor, which adds them to the shared deque at the tail for
 * ordinary adds and at the head for priority and backfill work. ApiRequestQueueStats counts queue
 * activity and pushes progress through m_ApiClient, so setApiClient must be called before any
 * queued task reports progress. The shared cancel flag stops the preparation loops between URLs.
 */
package uk.co.mivotor.seospider.api.queue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.queue.state.ApiRequestQueueItem;
import uk.co.mivotor.seospider.api.queue.state.ApiRequestQueueStats;
import uk.co.mivotor.seospider.api.queue.state.ProgressListener;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.storage.ObjectStore;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.utils.Counter;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

/**
 * Manages a queue of ApiRequestQueueItems that provide the URL to
 * send to the requester, plus other metadata, such as retry count.
 *
 * Clients should call {@link #addPriorityUrls(List)} to add urls to the head of the
 * queue.
 *
 * A backfill can be requested with {@link #addBackFillUrls(Map)} and will request any
 * url that does not have cached data available.
 */
public class ApiRequestEngine
{
	private static final Logger			logger			= LogManager.getLogger(ApiRequestEngine.class);

	/**
	 * Counts pending requests dropped by removeRequestFor; it is incremented only there.
	 */
	private final Counter				m_PendingTimer	= new Counter();
	private final String				m_EngineName;
	/**
	 * Stays null until setApiClient; the progress lambdas and finish dereference it only when they
	 * run.
	 */
	private ApiRequestCallbacks			m_ApiClient;
	private final AiHandler				m_Source;
	private final Executor				m_Executor;
	/**
	 * Shared with RequestProcessor and written from caller threads, so a loop already running on
	 * the engine thread sees a pause or cancel on its next iteration.
	 */
	private final AtomicBoolean			m_Cancelled		= new AtomicBoolean(false);
	private final Supplier<ObjectStore>	m_StorageSupplier;
	/**
	 * Shared with RequestProcessor; within this class it is touched only inside tasks on
	 * m_Executor.
	 */
	private final Deque<ApiRequestQueueItem> m_OutstandingRequests = new LinkedList<>();
	private final RateLimitedConsumer<Progress> m_ProgressThrottle;

	private final ApiRequestQueueStats		m_QueueStats;
	private final RequestProcessor		m_RequestProcessor;

	public ApiRequestEngine(final AiHandler source, final Supplier<ObjectStore> storageSupplier, final BooleanSupplier isPaused) {
		final var apiRequest = source.createApiRequest();
		// Spaces are stripped to form the engine and thread name, e.g. "Foo Bar" becomes "FooBar".
		m_EngineName = apiRequest.getName().replace(" ", "");
		// One thread means tasks run one at a time in submission order, so a removal queued after
		// an add sees that add.
		m_Executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(m_EngineName));

		m_Source = source;
		m_StorageSupplier = storageSupplier;
		// A fresh request object is created each time progress is forwarded.
		m_ProgressThrottle = new RateLimitedConsumer<>(p->m_ApiClient.updateProgress(source.createApiRequest(), p), 500);

		// Converts the stats' responded and queued counts into a Progress labelled with the
		// request's name.
		final ProgressListener progressListener = (count, total)->
			m_ApiClient.onProgress(source.createApiRequest(), new Progress(count, total, (source.createApiRequest().getName())));
		m_QueueStats = new ApiRequestQueueStats(progressListener);
		// The processor shares the deque, stats, cancel flag and executor with this engine.
		m_RequestProcessor = new RequestProcessor(source, m_OutstandingRequests, m_QueueStats, m_Cancelled, m_Executor, isPaused);
	}

	public final void setApiClient(final ApiRequestCallbacks apiClient) {
		m_ApiClient = apiClient;
		m_RequestProcessor.setApiClient(apiClient);
	}

	public final void addRequest(final AiRequest2 request) {
		m_Executor.execute(() -> {
			// URLs the source does not accept are dropped without any callback.
			if (m_Source.accepts(request.getUrl())) {
				m_RequestProcessor.enqueue(List.of(request), m_OutstandingRequests::add);
				m_QueueStats.updateIfDue();
			}
		});
	}

	public final void addUrl(final AbstractCacheableData url) {
		m_Executor.execute(() -> {
			final List<AiRequest2> toEnqueue = new ArrayList<>();
			if (m_Source.accepts(url)) {
				toEnqueue.addAll(m_Source.createRequests(url));
			}

			// createRequests may yield nothing, in which case the processor and stats are left
			// untouched.
			if (!toEnqueue.isEmpty()) {
				m_RequestProcessor.enqueue(toEnqueue, m_OutstandingRequests::add);
				m_QueueStats.updateIfDue();
			}
		});
	}

	public final void removeUrl(final AbstractCacheableData url) {
		// Runs on the engine thread so it is ordered after earlier queued adds.
		m_Executor.execute(() -> removeRequestFor(url));
	}

	/**
	 * Adds all the specified URLs to the queue ahead of all existing URLs.
	 */
	public final void addPriorityUrls(final List<AbstractCacheableData> urls) {
		// Cleared before queueing, so the loop runs unless a pause or cancel arrives after this
		// call.
		m_Cancelled.set(false);
		m_Executor.execute(() -> {
			m_Source.prepare(urls);

			final List<AiRequest2> requests = new ArrayList<>();
			int count = 0;
			// The extra one keeps the loop short of completion: with 3 URLs it reports 1/4, 2/4,
			// 3/4.
			final int total = urls.size() + 1;
			for (final var apiRequestUrl : urls) {
				if (m_Cancelled.get()) {
					break;
				}

				if (m_Source.accepts(apiRequestUrl)) {
					requests.addAll(m_Source.createRequests(apiRequestUrl));
				}

				count++;
				final int c = count;
				m_ProgressThrottle.submit(()->new Progress(c, total, ""));
			}

			// A cancel seen mid-loop enqueues nothing; finish(true) reports completion and data
			// removal as cancelled.
			if (m_Cancelled.get()) {
				finish(true);
				return;
			}

			if (!requests.isEmpty()) {
				// Existing deque entries and context state for these URLs are dropped first, so
				// they are re-added at the head instead of appearing twice.
				m_RequestProcessor.setBusy(false);
				// remove the priority urls from the request queue
				removeOutstandingFor(urls);
				m_RequestProcessor.getStateContext().removeUrls(urls);

				// For requests a, b, c the reversed list is c, b, a; adding each at the head
				// leaves a, b, c in front of older items.
				final List<AiRequest2> reversed = requests.reversed();
				reversed.forEach(x->removeRequestFor(x.getUrl())); // reversed so that adding each to the head of the queue keeps the original ordering
				m_RequestProcessor.enqueue(reversed, m_OutstandingRequests::addFirst);
				m_QueueStats.reportProgress();
			}
			else {
				// nothing to fetch
				finish(false);
			}
		});
	}

	/**
	 * Resets the engine and adds the specified URLs to the head of the queue, except those where there is
	 * already cached data. This is very similar to {@link #addPriorityUrls(List)} except
	 * that it resets the engine first and it looks for cached data before submitting the url.
	 */
	public final void addBackFillUrls(final Map<String, AbstractCacheableData> urlsToProcess) {
		m_Cancelled.set(false);
		m_Executor.execute(() -> {
			// Stats, processor, cancel flag, source and deque are all cleared before the backfill
			// scan.
			resetState();
			m_Source.reset();

			int count = 0;
			// A non-null entry for the URL's key counts as cached and is skipped without building
			// requests.
			final var storage = m_StorageSupplier.get();
			final int total = urlsToProcess.size() + 1;

			int skipped = 0;
			final List<AiRequest2> requests = new ArrayList<>();
			for (final var apiRequestUrl : urlsToProcess.values()) {
				if (m_Cancelled.get()) {
					break;
				}

				final var cacheKey = apiRequestUrl.getKey();
				final var cachedData = storage.get(cacheKey);
				if (cachedData != null)
				{
					// data exists, skip request
					skipped++;
				}
				else {
					if (m_Source.accepts(apiRequestUrl)) {
						requests.addAll(m_Source.createRequests(apiRequestUrl));
					}
				}

				count++;
				final int c = count;
				m_ProgressThrottle.submit(()->new Progress(c, total, ""));
			}

			// Each skipped URL stands for a full batch: 10 skipped with batch size 5 sets every
			// count to 50, so those are treated as already answered.
			m_QueueStats.setAllCounts(skipped * m_Source.getBatchSize());
			if (m_Cancelled.get())
			{
				// Reset again to discard whatever the partial scan changed before reporting the
				// cancel.
				resetState();
				finish(true);
			}
			else if (!requests.isEmpty())
			{
				m_RequestProcessor.getStateContext().canRequest();
				// Only URLs that actually produced requests are removed from the context after
				// enqueueing.
				final Set<AbstractCacheableData> urls = requests.stream().map(AiRequest2::getUrl).collect(Collectors.toSet());
				m_RequestProcessor.enqueue(requests, m_OutstandingRequests::addFirst);
				m_RequestProcessor.getStateContext().removeUrls(urls);
				m_QueueStats.reportProgress();

				// Unlike the priority path, completion is reported here with total of total.
				m_ApiClient.updateProgress(m_Source.createApiRequest(), new Progress(total, total, ""));
				m_ApiClient.complete(m_Source.createApiRequest());
			}
			else {
				// nothing to fetch
				finish(false);
			}

			// Runs in all three branches, after any callbacks above.
			m_QueueStats.reportProgress();
		});
	}

	public void crawlQueueEmpty() {
		// Posted to the engine thread so it is ordered after earlier queued work.
		m_Executor.execute(() -> m_RequestProcessor.getStateContext().isCrawlQueueEmpty());
	}

	public void resetEngine() {
		m_Executor.execute(this::resetState);
	}

	public void start() {
		m_Cancelled.set(false);
		m_Executor.execute(this::startRequesting);
	}

	public void pause() {
		// Set on the caller thread so a running preparation loop stops before the pause task runs.
		m_Cancelled.set(true);
		m_Executor.execute(this::pauseRequesting);
	}

	public void onSpiderComplete() {
		logger.info("ApiRequestEngine [{}] spiderComplete", m_EngineName);
		m_Executor.execute(m_RequestProcessor::onSpiderComplete);
	}

	public final ApiRequestQueueStats getQueueStats() {
		return m_QueueStats;
	}

	public final void cancel() {
		logger.info("ApiRequestEngine [{}] cancel", m_EngineName);
		m_Cancelled.set(true);
		// pause sets the flag again and queues pauseRequesting.
		pause();
	}

	// ============================================== Private Methods ==============================================

	private int removeOutstandingFor(final Collection<AbstractCacheableData> urls) {
		// Copied into a set so each deque item is checked with a hash lookup.
		final Set<AbstractCacheableData> urlsToRemove = new HashSet<>(urls);

		int removed = 0;
		// Records how many items had been removed when the last EMPTY marker was passed; that
		// count is subtracted from the priority counter.
		int emptyIdx = 0;
		for (final var iter = m_OutstandingRequests.iterator(); iter.hasNext();) {
			final var item = iter.next();
			if (urlsToRemove.contains(item.getUrl())) {
				iter.remove();
				m_QueueStats.onUrlDequeued();
				removed++;
			}
			else if (item == ApiRequestQueueItem.EMPTY) {
				emptyIdx = removed;
			}
		}

		m_QueueStats.removePriorityUrls(emptyIdx);

		return removed;
	}

	private void removeRequestFor(final AbstractCacheableData url)
	{
		// The source is told to forget the URL whether or not it is found below.
		m_Source.remove(url);

		final var removed = removeOutstandingFor(Set.of(url));

		// The pending map is consulted only when nothing was removed from the deque.
		if (removed == 0) {
			// not in the queue, maybe it is pending?
			final var cacheKey = url.getKey();
			// The pending map is keyed by cache key; every request under the matching key is
			// collected.
			final var pending = m_RequestProcessor.getPendingByKey().entrySet().stream().filter(x->x.getKey().equals(cacheKey))
					.flatMap(x->x.getValue().stream()).toList();

			if (!pending.isEmpty()) {
				// The whole entry is removed, and each request under it counts as one dequeue.
				m_RequestProcessor.getPendingByKey().remove(cacheKey);
				pending.forEach(x -> {
					logger.info("[{}] Removing outstanding request {}", m_EngineName, cacheKey);
					m_QueueStats.onUrlDequeued();
					m_PendingTimer.increment();
				});
			}
		}
	}


	private void finish(final boolean wasCancelled) {
		// Callbacks go in a fixed order: full progress, then complete, then data-removed with the
		// cancel flag.
		m_ApiClient.updateProgress(m_Source.createApiRequest(), new Progress(1.0, ""));
		m_ApiClient.complete(m_Source.createApiRequest());
		m_ApiClient.onDataRemoved(m_Source.createApiRequest(), wasCancelled);
	}

	private void resetState() {
		m_QueueStats.reset();
		m_RequestProcessor.reset();
		// Clearing the flag lets work queued after the reset proceed.
		m_Cancelled.set(false);
		m_Source.clear();
		m_OutstandingRequests.clear();
	}

	private void startRequesting() {
		m_Source.reset();
		// The processor is marked not busy before the context is told requesting may start.
		m_RequestProcessor.setBusy(false);
		m_QueueStats.reportProgress();
		m_RequestProcessor.getStateContext().isRequestingData();
	}

	private void pauseRequesting() {
		m_RequestProcessor.setBusy(false);

		m_RequestProcessor.getStateContext().isPaused();
	}
}
