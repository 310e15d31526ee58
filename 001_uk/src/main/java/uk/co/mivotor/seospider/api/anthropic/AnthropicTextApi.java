/*
 * Builds Anthropic Messages API requests for text prompts on CLAUDE models and reads back the
 * reply text and token counts. It is the counterpart of the image variant. isSupported takes every
 * CLAUDE prompt whose content type is not IMAGE, and formatValue renders a body with a system
 * prompt and one user message. The two parse methods decode the response body separately with Gson
 * into AnthropicMessageResponse.
 */
package uk.co.mivotor.seospider.api.anthropic;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.config.ai.anthropic.AnthropicModelCategory;
import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class AnthropicTextApi extends AiProviderBase {

    @Override
    public final boolean isSupported(AiInfo ai) {
        AnthropicInfo info = (AnthropicInfo) ai;
        // Together with the image class's check, every CLAUDE prompt is handled by exactly one of
        // the two.
        return info.getModelCategory() == AnthropicModelCategory.CLAUDE && info.getContentType() != AiContentType.IMAGE;
    }

    @Override
    public final String buildPromptText(SystemLevelConfig systemConfig, AiInfo ai) {
        return AnthropicAiProvider.getApiUrl(systemConfig) + "/v1/messages";
    }

    @Override
    public final String formatValue(AbstractLink data, AiInfo ai) {
        var info = (AnthropicInfo) ai;
        var config = data.getOwner().getCrawlConfig().getAnthropicAiAdvancedConfig();
        // The system prompt and token cap come from the crawl configuration of the link's owner,
        // so they apply to every Anthropic text prompt in that crawl.
        String systemPrompt = config.getSystemPrompt();
        long maxTokens = config.getMaxTokens();
        List modelParams = info.getParameters();

        String userPrompt = info.getPromptType().buildPrompt(info, data);


        // please don't refactor the json strings, they're used as a template for formatting
        var sb = new StringBuilder("'{'\n")
                .append("    \"model\": \"{0}\",\n")
                .append("    \"max_tokens\": {1,number,#},\n")
                .append("    \"system\":\"{2}\",\n")
                .append("    \"messages\": [\n")
                .append("       '{'\n")
                .append("            \"role\": \"user\",\n")
                .append("            \"content\": \"{3}\"\n")
                .append("       '}'\n")
                .append("    ]\n")
                .append("    {4}\n")
                .append("'}'\n");

        // The model, system prompt and user prompt are all JSON-escaped because they are pasted
        // between quotes in the template; the parameter fields from {4} follow the messages array
        // directly, and the template supplies no comma between them.
        return MessageFormat.format(
                sb.toString(),
                org.apache.commons.text.StringEscapeUtils.escapeJson(info.getModel()),
                maxTokens,
                org.apache.commons.text.StringEscapeUtils.escapeJson(systemPrompt),
                org.apache.commons.text.StringEscapeUtils.escapeJson(userPrompt),
                AiModelParameterJson.toJsonFields(modelParams, true));
    }

    @Override
    public final String extractResponse(AiInfo ai, AiCallMode ignored, HttpHeaders ignored1, String body, int ignored3, AbstractLink ignored4) {
        var info = (AnthropicInfo) ai;

        var gson = new Gson();
        // Only the body is read; the other parameters are ignored.
        var result = gson.fromJson(body, AnthropicMessageResponse.class);
        return result.getText();
    }

    @Override
    public final TokenUsage recordTarget(String body) {
        var gson = new Gson();
        var result = gson.fromJson(body, AnthropicMessageResponse.class);
        return new TokenUsage(result.usage.inputTokens, result.usage.outputTokens);
    }
}
