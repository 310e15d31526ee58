package uk.co.mivotor.seospider.api.outcome;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.request.ApiRequestEvents;
import uk.co.mivotor.seospider.api.request.ApiRequestQueue;
import uk.co.mivotor.seospider.api.request.ApiRequestQueueInactiveState;
import uk.co.mivotor.seospider.api.request.ApiRequestQueueItem;
import uk.co.mivotor.seospider.api.request.ApiRequestQueueStats;
import uk.co.mivotor.seospider.api.request.ApiRequestState;
import uk.co.mivotor.seospider.api.request.LoggingApiRequestEvents;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.timer.TimerFactory;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * queue state dependant on progress of processing enqueued requests
 */
class ApiRequestEngineImpl implements ApiRequestQueue {

	/**
	 * A request gets at most three attempts: the first send plus two retries.
	 */
	private static final int MAX_RETRIES = 2;
	private static final int HTTP_TOO_MANY_REQUESTS = 429;
	private static final Logger log = LogManager.getLogger(ApiRequestEngineImpl.class);

	/**
	 * requests sent out and not yet responded to, keyed by url address
	 */
	private final Map<String, List<ApiRequestQueueItem>> outstandingRequests = new HashMap<>();
	/**
	 * reset bumps this value so that responses to requests sent before the reset are ignored.
	 */
	private final AtomicInteger crawlId = new AtomicInteger(0);
	private final RequestManager requestManager;
	private final ApiRequestQueueStats requestStats;
	private final Deque<ApiRequestQueueItem> urlQueue;
	private final Executor dispatchExecutor;
	final Executor requestExecutor;
	private final String engineName;
	private final AtomicBoolean cancelled;
	private final BooleanSupplier storageSupplier;
	private Timer rateLimitTimer;
	private ApiCallback callback;
	ApiRequestEvents state;
	private boolean spiderComplete = false;
	private boolean quotaExceeded = false;
	/**
	 * This is written by setState and read through isRequesting, possibly from other threads.
	 */
	private volatile boolean requesting = false;

	ApiRequestEngineImpl(final RequestManager requestManager, final Deque<ApiRequestQueueItem> urlQueue,
						 final ApiRequestQueueStats requestStats, final AtomicBoolean cancelled,
						 final Executor requestExecutor, @Nullable final BooleanSupplier storageSupplier) {
		this.engineName = requestManager.getTracker().getName().replace(" ", "");
		this.requestManager = requestManager;
		this.urlQueue = urlQueue;
		this.cancelled = cancelled;
		this.requestExecutor = requestExecutor;
		this.requestStats = requestStats;
		// Building and sending requests runs on this pool, so requestNextUrl does not block its
		// caller.
		this.dispatchExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("ApiRequestExecutor " + engineName));

