/*
 * Builds and reads non-streaming generate requests for chat-completion models whose content type
 * is image. formatValue base64-encodes the page stream and fills a JSON template with the model,
 * the escaped prompt, the image and the model options. buildPromptText gives the request URL from
 * the server base and the completions path, and extractResponse reads the response field of the
 * reply. Metric and target formatting are unsupported and throw.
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
import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public final class OllamaImageChatFormat
        implements AiProvider2<OllamaInfo> {

    @Override
    public String formatValue(AbstractLink link, OllamaInfo info) {
        List<AiModelParameter> parameters = info.getModelParameters();
        // The base64 text goes into the JSON without escaping, which works because the base64
        // alphabet holds no quotes or backslashes.
        String base64 = AiImageUtils.encodeBase64(link.getStream());
        // This prompt text is JSON-escaped before insertion, so quotes and newlines in it cannot
        // break the body.
        String template = info.getPromptTemplate().build(info, link);

        // MessageFormat treats single quotes as escapes, so literal braces are written as '{' and
        // '}'; placeholders {0} to {3} take the four arguments below in order.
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
                AiModelParameterJson.toJsonFields(parameters, false));
    }

    @Override
    public int getMaxTokens(SystemLevelConfig config) {
        // Fixed at 60, whatever the config holds.
        return 60;
    }

    @Override
    public MediaStore formatMetrics(CrawlSession results) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<AiModelParameter> getModelParameters() {
        return Collections.emptyList();
    }

    @Override
    public boolean isSupported(AbstractAiInfo info) {
        // Both tests must hold: a chat-completion model with any other content type fails here.
        // The casts expect an OllamaInfo.
        return ((OllamaInfo) info).getCategory() == OllamaModelCategory.CHAT_COMPLETION &&
               ((OllamaInfo) info).getContentType() == AiContentType.IMAGE;
    }

    @Override
    public String extractResponse(
            OllamaInfo info,
            AiRunMode mode,
            CrawlContext crawlContext,
            String completion,
            int defaultMaxTokens,
            AbstractLink currentPage) {
        Gson gson = new Gson();
        // A reply without a response field keeps the empty-string default.
        OllamaGenerateResponse response = gson.fromJson(completion, OllamaGenerateResponse.class);

        return response.response;
    }

    @Override
    public String formatTarget(OllamaInfo info, String prompt) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String buildPromptText(SystemLevelConfig config, OllamaInfo info) {
        OllamaAiAdvancedConfig ollamaAiAdvancedConfig = config.getOllamaAiAdvancedConfig();
        String completionsPath = ollamaAiAdvancedConfig.getCompletionsModelPath();

        // Joined without a separator, so the completions path must supply the slash between base
        // and path.
        return OllamaProvider.getBaseUrl(config) + completionsPath;
    }

    @Override
    public BooleanWithReason validateInfo(SpiderConfigPersistableState state, OllamaInfo info) {
        return AiConfigValidator.validateConfig(state, info);
    }

    @Override
    public String toModelName(String obj) {
        Gson gson = new Gson();
        // Reads the error field of a reply; if that field is missing, the empty default is
        // returned.
        OllamaErrorResponse value = gson.fromJson(obj, OllamaErrorResponse.class);

        return value.error;
    }
}
