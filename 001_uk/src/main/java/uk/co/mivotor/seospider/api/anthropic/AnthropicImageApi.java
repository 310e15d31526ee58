/*
 * Builds Anthropic Messages API requests that send one page image plus a text prompt to CLAUDE
 * models, and reads back the reply text and token counts. isSupported selects this class only for
 * CLAUDE prompts with IMAGE content. buildPromptText supplies the messages endpoint URL, and
 * formatValue renders the JSON body from the prompt settings and the crawled link. extractResponse
 * and recordTarget each decode the same response body on their own with Gson into
 * AnthropicMessageResponse, so either can be called without the other.
 */
package uk.co.mivotor.seospider.api.anthropic;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.config.ai.anthropic.AnthropicModelCategory;
import seo.spider.config.SystemLevelConfig;
import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Request builder/parser for Anthropic vision-capable Claude models.
 */
public final class AnthropicImageApi extends AiProviderBase {

    @Override
    public final boolean isSupported(AiInfo ai) {
        // The cast requires an AnthropicInfo; any other AiInfo throws ClassCastException.
        AnthropicInfo info = (AnthropicInfo) ai;
        return info.getModelCategory() == AnthropicModelCategory.CLAUDE && info.getContentType() == AiContentType.IMAGE;
    }

    @Override
    public final String buildPromptText(SystemLevelConfig systemConfig, AiInfo ai) {
        return AnthropicAiProvider.getApiUrl(systemConfig) + "/v1/messages";
    }

    @Override
    public final String formatValue(AbstractLink data, AiInfo ai) {
        var info = (AnthropicInfo) ai;
        // The token cap comes from the crawl configuration of the link's owner, not from the
        // prompt itself.
        long maxTokens = data.getOwner().getCrawlConfig().getAnthropicAiAdvancedConfig().getMaxTokens();

        // please don't refactor the json strings, they're used as a template for formatting
        var sb = new StringBuilder("'{'\n")
                .append("  \"model\": \"{0}\",\n")
                .append("  \"max_tokens\": {1,number,#},\n")
                .append("  \"messages\": [\n")
                .append("    '{'\n")
                .append("      \"role\": \"user\",\n")
                .append("      \"content\": [\n")
                .append("        '{'\n")
                .append("          \"type\": \"image\",\n")
                .append("          \"source\": '{'\n")
                .append("            \"type\": \"base64\",\n")
                .append("            \"media_type\": \"{2}\",\n")
                .append("            \"data\": \"{3}\"\n")
                .append("          '}'\n")
                .append("        '}',\n")
                .append("        '{'\n")
                .append("          \"type\": \"text\",\n")
                .append("          \"text\": \"{4}\"\n")
                .append("        '}'\n")
                .append("      ]\n")
                .append("    '}'\n")
                .append("  ]\n")
                .append("  {5}\n")
                .append("'}'\n");

        // The parameter fields from {5} land right after the closing bracket of messages, and the
        // template puts no comma between them.
        List modelParams = info.getParameters();
        // The base64 image text and the link's MIME type fill the data and media_type fields as
        // they are; only the prompt goes through JSON escaping.
        String imageUrlBase64 = AiImageUtils.encodeImageUrl(data.getUrl());
        String prompt = info.getPromptType().buildPrompt(info, data);

        // In MessageFormat text a quoted '{' or '}' comes out as a literal brace, while {0} to {5}
        // are placeholders; {1,number,#} prints maxTokens without grouping, so 4096 stays 4096
        // rather than 4,096.
        return MessageFormat.format(
                sb.toString(),
                info.getModel(),
                maxTokens,
                data.getMimeType(),
                imageUrlBase64,
                org.apache.commons.text.StringEscapeUtils.escapeJson(prompt),
                AiModelParameterJson.toJsonFields(modelParams, true));
    }

    @Override
    public final String extractResponse(AiInfo ai, AiCallMode ignored, HttpHeaders ignored1, String body, int ignored3, AbstractLink ignored4) {
        var info = (AnthropicInfo) ai;

        var gson = new Gson();
        var result = gson.fromJson(body, AnthropicMessageResponse.class);
        // Only the body is read; the call mode, headers, status code and link parameters are
        // ignored.
        return result.getText();
    }

    @Override
    public final TokenUsage recordTarget(String body) {
        var gson = new Gson();
        var result = gson.fromJson(body, AnthropicMessageResponse.class);
        return new TokenUsage(result.usage.inputTokens, result.usage.outputTokens);
    }
}
