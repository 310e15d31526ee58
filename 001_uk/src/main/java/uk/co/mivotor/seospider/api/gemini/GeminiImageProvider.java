/*
 * Image-generation provider for Gemini. It picks an ApiFormat from the model id and uses that
 * format for three things: the request body in formatValue, the URL method suffix in
 * buildPromptText, and extracting the base64 image in extractResponse. Extracted images go to the
 * session's Gemini image store through AiImageUtils. Only model infos in the IMAGE_GENERATION
 * category are accepted.
 */
package uk.co.mivotor.seospider.api.gemini;

import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.GeminiAiAdvancedConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.GeminiModelCategory;
import seo.spider.results.MediaStore;
import seo.spider.results.CrawlSession;
import seo.spider.spider.headers.HttpHeaders;
import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class GeminiImageProvider extends AiProviderBase {


    @Override
    public TokenUsage recordTarget(String json) {
        // Returns a default TokenUsage whatever the JSON contains, so no token counts are read
        // from image responses.
        return new TokenUsage();
    }

    @Override
    public int getMaxTokens(SystemLevelConfig config) {
        GeminiAiAdvancedConfig geminiConfig = config.getGeminiAiAdvancedConfig();
        // Returns the configured image-generation requests-per-minute setting.
        return geminiConfig.getImageGenerationMaxRequestsPerMinute();
    }

    @Override
    public MediaStore formatMetrics(CrawlSession session) {
        return session.getGeminiImageStore();
    }

    /**
     * Builds a new strategy on every call. A model id containing "imagen-4.0" uses PredictFormat,
     * and any other id uses GeminiTextStrategy. A null model id throws.
     */
    private static ApiFormat createContentStrategy(GeminiInfo geminiInfo) {
        final String modelId = geminiInfo.getModel();
        if (modelId.contains("imagen-4.0")) {
            return new PredictFormat();
        } else {
            return new GeminiTextStrategy();
        }
    }

    @Override
    public String extractResponse(AiInfo aiInfo, AiCallMode callType, HttpHeaders headers, String payload, int statusCode,
            AbstractLink link) {

        GeminiInfo geminiInfo = (GeminiInfo) aiInfo;
        // The payload is decoded by the same strategy that built the request, so request and
        // response formats stay matched.
        String base64Data = createContentStrategy(geminiInfo).parseResponse(payload);
        CrawlSession owner = link.getOwner();
        return AiImageUtils.resolveImage(callType, base64Data, owner.getGeminiImageStore(), statusCode, link);
    }

    @Override
    public String formatValue(AbstractLink link, AiInfo aiInfo) {

        GeminiInfo info = (GeminiInfo) aiInfo;
        List<AiModelParameter> modelParameters = info.getParameters();
        String prompt = info.getPromptType().buildPrompt(info, link);
        String template = createContentStrategy(info).getRequestTemplate();
        // The strategy template is a MessageFormat pattern: {0} receives the prompt escaped for a
        // JSON string, and {1} receives the parameter fields rendered with the true flag.
        return MessageFormat.format(template, StringEscapeUtils.escapeJson(prompt), AiModelParameterJson.toJsonFields(modelParameters, true));
    }

    @Override
    public String buildPromptText(SystemLevelConfig config, AiInfo aiInfo) {
        GeminiInfo geminiInfo = (GeminiInfo) aiInfo;
        var baseApiUrl = GeminiProvider.getApiVersion(config);
        // Example: a model id "imagen-4.0-x" gives the image-generation server URL +
        // "imagen-4.0-x:" + PredictFormat's method name, while other models end in
        // ":generateContent".
        return baseApiUrl + geminiInfo.getModel() + ":"  + createContentStrategy(geminiInfo).getMethodName();
    }

    @Override
    public boolean isSupported(AiInfo aiInfo) {
        return ((GeminiInfo) aiInfo).getModelCategory() == GeminiModelCategory.IMAGE_GENERATION;
    }
}
