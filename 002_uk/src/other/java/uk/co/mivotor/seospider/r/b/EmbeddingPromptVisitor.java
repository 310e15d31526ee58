/*
 * Resolves an embedding prompt into an id284993349 value. resolve looks up the prompt's AI entry
 * with EmbeddingSearchHelper.findAi, passes this single-use visitor to it and returns result
 * afterwards. Each supported overload gives resolveWith a method reference that maps that AI's
 * info to its helper. resolveWith then fetches the info at the prompt's index, runs the helper
 * with the config state and feeds the output to the value resultFor picks.
 */
package uk.co.mivotor.seospider.r.b;

import java.util.function.Function;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;

import uk.co.mivotor.seospider.api.ai.id1491090013;
import uk.co.mivotor.seospider.api.ai.id1702790497;
import uk.co.mivotor.seospider.api.c.id1575318163;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.utils.id284993349;

public final class EmbeddingPromptVisitor implements id1702790497 {
  private final EmbeddingPrompt prompt;
  private final SpiderConfigPersistableState state;
  private id284993349 result;

  private EmbeddingPromptVisitor(final EmbeddingPrompt prompt,
      final SpiderConfigPersistableState state) {
    this.prompt = prompt;
    this.state = state;
    // Initial value, returned unchanged if no overload runs before resolve reads result.
    this.result = id284993349.id1986286646();
  }

  public static id284993349 resolve(final EmbeddingPrompt prompt,
      final SpiderConfigPersistableState state) {
    final EmbeddingPromptVisitor visitor = new EmbeddingPromptVisitor(prompt, state);

    final id1491090013<?> p = EmbeddingSearchHelper.findAi(prompt);
    p.id1986286646(visitor);

    return visitor.result;
  }

  @Override
  public void id1986286646(final uk.co.mivotor.seospider.api.openai.id1702790497 ai) {
    resolveWith(ai, uk.co.mivotor.seospider.api.openai.id499292051::id1986286646);
  }

  @Override
  public void id1986286646(final uk.co.mivotor.seospider.api.c.id406866189 ai) {
    resolveWith(ai, id1575318163::id1986286646);
  }

  @Override
  public void id1986286646(final uk.co.mivotor.seospider.api.f.id1986286646 ai) {
    resolveWith(ai, uk.co.mivotor.seospider.api.f.id1434253325::id1986286646);
  }

  @Override
  public void id1986286646() {
    // Reaching this overload makes resolve fail with UnsupportedOperationException instead of
    // returning a result.
    throw new UnsupportedOperationException();
  }

  private <T extends AiInfo<T>> void resolveWith(final id1491090013<T> ai,
      final Function<T, uk.co.mivotor.seospider.api.ai.id1434253325<T>> mapper) {
    final AbstractAiInfo aiInfo;

    // A null info for the prompt's index yields an error result instead of running a helper. The
    // casts to T assume the returned info matches the visited type.
    if ((aiInfo = ai.id1986286646(prompt.id142006137(), state)) != null) {
      final uk.co.mivotor.seospider.api.ai.id1434253325<T> visitary;
      visitary = mapper.apply((T)aiInfo);
      result = resultFor((T)aiInfo).id1986286646(visitary.id1986286646(state, (T)aiInfo));
    } else {
      result = id284993349.id142006137("Could not get AI prompt info");
    }
  }

  /**
   * Info whose type is EMBEDDINGS maps to the constant id284993349.id1986286646. Any other type
   * gets the value of id284993349.id142006137().
   */
  private static <T extends AiInfo<T>> id284993349 resultFor(final T aiInfo) {
    if(aiInfo.id995128248().id142006137() == seo.spider.config.ai.id406866189.EMBEDDINGS) {
      return id284993349.id1986286646;
    } else {
      return id284993349.id142006137();
    }
  }
}
