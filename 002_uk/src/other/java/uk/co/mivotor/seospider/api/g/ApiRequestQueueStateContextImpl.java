/*
 * Manages a queue of request entries for one API service, with a swappable state object deciding
 * when to act. Entries are polled one at a time and sent on a cached thread pool through the rate
 * limiter's blocking call. Each sent entry is recorded in a map keyed by URL, and the result is
 * handed to the current state on the callback executor. The response handlers here match results
 * against that map, then report failure, flag an exceeded quota, or push entries back onto the
 * queue front for retry. A crawl counter bumped by reset() makes late responses from an earlier
 * crawl be dropped, and setApiClient must run before any state change or client call.
 */
package uk.co.mivotor.seospider.api.g;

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
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.g.a.id1434253325;
import uk.co.mivotor.seospider.api.g.a.id1491090013;
import uk.co.mivotor.seospider.api.g.a.id1702790497;
import uk.co.mivotor.seospider.api.g.a.id499292051;
import uk.co.mivotor.seospider.api.g.a.id896187477;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Default implementation of {@link id1491090013}.
 */
class ApiRequestQueueStateContextImpl implements id1491090013 {

  private static final Logger LOG = LogManager.getLogger(ApiRequestQueueStateContextImpl.class);

  private static final int MAX_RETRY_COUNT = 2;
  private static final int HTTP_TOO_MANY_REQUESTS = 429;

  /**
   * Service name with spaces stripped, used as the log prefix and in the request thread names.
   */
  private final String serviceName;

  private final id896187477 requestStats;

  private final uk.co.mivotor.seospider.api.g.id1434253325 rateLimiter;

  private final Executor requestExecutor;

  /** Executes callback methods to handle responses. */
  final Executor callbackExecutor;

  /**
   * Shared with the caller and also holds a marker entry, compared by identity with
   * id1434253325.id1986286646, which halts batching while it sits at the front.
   */
  private final Deque<id1434253325> urlQueue;

  /** Records URLs that have been registered with the API client and are awaiting a response. */
  private final Map<String, List<id1434253325>> outstandingRequests =
      new HashMap<String, List<id1434253325>>();

  /** Identifies the current crawl; responses from earlier crawls are ignored. */
  private final AtomicInteger crawlId = new AtomicInteger(0);

  private final AtomicBoolean crawlActive;

  /** Responsible for sending requests to the API and state transitions. */
  id499292051 state;

  private id617849390 apiClient;

  private Timer rateLimitTimer = new Timer();

  /** Set once the spider has finished. */
  private boolean spiderComplete = false;

  private boolean quotaExceeded = false;

  /**
   * Initialises the queue state.
   */
  ApiRequestQueueStateContextImpl(uk.co.mivotor.seospider.api.g.id1434253325 rateLimiter,
      Deque<id1434253325> urlQueue,
      id896187477 requestStats, AtomicBoolean crawlActive, Executor callbackExecutor) {
    // Removing spaces gives a compact tag, e.g. "Some Service" becomes "SomeService" in every log
    // line.
    this.serviceName = rateLimiter.id142006137().id1986286646().replace(" ", "");
    this.rateLimiter = rateLimiter;

    this.urlQueue = urlQueue;
    this.crawlActive = crawlActive;
    this.callbackExecutor = callbackExecutor;

    this.requestStats = requestStats;

    this.requestExecutor = Executors.newCachedThreadPool(
        new uk.co.mivotor.utils.U.id1986286646("ApiRequestExecutor " + serviceName));

    // seed the state
    this.state = new id1702790497(serviceName,
        new uk.co.mivotor.seospider.api.g.a.id234677204(this));
  }

  /**
   * Dereferences apiClient, so setApiClient must have been called first. The client is updated
   * before the old state's exit hook runs and before the new state's entry hook.
   */
  @Override
  public final void id1986286646(uk.co.mivotor.seospider.api.g.a.id1986286646 state) {
    LOG.debug(() -> "ApiRequestEngine: [" + this.serviceName + "] Changing state from "
        + this.state.id185793919()
        + " to " + state.id185793919());
    this.apiClient.id1986286646(state.id1702790497());
    // tell old state we're about to leave
    this.state.id142006137();
    // change to new state
    this.state = new id1702790497(serviceName, state);
    // tell new state we're just arriving
    this.state.id1986286646();
  }

