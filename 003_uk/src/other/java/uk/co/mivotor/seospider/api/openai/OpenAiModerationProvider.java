/*
 * Request builder for OpenAI prompts whose model category is MODERATION. buildPrompt renders the
 * prompt template against crawled data and wraps the escaped model name, the escaped input and any
 * extra parameter fields in a JSON body. buildBody returns the full URL, the base URL joined to
 * the moderation endpoint path. buildRequest and sanitize return their text unchanged, and
 * buildMessage and describeResult throw UnsupportedOperationException. Each method that takes an
 * info casts it to OpenAiInfo.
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
import seo.spider.spider.http.CrawlContext;
import uk.co.mivotor.seospider.api.ai.AiConfigValidator;
import uk.co.mivotor.seospider.api.ai.AiModelParameters;
import uk.co.mivotor.seospider.api.ai.AiRequestBuilder;
import uk.co.mivotor.seospider.api.ai.AiRunMode;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.utils.Verdict;

public final class OpenAiModerationProvider
    implements AiRequestBuilder {

    @Override
    public boolean isSupported(final AbstractAiInfo abstractAiInfo) {
        final var aiInfo = (OpenAiInfo) abstractAiInfo;
        // OpenAiProviders.forInfo picks this builder when the category matches; the cast fails
        // with ClassCastException for a non-OpenAI info.
        return aiInfo.getModelCategory() == OpenAiModelCategory.MODERATION;
    }

    @Override
    public String buildPrompt(final AbstractCacheableData data,
                              final AiInfo aiInfo) {
        final var openAi = (OpenAiInfo) aiInfo;
        final var prompt = openAi.getPromptTemplate().render(openAi, data);

        // '{' and '}' are MessageFormat-quoted literal braces. {0}, {1} and {2} receive the
        // escaped model name, the escaped prompt and the parameter fields.
        final var apiRequest = """
            '{'
                "model": "{0}",
                "input": "{1}"
                {2}
            '}'
            """;

        // escapeJson stops quotes and newlines in the rendered page text from breaking the JSON
        // string.
        return MessageFormat.format(apiRequest,
                                    StringEscapeUtils.escapeJson(openAi.getModelName()),
                                    StringEscapeUtils.escapeJson(prompt),
                                    AiModelParameters.toJsonFields(openAi.getParameters(),
                                                                   true));
    }

    @Override
    public String buildBody(final SystemLevelConfig sysConfig,
                            final AiInfo aiInfo) {
        final var openAi = (OpenAiInfo) aiInfo;
        // Returns a URL, not a request body: the base URL from OpenAiApi.baseUrl followed directly
        // by the moderation endpoint path.
        return OpenAiApi.baseUrl(sysConfig) +
            sysConfig.getOpenAiAdvancedConfig().getModerationEndpoint();
    }

    @Override
    public Verdict validateInfo(final SpiderConfigPersistableState config,
                                final AiInfo aiInfo) {
        final var openAi = (OpenAiInfo) aiInfo;
        return AiConfigValidator.validateModel(config, openAi);
    }

    @Override
    public String sanitize(final String promptResult) {
        // Moderation results are used exactly as returned.
        return promptResult;
    }

    @Override
    public List<AiModelParameter> getParameters() {
        return Collections.emptyList();
    }

    @Override
    public int getTokenLimit(final SystemLevelConfig systemLevelConfig) {
        return -1;
    }

    @Override
    public String buildMessage(final AiInfo aiInfo, final String taybul) {
        final var openAi = (OpenAiInfo) aiInfo;

        // Always throws, so callers must not ask this builder for a message.
        throw new UnsupportedOperationException();
    }

    @Override
    public String buildRequest(final AiInfo aiInfo,
                               final AiRunMode runMode,
                               final CrawlContext context,
                               final String requestBody, final int status,
                               final AbstractCacheableData data) {
      final var openAi = (OpenAiInfo) aiInfo;
      // Returns the text passed in as requestBody unchanged; the run mode, context, status and
      // data are not consulted.
      return requestBody;
    }

    @Override
    public MediaStore describeResult(final CrawlResults2 results) {
        throw new UnsupportedOperationException();
    }

}
