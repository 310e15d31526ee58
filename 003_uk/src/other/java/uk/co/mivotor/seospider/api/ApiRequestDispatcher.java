/*
 * Bridges one API request to its progress handler: progress, warning, update and completion calls
 * are forwarded, results go through an ApiEventRouter chosen by the request's event type, and
 * queued query batches are registered with ResultCollector. It also tracks a busy flag, logging
 * each change and reporting idle whenever busy is cleared.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.metrics.ApiResults;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.utils.Progress;

public final class ApiRequestDispatcher implements ApiRequestCallbacks {

    private static final Logger log = LogManager.getLogger(ApiRequestDispatcher.class);

    private final ApiRequest request;
    private final ApiCallbacks progressHandler;

    /**
     * Starts false, so the first setBusy(false) logs nothing but still reports idle.
     */
    private boolean busy = false;

    public ApiRequestDispatcher(API request, ApiCallbacks progressHandler) {
        this.request = request;
        this.progressHandler = progressHandler;
    }

    @Override
    public final void onRequestProgress(ApiRequest request, Progress progress) {
        this.progressHandler.onRequestProgress(request, progress);
    }

    @Override
    public final void queueRequests(List<ApiResults> queries) {
        this.dispatchRequests(queries);
    }

    @Override
    public final void processResults(Collection<AbstractCacheableData> data, ProgressTracker progressTracker) {
        // The request's accept picks the visit method, so which handler method receives the data
        // depends on the request's event type, not on this class.
        request.accept(new ApiEventRouter(progressHandler, progressTracker, data));
    }

    @Override
    public final void queueRequests(List<ApiResults> queries, String errorMessage) {
        // The queries are registered before the error is reported, so the handler already has them
        // when onRequestError runs.
        this.dispatchRequests(queries);
        this.progressHandler.onRequestError(request, errorMessage);
    }

    @Override
    public final void onRequestWarning(String message) {
        this.progressHandler.onRequestWarning(this.request, message);
    }

    @Override
    public final void setBusy(boolean busy) {
        if (this.busy != busy) {
            final var message = busy ? "is busy" : "has finished";
            log.info(() -> "API: " + this.request + " " + message);
            this.busy = busy;
        }

        // Runs on every false call, not only on a change, so repeated setBusy(false) calls report
        // idle each time.
        if (!busy) {
            this.progressHandler.onIdle();
        }
    }

    @Override
    public final void onRequestUpdate(ApiRequest request, Progress progress) {
        log.debug("apiPreparePriorityRequestProgressUpdate: {}, progress:{}%", request.getName(), progress.getPercentInt());
        this.progressHandler.onRequestUpdate(request, progress);
    }

    @Override
    public final void onRequestComplete(ApiRequest request) {
        log.info("apiPreparePriorityRequestComplete: {}", request.getName());
        this.progressHandler.onRequestComplete(request);
    }

    @Override
    public final void onRequestComplete(ApiRequest request, boolean cancelled) {
        log.info("apiPriorityRequestComplete: {}, cancelled: {}", request.getName(), cancelled);
        this.progressHandler.onRequestComplete(request, cancelled);
    }

    final ApiRequest getRequest() {
        return request;
    }

    final boolean isBusy() {
        return busy;
    }

    private void dispatchRequests(List<ApiResults> queries) {
        // Registers the queries under this dispatcher's request together with the handler.
        ResultCollector.register(this.request, this.progressHandler, queries);
    }
}
