/*
 * Builds OpenAI chat completion requests for prompts whose content type is not IMAGE, and reads
 * their replies. formatValue renders a system message and a user message into JSON, and
 * buildPromptText gives the endpoint URL. extractResponse and recordTarget both parse the reply
 * body with Gson into OpenAiChatResponse, one for the text and one for token usage.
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
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;

// ── CHAT ────────────────────────────────────────────────────────────
final class OpenAiChatProvider extends AiProviderBase {

    @Override
    public TokenUsage recordTarget(String json) {
        OpenAiChatResponse usageResponse = new Gson().fromJson(json, OpenAiChatResponse.class);
        // Token usage is read from the reply's usage object as prompt and completion counts.
        return new TokenUsage(usageResponse.usage.promptTokens, usageResponse.usage.completionTokens);
    }

    @Override
    public String extractResponse(
        AiInfo info, AiCallMode mode, HttpHeaders headers,
        String body, int statusCode, AbstractLink link
    ) {
        OpenAiChatResponse response = new Gson().fromJson(body, OpenAiChatResponse.class);
        // Only the first choice is read; an empty choices list gives "" instead of the exception
        // getFirst would throw.
        return response.choices.isEmpty() ? "" : response.choices.getFirst().message.content;
    }

    @Override
    public String formatValue(AbstractLink link, AiInfo info) {
        OpenAiInfo openAiInfo = (OpenAiInfo) info;
        // The system prompt comes from the link owner's crawl config, so it is shared by every
        // chat prompt in that crawl.
        String systemPrompt = link.getOwner().getCrawlConfig().getOpenAiAdvancedConfig().getSystemPrompt();
        String content = openAiInfo.getPromptType().buildPrompt(openAiInfo, link);

        // Braces are quoted as '{' so MessageFormat keeps them literal. Each text value is
        // JSON-escaped so quotes or newlines stay inside their string. The parameter fields land
        // right after the messages array with no comma, so they must bring their own or be empty.
        return MessageFormat.format("""
            '{'
                "model": "{0}",
                "messages": [
                    '{'
                        "role": "system",
                        "content": "{1}"
                    '}',
                    '{'
                        "role": "user",
                        "content": "{2}"
                    '}'
                ]
                {3}
            '}'
            """,
            StringEscapeUtils.escapeJson(openAiInfo.getModel()), StringEscapeUtils.escapeJson(systemPrompt), StringEscapeUtils.escapeJson(content),
            AiModelParameterJson.toJsonFields(openAiInfo.getParameters(), true)
        );
    }

    @Override
    public String buildPromptText(SystemLevelConfig cfg, AiInfo info) {
        // The URL is the advanced config's server URL followed by its completions path.
        return OpenAiIntegration.getModelName(cfg) + cfg.getOpenAiAdvancedConfig().getCompletionsModelUrl();
    }

    @Override
    public boolean isSupported(AiInfo abstractAiInfo) {
         return ((OpenAiInfo) abstractAiInfo).getContentType() != AiContentType.IMAGE;
    }
}
