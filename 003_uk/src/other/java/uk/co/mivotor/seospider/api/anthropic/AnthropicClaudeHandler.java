/*
 * Builds and reads Claude Messages API calls for text prompts. formatValue turns a crawled item
 * and its AnthropicInfo into a JSON request body, and getEndpoint gives the fixed messages URL.
 * parseContent pulls the reply text out of the JSON response through AnthropicResponse.
 * isSupported accepts only Claude-category infos that are not image prompts, and
 * AnthropicHandlerRegistry uses that test to choose this handler.
 */
package uk.co.mivotor.seospider.api.anthropic;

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
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.config.ai.anthropic.AnthropicModelCategory;
import seo.spider.results.CrawlSession;
import seo.spider.results.MediaStore;
import seo.spider.spider.http.CrawlContext;

import uk.co.mivotor.seospider.api.ai.AiConfigValidator;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.AiRunMode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public final class AnthropicClaudeHandler implements AiProvider2 {
    @Override
    public String toModelName(String value) {
        return value;
    }

    /**
     * Returns -1 rather than a configured value; the max_tokens actually sent comes from the
     * item's crawl config inside formatValue.
     */
    @Override
    public int getMaxTokens(SystemLevelConfig config) {
        return -1;
    }

    @Override
    public MediaStore formatMetrics(CrawlSession crawlResults) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<AiModelParameter> getModelParameters() {
        return Collections.emptyList();
    }

    /**
     * Gson maps the response onto AnthropicResponse, and only the first content block's text is
     * returned. An empty content array makes get(0) throw. A response with no content field keeps
     * the default single empty block and yields an empty string.
     */
    @Override
    public String parseContent(AiInfo info, AiRunMode runMode, CrawlContext ctx, String content, int promptIndex,
                               AbstractLink data) {

        final AnthropicInfo anthropicInfo = (AnthropicInfo) info;
        final Gson gson = new Gson();
        AnthropicResponse response = gson.fromJson(content, AnthropicResponse.class);
        return response.content.get(0).text;
    }

    @Override
    public String formatTarget(AiInfo info, String message) {
        final AnthropicInfo anthropicInfo = (AnthropicInfo) info;
        throw new UnsupportedOperationException();
    }

    /**
     * MessageFormat needs the quoted '{' and '}' to emit literal braces. The # pattern prints
     * max_tokens without grouping, so 4096 stays 4096 rather than 4,096. The model name and the
     * rendered prompt are JSON-escaped before insertion, so quotes or newlines in page text keep
     * the body valid JSON. The model parameter fields fill {3} after the messages array.
     */
    @Override
    public String formatValue(AbstractLink item, AiInfo info) {

        final AnthropicInfo anthropicInfo = (AnthropicInfo) info;
        final long maxTokens = item.getOwner().getCrawlConfig().getAnthropicAiAdvancedConfig().getMaxTokens();
        final List<AiModelParameter> parameters = anthropicInfo.getModelParameters();

        String content = anthropicInfo.getPromptFormatter().format(anthropicInfo, item);
        return MessageFormat.format(
            """
                '{'
                    "model": "{0}",
                    "max_tokens": {1,number,#},
                    "messages": [
                       '{'
                            "role": "user",
                            "content": "{2}"
                       '}'
                    ]
                    {3}
                '}'
                """,
            StringEscapeUtils.escapeJson(anthropicInfo.getModel()),
            maxTokens,
            StringEscapeUtils.escapeJson(content),
            AiModelParameterJson.toJsonFields(parameters, true)
        );
    }

    @Override
    public String getEndpoint(SystemLevelConfig agentConfig, AiInfo info) {
        final AnthropicInfo anthropicInfo = (AnthropicInfo) info;
        return "https://api.anthropic.com/v1/messages";
    }

    @Override
    public BooleanWithReason validateInfo(SpiderConfigPersistableState config, AiInfo info) {
        final AnthropicInfo anthropicInfo = (AnthropicInfo) info;
        return AiConfigValidator.validateConfig(config, anthropicInfo);
    }

    @Override
    public boolean isSupported(AbstractAiInfo info) {
        final AnthropicInfo ai = (AnthropicInfo) info;
        return ai.getCategory() == AnthropicModelCategory.CLAUDE && ai.getContentType() != AiContentType.IMAGE;
    }
}
