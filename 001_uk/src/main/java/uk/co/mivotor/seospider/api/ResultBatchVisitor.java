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

    /// Dispatch a Majestic batch.
    /// @param majesticApi [MajesticApi].
    @Override
    public void visit(MajesticApi majesticApi) {
        this.listener.onLinksStarted(this.links, this.reporter);
    }

    /// Dispatch a Moz batch.
    /// @param mozscapeApi [MozscapeApi].
    @Override
    public void visit(MozscapeApi mozscapeApi) {
        this.listener.onLinksFinished(this.links, this.reporter);
    }

    /// Dispatch an Ahrefs batch.
    /// @param ahrefsApi [AhrefsApi].
    @Override
    public void visit(AhrefsApi ahrefsApi) {
        this.listener.onLinksFailed(this.links, this.reporter);
    }

    /// Dispatch a PageSpeed batch.
    /// @param pageSpeedApi [PageSpeedApi].
    @Override
    public void visit(PageSpeedApi pageSpeedApi) {
        this.listener.onLinksRetrying(this.links, this.reporter);
    }

    /// Dispatch the provider batches through the generic provider callback.
    /// @param openAiApi [OpenAiApi].
    @Override
    public void visit(OpenAiApi openAiApi) {
        // Like completion, these result types map to fixed AI providers for the generic batch
        // callback.
        this.listener.onAiLinks(AiProviders.openAi(), this.links, this.reporter);
    }

    @Override
    public void visit(OllamaApi ollamaApi) {
        this.listener.onAiLinks(AiProviders.ollama(), this.links, this.reporter);
    }

    @Override
    public void visit(GeminiApi geminiApi) {
        this.listener.onAiLinks(AiProviders.gemini(), this.links, this.reporter);
    }

    @Override
    public void visit(AnthropicApi anthropicApi) {
        this.listener.onAiLinks(AiProviders.anthropic(), this.links, this.reporter);
    }

    /**
     * A Universal Analytics batch is ignored, so neither the links nor the reporter reach the listener.
     */
    @Override
    public void visit(Placeholder placeholder) {
        //no op
    }

    @Override
    public void visit(Ga4Api ga4Api) {
        // The GA4 and GSC batches pass only the reporter. The links are not forwarded.
        this.listener.onProgress(this.reporter);
    }

    @Override
    public void visit(GscApi gscApi) {
        this.listener.onProgressDone(this.reporter);
    }

    /// Dispatch the URL Inspection batch.
    @Override
    public void visit() {
        this.listener.onLinksCancelled(this.links, this.reporter);
    }
}
