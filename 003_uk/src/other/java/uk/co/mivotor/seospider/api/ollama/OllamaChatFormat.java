/*
 * Builds the JSON bodies and endpoint URL for non-streaming Ollama generate calls on chat models
 * whose content type is not IMAGE, and reads the replies. formatValue renders the prompt template
 * for one page and places it in the body, with options taken from the model info. buildPromptText
 * gives the URL the body is sent to. extractResponse reads the reply text and toModelName reads
 * the message from an error body. The class keeps no state between calls, and formatMetrics and
 * formatTarget throw UnsupportedOperationException.
 */
package uk.co.mivotor.seospider.api.ollama;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.OllamaAiAdvancedConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.config.ai.ollama.OllamaModelCategory;
import seo.spider.results.CrawlSession;
import seo.spider.results.MediaStore;
import seo.spider.spider.context.CrawlContext;

import uk.co.mivotor.seospider.api.ai.AiConfigValidator;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.AiRunMode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Builds non-streaming generate requests for chat models that take non-image content.
 */
public final class OllamaChatFormat
        implements AiProvider2<OllamaInfo> {

    @Override
    public String formatValue(AbstractLink link, OllamaInfo info) {
        // Options in the body come from the model info, not from this class's getModelParameters,
        // which returns an empty list.
        List<AiModelParameter> parameters = info.getModelParameters();
        // The template is rendered with both the model info and the page link, so page data ends
        // up in the prompt.
        String template = info.getPromptTemplate().build(info, link);

        // Quoted braces are literal JSON, and the model name and template are escaped so quotes
        // and newlines cannot break the body.
        return MessageFormat.format(
                /* language=JSON*/ """
                        '{'
                          "model": "{0}",
                          "stream": false,
                          "prompt": "{1}",
                          "options": '{'
                              {2}
                          '}'
                        '}'""",
                StringEscapeUtils.escapeJson(info.getModel()),
                StringEscapeUtils.escapeJson(template),
                AiModelParameterJson.toJsonFields(parameters, false)
        );
    }

    @Override
    public int getMaxTokens(SystemLevelConfig config) {
        // A fixed limit of 60; the config argument is not read.
        return 60;
    }

    @Override
    public MediaStore formatMetrics(CrawlSession results) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<AiModelParameter> getModelParameters() {
        // This class offers no parameters of its own; any sent options come from OllamaInfo in
        // formatValue.
        return Collections.emptyList();
    }

    @Override
    public boolean isSupported(AbstractAiInfo info) {
        // Complements OllamaImageChatFormat, so each chat model matches exactly one of the two.
        return ((OllamaInfo) info).getCategory() == OllamaModelCategory.CHAT_COMPLETION &&
               ((OllamaInfo) info).getContentType() != AiContentType.IMAGE;
    }

    @Override
    public String extractResponse(
            OllamaInfo info,
            AiRunMode mode,
            CrawlContext crawlContext,
            String completion,
            int defaultMaxTokens,
            AbstractLink currentPage) {
        // A new Gson is made for each call, so parsing shares no state between threads or calls.
        Gson gson = new Gson();
        // Returns the "response" text, or an empty string when the reply has no such field.
        OllamaGenerateResponse response = gson.fromJson(completion, OllamaGenerateResponse.class);

        // The parsed text is returned as it stands, with no trimming.
        return response.response;
    }

    @Override
    public String formatTarget(OllamaInfo info, String prompt) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String buildPromptText(SystemLevelConfig config, OllamaInfo info) {
        // The path comes from the advanced Ollama settings, so changing it there redirects the
        // chat requests.
        OllamaAiAdvancedConfig ollamaAiAdvancedConfig = config.getOllamaAiAdvancedConfig();
        String completionsPath = ollamaAiAdvancedConfig.getCompletionsModelPath();

        // Plain concatenation inserts no separator, so the base URL and path must between them
        // supply exactly one slash.
        return OllamaProvider.getBaseUrl(config) + completionsPath;
    }

    @Override
    public BooleanWithReason validateInfo(SpiderConfigPersistableState state, OllamaInfo info) {
        // Checks the whole config for this model, not the model alone.
        return AiConfigValidator.validateConfig(state, info);
    }

    @Override
    public String toModelName(String obj) {
        Gson gson = new Gson();
        // Pulls the "error" field from an error body, and returns an empty string if it is
        // missing.
        OllamaErrorResponse value = gson.fromJson(obj, OllamaErrorResponse.class);

        // The error message text is returned as parsed, with no prefix added.
        return value.error;
    }
}
