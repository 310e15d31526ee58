/*
 * Visitor that turns an API's event type into one call on the result listener, always passing the
 * data collection and progress tracker given at construction. ApiRequestDispatcher builds one per
 * processResults call and hands it to the request's accept method, so the request's own event type
 * picks which listener method runs.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;

import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

final class ApiEventRouter implements ApiEventVisitor {

    private final ApiResultListener apiRequest;
    private final Collection<AbstractCacheableData> data;
    private final ProgressTracker progress;

    ApiEventRouter(ApiResultListener handler, ProgressTracker progress, Collection<AbstractCacheableData> data) {
        this.apiRequest = handler;
        this.progress = progress;
        this.data = data;
    }

    @Override
    public void visit(OllamaEvent event) {
        apiRequest.processResults(data, progress);
    }

    @Override
    public void visit(AnthropicEvent event) {
        apiRequest.storeResults(data, progress);
    }

    @Override
    public void visit(GeminiEvent event) {
        apiRequest.updateResults(data, progress);
    }

    @Override
    public void visit(OpenAiEvent event) {
        apiRequest.flushResults(data, progress);
    }

    @Override
    public void visit() {
        apiRequest.reportResults(data, progress);
    }

    @Override
    public void visit(OpenAiProviderEvent event) {
        // The four provider events share processResults and differ only in the AiProviders entry
        // passed first.
        apiRequest.processResults(AiProviders.getOpenAi(), data, progress);
    }

    @Override
    public void visit(LocalAiEvent event) {
        apiRequest.processResults(AiProviders.getLocalAi(), data, progress);
    }

    @Override
    public void visit(ChatAiEvent event) {
        apiRequest.processResults(AiProviders.getChatAi(), data, progress);
    }

    @Override
    public void visit(AnthropicProviderEvent event) {
        apiRequest.processResults(AiProviders.getAnthropic(), data, progress);
    }

    /**
     * Idle events make no listener call, so the data and tracker are left untouched.
     */
    @Override
    public void visit(IdleEvent event) {

    }

    @Override
    public void visit(GoogleAnalyticsEvent event) {
        // The two Google Analytics events end the run through the tracker alone, without handing
        // over the data.
        apiRequest.cancel(progress);
    }

    @Override
    public void visit(GoogleAnalytics4Event event) {
        apiRequest.finish(progress);
    }
}
