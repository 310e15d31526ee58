/*
 * Builds Claude image-analysis requests for the Anthropic Messages API and reads the replies.
 * buildImageRequest takes max_tokens from the advanced Anthropic config, encodes the image with
 * ImageEncoder, JSON-escapes the prompt and fills a MessageFormat template. getEndpointUrl
 * supplies the fixed messages URL, and parseResponse extracts the reply text. Every method that
 * receives AI info casts it to AnthropicInfo, so any other info type throws ClassCastException.
 * describeResult and prepareSubmission are not supported and throw UnsupportedOperationException.
 */
package uk.co.mivotor.seospider.api.anthropic;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.config.ai.anthropic.AnthropicModelCategory;
import seo.spider.config.SystemLevelConfig;
import seo.spider.results.CrawlResults2;
import seo.spider.results.MediaStore;
import seo.spider.spider.http.CrawlContext;

import uk.co.mivotor.seospider.api.ai.AiConfigValidator;
import uk.co.mivotor.seospider.api.ai.AiModelParameters;
import uk.co.mivotor.seospider.api.ai.AiRequestBuilder;
import uk.co.mivotor.seospider.api.ai.AiRunMode;
import uk.co.mivotor.seospider.api.ai.ImageEncoder;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Anthropic AI provider for Claude models
 */
public final class AnthropicAiProvider implements AiRequestBuilder
{
	/**
	 * Always returns -1. The request body instead takes max_tokens from the advanced Anthropic
	 * config.
	 */
	@Override
	public final int getTokenLimit(SystemLevelConfig cfg)
	{
		return -1;
	}

	@Override
	public final MediaStore describeResult(CrawlResults2 crawlResults)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final List<AiModelParameter> getParameters()
	{
		// No Anthropic-specific parameters are offered here, so callers see an empty list.
		return Collections.emptyList();
	}

	@Override
	public final String parseResponse(AiInfo aiInfo, AiRunMode runMode, CrawlContext crawlContext, String responseText, int responseCode,
			AbstractCacheableData cacheableData)
	{
		AnthropicInfo anthropicAiInfo = (AnthropicInfo)aiInfo;
		Gson gson = new Gson();
		// Gson maps the JSON onto AnthropicResponse, and malformed JSON throws JsonSyntaxException
		// rather than returning null.
		AnthropicResponse response = gson.fromJson(responseText, AnthropicResponse.class);

		// Only the first content block is returned. A response without content gives null, which the
		// caller reports as an error with the response body.
		if (response == null || response.content == null || response.content.isEmpty())
		{
			return null;
		}
		return response.content.get(0).text;
	}

	@Override
	public final String prepareSubmission(AiInfo aiInfo, String body)
	{
		AnthropicInfo anthropicAiInfo = (AnthropicInfo)aiInfo;
		throw new UnsupportedOperationException();
	}

	@Override
	public final String buildImageRequest(AbstractCacheableData cacheableData, AiInfo aiInfo)
	{
		AnthropicInfo anthropicAiInfo = (AnthropicInfo)aiInfo;

		var cfg = cacheableData.getContext().getAppConfig().getAnthropicAiAdvancedConfig();
		// Fills {1,number,#}, whose # pattern prints 4096 as 4096 rather than the grouped 4,096
		// that a default number format could give, which would not be valid JSON.
		long tokenLimit = cfg.getMaxTokens();
		List<AiModelParameter> parameters = anthropicAiInfo.getParameters();
		String encodedUrl = ImageEncoder.encodeUrl(cacheableData.getUrl());
		// The prompt is passed through escapeJson below, so quotes and newlines cannot end the
		// "text" string early; for example, say "hi" becomes say \"hi\".
		String prompt = anthropicAiInfo.getPromptBuilder().buildPrompt(anthropicAiInfo, cacheableData);
		// MessageFormat treats braces as placeholders, so literal JSON braces are quoted as '{'
		// and '}'.
		String json = MessageFormat.format("""
				'{'
				  "model": "{0}",
				  "max_tokens": {1,number,#},
				  "messages": [
				    '{'
				      "role": "user",
				      "content": [
				        '{'
				          "type": "image",
				          "source": '{'
				            "type": "base64",
				            "media_type": "{2}",
				            "data": "{3}"
				          '}'
				        '}',
				        '{'
				          "type": "text",
				          "text": "{4}"
				        '}'
				      ]
				    '}'
				  ]
				  {5}
				'}'
				""", anthropicAiInfo.getModel(), tokenLimit, cacheableData.getMimeType(), encodedUrl,
				StringEscapeUtils.escapeJson(prompt), AiModelParameters.toJsonFields(parameters, true));

		return json;
	}

	@Override
	public final String getEndpointUrl(SystemLevelConfig cfg, AiInfo aiInfo)
	{
		AnthropicInfo anthropicAiInfo = (AnthropicInfo)aiInfo;
		// The URL is the same for every model, because the model is named in the request body
		// instead.
		return "https://api.anthropic.com/v1/messages";
	}

	@Override
	public final Verdict buildHeaders(SpiderConfigPersistableState spiderConfig, AiInfo aiInfo)
	{
		AnthropicInfo anthropicAiInfo = (AnthropicInfo)aiInfo;

		// Returns the verdict from AiConfigValidator for this config and model instead of building
		// any header values.
		return AiConfigValidator.validateConfig(spiderConfig, anthropicAiInfo);
	}

	@Override
	public final String sanitize(String str)
	{
		// Returns the input unchanged, so no Anthropic-specific cleanup is applied.
		return str;
	}

	@Override
	public final boolean supportsImageInput(AbstractAiInfo aiInfo)
	{
		AnthropicInfo anthropicAiInfo = (AnthropicInfo)aiInfo;
		// Image input is accepted only for CLAUDE models configured with IMAGE content.
		return anthropicAiInfo.getModelCategory() == AnthropicModelCategory.CLAUDE && anthropicAiInfo.getContentType() == AiContentType.IMAGE;
	}
}
