/*
 * Builds generateContent request bodies for Gemini-category prompts that are not image prompts,
 * reads back the first candidate's text and counts tokens from usageMetadata. formatValue builds
 * the prompt from a crawled page and may prepend a system instruction taken from the crawl's
 * advanced config; formatTarget sends given text with no instruction. Both fill the same
 * MessageFormat template, whose quoted braces stay literal. FormatRegistry lists this format
 * first, so it is chosen over later formats for every prompt it supports.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.Gson;

import java.text.MessageFormat;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.GeminiModelCategory;
import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;

/** Handler for the generateContent API (text output). */
public final class GenerateContentFormat extends AiProviderBase {

    @Override
    public final TokenUsage recordTarget(final String json) {
        final var gson = new Gson();
        final var response = gson.fromJson(json, GenerateContentResponse.class);
        // Output tokens add the candidate and thought counts: 100 prompt, 40 candidate and 10
        // thought tokens give TokenUsage(100, 50); counts missing from the JSON keep their 0
        // defaults.
        return new TokenUsage(
            response.usageMetadata.promptTokenCount,
            response.usageMetadata.candidatesTokenCount + response.usageMetadata.thoughtTokenCount
        );
    }

    /**
     * Reads error.message from an error body and returns the raw body when that message is null or
     * blank.
     */
    @Override
    public final String toModelName(final String baseUrl) {
        return ErrorResponse.extractErrorMessage(baseUrl);
    }

    @Override
    public final int getMaxTokens(final SystemLevelConfig sys) {
        // Per-minute chat request limit used by GeminiRateLimitedProvider.getStartTime, where 60
        // gives one start every 1000 ms.
        return sys.getGeminiAiAdvancedConfig().getChatMaxRequestsPerMinute();
    }

    @Override
    public final String formatTarget(final AiInfo baseInfo, final String content) {
        final var info = (GeminiInfo)baseInfo;
        // No system instruction here; the model parameters follow stopSequences, as in formatValue.
        return MessageFormat.format("""
            '{'
              {0}
              "contents": [
                '{'
                  "parts": [
                    '{'
                      "text":"{1}"
                    '}'
                  ]
                '}'
              ],
              "generationConfig": '{'
                    "stopSequences": []
                    {2}
                '}'
            '}'
            """,
            "",
            StringEscapeUtils.escapeJson(content),
            AiModelParameterJson.toJsonFields(info.getParameters(), true)
        );
    }

    @Override
    public final String extractResponse(
        final AiInfo baseInfo,
        final AiCallMode m,
        final HttpHeaders h,
        final String json,
        final int statusCode,
        final AbstractLink src
    ) {
        final var info = (GeminiInfo)baseInfo;
        final var gson = new Gson();
        final var response = gson.fromJson(json, GenerateContentResponse.class);

        // Text of the first part of the first candidate, or an empty string when candidates or
        // parts are empty; an absent candidates key leaves one default candidate whose text is
        // empty.
        return response.getText();
    }

    @Override
    public final String formatValue(final AbstractLink url, final AiInfo baseInfo) {

        final var info = (GeminiInfo) baseInfo;
        // The system prompt comes from the advanced Gemini config of the page owner's crawl
        // config, not from the prompt info.
        final String prompt = url.getOwner().getCrawlConfig().getGeminiAiAdvancedConfig().getSystemPrompt();

        // A blank system prompt drops the system_instruction block entirely; a non-blank one is
        // JSON-escaped and the block ends with a comma so "contents" follows as the next member.
        final String systemPrompt = prompt.isBlank()
            ? ""
            : MessageFormat.format("""
                  "system_instruction": '{'
                    "parts": [
                      '{'
                        "text":"{0}"
                      '}'
                    ]
                  '}',
                """,
            StringEscapeUtils.escapeJson(prompt));

        final var params = info.getParameters();
        // The prompt type turns the page into the user text that fills {1}.
        final var content = info.getPromptType().buildPrompt(info, url);

        // {0} is empty or the system block, {1} the escaped prompt, and {2} the parameter fields
        // placed after stopSequences inside generationConfig.
        return MessageFormat.format("""
            '{'
              {0}
              "contents": [
                '{'
                  "parts": [
                    '{'
                      "text":"{1}"
                    '}'
                  ]
                '}'
              ],
              "generationConfig": '{'
                    "stopSequences": []
                    {2}
                '}'
            '}'
            """,
            systemPrompt,
            StringEscapeUtils.escapeJson(content),
            AiModelParameterJson.toJsonFields(params, true)
        );
    }

    @Override
    public final String buildPromptText(final SystemLevelConfig config, final AiInfo baseInfo) {
        final var info = (GeminiInfo) baseInfo;
        // The endpoint is the text server URL, then the model, then ":generateContent".
        return GeminiProvider.getModelId(config) +
            info.getModel() +
            ":generateContent";
    }

    @Override
    public final boolean isSupported(final AiInfo baseInfo) {
        final var info = (GeminiInfo) baseInfo;
        // GEMINI-category prompts match unless their content type is IMAGE, which leaves image
        // prompts to later formats in FormatRegistry.
        return info.getModelCategory() == GeminiModelCategory.GEMINI &&
            info.getContentType() != AiContentType.IMAGE;
    }
}
