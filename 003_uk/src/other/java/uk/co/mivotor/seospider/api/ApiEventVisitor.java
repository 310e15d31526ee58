/*
 * Double-dispatch target with one visit method per event type, plus a no-argument visit;
 * ApiRequest.accept chooses which one runs.
 */
package uk.co.mivotor.seospider.api;

public interface ApiEventVisitor {
    void visit(OllamaEvent event);

    void visit(AnthropicEvent event);

    void visit(GeminiEvent event);

    void visit(OpenAiEvent event);

    void visit(IdleEvent event);

    void visit(GoogleAnalyticsEvent event);

    void visit(GoogleAnalytics4Event event);

    void visit();

    void visit(OpenAiProviderEvent event);

    void visit(LocalAiEvent event);

    void visit(ChatAiEvent event);

    void visit(AnthropicProviderEvent event);
}
