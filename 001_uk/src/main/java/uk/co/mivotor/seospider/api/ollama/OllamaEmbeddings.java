/*
 * Builds and decodes Ollama embedding requests for prompts whose model category is embeddings.
 * formatValue derives the prompt from a link and formatTarget takes prompt text directly, but both
 * produce the same JSON body through buildRequest. The embedding vector in the response is
 * flattened into a comma-separated string of doubles. Requests go to the configured embeddings
 * path on the server URL.
 */
package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.config.ai.ollama.OllamaModelCategory;
import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class OllamaEmbeddings extends AiProviderBase {
    /**
     * The model name and prompt are escaped for JSON, and the quoted braces are literal for
     * MessageFormat. The options object holds the prompt's parameters.
     */
    private static String buildRequest(OllamaInfo ollamaInfo, String prompt) {
        final List parameters = ollamaInfo.getParameters();

        return MessageFormat.format("""
                        '{'
                          "model": "{0}",
                          "prompt": "{1}",
                          "options": '{'{2}'}'
                        '}'""",
                StringEscapeUtils.escapeJson(ollamaInfo.getModel()),
                StringEscapeUtils.escapeJson(prompt),
                AiModelParameterJson.toJsonFields(parameters, false));
    }

    /**
     * No token counts are read from embedding responses, so usage is always an empty TokenUsage.
     */
    @Override
    public TokenUsage recordTarget(String response) {
        return new TokenUsage();
    }

    @Override
    public String toModelName(String j) {
        final Gson gson = new Gson();
        final OllamaErrorResponse e = gson.fromJson(j, OllamaErrorResponse.class);
        return e.error;
    }

    @Override
    public int getMaxTokens(SystemLevelConfig sysConfig) {
        return 60;
    }

    @Override
    public String formatTarget(AiInfo aiInfo, String prompt) {
        final OllamaInfo ollamaInfo = (OllamaInfo) aiInfo;
        return buildRequest(ollamaInfo, prompt);
    }

    /**
     * Every prompt passes validation.
     */
    @Override
    public ValidationResult validate(AiInfo aiInfo) {
        final var ollamaInfo = (OllamaInfo) aiInfo;
        return ValidationResult.valid();
    }

    /**
     * An embedding of [0.1, 0.25] becomes 0.1,0.25. Each element goes through Double.toString, so
     * very large or very small values appear in exponent form, such as 1.0E-5.
     */
    @Override
    public String extractResponse(AiInfo aiInfo, AiCallMode aiCallMode, HttpHeaders httpHeaders, String data, int len, AbstractLink link) {
        final var ollamaInfo = (OllamaInfo) aiInfo;
        Gson gson = new Gson();
        final OllamaEmbeddingResponse g = gson.fromJson(data, OllamaEmbeddingResponse.class);
        return g.embedding.stream().map(d->Double.toString(d)).collect(Collectors.joining(","));
    }

    @Override
    public String formatValue(AbstractLink link, AiInfo info) {
        final OllamaInfo ollamaInfo = (OllamaInfo) info;

        final String prompt = ollamaInfo.getPromptType().buildPrompt(ollamaInfo, link);
        return buildRequest(ollamaInfo, prompt);
    }

    @Override
    public String buildPromptText(SystemLevelConfig sysConfig, AiInfo info) {
        OllamaInfo ollamaInfo = (OllamaInfo) info;
        final String path = sysConfig.getOllamaAiAdvancedConfig().getEmbeddingsModelPath();
        return OllamaProvider.getBaseUrl(sysConfig) + path;
    }

    /**
     * Content type is not checked, so both image and text prompts with an embeddings model reach
     * this strategy.
     */
    @Override
    public boolean isSupported(AiInfo info) {
        final var ollamaInfo = (OllamaInfo) info;
        return ollamaInfo.getModelCategory() == OllamaModelCategory.EMBEDDINGS;
    }
}
