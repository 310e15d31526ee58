package seo.spider.config.ai;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * <p>
 *  Class responsible for building the prompt when an AI request is
 *  created.
 */
public final class AiPromptBuilder {

   /**
    * Used to log skipped placeholders and format failures rather than throwing.
    */
   private static final Logger LOGGER =
         LogManager.getLogger(AiPromptBuilder.class);

   /**
    * <p>
    *  Pattern used to find placeholders for the prompt.
    *  Placeholders start with a '{' and finish with the next '}'. E.g. in this prompt:
    *  {CUSTOM_EXTRACTOR1} and {CUSTOM_JAVASCRIPT2} are to be replaced.
    */
   private static final Pattern PLACEHOLDER_PATTERN =
         Pattern.compile("\\{[^\\}]++\\}");

   /**
    * Only static helpers; the private constructor prevents instances.
    */
   private AiPromptBuilder() {
      // Do not create any instance of that class
   }

   /**
    * <p>
    *  Returns a list of {@link AiPromptTarget} that are defined inside
    *  the prompt; unknown targets are skipped.
    *  E.g. in this prompt: {CUSTOM_EXTRACTOR1} {CUSTOM_JAVASCRIPT2}, two {@link AiPromptTarget}
    *  are returned.
    *
    * @param aiInfo the aiInfo containing the prompt to build the targets
    * @return the {@link AiPromptTarget} for the prompt
    */
   public static List<AiPromptTarget> parsePromptTargets(
         final AiInfo< ? > aiInfo) {
      var promptTargets = new ArrayList<AiPromptTarget>();

      String[] promptTargetStr;
      // substringsBetween returns null on a null prompt or when no "{...}" pair is found, so the
      // list is then empty.
      if ((promptTargetStr = StringUtils.substringsBetween(
            aiInfo.getPromptText(), "{", "}")) != null) {

         for (var str : promptTargetStr) {
            try {
               // Each placeholder is looked up by identifier; duplicates add the target again,
               // once per occurrence.
               promptTargets.add(id1434253325.id1986286646(str));
            } catch (Exception e) {
               LOGGER.warn("promptTargetStr: {} not a valid enum. Error {}", str, e);
            }
         }
      }

      return promptTargets;
   }

   public static String buildSimplePrompt(final AiInfo< ? > aiInfo,
         final id995128248 seoSpiderInfo) {
      var finalPrompt = "";
      var promptTarget = aiInfo.getPromptTarget().getPrompt(
            aiInfo, seoSpiderInfo);
      var prompt = aiInfo.getPromptText();

      // Joined with ": " only when both parts are present; if both are blank the result is the
      // prompt text, itself blank.
      if (!prompt.isBlank() && !promptTarget.isBlank()) {
         finalPrompt = prompt + ": " + promptTarget;
      } else if (prompt.isBlank()) {
         finalPrompt = promptTarget;
      } else if (promptTarget.isBlank()) {
         finalPrompt = prompt;
      }
      return finalPrompt;
   }

   public static String buildAdvancedPrompt(final AiInfo< ? > aiInfo,
         final id995128248 seoSpiderInfo) {
      // Targets come out in prompt order, which must match the order of the %s slots below.
      var promptTargets = parsePromptTargets(aiInfo);
      var promptTargetsArgs = promptTargets.stream()
            .map(pt -> pt.getPrompt(aiInfo, seoSpiderInfo)).toList();

      // Escape literal '%' and replace the placeholders by String format placeholders
      // e.g. "Summarise: {CUSTOM_EXTRACTOR1} and {CUSTOM_JAVASCRIPT2}", the prompt form
      // becomes "Summarise: %s and %s"
      var promptFormat = PLACEHOLDER_PATTERN
            .matcher(aiInfo.getPromptText().replace("%", "%%")).replaceAll(AiPromptBuilder::toFormatSlot);

      var prompt = "";
      try {
         // An unknown placeholder is dropped from the argument list and kept as literal text, so
         // slots match arguments; if the format still throws, an empty prompt is returned.
         prompt = String.format(promptFormat, promptTargetsArgs.toArray());
      } catch (IllegalArgumentException e) {
         LOGGER.warn("Invalid prompt: {}. Error {}", aiInfo.getPromptText(), e);
      }
      return prompt;
   }

   private static String toFormatSlot(final MatchResult match) {
      var placeholder = match.group();
      try {
         id1434253325.id1986286646(placeholder.substring(1, placeholder.length() - 1));
         return "%s";
      } catch (Exception e) {
         return Matcher.quoteReplacement(placeholder);
      }
   }
}
