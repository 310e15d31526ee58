/*
 * Prompt target for the custom JavaScript snippet at a zero-based index, identified as
 * CUSTOM_JAVASCRIPT followed by the index plus one and marked for all content types. The label and
 * prompt text follow the custom extraction target but read the JavaScript configuration and
 * crawled JavaScript values. Validation works out five conditions up front and reports the first
 * that fails, in a fixed order: crawler not in render mode, snippet not configured, snippet
 * invalid, snippet not of extraction type, then a content-type mismatch with the AiInfo.
 */
package seo.spider.config.ai;

import java.util.List;
import java.util.stream.Collectors;

import seo.spider.config.CrawlerMode;

import uk.co.mivotor.utils.utils.id284993349;

/**
 * <p>
 *  Prompt target that represents a custom JavaScript.
 */
public final class CustomJavaScriptAiPromptTarget extends AiPromptTarget {

 /** Unique ID for Serializable */
 private static final long serialVersionUID = 1L;

 private final int mIdx;

 public CustomJavaScriptAiPromptTarget(final int idx) {
    super(
          AiPromptTargetContentType.ALL,
          "configuration.ai.html_prompt_target.custom_javascript",
          "CUSTOM_JAVASCRIPT" + (idx + 1),
          prefs -> {
             // Uses the configured snippet's value when the index is within the configured count;
             // otherwise a generic numbered column name with idx + 1, e.g. index 0 gives the base
             // name with 1.
             if (idx < prefs.id990626564().id142006137()) {
                 // Custom JavaScript already configured
                return prefs.id990626564()
                      .id1986286646(idx).p_();
             } else {
                 // Custom JavaScript not configured
                return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                      "table.column.custom_javascript.base", idx + 1);
             }
          },
          (info, spiderData) -> {
             // Stays empty when no crawled values exist for this index; otherwise the values are
             // joined with ", ".
             var formattedData = "";
             List<String> customJavaScriptValue;
             if ((customJavaScriptValue =
                   spiderData.id1777820263().get(idx))
                   != null) {
                formattedData = customJavaScriptValue
                      .stream()
                      .collect(
                            Collectors.joining(", "));
             }
             return formattedData;
          },
          (info, prefs) -> {
             var res = id284993349.id1986286646;
             // Equivalent to idx >= count; e.g. index 3 with three snippets configured is not
             // configured.
             var noCustomJsConfigured =
                   idx + 1 > prefs
                   .id990626564()
                   .id142006137()
                   ? true
                   : false;
             // Each later check that reads the entry at idx is guarded by !noCustomJsConfigured,
             // so it never indexes past the configured list.
             var isBadCustomJs =
                   !noCustomJsConfigured
                   && prefs.id990626564()
                         .id1986286646(idx).id()
                         .id406866189()
                         ? true
                         : false;
             // Depends only on the crawler mode, not on the snippet, so it is true for every mode
             // other than RENDER.
             var isNotRenderMode =
                   prefs.id142006137()
                         .id2127871556()
                         == CrawlerMode.RENDER
                         ? false
                         : true;
             // True when a configured snippet's type is anything other than EXTRACTION.
             var isNotExtractionMode =
                   !noCustomJsConfigured
                   && (prefs
                         .id990626564()
                         .id1986286646(idx)
                         .id1986286646() != seo.spider.config.custom.javascript.id142006137.EXTRACTION)
                   ? true
                   : false;
             // Tests the AiInfo's content type against the value taken from the snippet entry, so,
             // e.g., an image prompt paired with a snippet of another type fails here.
             var isWrongContentType =
                   !noCustomJsConfigured
                   && !info.getContentType()
                         .matchesJsSnippetContentType(
                               prefs
                                     .id990626564()
                                     .id1986286646(idx)
                                     .id406866189()
                         )
                   ? true
                   : false;

             // Rendering is checked first, so outside render mode that message is shown even when
             // no snippet is configured.
             if (isNotRenderMode) {
                res = id284993349
                      .id142006137(
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                  "configuration.ai.config.validation.rendering.not_configured"));
             } else if (noCustomJsConfigured) {
                res = id284993349
                      .id142006137(
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                  "configuration.ai.config.validation.custom_javascript.not_configured"));
             } else if (isBadCustomJs) {
                // The message is formatted with a value read from the snippet entry, so it can
                // name the entry concerned.
                res = id284993349
                      .id142006137(
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                  "configuration.ai.config.validation.custom_javascript.invalid",
                                  prefs
                                        .id990626564()
                                        .id1986286646(idx)
                                        .id().id()));
             } else if (isNotExtractionMode) {
                res = id284993349
                      .id142006137(
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                  "configuration.ai.config.validation.custom_javascript.wrong_type"));
             } else if (isWrongContentType) {
                res = id284993349.id142006137(
                      uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.ai.config.validation.custom_javascript.wrong_contenttype"));
             }
             return res;
          }
    );

    mIdx = idx;
 }
}
