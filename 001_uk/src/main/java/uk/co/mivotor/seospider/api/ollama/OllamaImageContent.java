/*
 * Builds and decodes Ollama generation requests that carry an image, for prompts with a
 * chat-completion model and image content type. formatValue embeds the encoded image from the link
 * URL alongside the prompt. The request goes to the same completions path as text prompts. The
 * generated text, token counts and error message are read from the response the same way as in
 * OllamaChatCompletion.
 */
package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.config.ai.ollama.OllamaModelCategory;
import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class OllamaImageContent extends AiProviderBase {
    /**
     * Token counts absent from the response read as 0 through the field defaults of
     * OllamaGenerateResponse.
     */
    @Override
    public TokenUsage recordTarget(String data) {
        final Gson gson = new Gson();
        final OllamaGenerateResponse g = gson.fromJson(data, OllamaGenerateResponse.class);
        return new TokenUsage(g.promptEvalCount, g.evalCount);
    }

    @Override
    public String toModelName(String data) {
        final Gson gson = new Gson();
        final OllamaErrorResponse e = gson.fromJson(data, OllamaErrorResponse.class);
        return e.error;
    }

    @Override
    public int getMaxTokens(SystemLevelConfig sysConfig) {
        return 60;
    }

    /**
     * Only the response text is returned; the image field of the decoded response is not read.
     */
    @Override
    public String extractResponse(AiInfo aiInfo, AiCallMode aiCallMode, HttpHeaders httpHeaders, String data, int len, AbstractLink link) {
        final var ollamaInfo = (OllamaInfo) aiInfo;
        Gson gson = new Gson();
        final OllamaGenerateResponse g = gson.fromJson(data, OllamaGenerateResponse.class);
        return g.response;
    }

    /**
     * Unlike the text strategy, this body sends no system prompt and adds an images array with one
     * entry. The encoded image is inserted without JSON escaping, while the model name and prompt
     * are escaped. Because stream is false, the whole answer arrives in one body.
     */
    @Override
    public String formatValue(AbstractLink link, AiInfo info) {
        final OllamaInfo ollamaInfo = (OllamaInfo) info;

        final List parameters = ollamaInfo.getParameters();

        // The image at the link URL is fetched and encoded, so the link must point at image data.
        final String image = AiImageUtils.encodeImageUrl(link.getUrl());
        final String prompt = ollamaInfo.getPromptType().buildPrompt(ollamaInfo, link);
        return MessageFormat.format("""
                        '{'
                            "model": "{0}",
                            "prompt": "{1}",
                            "stream": false,
                            "images": ["{2}"],
                            "options": '{'
                              {3}
                            '}'
                        '}'""", StringEscapeUtils.escapeJson(ollamaInfo.getModel()),
                StringEscapeUtils.escapeJson(prompt),
                image,
                AiModelParameterJson.toJsonFields(parameters, false));

    }

    @Override
    public String buildPromptText(SystemLevelConfig sysConfig, AiInfo info) {
        OllamaInfo ollamaInfo = (OllamaInfo) info;
        final String path = sysConfig.getOllamaAiAdvancedConfig().getCompletionsModelPath();
        return OllamaProvider.getBaseUrl(sysConfig) + path;
    }

    /**
     * Complements OllamaChatCompletion: both require a chat-completion model and the content type
     * decides between them, so each such prompt matches exactly one of the two.
     */
    @Override
    public boolean isSupported(AiInfo info) {
        final var ollamaInfo = (OllamaInfo) info;
        return ollamaInfo.getModelCategory() == OllamaModelCategory.CHAT_COMPLETION &&
                ollamaInfo.getContentType() == AiContentType.IMAGE;
    }
}
