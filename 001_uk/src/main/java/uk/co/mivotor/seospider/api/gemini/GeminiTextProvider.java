/*
 * Image-understanding provider for Gemini. formatValue sends the built prompt together with the
 * link's image as base64 inline data. extractResponse returns the text of the generateContent
 * reply, and recordTarget reads token counts from its usage metadata. Only GEMINI-category model
 * infos whose content type is IMAGE are accepted.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.Gson;

import java.text.MessageFormat;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.GeminiAiAdvancedConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.GeminiModelCategory;
import seo.spider.spider.headers.HttpHeaders;
import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class GeminiTextProvider extends AiProviderBase {


    @Override
    public TokenUsage recordTarget(String json) {
        Gson gson = new Gson();
        GenerateContentResponse response = gson.fromJson(json, GenerateContentResponse.class);
        // The second count adds candidate tokens to the thought token count.
        return new TokenUsage(response.usageMetadata.promptTokenCount,
                response.usageMetadata.candidatesTokenCount + response.usageMetadata.thoughtTokenCount);
    }

    @Override
    public String toModelName(String sourceId) {
        // Delegates to ErrorResponse.extractErrorMessage with the given string.
        return ErrorResponse.extractErrorMessage(sourceId);
    }

    @Override
    public int getMaxTokens(SystemLevelConfig config) {
        GeminiAiAdvancedConfig geminiConfig = config.getGeminiAiAdvancedConfig();
        // Returns the configured chat requests-per-minute setting.
        return geminiConfig.getChatMaxRequestsPerMinute();
    }

    @Override
    public String extractResponse(AiInfo aiInfo, AiCallMode callType, HttpHeaders headers, String payload, int statusCode,
            AbstractLink link) {
        GeminiInfo geminiInfo = (GeminiInfo) aiInfo;
        Gson gson = new Gson();
        GenerateContentResponse response = gson.fromJson(payload, GenerateContentResponse.class);
        // The reply text comes from GenerateContentResponse.getText; the HTTP status and headers
        // are not consulted here.
        return response.getText();
    }



    @Override
    public String formatValue(AbstractLink link, AiInfo aiInfo) {

        GeminiInfo info = (GeminiInfo) aiInfo;
        String prompt = info.getPromptType().buildPrompt(info, link);
        String mimeType = link.getMimeType();
        // The link's URL is turned into base64 data by AiImageUtils.encodeImageUrl and sent with
        // the link's own MIME type.
        String base64Data = AiImageUtils.encodeImageUrl(link.getUrl());

        // Only the prompt is JSON-escaped; the MIME type and base64 string go into {1} and {2} as
        // they are, and the quoted braces are literal in MessageFormat.
        return MessageFormat.format("""
                '{'
                  "contents": [
                    '{'
                      "parts": [
                        '{'
                          "text": "{0}"
                        '}',
                        '{'
                          "inline_data" : '{'
                            "mime_type":"{1}",
                            "data": "{2}"
                          '}'
                        '}'
                      ]
                    '}'
                  ]
                '}'
                """, StringEscapeUtils.escapeJson(prompt), mimeType, base64Data);
    }

    @Override
    public String buildPromptText(SystemLevelConfig config, AiInfo aiInfo) {
        GeminiInfo geminiInfo = (GeminiInfo) aiInfo;
        String baseUrl = GeminiProvider.getModelId(config);
        // The URL is the server URL from getModelId + model id + ":generateContent".
        return baseUrl + geminiInfo.getModel() + ":" + "generateContent";
    }

    @Override
    public boolean isSupported(AiInfo aiInfo) {
        GeminiInfo geminiInfo = (GeminiInfo) aiInfo;
        return geminiInfo.getModelCategory() == GeminiModelCategory.GEMINI &&
                geminiInfo.getContentType() == AiContentType.IMAGE;
    }
}
