/*
 * Translates API lifecycle events into calls on a result listener, and every listener call
 * receives the same results list captured at registration. register is the only way to build one:
 * it logs those results at debug level when enabled and attaches the collector to a request as a
 * visitor, after which the request's events drive the visit methods. Each AI event kind selects
 * its provider before the shared onAiResults call.
 */
package uk.co.mivotor.seospider.api;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.metrics.ApiResults;

final class ResultCollector implements ApiEventVisitor {

    private static final Logger logger = LogManager.getLogger(ResultCollector.class);

    private final ApiResultListener target;
    private final List<ApiResults> entries;

    private ResultCollector(ApiResultListener target, List<ApiResults> entries) {
        this.target = target;
        this.entries = entries;
    }

    static void register(ApiRequest request, ApiCallbacks callback, List<ApiResults> entries) {
        // Print results of this callback
        if (logger.isDebugEnabled()) {
            for (ApiResults e : entries) {
                logger.debug(() -> "url: " + e.getMetricsKey() + ", " + e.getMetrics());
            }
        }

        request.addVisitor(new ResultCollector(callback, entries));
    }

    @Override
    public final void visit(ApiStartEvent event) {
        target.onStart(entries);
    }

    @Override
    public final void visit(ApiFailEvent event) {
        target.onFail(entries);
    }

    @Override
    public final void visit(ApiTimeoutEvent event) {
        target.onTimeout(entries);
    }

    @Override
    public final void visit(ApiSkipEvent event) {
        target.onSkip(entries);
    }

    /**
     * No-op events produce no listener call.
     */
    @Override
    public final void visit(ApiNoopEvent event) {

    }

    @Override
    public final void visit(Ga4CompletedEvent event) {
        logger.info(() -> "GA4 Completed");
        target.onGa4Complete(entries);
    }

    @Override
    public final void visit(GscCompletedEvent event) {
        logger.info(() -> "GSC Completed");
        target.onGscComplete(entries);
    }

    /**
     * flush belongs to the visitor contract rather than to an event and hands the entries to
     * onFlush.
     */
    @Override
    public final void flush() {
        target.onFlush(entries);
    }

    @Override
    public final void visit(final OpenAiEvent event) {
        target.onAiResults(AiProviders.getOpenAi(), entries);
    }

    @Override
    public final void visit(final LocalAiEvent event) {
        target.onAiResults(AiProviders.getLocalAi(), entries);
    }

    @Override
    public final void visit(final ChatAiEvent event) {
        target.onAiResults(AiProviders.getChatAi(), entries);
    }

    @Override
    public final void visit(final AnthropicEvent event) {
        target.onAiResults(AiProviders.getAnthropic(), entries);
    }
}