		this.state = new LoggingApiRequestEvents(engineName, new ApiRequestQueueInactiveState(this));
		this.storageSupplier = storageSupplier;
	}

	@Override public final void setState(final ApiRequestState newState) {
		log.debug(() -> "ApiRequestEngine: [" + engineName + "] Changing state from " + state.getStateName() + " to " + newState.getStateName());

		//deliver state to be observed and notify states
		this.callback.deliverFlag(newState.isBusy());

		//set requesting flag based on the new state
		this.requesting = newState.isRequesting();

		// The old state exits before the new one is wrapped and entered, so their hooks never
		// overlap.
		this.state.onExit();
		this.state = new LoggingApiRequestEvents(engineName, newState);
		this.state.onEntry();
	}

	/**
	 * starts the rate limit timer
	 */
	@Override public final void sendNextRequest() {
		// The timer is created lazily. cancelRequests throws it away because a cancelled
		// java.util.Timer cannot schedule again.
		if (this.rateLimitTimer == null) {
			this.rateLimitTimer = TimerFactory.create(requestManager.getTracker().getName());
		}

		final long startTime = requestManager.getStartTime();
		log.debug("[{}] startRateLimitTimer timer will fire in {} milliseconds", engineName, startTime);
		// Each call schedules one task; the timer does not repeat it.
		this.rateLimitTimer.schedule(new EngineTimerTask(this), startTime);
	}

	/**
	 * stops the rate limit timer
	 */
	@Override public final void cancelRequests() {
		log.debug("[{}] stopRateLimitTimer", engineName);
		if (this.rateLimitTimer != null) {
			this.rateLimitTimer.cancel();
			this.rateLimitTimer = null;
		}
		requestStats.notifyProgress();
	}

	final boolean isRequesting() {
		return requesting;
	}

	@Override public final boolean hasPendingRequests() {
		return urlQueue.isEmpty() || (urlQueue.size() == 1 && urlQueue.peek() == ApiRequestQueueItem.EMPTY);
	}

	/**
	 * has urls enqueued from crawl so far?
	 *
	 * @return true if something is enqueued
	 */
	@Override
	public final boolean hasUrlsQueued() {
		return storageSupplier != null && storageSupplier.getAsBoolean();
	}

	/**
	 * next request urls picked up from crawl
	 */
	@Override public final void requestNextUrl() {
		final List<ApiRequestQueueItem> urls = new ArrayList<>();
		// Urls are only taken when a full batch is queued, storage reports more urls, or the EMPTY
		// marker is present. Otherwise an empty list is dispatched and nothing is sent.
		if (
				urlQueue.size() >= requestManager.getMaxConcurrent() ||
						hasUrlsQueued() ||
						urlQueue.contains(ApiRequestQueueItem.EMPTY)
		) {
			// take up to a batch of urls from the front of the queue
			while (urls.size() < requestManager.getMaxConcurrent() && !urlQueue.isEmpty() && urlQueue.peek() != ApiRequestQueueItem.EMPTY) {
				// The loop stops at the EMPTY marker, which stays at the front of the queue.
				urls.add(urlQueue.poll());
			}
		}
		log.debug(() -> "[" + this.engineName + "] next request url(s): " + describeRequests(urls));

		// The request is built on the dispatch pool, and the response is handed back to
		// requestExecutor.
		dispatchExecutor.execute(() -> {
			//build and send requests off the calling thread
			final List<ApiRequestUrl> queued =
					urls.stream()
							.map(ApiRequestQueueItem::getRequest)
							.sorted((a, b) -> a.url().getUrl().compareTo(b.url().getUrl()))
							.toList();
			if (!queued.isEmpty()) {
				// This is a snapshot taken before the request. If reset runs during buildRequest
				// the ids differ, and the stale response is dropped.
				final int crawlIdOnSend = crawlId.get();
				final ApiResponse response = requestManager.buildRequest(queued);
				if (crawlIdOnSend == crawlId.get()) {
					requestExecutor.execute(() -> state.onResponseReceived(queued, response));
				} else {
					log.info(() -> "[" + engineName + "] Ignoring response from previous crawl for: " + describeRequests(urls));
				}
			}
		});

		// The items are recorded after submission on the calling thread. outstandingRequests is an
		// unsynchronized HashMap shared with findRequest.
		for (final ApiRequestQueueItem queued : urls) {
			//track the request until the server responds
			final String id = queued.getUrl().getUrl();
			// The map is keyed by address, and several items can share one address.
			outstandingRequests.computeIfAbsent(id, item -> new ArrayList<>()).add(queued);
			requestStats.onUrlRequested();
		}
	}

	/**
	 * handles a response for the given request urls
	 *
	 * @param urls     urls responding to
	 * @param response response for request for above url
	 */
	@Override
	public final void responseReceived(final List<ApiRequestUrl> urls, final ApiResponse response) {
		log.debug(() -> "[" + this.engineName + "] Handle response for url: " + describeUrls(urls));
		requestStats.removePriorityUrlsQueued(urls.size());
		// Only items still outstanding are matched and removed. Urls cleared by reset are logged
		// and skipped.
		final List<ApiRequestQueueItem> requests = findRequests(urls);
		if (!requests.isEmpty()) {
			if (response.isRetryable()) {
				reportItems(requests, response);
			} else if (response.responseCode() == HTTP_TOO_MANY_REQUESTS) {
				log.warn(() -> "[" + this.engineName + "] Quota exceeded in response for " + describeRequests(requests) + ": " + response.getStatusMessage());
				// If the manager chooses to queue everything, these items are neither reported nor
				// requeued, and quotaExceeded is set instead.
				if (requestManager.shouldQueueAll(requests.stream().map(ApiRequestQueueItem::getUrl).toList())) {
					quotaExceeded = true;
				} else {
					requeueOrFail(requests, response);
				}
			} else if (response.responseCode() != -1) {
				// Retry requests which returned an error from the server
				requeueOrFail(requests, response);
			} else {
				log.debug(() -> "[" + this.engineName + "] Not retrying locally-determined failure for " +
						describeRequests(requests) + ": " + response.getStatusMessage());
				reportItems(requests, response);
			}
		} else {
			log.info(() -> "[" + this.engineName + "] Not reporting response for url: " + describeUrls(urls));
		}
	}

	@Override
	public final void abandonRequests(final List<ApiRequestUrl> urls) {
		log.debug(() -> "[" + this.engineName + "] Skipped response for url: " + describeUrls(urls));
		final List<ApiRequestQueueItem> requests = findRequests(urls);
		if (!requests.isEmpty()) {
			for (final ApiRequestQueueItem request : requests) {
				// Items go back to the front of the queue. Because each one is added with
				// addFirst, they end up in reverse list order.
				urlQueue.addFirst(request);
				requestStats.onRequestReverted();
			}
		} else {
			log.info(() -> "[" + this.engineName + "] Not skipping response for url: " + describeUrls(urls));
		}
	}

	@Override
	public final boolean canRetry() {
		return requestStats.getUrlsResponded() == requestStats.getUrlsQueued();
	}

	@Override
	public final boolean canRequestNow() {
		return requestStats.getPriorityUrlsQueued() == 0;
	}

	@Override
	public final boolean isPaused() {
		return requestStats.getOutstandingCount() < requestManager.pendingCount() ;
	}

	@Override
	public final boolean isQueueEmpty() {
		return spiderComplete;
	}

	@Override
	public final boolean isBackFillFinished() {
		return quotaExceeded;
	}

	@Override
	public final void resetPriorityUrls() {
		requestManager.beginBatch();
	}

	@Override
	public final boolean hasPriorityUrls() {
		return urlQueue.peek() == ApiRequestQueueItem.EMPTY;
	}

	@Override
	public final void onUrlsEnqueued() {
		// The EMPTY marker at the front is what hasPriorityUrls and requestNextUrl look for.
		urlQueue.addFirst(ApiRequestQueueItem.EMPTY);
		requestStats.clearPriorityUrlsQueued();
	}

	@Override
	public final void resetRequestCounts() {
		// This removes only the first occurrence of the marker.
		urlQueue.remove(ApiRequestQueueItem.EMPTY);
	}

	@Override
	public final void publishStats() {
		callback.deliverStatus(requestManager.getTracker(), cancelled.get());
	}

	@Override
	public final void enqueue(final Collection<AbstractLink> toRequest) {
		final ProgressReporterImpl progressReporter = new ProgressReporterImpl(requestManager.getTracker(), this.callback, () -> this.state, requestExecutor, this.cancelled);
		callback.deliverData(toRequest, progressReporter);
	}

	@Override
	public final void priorityUrlsAddedStopped(final boolean rc) {
		callback.deliverStatus(requestManager.getTracker(), rc);
	}

	/**
	 * Sets the callback that receives the data.
	 */
	final void setCallback(final ApiCallback callback) {
		this.callback = callback;
	}

	final ApiRequestEvents getState() {
		return state;
	}

	final Map<String, List<ApiRequestQueueItem>> getOutstandingRequests() {
		return outstandingRequests;
	}

	void markSpiderComplete() {
		requestStats.notifyEmptyProgress();
		this.spiderComplete = true;
	}

	final void resetQuotaExceeded(final boolean rc) {
		this.quotaExceeded = false;
	}

	final void reset() {
		// Order matters: the timer stops and tracking is cleared before crawlId is bumped, so
		// in-flight responses find nothing and are dropped.
		cancelRequests();
		outstandingRequests.clear();
		spiderComplete = false;
		quotaExceeded = false;
		state.onClear();
		//inform inflight requests that they are from previous crawl
		crawlId.incrementAndGet();
	}

	/**
	 * after urls are enqueued from crawler, add them to service
	 *
	 * @param urls           that have been enqueued from crawler
	 * @param requestPerform receives each url accepted for queueing
	 */
	final void queueUrls(final List<ApiRequestUrl> urls, final Consumer<ApiRequestQueueItem> requestPerform) {
		for (ApiRequestUrl url : urls) {
			final ApiRequestQueueItem item = new ApiRequestQueueItem(url);
			// Only urls the manager accepts are passed on, counted and marked.
			if (requestManager.shouldQueueRequest(item.getRequest())) {
				requestPerform.accept(item);
				requestStats.onPriorityUrlQueued();
				state.onUrlAdded();
				requestManager.markCancelled(url.url());
			}
		}
	}

	/**
	 * reports the responses for the given queue items
	 *
	 * @param items    response being processed
	 * @param response response from server
	 */
	private void reportItems(final List<ApiRequestQueueItem> items, final ApiResponse response) {
		//convert back to just urls and process the response
		reportUrls(items.stream().map(ApiRequestQueueItem::getRequest).toList(), response);
	}

	/**
	 * request urls summary
	 *
	 * @param items request urls
	 * @return string summary
	 */
	private static String describeRequests(final List<ApiRequestQueueItem> items) {
		final String address = items.stream().map(ApiRequestQueueItem::getUrl).map(PageRecord::getUrl).findFirst().orElse("");
		return summarize(address, items.size());
	}

	private static String describeUrls(final List<ApiRequestUrl> urls) {
		final String address = urls.stream().map(u -> u.url().getUrl()).findFirst().orElse("");
		return summarize(address, urls.size());
	}

	/**
	 * @param address url address
	 * @param size    no of pages
	 * @return pretty string representation for url address and its size
	 */
	private static String summarize(String address, int size) {
		final StringBuilder desc = new StringBuilder(address);
		if (size > 1) {
			desc.append(" (and ");
			desc.append(size-1);
			desc.append(" others)");
		}
		return desc.toString();
	}

	/**
	 * find the request being responded to and remove it from the outstanding requests
	 *
	 * @param apiRequestUrl request url and options
	 * @return the matching request, or null if there is none
	 */
	private ApiRequestQueueItem findRequest(final ApiRequestUrl apiRequestUrl) {
		//id against which the url was sent for requesting
		final String id = apiRequestUrl.url().getUrl();
		final List<ApiRequestQueueItem> requestsForUrl = outstandingRequests.get(id);
		ApiRequestQueueItem ret = null;
		// There may be multiple outstanding requests for the same URL
		// Find the first one that matches the response
		if (requestsForUrl != null) {
			for (final ApiRequestQueueItem request : requestsForUrl) {
				// The match uses full request equality, not just the address, and only the first
				// match is removed.
				if (request.getRequest().equals(apiRequestUrl)) {
					ret = request;
					// Removing inside the for-each loop is only valid because the loop breaks
					// immediately after.
					requestsForUrl.remove(request);
					// Remove the entire batch if all requests have been reported
					if (requestsForUrl.isEmpty()) {
						outstandingRequests.remove(id);
					}
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * find the requests being responded to and remove all of them from the outstanding requests
	 *
	 * @param apiRequestUrls requested urls being responded to
	 * @return the matching requests
	 */
	private List<ApiRequestQueueItem> findRequests(final List<ApiRequestUrl> apiRequestUrls) {
		final List<ApiRequestQueueItem> requests = new ArrayList<>();
		for (final ApiRequestUrl apiRequestUrl : apiRequestUrls) {
			ApiRequestQueueItem request;
			if ((request = findRequest(apiRequestUrl)) != null) {
				requests.add(request);
			} else {
				log.info("[{}] Ignoring response as '{}' has been removed", engineName, apiRequestUrl.url().getUrl());
			}
		}
		return requests;
	}

	/**
	 * requeues the requests for retry, or reports them once retries are exhausted
	 *
	 * @param requests requests to process the response against
	 * @param response server response to be processed
	 */
	private void requeueOrFail(final List<ApiRequestQueueItem> requests, final ApiResponse response) {
		// This is all or nothing: if any item has used up its retries, the whole batch is reported
		// as failed.
		if (requests.stream().allMatch(r -> r.getRetryCount() < MAX_RETRIES)) {
			requestStats.addPriorityUrlsQueued(requests.size());
			for (final ApiRequestQueueItem requestQueueItem : requests) {
				final String url = requestQueueItem.getUrl().getUrl();
				requestQueueItem.incrementRetryCount();
				log.debug(() -> "[" + this.engineName + "] Re-queuing URL " + url + " for retry " + requestQueueItem.getRetryCount());
				// Retries go to the front of the queue so they are sent before newly enqueued
				// urls.
				urlQueue.addFirst(requestQueueItem);
				requestStats.onRequestCancelled();
			}
		} else {
			// With MAX_RETRIES at 2, the log reports "after 3 tries".
			log.warn(() -> "[" + this.engineName + "] Request for url: " + describeRequests(requests) + " failed after " + (MAX_RETRIES + 1) + " tries. " + response.getStatusMessage());
			reportItems(requests, response);
		}
	}

	/**
	 * passes the response to the request manager, queues any urls it returns and updates the request stats
	 *
	 * @param apiRequestUrls url requests/resources
	 * @param response       generated response
	 */
	private void reportUrls(final List<ApiRequestUrl> apiRequestUrls, final ApiResponse response) {
		// Follow-up urls returned by the manager are queued at the front before the stats are
		// updated.
		final RequestStatus requestStatus = requestManager.dispatch(apiRequestUrls, response);

		//queue links if any identified
		queueUrls(requestStatus.responses(), urlQueue::addFirst);

		// Every url in the batch is counted with the same outcome, success or failure.
		for (int i = 0; i < apiRequestUrls.size(); i++) {
			if (requestStatus.success()) {
				requestStats.onRequestSucceeded();
			} else {
				requestStats.onRequestFailed();
			}
		}
		requestStats.maybeNotifyProgress();
	}

	@Override public String toString() {
		return new PrefixedToStringBuilder("ApiRequestQueueStateContextImpl", this)
				.append("mServiceName", engineName)
				.append("mRequestStats", requestStats)
				.append("mUrlQueue", urlQueue)
				.append("mOutstandingRequestMap", outstandingRequests)
				.append("mCrawlId", crawlId)
				.append("mSpiderComplete", spiderComplete)
				.append("mQuotaExceeded", quotaExceeded)
				.toString();
	}
}
