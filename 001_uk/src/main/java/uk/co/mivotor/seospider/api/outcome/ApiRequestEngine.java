package uk.co.mivotor.seospider.api.outcome;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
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

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.request.ApiRequestQueueItem;
import uk.co.mivotor.seospider.api.request.ApiRequestQueueStats;
import uk.co.mivotor.seospider.api.request.ProgressListener;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.Counter;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Queue-based engine for API requests.
 * <p>
 * Public methods dispatch work onto the single-threaded engine executor; request dispatch is delegated to
 * the internal {@link ApiRequestEngineImpl}. Callers may also use
 * {@link #submitRequestOn(Executor, ApiRequestUrl)} and {@link #submitPageOn(Executor, AbstractLink)}
 * to run the submission through their own executor, gated by the engine's {@link InFlightCounter}.
 */
public class ApiRequestEngine {

    private static final Logger log = LogManager.getLogger(ApiRequestEngine.class);

    private final String engineName;

    /**
     * Domain-specific request strategy.
     */
    private final RequestManager requestManager;

    /**
     * Supplies the store used to skip pages that already have stored results.
     */
    private final Supplier<EntryStore> storageSupplier;

    /** Throttles progress messages while a batch is being built. */
    private final RateLimitedMessageForwarder<Progress> progressThrottle;

    /** Queue of pending requests. */
    private final Deque<ApiRequestQueueItem> outstandingRequests = new LinkedList<>();

    /** Counts in-flight requests that were abandoned. */
    private final Counter tracker = new Counter();

    private final ApiRequestQueueStats statusReporter;

    /**
     * Single-threaded executor for the engine's work.
     */
    private final Executor executor;

    private final InFlightCounter serialQueue = new InFlightCounter();

    /**
     * Callback for delivering results and progress.
     */
    private ApiCallback listener;

    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public ApiRequestEngine(final RequestManager manager, final Supplier<EntryStore> storageSupplier, final BooleanSupplier waiting) {
        this.engineName = manager.getTracker().getName().replace(" ", "");
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(engineName));
        this.requestManager = manager;
        this.storageSupplier = storageSupplier;
        // Progress messages reach the listener at most about every 500 ms, and they go out through
        // deliverError. The listener must be set before any work runs, or this lambda hits a null
        // listener.
        this.progressThrottle = new RateLimitedMessageForwarder<>(msg -> listener.deliverError(manager.getTracker(), msg), 500L);
        final ProgressListener progress = (jobsRemaining, totalJobs) -> listener.deliverResult(manager.getTracker(), new Progress (jobsRemaining, totalJobs, manager.getTracker().getName()));
        this.statusReporter = new ApiRequestQueueStats(progress);
        this.crawlSession = new ApiRequestEngineImpl (requestManager, outstandingRequests, statusReporter, cancelled, executor, waiting);
    }

    public final void setListener(ApiCallback listener) {
        this.listener = listener;
        crawlSession.setCallback(listener);
    }

    /**
     * Runs on the engine executor, through the in-flight counter, so isBusy() stays true until the
     * request is queued.
     */
    public final void submitRequest(final ApiRequestUrl entry) {
        serialQueue.execute(executor, () -> {
            if (requestManager.shouldQueuePage(entry.url())) {
                crawlSession.queueUrls(List.of(entry), outstandingRequests::add);
                statusReporter.maybeNotifyProgress();
            }
        });
    }

    public final void submitPage(final AbstractLink page) {
        serialQueue.execute(executor, () -> {
            final List<ApiRequestUrl> entries = new ArrayList<>();
            if (requestManager.shouldQueuePage(page)) {
                entries.addAll (requestManager.buildRequests(page));
            }
            if (!entries.isEmpty()) {
                crawlSession.queueUrls(entries, outstandingRequests::add);
                statusReporter.maybeNotifyProgress();
            }
        });
    }

    /**
     * The caller's executor hands off to submitRequest, which queues again onto the engine
     * executor. Both steps are counted by the in-flight counter.
     */
    public final void submitRequestOn(final Executor callerExecutor, final ApiRequestUrl entry) {
        serialQueue.execute(callerExecutor, () -> submitRequest(entry));
    }

    public final void submitPageOn(final Executor callerExecutor, final AbstractLink page) {
        serialQueue.execute(callerExecutor, () -> submitPage(page));
    }

    /**
     * Not routed through the in-flight counter, so this work does not show in isBusy().
     */
    public final void removePage(final AbstractLink link) {
        executor.execute(() -> removeOutstandingFor(link));
    }

    public final void submitBatch(final List<AbstractLink> pages) {

        // The flag is cleared on the caller's thread before the task is queued. A stop() issued
        // after this call still cancels the batch, because it sets the flag again.
        cancelled.set(false);
        executor.execute(() -> {

            requestManager.markAll(pages);

            final List<ApiRequestUrl> entries = new ArrayList<>();
            // The extra slot leaves the last step for final completion, so page-by-page progress
            // never reaches 100%. For example, 4 pages give a total of 5, and the loop reports 1/5
            // to 4/5.
            final int total = pages.size() + 1;
            int count = 0;

            for (AbstractLink page : pages) {
                if (cancelled.get()) {
                    break;
                }
                if (requestManager.shouldQueuePage(page)) {
                    entries.addAll(requestManager.buildRequests(page));
                }
                final int current = ++count;
                progressThrottle.forward(() -> new Progress(current, total, ""));
            }

            // A cancelled batch still reports completion, so listeners never wait on a batch that
            // will not finish.
            if (cancelled.get()) {
                reportComplete();
                crawlSession.getState().onPriorityUrlsAddedStopped(true);
                return;
            }

            if (entries.isEmpty()) {
                reportComplete();
                crawlSession.getState().onPriorityUrlsAddedStopped(false);
                return;
            }

            crawlSession.resetQuotaExceeded(false);
            // Queued items for these pages are dropped before re-adding them, so a page already
            // waiting is not requested twice.
            removeMatching(pages);
            crawlSession.getState().onPriorityUrlsAdded(pages);

            // Remove any existing requests for these entries and put them at the start of the queue, so they
            // are processed first
            entries.reversed().forEach(e -> removeOutstandingFor(e.url()));
            crawlSession.queueUrls(entries.reversed(), outstandingRequests::addFirst);

            statusReporter.notifyProgress();
        });
    }

    public final void submitPages(final Map<String, AbstractLink> pages) {
        cancelled.set(false);
        executor.execute(() -> {
            // Every submitPages call starts from empty state. Whatever was queued before,
            // including queued batches, is discarded. These are clearState's steps without
            // clearing the cancel flag, so a stop() issued after this call still breaks the loop.
            statusReporter.reset();
            crawlSession.reset();
            requestManager.reset();
            outstandingRequests.clear();
            requestManager.endBatch();

            final EntryStore pageStore = storageSupplier.get();

            final int total = pages.size() + 1;
            final List<ApiRequestUrl> entries = new ArrayList<>();
            int count = 0;

            int stored = 0;
            for (AbstractLink page : pages.values()) {
                if (cancelled.get()) {
                    break;
                }
                // Pages that already have stored results are counted instead of requested.
                // Progress then starts from their share: stored times the batch size.
                if (pageStore.get(page.getUrl()) != null) {
                    stored++;
                } else if (requestManager.shouldQueuePage(page)) {
                    entries.addAll (requestManager.buildRequests(page));
                }
                final int current = ++count;
                progressThrottle.forward(() -> new Progress(current, total, ""));
            }

            // Initialize progress with stored items
            statusReporter.initialize(stored * requestManager.getBatchSize());

            if (cancelled.get()) {
                clearState();
                reportComplete();
                notifyFinished(true);
                statusReporter.notifyProgress();
                return;
            }

            if (entries.isEmpty()) {
                reportComplete();
                notifyFinished(false);
                statusReporter.notifyProgress();
                return;
            }

            // Queue the entries and report full progress
            final Set<AbstractLink> uriSet = entries.stream().map(ApiRequestUrl::url).collect(Collectors.toSet());
            crawlSession.getState().onBackFill();
            // These entries go to the front, ahead of any single requests queued afterwards by
            // submitRequest.
            crawlSession.queueUrls(entries, outstandingRequests::addFirst);
            crawlSession.getState().onPriorityUrlsAdded(uriSet);
            statusReporter.notifyProgress();
            // The page-scanning phase is reported as fully done (total of total) once the requests
            // are queued.
            listener.deliverError(requestManager.getTracker(), new Progress(total, total, ""));
            listener.deliverCompletion(requestManager.getTracker());
            statusReporter.notifyProgress();
        });
    }

    /**
     * Every control call is queued on the single engine thread, so it runs after all work
     * submitted before it.
     */
    public void pause() {
        executor.execute(() -> {
            crawlSession.getState().onPauseRequestingData();
        });
    }

    public void reset() {
        executor.execute(this::clearState);
    }

    public void resume() {
        cancelled.set(false);
        executor.execute(this::finishRun);
    }

    /**
     * The flag is set at once, so batch loops already running stop at their next page. The abort
     * itself waits its turn on the executor.
     */
    public void stop() {
        cancelled.set(true);
        executor.execute(this::abort);
    }

    public void spiderComplete() {
        log.info("ApiRequestEngine [{}] spiderComplete", engineName);
        executor.execute(crawlSession::markSpiderComplete);
    }

    public final boolean isBusy() {
        return serialQueue.hasInFlight() || crawlSession.isRequesting();
    }

    public final ApiRequestQueueStats getStatusReporter() {
        return statusReporter;
    }

    /**
     * stop() sets the same flag as this method, so this is stop() with a log line.
     */
    public final void cancel() {
        log.info("ApiRequestEngine [{}] cancel", engineName);
        cancelled.set(true);
        stop();
    }

    /**
     * Removes pending items with URLs equal to the supplied collection from the queue.
     * Runs on the executor thread.
     *
     * @param matching the URLs to remove
     * @return the number of removed items
     */
    private int removeMatching(final Collection<AbstractLink> matching) {
        final Iterator<ApiRequestQueueItem> iterator = outstandingRequests.iterator();
        int priorityCount = 0;
        int totalRemoved = 0;
        final Set<AbstractLink> matchingSet = new HashSet<>(matching);
        while (iterator.hasNext()) {
            final ApiRequestQueueItem pending = iterator.next();
            if (matchingSet.contains(pending.getUrl())) {
                iterator.remove();
                statusReporter.onUrlDequeued();
                totalRemoved++;
            } else {
                // The EMPTY marker splits the priority part of the queue from the rest. Only
                // removals counted before the last marker seen are deducted from the priority
                // count.
                if (pending == ApiRequestQueueItem.EMPTY) {
                    priorityCount = totalRemoved;
                }
            }
        }
        statusReporter.removePriorityUrlsQueued(priorityCount);
        return totalRemoved;
    }

    /**
     * Marks the page and then removes any queued or in-flight requests for the URL.
     * Runs on the executor thread.
     *
     * @param link the URL to remove
     */
    private void removeOutstandingFor(final AbstractLink link) {
        requestManager.markQueued(link);

        final int removed = removeMatching(Set.of(link));
        // Only when nothing was still queued are in-flight requests looked for. A queued match
        // means the page has not been dispatched yet.
        if (removed == 0) {
            final String uri = link.getUrl();

            // Not queued -- it might be in flight, so abandon any in-flight requests for it.
            final List<ApiRequestQueueItem> inflight = crawlSession.getOutstandingRequests().entrySet().stream().filter(e -> e.getKey().equals(uri)).flatMap(e ->
                    e.getValue().stream()).toList();

            if (!inflight.isEmpty()) {
                // Removing the map entry drops every in-flight request for the URL at once. Each
                // one is then counted as abandoned, once per request.
                crawlSession.getOutstandingRequests().remove(uri);
                inflight.forEach((final ApiRequestQueueItem pr) -> {
                    log.info ("[{}] Removing outstanding request {}", engineName, uri);
                    statusReporter.onRequestAbandoned();
                    tracker.increment();
                });
            }
        }
    }

    /**
     * Reports completion to the listener. Must run on the executor thread.
     */
    private void reportComplete() {
        listener.deliverError(requestManager.getTracker(), new Progress(1.0, ""));
        listener.deliverCompletion(requestManager.getTracker());
    }

    private void notifyFinished(final boolean cancelled) {
        listener.deliverStatus(requestManager.getTracker(), cancelled);
    }

    /**
     * Resets all mutable state. Runs on the executor thread.
     */
    private void clearState() {

        statusReporter.reset();

        crawlSession.reset();

        // Clearing the flag here also undoes a stop() that was issued before this task ran.
        cancelled.set(false);
        requestManager.reset();
        outstandingRequests.clear();
    }

    private void finishRun() {
        requestManager.endBatch();
        crawlSession.resetQuotaExceeded(false);
        statusReporter.notifyProgress();
        crawlSession.getState().onStartRequestingData();
    }

    private void abort() {
        crawlSession.resetQuotaExceeded(false);
        crawlSession.getState().onClear();
    }

    private final ApiRequestEngineImpl crawlSession;
}
