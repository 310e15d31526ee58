/*
 * Callbacks an API request uses to report progress, warnings, completion and results, and to queue
 * further query batches; ApiRequestDispatcher implements them by forwarding to its handler.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.Progress;

public interface ApiRequestCallbacks {

    void onRequestProgress(ApiProvider request, Progress progress);

    void queueRequests(List<ApiResults> queries);

    void queueRequests(List<ApiResults> queries, String errorMessage);

    void onRequestWarning(String s);

    void setBusy(boolean busy);

    void processResults(Collection<AbstractLink> data, ProgressReporter progressTracker);

    void onRequestUpdate(ApiProvider request, Progress progress);

    void onRequestComplete(ApiProvider apiRequest);

    /**
     * The two-argument form also reports whether the request was cancelled.
     */
    void onRequestComplete(ApiProvider request, boolean cancelled);
}
