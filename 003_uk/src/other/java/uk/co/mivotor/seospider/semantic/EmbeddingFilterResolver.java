package uk.co.mivotor.seospider.semantic;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.api.ai.AiProviderVisitor;
import uk.co.mivotor.seospider.api.gemini.GeminiService;
import uk.co.mivotor.seospider.api.ollama.OllamaApi;
import uk.co.mivotor.seospider.api.openai.OpenAiProvider;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/**
 * This is responsible for looking up the embedding config table column
 * corresponding to the model.
 */
public final class EmbeddingFilterResolver implements AiProviderVisitor {
    /**
     * AI prompt to lookup.
     */
    private final EmbeddingPrompt prompt;

    /**
     * Lookup result.
     */
    private SeoElementFilterKey filterKey;

    /**
     * {@code EmbeddingFilterResolver} dispatcher.
     *
     * @param prompt AI prompt
     */
    private EmbeddingFilterResolver(final EmbeddingPrompt prompt) {
        this.prompt = prompt;
        filterKey = null;
    }

    /**
     * Resolves the {@link SeoElementFilterKey} corresponding to the given prompt
     * in the embedding config table.
     *
     * @param prompt AI prompt
     * @return the corresponding column or <tt>null</tt>
     */
    public static SeoElementFilterKey resolve(final EmbeddingPrompt prompt) {
        final EmbeddingFilterResolver resolver;
        resolver = new EmbeddingFilterResolver(prompt);
        // The visitor sets filterKey as a side effect; if no visit method or finish runs, the
        // result stays null.
        EmbeddingSearch.getProvider(prompt).accept(resolver);
        return resolver.filterKey;
    }

    @Override
    public void visitOpenAi(final OpenAiProvider provider) {
        // The OpenAI branch picks the OPENAI_FILTER family; the prompt index then selects the
        // numbered constant within it.
        setFilterKey("OPENAI_FILTER");
    }

    @Override
    public void visitChatAi(final GeminiService provider) {
        setFilterKey("GEMINI_FILTER");
    }

    @Override
    public void visitLocalAi(final OllamaApi provider) {
        setFilterKey("OLLAMA_FILTER");
    }

    @Override
    public void finish() {
        // Providers that reach finish instead of a visit method map to the ANTHROPIC_FILTER
        // family.
        setFilterKey("ANTHROPIC_FILTER");
    }

    /**
     * Sets the corresponding result in {@link #filterKey}.
     *
     * @param key name of the model
     */
    private void setFilterKey(final String key) {
        final String name;
        /* index is zero-based but enums are one-based */
        name = "%s_%d".formatted(key, prompt.getIndex() + 1);
        // Enum.valueOf throws IllegalArgumentException when no constant has this name, for example
        // an index beyond the last numbered column, so resolve does not return null in that case.
        filterKey = Enum.valueOf(SeoElementFilterKey.class, name);
    }
}
