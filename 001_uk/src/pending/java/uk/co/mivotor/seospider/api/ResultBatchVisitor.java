package uk.co.mivotor.seospider.api;

import java.util.Collection;

import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.data.AbstractLink;

/// Visitor dispatches batch delivery to the correct [ApiResultListener] method.
final class ResultBatchVisitor implements ApiResultVisitor {
    private final ApiResultListener listener;

    private final Collection<AbstractLink> links;
    private final ProgressReporter reporter;

    /// Constructor with the data.
    /// @param listener [ApiResultListener].
    /// @param reporter [ProgressReporter].
    /// @param links AbstractLinks [Collection].
    ResultBatchVisitor(ApiResultListener listener, ProgressReporter reporter,
                       Collection<AbstractLink> links) {
        this.listener = listener;
        this.reporter = reporter;
        this.links = links;
    }

    /// Dispatch an Ollama AI batch.
    /// @param ollamaResult [OllamaResult].
    @Override
    public void visit(MajesticApi majesticApi) {
        this.listener.onOllamaBatch(this.links, this.reporter);
    }

    /// Dispatch an Anthropic AI batch.
    /// @param anthropicResult [AnthropicResult].
    @Override
    public void visit(MozscapeApi mozscapeApi) {
        this.listener.onAnthropicBatch(this.links, this.reporter);
    }

    /// Dispatch an Gemini AI batch.
    /// @param geminiResult [GeminiResult].
    @Override
    public void visit(AhrefsApi ahrefsApi) {
        this.listener.onGeminiBatch(this.links, this.reporter);
    }

    /// Dispatch an OpenAi AI batch.
    /// @param openAiResult [OpenAiResult].
    @Override
    public void visit(PageSpeedApi pageSpeedApi) {
        this.listener.onOpenAiBatch(this.links, this.reporter);
    }

    /// Dispatch the provider batches through the generic provider callback.
    /// @param runStateResult [RunStateResult].
    @Override
    public void visit(OpenAiApi openAiApi) {
        // Like completion, these result types map to fixed AI providers for the generic batch
        // callback.
        this.listener.onProviderBatch(AiProviders.openAi(), this.links, this.reporter);
    }

    @Override
    public void visit(OllamaApi ollamaApi) {
        this.listener.onProviderBatch(AiProviders.ollama(), this.links, this.reporter);
    }

    @Override
    public void visit(GeminiApi geminiApi) {
        this.listener.onProviderBatch(AiProviders.gemini(), this.links, this.reporter);
    }

    @Override
    public void visit(AnthropicApi anthropicApi) {
        this.listener.onProviderBatch(AiProviders.anthropic(), this.links, this.reporter);
    }

    /**
     * A Majestic batch is ignored, so neither the links nor the reporter reach the listener.
     */
    @Override
    public void visit(Placeholder placeholder) {
        //no op
    }

    @Override
    public void visit(Ga4Api ga4Api) {
        // The GA4 and GSC batches pass only the reporter. The links are not forwarded.
        this.listener.onGa4Batch(this.reporter);
    }

    @Override
    public void visit(GscApi gscApi) {
        this.listener.onGscBatch(this.reporter);
    }

    /// Dispatch the base batch.
    @Override
    public void visit() {
        this.listener.onBatch(this.links, this.reporter);
    }
}