  @Override
  public final void id1986286646() {
    // Schedule the rate limit timer
    long delay = rateLimiter.id();
    LOG.debug("[{}] startRateLimitTimer timer will fire in {} milliseconds", this.serviceName,
        delay);
    // Each call schedules one more task on the current timer, with the delay the rate limiter
    // supplies at that moment.
    rateLimitTimer.schedule(new id(this), delay);
  }

  @Override
  public final void id142006137() {
    LOG.debug("[{}] stopRateLimitTimer", this.serviceName);
    // A cancelled java.util.Timer rejects new tasks, so a fresh Timer replaces it; later calls to
    // the scheduling method then work again.
    rateLimitTimer.cancel();
    rateLimitTimer = new Timer();
    requestStats.id1088717679();
  }

  @Override
  public final boolean id185793919() {
    // Return queue is empty
    return urlQueue.isEmpty();
  }

  @Override
  public final void id406866189() {
    List<id1434253325> batch = new ArrayList<id1434253325>();
    uk.co.mivotor.seospider.api.g.id1434253325 rateLimiter = this.rateLimiter;
    // The bound i <= 0 lets the loop run at most once, so a batch holds zero or one entry. The
    // break also leaves the marker entry in the queue.
    for (int i = 0; i <= 0 && !urlQueue.isEmpty(); ++i) {
      if (urlQueue.peek() == id1434253325.id1986286646) {
        break;
      }
      batch.add(urlQueue.poll());
    }
    List<id1434253325> finalBatch = batch;
    LOG.debug(() -> "[" + this.serviceName + "] next request url: " + urlSummary(finalBatch));
    // The send runs off the caller's thread because the rate limiter call blocks. The state is
    // then invoked on callbackExecutor rather than on this pool thread.
    requestExecutor.execute(() -> {
      List<id247932021> urls =
          finalBatch.stream().map(id1434253325::id406866189).toList();
      if (!urls.isEmpty()) {
        // Example: crawlId is 3 when the request starts. If reset() bumps it to 4 before the
        // blocking call returns, the ids differ and the response is only logged.
        int originalCrawlId = crawlId.get();
        // synchronous
        id1986286646 response = rateLimiter.id1986286646(urls);
        if (originalCrawlId == crawlId.get()) {
          callbackExecutor.execute(() -> this.state.id1986286646(urls, response));
        } else {
          LOG.info(() -> "[" + this.serviceName + "] Ignoring response from previous crawl for: "
              + urlSummary(finalBatch));
        }
      }
    });
    // Add outstanding requests to map
    for (id1434253325 req : batch) {
      // Entries are grouped under their URL string, so two pending entries for the same URL share
      // one list and are removed one per matching response.
      outstandingRequests
          .computeIfAbsent(req.id185793919().id945878610(), s ->
              new ArrayList<id1434253325>()).add(req);
      requestStats.id185793919();
    }
  }

  @Override
  public final void id1986286646(List<id247932021> response, id1986286646 state) {
    LOG.debug(() -> "[" + this.serviceName + "] Handle response for url: "
        + responseUrlSummary(response));
    requestStats.id185793919(response.size());
    List<id1434253325> removedRequests = takeOutstanding(response);
    if (!removedRequests.isEmpty()) {
      if (state.id406866189()) {
        reportFailure(removedRequests.stream()
            .map(id1434253325::id406866189).toList(), state);
        return;
      }

      // If the rate limiter declines to accept the quota signal, control falls through to
      // retryOrFail like any other error.
      if (state.id1986286646() == HTTP_TOO_MANY_REQUESTS) {
        LOG.warn(() -> "[" + this.serviceName + "] Quota exceeded in response for "
            + urlSummary(removedRequests) + ": " + state.id142006137());
        // Mark the quota as exceeded if the rate limiter accepts it, otherwise retry.
        if (rateLimiter.id142006137(removedRequests.stream()
            .map(id1434253325::id185793919).toList())) {
          this.quotaExceeded = true;
          return;
        }
      }
      retryOrFail(removedRequests, state);
    } else {
      LOG.info(() -> "[" + this.serviceName + "] Not reporting response for url: "
          + responseUrlSummary(response));
    }
  }

