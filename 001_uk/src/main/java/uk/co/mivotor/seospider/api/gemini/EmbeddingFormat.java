/*
 * Builds embedContent request bodies for Gemini prompts in the EMBEDDINGS model category and turns
 * the returned vector into a comma-separated string. FormatRegistry tries it last of its five
 * formats, and isSupported accepts a prompt only by category. formatValue builds the prompt text
 * from a crawled page and formatTarget takes ready text; both go through buildEmbedBody, so the
 * JSON layout lives in one place. extractResponse parses the reply through EmbeddingResponse,
 * while recordTarget returns an empty TokenUsage without reading the body.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.GeminiModelCategory;
import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.ValidationResult;

/** Handler for Gemini's embedding API (numeric vector output). */
public final class EmbeddingFormat extends AiProviderBase {

    /**
     * MessageFormat treats the quoted '{' and '}' as literal braces, so only {0} (model), {1}
     * (text) and {2} (extra parameter fields, placed after the content object inside the outer
     * braces) are substituted; model and text are JSON-escaped first so quotes or newlines stay
     * inside their JSON strings.
     */
    private static String buildEmbedBody(final GeminiInfo info, final String content) {
        final String modelName = info.getModel();
        return MessageFormat.format("""
            '{'
                "model": "models/{0}",
                "content": '{'
                    "parts": [
                        '{'
                            "text": "{1}"
                        '}'
                    ]
                '}'{2}
            '}'
            """,
            StringEscapeUtils.escapeJson(modelName),
            StringEscapeUtils.escapeJson(content),
            AiModelParameterJson.toJsonFields(info.getParameters(), true)
        );
    }

    @Override
    public final TokenUsage recordTarget(final String json) {
        return new TokenUsage();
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
        return sys.getGeminiAiAdvancedConfig().getTtsMaxRequestsPerMinute();
    }

    @Override
    public final ValidationResult validate(final AiInfo info) {
        final var inf = (GeminiInfo) info;
        return ValidationResult.valid();
    }

    /**
     * Wraps the given text as is, without building a prompt from any page.
     */
    @Override
    public final String formatTarget(final AiInfo baseInfo, final String content) {
        return buildEmbedBody((GeminiInfo) baseInfo, content);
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
        final var info = (GeminiInfo) baseInfo;
        final var gson = new Gson();
        final var response = gson.fromJson(json, EmbeddingResponse.class);
        // Each value goes through Double.toString and the results are joined with commas, e.g.
        // [0.5, -0.25] gives "0.5,-0.25"; an empty or missing vector gives an empty string.
        return response.embedding.values.stream()
            .map(x -> Double.toString(x))
            .collect(Collectors.joining(","));
    }

    @Override
    public final String formatValue(final AbstractLink src, final AiInfo baseInfo) {
        final var info = (GeminiInfo) baseInfo;
        // The prompt type turns the page into the text that buildEmbedBody escapes into the parts
        // array.
        final String content = info.getPromptType().buildPrompt(info, src);
        return buildEmbedBody(info, content);
    }

    /**
     * Concatenates the value from GeminiProvider.getApiKeyFromConfig, the model name and
     * ":embedContent", so the result always ends in the model followed by that method suffix.
     */
    @Override
    public final String buildPromptText(final SystemLevelConfig config, final AiInfo baseInfo) {
        final var info = (GeminiInfo) baseInfo;
        return GeminiProvider.getApiKeyFromConfig(config) +
            info.getModel() +
            ":embedContent";
    }

    /**
     * Only the model category decides; the prompt's content type is not checked here.
     */
    @Override
    public final boolean isSupported(final AiInfo baseInfo) {
        final var info = (GeminiInfo) baseInfo;
        return info.getModelCategory() == GeminiModelCategory.EMBEDDINGS;
    }
}
