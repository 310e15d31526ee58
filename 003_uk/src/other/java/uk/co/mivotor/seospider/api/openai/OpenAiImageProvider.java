/*
 * Builds OpenAI image generation requests and turns their base64 replies into stored media.
 * buildRequestBody asks for one image, with a shorter template for gpt-image-1. extractResponse
 * takes the first "data" entry of the reply; in NORMAL mode it saves the full picture to the link
 * owner's media store and returns a thumbnail. A fixed rate of 7 requests per minute feeds
 * OpenAiRateLimitedService's pacing. supports claims only infos in the IMAGE_GENERATION model
 * category.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.OpenAiModelCategory;
import seo.spider.results.CrawlSession;
import seo.spider.results.MediaStore;
import seo.spider.spider.crawl.CrawlContext;

import uk.co.mivotor.seospider.api.ai.AiConfigValidator;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.AiRunMode;
import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.BooleanWithReason;

final class OpenAiImageProvider implements AiProvider2 {

    @Override
    public String toModelName(final String agentMessage) {
        return agentMessage;
    }

    /**
     * OpenAiRateLimitedService turns this into 60000 / 7 = 8571 ms between requests, using integer
     * division, whenever an info maps to this provider.
     */
    @Override
    public int requestsPerMinute(final SystemLevelConfig config) {
        return 7;
    }

    /**
     * Returns the session's GeminiImageStore; extractResponse writes through the link owner's
     * store of that name.
     */
    @Override
    public MediaStore formatMetrics(final CrawlSession results) {
        return results.getGeminiImageStore();
    }

    @Override
    public List<AiModelParameter> getModelParameters() {
        return Collections.emptyList();
    }

    @Override
    public String extractResponse(final AiInfo config, AiRunMode mode, final CrawlContext context,
                               String httpResult, int retryCount, final AbstractLink source) {
        var info = (OpenAiInfo) config;
        var json = new Gson();
        // Only the first entry is used, matching the "n":1 request; an empty "data" array makes
        // get(0) throw IndexOutOfBoundsException.
        var response = json.fromJson(httpResult, ImageResponse.class);
        String b64Json = response.data.get(0).b64Json;
        String textResult = b64Json;

        // In NORMAL mode the returned text is a thumbnail, and the full base64 image is saved with
        // the retry count and the link. In other modes the raw base64 string is returned.
        if (mode == AiRunMode.NORMAL) {
            textResult = AiImageUtils.encodeThumbnail(b64Json);
            source.getOwner().getGeminiImageStore().saveMedia(b64Json, retryCount, source);
        }

        return textResult;
    }

    @Override
    public String formatTarget(final AiInfo info, String httpResult) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String buildRequestBody(final AbstractLink canonical, final AiInfo config) {
        final var info = (OpenAiInfo) config;

        String prompt = info.getPromptTemplate().render(info, canonical);
        // '{' and '}' are literal braces for MessageFormat, and "response_format":"b64_json" asks
        // for the field that ImageData reads.
        var format = """
            '{'
                "model":"{0}",
                "prompt":"{1}",
                "response_format":"b64_json",
                "n":1{2}
            '}'
            """;

        // gpt-image-1 requests are sent without response_format
        if (info.getModel().equalsIgnoreCase("gpt-image-1")) {
            // The model match ignores case, so GPT-IMAGE-1 also gets this template without
            // response_format.
            format = """
            '{'
                "model":"{0}",
                "prompt":"{1}",
                "n":1{2}
            '}'
            """;
        }

        // {2} is joined straight after "n":1, so non-empty parameter text has to start with its
        // own comma for the body to be valid JSON. Model and prompt are JSON-escaped.
        return MessageFormat.format(format, StringEscapeUtils.escapeJson(info.getModel()),
                StringEscapeUtils.escapeJson(prompt),
                AiModelParameterJson.toJsonFields(info.getModelParameters(), true));
    }

    @Override
    public String formatValue(final SystemLevelConfig systemConfig, AiInfo config) {
        final var info = (OpenAiInfo) config;

        final StringBuilder promptBuilder = new StringBuilder();

        // Prefix
        promptBuilder.append(OpenAiIntegration.promptPrefix(systemConfig));

        // Append the configured prompt
        String globalPrompt = systemConfig.getOpenAiAdvancedConfig().getImagePrompt();
        // The configured image prompt follows the prefix from OpenAiIntegration directly, with no
        // separator between them.
        promptBuilder.append(globalPrompt);

        return promptBuilder.toString();
    }

    @Override
    public BooleanWithReason validateInfo(SpiderConfigPersistableState state, AiInfo config) {
        final var info = (OpenAiInfo) config;
        // Uses the same validateConfig check as the chat and vision providers.
        return AiConfigValidator.validateConfig(state, info);
    }

    @Override public boolean supports(AbstractAiInfo modelConfig) {
        OpenAiInfo info = (OpenAiInfo) modelConfig;
        // Chooses by model category rather than by content type, unlike the chat and vision
        // providers.
        return info.getModelCategory() == OpenAiModelCategory.IMAGE_GENERATION;
    }
}