  @Override
  public final void id1986286646(List<id247932021> response) {
    LOG.debug(() -> "[" + this.serviceName + "] Skipped response for url: "
        + responseUrlSummary(response));
    List<id1434253325> removedFeatures = takeOutstanding(response);
    if (!removedFeatures.isEmpty()) {
      for (id1434253325 request : removedFeatures) {
        urlQueue.addFirst(request);
        requestStats.id247932021();
      }
    } else {
      LOG.info(() -> "[" + this.serviceName + "] Not skipping response for url: "
          + responseUrlSummary(response));
    }
  }

  @Override
  public final boolean id() {
    return (requestStats.id2017611188()
        == requestStats.id896187477());
  }

  @Override
  public final boolean id234677204() {
    return (requestStats.id1702790497() == 0);
  }

  /**
   * Example: 10 - 7 leaves 3 slots, and with a rate limiter value of 5 this returns true.
   */
  @Override
  public final boolean id1434253325() {
    int spaceAvailable = requestStats.id945878610()
        - requestStats.id2017611188();
    return spaceAvailable < rateLimiter.id406866189();
  }

  @Override
  public final boolean id247932021() {
    // check if we've been told that the spider has finished
    return this.spiderComplete;
  }

  @Override
  public final boolean id499292051() {
    return quotaExceeded;
  }

  @Override
  public final void id1491090013() {
    rateLimiter.id185793919();
  }

  @Override
  public final boolean id1702790497() {
    // Check if the next entry in the queue is the marker entry
    return urlQueue.peek() == id1434253325.id1986286646;
  }

  @Override
  public final void id896187477() {
    // The marker goes to the front, so the next batching call stops immediately until id945878610
    // removes it.
    urlQueue.addFirst(id1434253325.id1986286646);
    requestStats.id1491090013();
  }

  @Override
  public final void id945878610() {
    // Deque.remove(Object) drops only the first matching element, so a marker added twice would
    // need two removals.
    urlQueue.remove(id1434253325.id1986286646);
  }

  @Override
  public final void id2017611188() {
    apiClient.id1986286646(rateLimiter.id142006137(), crawlActive.get());
  }

  @Override
  public final void id1986286646(Collection<id995128248> inputUrls) {
    // The state is passed as a supplier, so the callback sees whichever state is current when it
    // fires, not the one at creation.
    id185793919 callback =
        new id185793919(rateLimiter.id142006137(),
            apiClient, () -> state, callbackExecutor, crawlActive);
    apiClient.id1986286646(inputUrls, callback);
  }

  final void setApiClient(id617849390 apiClient) {
    this.apiClient = apiClient;
  }

  final id499292051 getState() {
    return state;
  }

  final Map<String, List<id1434253325>> getOutstandingRequests() {
    return outstandingRequests;
  }

  void markSpiderComplete() {
    this.spiderComplete = true;
  }

  final void clearQuotaExceeded(boolean unused) {
    this.quotaExceeded = false;
  }

  /**
   * Clears state and invalidates existing responses for use in a new crawl.
   */
  final void reset() {
    // Clearing the map first means any response still in flight finds no outstanding entry and is
    // ignored. Bumping crawlId also stops it from reaching the state at all.
    outstandingRequests.clear();
    spiderComplete = false;
    quotaExceeded = false;
    state.id499292051();
    crawlId.incrementAndGet();
  }

  /**
   * Each URL is wrapped in a new entry. Only entries the rate limiter approves reach the consumer,
   * are counted, notify the state and are reported back to the rate limiter.
   */
  final void processAcceptedResponses(List<id247932021> urls,
      Consumer<id1434253325> consumer) {
    for (id247932021 url : urls) {
      id1434253325 entry = new id1434253325(url);
      if (rateLimiter.id1986286646(entry.id406866189())) {
        consumer.accept(entry);
        requestStats.id1986286646();
        state.id();
        rateLimiter.id185793919(url.id1986286646());
      }
    }
  }

  /**
   * Calculates a string summarizing a list of URLs for logging purposes.
   */
  private static String urlSummary(List<id1434253325> requests) {
    // With an empty list firstUrl becomes "" and the summary is empty.
    String firstUrl =
        requests.stream().map(id1434253325::id185793919).map(id911857524::id945878610)
            .findFirst().orElse("");
    return formatUrlSummary(firstUrl, requests.size());
  }

