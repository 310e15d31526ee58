package uk.co.mivotor.seospider.api;

public interface ApiResultVisitor {
    void visit(MajesticApi majesticApi);

    void visit(MozscapeApi mozscapeApi);

    void visit(AhrefsApi ahrefsApi);

    void visit(PageSpeedApi pageSpeedApi);

    void visit(Placeholder placeholder);

    void visit(Ga4Api ga4Api);

    void visit(GscApi gscApi);

    /**
     * The no-argument overload is URL Inspection, which runs through the Search Console connection.
     */
    void visit();

    void visit(OpenAiApi openAiApi);

    void visit(OllamaApi ollamaApi);

    void visit(GeminiApi geminiApi);

    void visit(AnthropicApi anthropicApi);
}
