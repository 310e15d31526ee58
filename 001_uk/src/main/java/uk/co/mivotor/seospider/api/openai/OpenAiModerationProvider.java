/*
 * Sends text to OpenAI's moderation endpoint and returns the reply body unparsed. Unlike the chat
 * providers, it sends the prompt target's resolved text rather than a built prompt. Validation
 * always passes, and recordTarget reports an empty TokenUsage.
 */
package uk.co.mivotor.seospider.api.openai;

import java.text.MessageFormat;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiPromptBuilder;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.OpenAiModelCategory;
import seo.spider.config.SystemLevelConfig;
import seo.spider.spider.headers.HttpHeaders;

import uk.co.mivotor.seospider.api.ai.AiCallMode;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProviderBase;
import uk.co.mivotor.seospider.api.ai.TokenUsage;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class OpenAiModerationProvider extends AiProviderBase {
    @Override
    public TokenUsage recordTarget(String body) { return new TokenUsage(); }

    @Override
    public ValidationResult validate(AiInfo info) {
        return ValidationResult.valid();
    }

    @Override
    public String extractResponse(
        AiInfo info, AiCallMode mode, HttpHeaders headers,
        String body, int statusCode, AbstractLink link
    ) {
        // The whole JSON body is the result; nothing is extracted from it.
        return body;
    }

    @Override
    public String formatValue(AbstractLink link, AiInfo info) {
        OpenAiInfo openAiInfo = (OpenAiInfo) info;
        // The input comes from resolveTargetText for the prompt target, not from
        // getPromptType().buildPrompt as in the other providers.
        String userPrompt = AiPromptBuilder.resolveTargetText(openAiInfo.getPromptTarget(), openAiInfo, link);
        // Parameter fields sit after the input value without a comma, so they must carry their own
        // or be empty.
        return MessageFormat.format("""
            '{'
                "model": "{0}",
                "input": "{1}"
                {2}
            '}'
            """,
            StringEscapeUtils.escapeJson(openAiInfo.getModel()), StringEscapeUtils.escapeJson(userPrompt), AiModelParameterJson.toJsonFields(openAiInfo.getParameters(), true)
        );
    }

    @Override
    public String buildPromptText(SystemLevelConfig cfg, AiInfo info) {
        return OpenAiIntegration.getModelName(cfg) + cfg.getOpenAiAdvancedConfig().getModerationModelUrl();
    }

    @Override
    public boolean isSupported(AiInfo abstractAiInfo) {
        // Chosen for MODERATION-category prompts.
        return ((OpenAiInfo) abstractAiInfo).getModelCategory() == OpenAiModelCategory.MODERATION;
    }
}