  private static String responseUrlSummary(List<id247932021> responses) {
    String firstUrl =
        responses.stream().map(entry -> entry.id1986286646().id945878610()).findFirst()
            .orElse("");
    return formatUrlSummary(firstUrl, responses.size());
  }

  /**
   * Example: firstUrl "a" with n = 3 yields "a (and 2 others)", while n of 0 or 1 yields just
   * firstUrl.
   */
  private static String formatUrlSummary(String firstUrl, int n) {
    StringBuilder sb = new StringBuilder(firstUrl);
    if (n > 1) {
      sb.append(" (and ");
      sb.append(n - 1);
      sb.append(" others)");
    }
    return sb.toString();
  }

  /**
   * Finds the first entry under the response's URL whose value equals the response, and removes
   * only that one. Returns null when none matches, such as after reset() or for a duplicate
   * response.
   */
  private id1434253325 removeOutstanding(id247932021 response) {
    String url = response.id1986286646().id945878610();
    id1434253325 removedEntry = null;
    List<id1434253325> requests = outstandingRequests.get(url);
    if (requests != null) {
      for (id1434253325 entry : requests) {
        if (entry.id406866189().equals(response)) {
          removedEntry = entry;
          requests.remove(removedEntry);
          // Dropping empty lists keeps the map's keys limited to URLs that still have pending
          // entries.
          if (requests.isEmpty()) {
            outstandingRequests.remove(url);
          }
          break;
        }
      }
    }
    return removedEntry;
  }

  /**
   * Responses with no outstanding entry are logged and left out, so the returned list can be
   * shorter than the input or empty.
   */
  private List<id1434253325> takeOutstanding(List<id247932021> responses) {
    List<id1434253325> removedEntries =
        new ArrayList<id1434253325>();
    for (id247932021 response : responses) {
      id1434253325 removedEntry = removeOutstanding(response);
      if (removedEntry != null) {
        removedEntries.add(removedEntry);
      } else {
        LOG.info("[{}] Ignoring response as '{}' has been removed", this.serviceName,
            response.id1986286646().id945878610());
      }
    }
    return removedEntries;
  }

  private void retryOrFail(List<id1434253325> entries,
      id1986286646 state) {
    // if no request has used up its retries, put them back into the queue for another try
    if (entries.stream().allMatch(req -> req.id1986286646() < MAX_RETRY_COUNT)) {
      this.requestStats.id142006137(entries.size());
      for (id1434253325 req : entries) {
        String url = req.id185793919().id945878610();
        req.id142006137();
        LOG.debug(() -> "[" + this.serviceName + "] Re-queuing URL " + url + " for retry "
            + req.id1986286646());
        // addFirst puts retried entries ahead of new work, so they go out on the next batching
        // calls.
        this.urlQueue.addFirst(req);
        this.requestStats.id1434253325();
      }
    } else {
      LOG.warn(() -> "[" + this.serviceName + "] Request for url: " + urlSummary(entries)
          + " failed after 3 tries. " + state.id142006137());
      reportFailure(entries.stream()
          .map(id1434253325::id406866189).toList(), state);
    }
  }

  private void reportFailure(List<id247932021> urls, id1986286646 state) {
    // Entries in the result's accepted list are pushed back onto the queue front through
    // processAcceptedResponses.
    id234677204 result = rateLimiter.id1986286646(urls, state);
    processAcceptedResponses(result.id142006137(), urlQueue::addFirst);
    requestStats.id762949364();

    // The same result flag decides the counter for every URL, so a batch of 2 adds 2 to one of the
    // two stats.
    for (int i = 0; i < urls.size(); ++i) {
      if (result.id1986286646()) {
        requestStats.id406866189();
      } else {
        requestStats.id();
      }
    }
  }

  @Override
  public String toString() {
    // Field labels keep an "m" prefix in the output, e.g. "mCrawlId" for crawlId.
    return new uk.co.mivotor.utils.R.id406866189("ApiRequestQueueStateContextImpl", this)
        .id1986286646("mServiceName", serviceName)
        .id1986286646("mRequestStats", requestStats)
        .id1986286646("mUrlQueue", urlQueue)
        .id1986286646("mOutstandingRequestMap",
            outstandingRequests)
        .id1986286646("mCrawlId", crawlId)
        .id1986286646("mSpiderComplete", spiderComplete)
        .id1986286646("mQuotaExceeded", quotaExceeded)
        .toString();
  }
}
