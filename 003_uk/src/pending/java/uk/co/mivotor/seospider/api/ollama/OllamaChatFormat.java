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
import seo.spider.results.CrawlResults2;
import seo.spider.results.MediaStore;
import seo.spider.spider.context.CrawlContext;

import uk.co.mivotor.seospider.api.ai.AiConfigValidator;
import uk.co.mivotor.seospider.api.ai.AiModelParameters;
import uk.co.mivotor.seospider.api.ai.AiRequestBuilder;
import uk.co.mivotor.seospider.api.ai.AiRunMode;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Builds non-streaming generate requests for chat models that take non-image content.
 */
public final class OllamaChatFormat
        implements AiRequestBuilder<OllamaInfo> {

    @Override
    public String buildPrompt(AbstractCacheableData link, OllamaInfo info) {
        List<AiModelParameter> parameters = info.getModelParameters();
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
                AiModelParameters.toJsonFields(parameters, false)
        );
    }

    @Override
    public int getTokenLimit(SystemLevelConfig config) {
        return 60;
    }

    @Override
    public MediaStore describeResult(CrawlResults2 results) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<AiModelParameter> getParameters() {
        return Collections.emptyList();
    }

    @Override
    public boolean isSupported(AbstractAiInfo info) {
        // Complements OllamaImageChatFormat, so each chat model matches exactly one of the two.
        return ((OllamaInfo) info).getCategory() == OllamaModelCategory.CHAT_COMPLETION &&
               ((OllamaInfo) info).getContentType() != AiContentType.IMAGE;
    }

    @Override
    public String buildRequest(
            OllamaInfo info,
            AiRunMode mode,
            CrawlContext crawlContext,
            String completion,
            int defaultMaxTokens,
            AbstractCacheableData currentPage) {
        Gson gson = new Gson();
        // Returns the "response" text, or an empty string when the reply has no such field.
        OllamaGenerateResponse response = gson.fromJson(completion, OllamaGenerateResponse.class);

        return response.response;
    }

    @Override
    public String buildMessage(OllamaInfo info, String prompt) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String buildBody(SystemLevelConfig config, OllamaInfo info) {
        OllamaAiAdvancedConfig ollamaAiAdvancedConfig = config.getOllamaAiAdvancedConfig();
        String completionsPath = ollamaAiAdvancedConfig.getCompletionsModelPath();

        return OllamaProvider.getModelName(config) + completionsPath;
    }

    @Override
    public Verdict validateInfo(SpiderConfigPersistableState state, OllamaInfo info) {
        return AiConfigValidator.validateConfig(state, info);
    }

    @Override
    public String sanitize(String obj) {
        Gson gson = new Gson();
        // Pulls the "error" field from an error body, and returns an empty string if it is
        // missing.
        OllamaErrorResponse value = gson.fromJson(obj, OllamaErrorResponse.class);

        return value.error;
    }
}
