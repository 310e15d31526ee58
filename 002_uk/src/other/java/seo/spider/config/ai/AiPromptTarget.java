/*
 * Describes one source of text that can fill a prompt: its content type, localized name and
 * identifier, plus three functions passed through the protected constructor. Those functions
 * render a label from the spider configuration, produce the prompt text from crawled data, and
 * validate the configuration for a given AiInfo. Every field is transient, so Java serialization
 * writes none of them. The Gson adapter in this package stores only the identifier and looks the
 * target up again from it.
 */
package seo.spider.config.ai;

import java.io.Serial;
import java.io.Serializable;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.utils.id284993349;

/**
 * <p>
 *  Targets for the prompt.
 *  <p>
 *  A target supplies a part of the prompt that is built from the crawled data,
 *  together with its label and the validation of its configuration.
 */
public class AiPromptTarget implements Serializable {

   @Serial
   private static final long serialVersionUID = 1L;

   private final transient AiPromptTargetContentType contentType;

   private final transient String localizedName;

   private final transient String identifier;

   private final transient Function<SpiderConfigPersistableState, String> labelFunction;

   private final transient BiFunction<AiInfo< ? >, id995128248, String>
         promptFunction;

   private final transient BiFunction<AiInfo< ? >, SpiderConfigPersistableState, id284993349>
         validationFunction;

   protected AiPromptTarget(
         final AiPromptTargetContentType contentType,
         final String localizedNameKey,
         final String identifier,
         final Function<SpiderConfigPersistableState, String> labelFunction,
         final BiFunction<AiInfo< ? >, id995128248, String> promptFunction,
         final BiFunction<AiInfo< ? >, SpiderConfigPersistableState, id284993349>
               validationFunction) {
      this.contentType = contentType;
      // The key is translated here at construction, so the stored name is display text.
      localizedName = uk.co.mivotor.seospider.w.id1986286646.id1986286646(localizedNameKey);
      this.identifier = identifier;
      this.labelFunction = labelFunction;
      this.promptFunction = promptFunction;
      this.validationFunction = validationFunction;
   }

   public final AiPromptTargetContentType getContentType() {
      return contentType;
   }

   public final String getLocalizedName() {
      return localizedName;
   }

   public final String getIdentifier() {
      return identifier;
   }

   public final String getLabel(final SpiderConfigPersistableState prefs) {
      return labelFunction.apply(prefs);
   }

   public final String getPrompt(
         final AiInfo< ? > aiInfo, final id995128248 seoSpiderData) {
      // A null from the prompt function becomes an empty string, so the prompt builders can call
      // isBlank on the result without a null check.
      return Objects.requireNonNullElse(
            promptFunction.apply(aiInfo, seoSpiderData), ""
      );
   }

   public final id284993349 getValidation(
         final AiInfo< ? > aiInfo, final SpiderConfigPersistableState prefs) {
      return validationFunction.apply(aiInfo, prefs);
   }

   @Override
   public String toString() {
      // Returns the identifier, the same text used inside braces as a placeholder in advanced
      // prompts, e.g. CUSTOM_EXTRACTOR1.
      return identifier;
   }
}
