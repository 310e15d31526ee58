/*
 * Sends a prompt together with the crawled image to an OpenAI chat model and returns the text
 * reply. formatValue encodes the image at the link's URL with AiImageUtils.encodeImageUrl and
 * embeds it beside the prompt. The reply and its token usage are read from OpenAiChatResponse the
 * same way as for chat prompts.
 */
package uk.co.mivotor.seospider.api.openai;

import com.google.gson.Gson;

import java.text.MessageFormat;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;

final class OpenAiVisionProvider extends AiProviderBase {

    @Override
    public TokenUsage recordTarget(String json) {
        OpenAiChatResponse response = new Gson().fromJson(json, OpenAiChatResponse.class);
        // Token counts come from the reply's usage object.
        return new TokenUsage(response.usage.promptTokens, response.usage.completionTokens);
    }

    @Override
    public String extractResponse(AiInfo info, AiCallMode mode, HttpHeaders headers, String body, int statusCode, AbstractLink link) {
        OpenAiChatResponse response = new Gson().fromJson(body, OpenAiChatResponse.class);
        // An empty choices list yields ""; otherwise the first choice's message text is returned.
        return response.choices.isEmpty() ? "" : response.choices.getFirst().message.content;
    }

    @Override
    public String formatValue(
            AbstractLink link, AiInfo info
    ) {
        OpenAiInfo openAiInfo = (OpenAiInfo) info;
        String userPrompt = openAiInfo.getPromptType().buildPrompt(openAiInfo, link);
        // The encoded image is placed after a data:image/jpeg;base64 prefix in the request.
        String base64Image = AiImageUtils.encodeImageUrl(link.getUrl());

        // There is no system message here: one user message carries a text part and an image_url
        // part. Parameter fields follow the messages array without a comma.
        return MessageFormat.format("""
            '{'
                "model": "{0}",
                "messages": [
                    '{'
                        "role": "user",
                        "content": [
                            '{'
                                "type": "text",
                                "text": "{1}"
                            '}',
                            '{'
                                "type": "image_url",
                                "image_url": '{' "url": "data:image/jpeg;base64,{2}" '}'
                            '}'
                        ]
                    '}'
                ]
                {3}
            '}'""",
                StringEscapeUtils.escapeJson(openAiInfo.getModel()),
                StringEscapeUtils.escapeJson(userPrompt),
                base64Image,
                AiModelParameterJson.toJsonFields(openAiInfo.getParameters(), true)
        );
    }

    @Override
    public String buildPromptText(SystemLevelConfig cfg, AiInfo info) {
        // Uses the same completions URL as chat prompts.
        return OpenAiIntegration.getModelName(cfg) +
                cfg.getOpenAiAdvancedConfig().getCompletionsModelUrl();
    }

    @Override
    public boolean isSupported(AiInfo abstractAiInfo) {
        // Accepts the IMAGE content type, the exact case the chat provider rejects; in
        // OpenAiProviders this provider is checked before the chat provider.
        return ((OpenAiInfo) abstractAiInfo).getContentType() == AiContentType.IMAGE;
    }
}
