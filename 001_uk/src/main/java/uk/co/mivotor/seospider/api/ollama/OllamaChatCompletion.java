/*
 * Builds and decodes non-streaming text generation requests for Ollama prompts whose model
 * category is chat completion and whose content type is not image. formatValue turns a link and
 * its prompt into the JSON body, and buildPromptText gives the completions endpoint. From the
 * replies, extractResponse reads the generated text, recordTarget reads the token counts and
 * toModelName reads the message from an error body.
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
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class OllamaChatCompletion extends AiProviderBase {
    /**
     * Maps prompt_eval_count and eval_count into a TokenUsage; counts absent from the JSON stay at
     * their field default of 0.
     */
    @Override
    public TokenUsage recordTarget(String data) {
        final Gson gson = new Gson();
        final OllamaGenerateResponse g = gson.fromJson(data, OllamaGenerateResponse.class);
        return new TokenUsage(g.promptEvalCount, g.evalCount);
    }

    /**
     * Returns the error member of an error body, or an empty string when the body has no error
     * member.
     */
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

    @Override
    public String extractResponse(AiInfo aiInfo, AiCallMode aiCallMode, HttpHeaders httpHeaders, String data, int len, AbstractLink link) {
        final var ollamaInfo = (OllamaInfo) aiInfo;
        Gson gson = new Gson();
        final OllamaGenerateResponse g = gson.fromJson(data, OllamaGenerateResponse.class);
        return g.response;
    }

    /**
     * Each value is JSON-escaped before substitution, so quotes or newlines in the model name,
     * system prompt or page prompt cannot break the body. MessageFormat treats quoted braces as
     * literal, which is why the outer JSON braces are written as '{' while {0} to {3} remain
     * placeholders. The options object is filled from the prompt's parameters.
     */
    @Override
    public String formatValue(AbstractLink link, AiInfo info) {
        final OllamaInfo ollamaInfo = (OllamaInfo) info;

        final String systemPrompt = link.getOwner().getCrawlConfig().getOllamaAiAdvancedConfig().getSystemPrompt();
        final List parameters = ollamaInfo.getParameters();

        final String prompt = ollamaInfo.getPromptType().buildPrompt(ollamaInfo, link);
        return MessageFormat.format("""
                        '{'
                          "model": "{0}",
                          "stream": false,
                          "system": "{1}",
                          "prompt": "{2}",
                          "options": '{'
                              {3}
                          '}'
                        '}'""",
                StringEscapeUtils.escapeJson(ollamaInfo.getModel()),
                StringEscapeUtils.escapeJson(systemPrompt),
                StringEscapeUtils.escapeJson(prompt),
                AiModelParameterJson.toJsonFields(parameters, false));
    }

    /**
     * The endpoint is the server URL followed by the configured completions path.
     */
    @Override
    public String buildPromptText(SystemLevelConfig sysConfig, AiInfo info) {
        OllamaInfo ollamaInfo = (OllamaInfo) info;
        final String path = sysConfig.getOllamaAiAdvancedConfig().getCompletionsModelPath();
        return OllamaProvider.getBaseUrl(sysConfig) + path;
    }

    @Override
    public boolean isSupported(AiInfo info) {
        final var ollamaInfo = (OllamaInfo) info;
        return ollamaInfo.getModelCategory() == OllamaModelCategory.CHAT_COMPLETION &&
                ollamaInfo.getContentType() != AiContentType.IMAGE;
    }
}
