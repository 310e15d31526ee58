package uk.co.mivotor.seospider.api;

public interface ApiResultVisitor {
    void visit(OllamaResult ollamaResult);

    void visit(AnthropicResult anthropicResult);

    void visit(GeminiResult geminiResult);

    void visit(OpenAiResult openAiResult);

    void visit(MajesticResult majesticResult);

    void visit(Ga4Result ga4Result);

    void visit(GscResult gscResult);

    /**
     * The no-argument overload is the base or default case, without a result object.
     */
    void visit();

    void visit(RunStateResult runStateResult);

    void visit(BackfillResult backfillResult);

    void visit(FetchResult fetchResult);

    void visit(ErrorResult errorResult);
}
