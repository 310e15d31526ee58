package seo.spider.config.ai;

import java.util.function.BiFunction;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * <p>
 *  Types of prompt used to build prompts from {@link AiInfo}.
 */
public enum PromptType {

   /**
    * <p>
    *  Simple prompt type that appends the configured target to the prompt.
    */
   SIMPLE(AiPromptBuilder::buildSimplePrompt),
   /**
    * <p>
    *  Advanced type that replaces the targets placed in the prompt text.
    */
   ADVANCED(AiPromptBuilder::buildAdvancedPrompt);

   /**
    * Each type delegates to a static AiPromptBuilder method; both take the same AiInfo and crawl
    * data.
    */
   private final BiFunction<AiInfo<?>, id995128248, String> mPromptFactory;

   PromptType(BiFunction<AiInfo<?>, id995128248, String>
         promptFactory) {
      mPromptFactory = promptFactory;
   }

   /** Builds a prompt depending on the configuration. */
   public final String buildPrompt(AiInfo< ? > aiInfo,
         id995128248 seoSpiderInfo) {
      // Whatever the factory returns is returned unchanged; for ADVANCED this is an empty string
      // when formatting fails.
      return mPromptFactory.apply(aiInfo, seoSpiderInfo);
   }
}
