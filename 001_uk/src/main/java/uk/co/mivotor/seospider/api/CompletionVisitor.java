/*
 * Turns a finished batch of API results into a single listener call, chosen by provider type.
 * attach logs the results when debug is enabled, then wraps the handler and the result list in a
 * new visitor and hands it to the provider through setRunState. Each visit method then forwards
 * the same list to one listener method. The four AI providers all share onAiResults, each passing
 * its own provider descriptor.
 */
package uk.co.mivotor.seospider.api;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;

final class CompletionVisitor implements ApiResultVisitor {
    private static final Logger log = LogManager.getLogger(CompletionVisitor.class);

    private final ApiResultListener listener;
    private final List<ApiResults> results;

    /**
     * Private, so instances come only from attach; the result list is kept by reference, not
     * copied.
     */
    private CompletionVisitor(ApiResultListener listener, List<ApiResults> results) {
        this.listener = listener;
        this.results = results;
    }

    static void attach(ApiProvider provider, ApiRequestHandler handler, final List<ApiResults> results) {
        // The guard skips the loop entirely when debug is off, and the lambdas also defer building
        // each message string.
        if (log.isDebugEnabled()) {
            for (final ApiResults apiResults : results) {
                log.debug(() -> "url: " + apiResults.getMetricsKey() + ", " + apiResults.getMetrics());
            }
        }
        // The handler is passed as the listener, so it must be usable as an ApiResultListener as
        // well as an ApiRequestHandler.
        provider.setRunState(new CompletionVisitor(handler, results));
    }

    @Override
    public void visit(MajesticApi majesticApi) {
        this.listener.onRetrying(this.results);

    }

    @Override
    public void visit(MozscapeApi mozscapeApi) {
        this.listener.onFinished(this.results);
    }

    @Override
    public void visit(AhrefsApi ahrefsApi) {
        this.listener.onCancelled(this.results);
    }

    @Override
    public void visit(PageSpeedApi pageSpeedApi) {
        this.listener.onPaused(this.results);

    }

    /**
     * Universal Analytics completion is deliberately dropped, and the listener is not notified.
     */
    @Override
    public void visit(Placeholder placeholder) {
        //no op
    }

    @Override
    public void visit(Ga4Api ga4Api) {
        log.info(() -> "GA4 Completed");
        this.listener.onStarted(this.results);

    }

    @Override
    public void visit(GscApi gscApi) {
        log.info(() -> "GSC Completed");
        this.listener.onFailed(this.results);
    }

    @Override
    public void visit() {
        this.listener.onSkipped(this.results);
    }

    @Override
    public void visit(OpenAiApi openAiApi) {
        this.listener.onAiResults(AiProviders.openAi(), results);
    }

    @Override
    public void visit(OllamaApi ollamaApi) {
        this.listener.onAiResults(AiProviders.ollama(), results);
    }

    @Override
    public void visit(GeminiApi geminiApi) {
        this.listener.onAiResults(AiProviders.gemini(), results);
    }

    @Override
    public void visit(AnthropicApi anthropicApi) {
        this.listener.onAiResults(AiProviders.anthropic(), results);
    }
}
