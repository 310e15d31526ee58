/*
 * Hands each success or failure response to the executor as a task, so the delegate is called on
 * the executor's thread rather than the caller's. The skip flag is shared with the two task
 * classes, which read and clear it when they run, so a set flag swallows whichever response task
 * runs next, success or failure.
 */
package seo.spider.google.searchconsole.state;

import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;
import java.util.concurrent.ExecutorService;

import seo.spider.google.searchconsole.service.ResponseHandler;

public final class ExecutorGscResponseHandler implements ResponseHandler {
    final ResponseHandler delegate;
    // When set, the next response is dropped instead of being passed on
    boolean skipNextResponse;
    private final ExecutorService executor;

    ExecutorGscResponseHandler(ExecutorService executor, ResponseHandler delegate) {
        this.skipNextResponse = false;
        this.executor = executor;
        this.delegate = delegate;
    }

    /**
     * Must be called before the unwanted response's task runs; a task already past its flag check
     * still delivers.
     */
    public final void skipNextResponse() {
        this.skipNextResponse = true;
    }

    @Override
    public final void onSuccess(List<ApiDataRow> rows) {
        this.executor.execute(new SuccessResponseTask(this, rows));
    }

    @Override
    public final void onFailure(String message) {
        this.executor.execute(new FailureResponseTask(this, message));
    }
}
