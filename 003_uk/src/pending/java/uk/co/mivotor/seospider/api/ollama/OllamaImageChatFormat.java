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
import uk.co.mivotor.seospider.api.ai.ImageEncoder;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Builds non-streaming generate requests for chat models that take image content, sending the page
 * stream as one base64 image.
 */
public final class OllamaImageChatFormat
        implements AiRequestBuilder<OllamaInfo> {

    @Override
    public String buildPrompt(AbstractCacheableData link, OllamaInfo info) {
        List<AiModelParameter> parameters = info.getModelParameters();
        String base64 = ImageEncoder.encodeStream(link.getStream());
        // The template is escaped for JSON below, but the model name is inserted as it stands.
        String template = info.getPromptTemplate().build(info, link);

        // In MessageFormat, the quoted braces are literal JSON braces, while {0} to {3} are the
        // arguments.
        return MessageFormat.format(
                /* language=JSON*/ """
                        '{'
                            "model": "{0}",
                            "prompt": "{1}",
                            "stream": false,
                            "images": ["{2}"],
                            "options": '{'
                              {3}
                            '}'
                        '}'""",
                info.getModel(),
                StringEscapeUtils.escapeJson(template),
                base64,
                AiModelParameters.toJsonFields(parameters, false));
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
        // Matches only chat models whose content type is IMAGE; OllamaChatFormat takes the other
        // chat models.
        return ((OllamaInfo) info).getCategory() == OllamaModelCategory.CHAT_COMPLETION &&
               ((OllamaInfo) info).getContentType() == AiContentType.IMAGE;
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
        // Reads the "response" field of a non-streaming reply; if the field is absent, the result
        // is an empty string.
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

        // Endpoint is the server URL followed by the completions path.
        return OllamaProvider.getModelName(config) + completionsPath;
    }

    @Override
    public Verdict validateInfo(SpiderConfigPersistableState state, OllamaInfo info) {
        return AiConfigValidator.validateConfig(state, info);
    }

    @Override
    public String sanitize(String obj) {
        Gson gson = new Gson();
        // Extracts the "error" field from a server error body; when the field is absent the result
        // is empty.
        OllamaErrorResponse value = gson.fromJson(obj, OllamaErrorResponse.class);

        return value.error;
    }
}
