/*
 * Sends image generation prompts to OpenAI and stores the returned picture. formatValue builds the
 * request JSON and asks the DALL-E models for base64 output. extractResponse takes the first
 * image's base64 data and hands it to AiImageUtils.resolveImage with the OpenAI image store.
 * Replies carry no token usage, so recordTarget returns an empty TokenUsage.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.OpenAiModelCategory;
import seo.spider.results.MediaStore;
import seo.spider.results.CrawlSession;
import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;

final class OpenAiImageGenerationProvider extends AiProviderBase {

    /**
     * Model names matched case-insensitively in formatValue; only these get the response_format
     * field.
     */
    private static final List<String> IMAGE_MODELS = List.of("dall-e-2", "dall-e-3");

    @Override
    public TokenUsage recordTarget(String body) { return new TokenUsage(); }

    @Override
    public int getMaxTokens(SystemLevelConfig config) {
        // OpenAiRateLimitedProvider.getStartTime divides 60,000 by this value, so a configured
        // image prompt can raise the start time to at least 8571 ms.
        return 7;
    }

    @Override
    public MediaStore formatMetrics(CrawlSession session) {
        return session.getOpenAiImageStore();
    }

    @Override
    public String extractResponse(
        AiInfo info, AiCallMode mode, HttpHeaders headers,
        String body, int statusCode, AbstractLink link
    ) {
        // An empty data array yields an empty string instead of throwing, so resolveImage sees
        // "" for a reply with no image.
        ImageResponse response = new Gson().fromJson(body, ImageResponse.class);
        String content = response.data.isEmpty() ? "" : response.data.getFirst().b64Json;
        // The image is resolved against the link owner's OpenAI image store, along with the call
        // mode and status code.
        return AiImageUtils.resolveImage(mode, content, link.getOwner().getOpenAiImageStore(), statusCode, link);
    }

    @Override
    public String formatValue(AbstractLink link, AiInfo info) {
        OpenAiInfo openAiInfo = (OpenAiInfo) info;
        String prompt = openAiInfo.getPromptType().buildPrompt(openAiInfo, link);
        String jsonTemplate = """
            '{'
                "model":"{0}",
                "prompt":"{1}",
                "n":1{2}
            '}'
            """;

        // For example, a model of "DALL-E-3" matches and gets response_format b64_json, which
        // fills the b64_json field that extractResponse reads; other models use the shorter
        // template.
        if (IMAGE_MODELS.stream().anyMatch(model -> model.equalsIgnoreCase(openAiInfo.getModel()))) {
            jsonTemplate = """
                '{'
                    "model":"{0}",
                    "prompt":"{1}",
                    "response_format":"b64_json",
                    "n":1{2}
                '}'
                """;
        }

        // Parameter fields follow "n":1 directly, so they need a leading comma when not empty.
        return MessageFormat.format(jsonTemplate,
                StringEscapeUtils.escapeJson(openAiInfo.getModel()),
                StringEscapeUtils.escapeJson(prompt),
                AiModelParameterJson.toJsonFields(openAiInfo.getParameters(), true));
    }

    @Override
    public String buildPromptText(SystemLevelConfig cfg, AiInfo info) {
        return OpenAiIntegration.getModelName(cfg) +
                cfg.getOpenAiAdvancedConfig().getImageGenerationsModelUrl();
    }

    @Override
    public boolean isSupported(AiInfo abstractAiInfo) {
        // Chosen for prompts whose model category is IMAGE_GENERATION.
        return ((OpenAiInfo) abstractAiInfo).getModelCategory() == OpenAiModelCategory.IMAGE_GENERATION;
    }
}
