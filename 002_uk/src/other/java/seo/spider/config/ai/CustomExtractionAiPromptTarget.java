/*
 * Prompt target for the custom extraction at a zero-based index, identified as CUSTOM_EXTRACTOR
 * followed by the index plus one, so index 0 becomes CUSTOM_EXTRACTOR1. Its label, prompt text and
 * validation all read the custom extraction configuration and the crawled values at that same
 * index.
 */
package seo.spider.config.ai;

import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.utils.utils.id284993349;

/**
 * <p>
 *  Prompt target that represents a custom extraction.
 */
public final class CustomExtractionAiPromptTarget extends AiPromptTarget {

   /** Unique ID for Serializable */
   private static final long serialVersionUID = 1L;

   private final int mIdx;

   public CustomExtractionAiPromptTarget(final int idx) {
      super(
            AiPromptTargetContentType.HTML,
            "configuration.ai.html_prompt_target.custom_extraction",
            "CUSTOM_EXTRACTOR" + (idx + 1),
            prefs -> {
               // If the index is below the configured count, the configured entry's value is used;
               // otherwise a generic numbered column name is used, e.g. index 2 with two entries
               // configured gives the base name with 3.
               if (idx < prefs.id499292051().id406866189()) {
                  // Custom Extraction already configured
                  return prefs.id499292051()
                        .id1986286646(idx).id1986286646();
               } else {
                  // Custom Extraction not configured
                  return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                        "table.column.custom_extraction.base", idx + 1);
               }
            },
            (info, spiderData) -> {
               // Stays empty when the crawled data has nothing for this index; otherwise the
               // values are joined, so ["a", "b"] becomes "a, b".
               var formattedData = "";
               List<String> customExtractionValue;
               if ((customExtractionValue =
                     spiderData.id733702327().get(idx))
                     != null) {
                  formattedData = customExtractionValue
                        .stream()
                        .collect(
                              Collectors.joining(", "));
               }
               return formattedData;
            },
            (info, prefs) -> {
               // res keeps this starting value unless one of the two checks below fails.
               var res = id284993349.id1986286646;
               // idx + 1 > count is the same as idx >= count; e.g. index 1 with one entry
               // configured counts as not configured.
               var noCustomExtractionConfigured =
                     idx + 1 > prefs.id499292051()
                     .id406866189()
                     ? true
                     : false;
               // The && short-circuit means the entry at idx is only read once the index is known
               // to be in range.
               var isBadCustomExtraction =
                     !noCustomExtractionConfigured
                     && !prefs.id499292051()
                           .id1986286646(
                                 idx)
                           .id234677204()
                     ? true
                     : false;

               // The not-configured check is tested first, so a missing entry never reaches the
               // badly-configured message.
               if (noCustomExtractionConfigured) {
                  res = id284993349
                        .id142006137(
                              uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                    "configuration.ai.config.validation.custom_extraction.not_configured"));
               } else if (isBadCustomExtraction) {
                  res = id284993349
                        .id142006137(
                              uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                    "configuration.ai.config.validation.custom_extraction.badly_configured"));
               }
               return res;
            }
      );

      mIdx = idx;
   }
}
