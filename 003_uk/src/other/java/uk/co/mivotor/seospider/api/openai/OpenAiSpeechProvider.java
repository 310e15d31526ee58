/*
 * Builds OpenAI text-to-speech requests and keeps the replies as media. buildRequestBody merges
 * the default "alloy" voice with the info's own parameters and sends the rendered prompt as
 * "input". In NORMAL mode, buildRequest writes the raw reply to the context's media store and
 * returns a localized message in place of the body. supports claims only infos in the
 * TEXT_TO_SPEECH model category. Validation uses validateModel rather than validateConfig.
 */
package uk.co.mivotor.seospider.api.openai;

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
import seo.spider.results.CrawlResults2;
import seo.spider.results.MediaStore;
import seo.spider.spider.crawl.CrawlContext;

import uk.co.mivotor.seospider.api.ai.AiConfigValidator;
import uk.co.mivotor.seospider.api.ai.AiModelParameters;
import uk.co.mivotor.seospider.api.ai.AiRequestBuilder;
import uk.co.mivotor.seospider.api.ai.AiRunMode;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Verdict;

public final class OpenAiSpeechProvider implements AiRequestBuilder {

    /**
     * Default parameters, returned by getParameters and merged into every request body; voice
     * starts as "alloy".
     */
    private static final List<AiModelParameter> parameters = List.of(
            new AiModelParameter("voice", AiModelParameter.Type.STRING, "alloy")
    );

    @Override
    public String sanitize(final String agentMessage) {
        return agentMessage;
    }

    @Override
    public int requestsPerMinute(final SystemLevelConfig config) {
        // -1 leaves pacing to the configured interval in OpenAiRateLimitedService.
        return -1;
    }

    @Override
    public MediaStore describeResult(final CrawlResults2 results) {
        // Returns the results' GeminiImageStore; buildRequest writes through the context's store
        // of the same name.
        return results.getGeminiImageStore();
    }

    @Override
    public List<AiModelParameter> getParameters() {
        return Collections.unmodifiableList(parameters);
    }

    @Override
    public String buildRequest(final AiInfo config, final AiRunMode mode, final CrawlContext context,
                               final String httpResult, int retryCount, final AbstractCacheableData source) {

        // Outside NORMAL mode, the raw reply body is returned as the text.
        String textResult = httpResult;
        if (mode == AiRunMode.NORMAL) {
            // The full reply is stored as media with the retry count and the source, and the
            // caller gets only the localized "ai.text_to_speech" message.
            source.getContext().getGeminiImageStore().writeMedia(httpResult, retryCount, source);
            textResult = Messages.get("ai.text_to_speech");
        }

        return textResult;
    }

    @Override
    public String buildMessage(AiInfo info, String httpResult) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String buildRequestBody(AbstractCacheableData canonical, AiInfo config) {
        final var info = (OpenAiInfo) config;

        // The static defaults are combined with the info's configured parameters before they
        // become JSON fields.
        List<AiModelParameter> params = AiModelParameters.mergeParameters(parameters,
                info.getModelParameters());
        String prompt = info.getPromptTemplate().render(info, canonical);

        // Literal braces are quoted for MessageFormat, and {2} follows "input" directly, so
        // non-empty parameter text has to start with its own comma to keep the JSON valid.
        return MessageFormat.format("""
                        '{'
                          "model":"{0}",
                          "input":"{1}"{2}
                        '}'
                        """, StringEscapeUtils.escapeJson(info.getModel()),
                StringEscapeUtils.escapeJson(prompt),
                AiModelParameters.toJsonFields(params, true));
    }

    @Override
    public String buildPrompt(final SystemLevelConfig systemConfig, final AiInfo config) {
        final var info = (OpenAiInfo) config;

        final StringBuilder promptBuilder = new StringBuilder();

        // Prefix
        promptBuilder.append(OpenAiApi.promptPrefix(systemConfig));

        // Append the configured prompt
        String globalPrompt = systemConfig.getOpenAiAdvancedConfig().getSpeechPrompt();
        // The speech prompt from the advanced config follows the prefix with no separator.
        promptBuilder.append(globalPrompt);

        return promptBuilder.toString();
    }

    @Override
    public Verdict validateInfo(SpiderConfigPersistableState state, AiInfo config) {
        final var info = (OpenAiInfo) config;
        // Only validateModel runs here, unlike the other OpenAI providers, which use
        // validateConfig.
        return AiConfigValidator.validateModel(state, info);
    }

    @Override public boolean supports(AbstractAiInfo modelConfig) {
        OpenAiInfo info = (OpenAiInfo) modelConfig;
        // Chooses by model category, so only TEXT_TO_SPEECH infos reach this provider.
        return info.getModelCategory() == OpenAiModelCategory.TEXT_TO_SPEECH;
    }
}
