/*
 * Maps an embedding prompt to a SeoElementFilterKey constant. resolve passes this resolver to the
 * prompt's AI entry found by findAi, and whichever overload runs sets key from its own prefix. key
 * stays null if no overload runs.
 */
package uk.co.mivotor.seospider.r.b;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.api.ai.id1491090013;
import uk.co.mivotor.seospider.api.ai.id1702790497;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/**
 * Resolves the {@link SeoElementFilterKey} from an {@link EmbeddingPrompt}.
 *
 */
public final class SeoElementFilterKeyResolver implements id1702790497 {
  private final EmbeddingPrompt prompt;
  private SeoElementFilterKey key;

  private SeoElementFilterKeyResolver(final EmbeddingPrompt prompt) {
    this.prompt = prompt;
    this.key = null;
  }

  public static SeoElementFilterKey resolve(final EmbeddingPrompt prompt) {
    final SeoElementFilterKeyResolver resolver = new SeoElementFilterKeyResolver(prompt);

    final id1491090013<?> p = EmbeddingSearchHelper.findAi(prompt);
    p.id1986286646(resolver);

    return resolver.key;
  }

  @Override
  public void id1986286646(final uk.co.mivotor.seospider.api.openai.id1702790497 ai) {
    setKey("OPENAI_FILTER");
  }

  @Override
  public void id1986286646(final uk.co.mivotor.seospider.api.c.id406866189 ai) {
    setKey("GEMINI_FILTER");
  }

  @Override
  public void id1986286646(final uk.co.mivotor.seospider.api.f.id1986286646 ai) {
    setKey("OLLAMA_FILTER");
  }

  @Override
  public void id1986286646() {
    setKey("ANTHROPIC_FILTER");
  }

  private void setKey(final String prefix) {
    int index = prompt.id142006137();
    // The constant name is the prefix plus the 1-based prompt index, e.g. index 0 gives suffix _1
    // and index 2 gives _3. Enum.valueOf throws IllegalArgumentException when no constant has that
    // name.
    String suffix = "_" + (index + 1);
    this.key = Enum.valueOf(SeoElementFilterKey.class, prefix + suffix);
  }
}
