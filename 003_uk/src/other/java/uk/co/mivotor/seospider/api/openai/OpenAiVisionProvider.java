/*
 * Builds OpenAI chat requests that pair a text prompt with the crawled URL as an image, and reads
 * back the text answer. buildRequestBody puts the rendered prompt and canonical.getUrl() into two
 * parts of one user message. buildRequest returns the first choice's content from a
 * ChatCompletionResponse. buildPrompt reuses the global chat prompt. supports takes exactly the
 * infos with the IMAGE content type, the complement of OpenAiChatProvider, so each OpenAiInfo
 * belongs to one of the two.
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
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.results.CrawlResults2;
import seo.spider.results.MediaStore;
import seo.spider.spider.crawl.CrawlContext;

import uk.co.mivotor.seospider.api.ai.AiConfigValidator;
import uk.co.mivotor.seospider.api.ai.AiModelParameters;
import uk.co.mivotor.seospider.api.ai.AiRequestBuilder;
import uk.co.mivotor.seospider.api.ai.AiRunMode;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.utils.Verdict;

final class OpenAiVisionProvider implements AiRequestBuilder {

    @Override
    public String sanitize(final String agentMessage) {
        return agentMessage;
    }

    /**
     * -1 leaves pacing to the configured interval in OpenAiRateLimitedService.
     */
    @Override
    public int requestsPerMinute(final SystemLevelConfig config) {
        return -1;
    }

    /**
     * Always throws UnsupportedOperationException, because no media store is tied to vision
     * output.
     */
    @Override
    public MediaStore describeResult(final CrawlResults2 results) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<AiModelParameter> getParameters() {
        return Collections.emptyList();
    }

    @Override
    public String buildRequest(AiInfo config, AiRunMode mode, CrawlContext context, String httpResult, int retryCount,
                               AbstractCacheableData source) {
        var info = (OpenAiInfo) config;
        var json = new Gson();
        // Same parsing as the chat provider: a missing "choices" keeps the one default entry,
        // while an empty array makes get(0) throw.
        var response = json.fromJson(httpResult, ChatCompletionResponse.class);

        return response.choices.get(0).message.content;
    }

    @Override
    public String buildMessage(AiInfo info, String httpResult) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String buildRequestBody(AbstractCacheableData canonical, AiInfo config) {
        final var info = (OpenAiInfo) config;
        // The per-page prompt is rendered from the info's template and the page data before it is
        // escaped.
        String prompt = info.getPromptTemplate().render(info, canonical);

        // The user content is an array with a text part holding the escaped prompt and an
        // image_url part holding the escaped crawled URL. '{' and '}' are literal braces for
        // MessageFormat, and {3} adds the model parameter fields after the messages array.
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
                                            "image_url": '{' "url": "{2}" '}'
                                        '}'
                                    ]
                                '}'
                            ]
                            {3}
                        '}'""", StringEscapeUtils.escapeJson(info.getModel()),
                StringEscapeUtils.escapeJson(prompt),
                StringEscapeUtils.escapeJson(canonical.getUrl()),
                AiModelParameters.toJsonFields(info.getModelParameters(), true));
    }

    @Override
    public String buildPrompt(SystemLevelConfig systemConfig, AiInfo config) {
        final var info = (OpenAiInfo) config;

        final StringBuilder promptBuilder = new StringBuilder();

        // Prefix
        promptBuilder.append(OpenAiApi.promptPrefix(systemConfig));

        // Append the configured prompt
        String globalPrompt = systemConfig.getOpenAiAdvancedConfig().getChatPrompt();
        // Vision reuses the chat prompt from the advanced config rather than the image prompt.
        promptBuilder.append(globalPrompt);

        return promptBuilder.toString();
    }

    @Override
    public Verdict validateInfo(SpiderConfigPersistableState state, AiInfo config) {
        final var info = (OpenAiInfo) config;
        // Uses the shared validateConfig check, the same as the chat and image providers.
        return AiConfigValidator.validateConfig(state, info);
    }

    @Override public boolean supports(AbstractAiInfo modelConfig) {
        OpenAiInfo info = (OpenAiInfo) modelConfig;
        // Takes only IMAGE content, the exact opposite of OpenAiChatProvider.supports.
        return info.getContentType() == AiContentType.IMAGE;
    }
}
