package uk.co.mivotor.seospider.embeddings;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.api.ai.AiConnectionListener;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/**
 * Resolves the {@link SeoElementFilterKey} matching the configured embedding prompt.
 * <p>
 * The resolver builds filter keys by provider and one-based prompt index such as
 * {@code ANTHROPIC_FILTER_1}. The prompt's provider calls back the method for its own
 * filter prefix (OpenAI, Gemini, Ollama, Anthropic).
 */
public final class EmbeddingFilterResolver implements AiConnectionListener {

  /** Prompt used to resolve provider and configured prompt index. */
  private final EmbeddingPrompt prompt;

  /** Filter key result populated when the provider calls back. */
  private SeoElementFilterKey filterKey;

  /** Creates one resolver scoped to the provided embedding prompt. */
  private EmbeddingFilterResolver(EmbeddingPrompt prompt) {
    this.prompt = prompt;
    this.filterKey = null;
  }

  /** Resolves the {@link SeoElementFilterKey} for the given prompt. */
  public static SeoElementFilterKey resolve(EmbeddingPrompt prompt) {
    var resolver = new EmbeddingFilterResolver(prompt);
    AiProvider<?> provider;
    (provider = EmbeddingSearch.findDefinition(prompt)).resetState(resolver);
    return resolver.filterKey;
  }

  /** Selects the OpenAI filter key. */
  @Override
  public final void onStart() {
    selectFilter("OPENAI_FILTER");
  }

  /** Selects the Gemini filter key. */
  @Override
  public final void onStop() {
    selectFilter("GEMINI_FILTER");
  }

  /** Selects the Ollama filter key. */
  @Override
  public final void onReset() {
    selectFilter("OLLAMA_FILTER");
  }

  /** Selects the Anthropic filter key. */
  @Override
  public final void onRefresh() {
    selectFilter("ANTHROPIC_FILTER");
  }

  /** Builds and stores the one-based prompt filter key for the supplied prefix. */
  private void selectFilter(String prefix) {
    // Prompt indexes are zero-based but filter names are one-based: index 0 with prefix
    // "OPENAI_FILTER" gives OPENAI_FILTER_1.
    int idx = prompt.getPromptIdx() + 1;
    var name = "%s_%d".formatted(prefix, idx);
    // Enum.valueOf throws IllegalArgumentException when no constant exists for the built name,
    // e.g. a prompt index past the last defined filter.
    this.filterKey = Enum.valueOf(SeoElementFilterKey.class, name);
  }
}
