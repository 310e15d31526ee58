/*
 * Sends a crawled image together with a prompt to a Gemini generateContent model and returns the
 * model's text reply. buildImageRequest places the escaped prompt, the link's MIME type and its
 * encoded image in one content entry as two parts. getEndpointUrl always targets generateContent,
 * and parseResponse reads the first part of the first candidate. toModelName parses an error body
 * and returns its message.
 */
package uk.co.mivotor.seospider.api.gemini;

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
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.GeminiModelCategory;
import seo.spider.config.SystemLevelConfig;
import seo.spider.results.CrawlSession;
import seo.spider.results.MediaStore;
import seo.spider.spider.http.CrawlContext;

import uk.co.mivotor.seospider.api.ai.AiConfigValidator;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.AiRunMode;
import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Google Gemini AI vision provider for image analysis and text generation
 */
public final class GeminiVisionProvider implements AiProvider2
{
	@Override
	public final String toModelName(String str)
	{
		// Treats str as a JSON error body and returns the message found under its error object.
		Gson gson = new Gson();
		ErrorResponse response = gson.fromJson(str, ErrorResponse.class);
		return response.error.message;
	}

	@Override
	public final int getMaxTokens(SystemLevelConfig cfg)
	{
		var advancedConfig = cfg.getGeminiAiAdvancedConfig();
		return advancedConfig.getMaxTokens();

	}

	@Override
	public final MediaStore formatMetrics(CrawlSession crawlResults)
	{
		// Always throws, so this provider cannot supply a media store.
		throw new UnsupportedOperationException();
	}

	@Override
	public final List<AiModelParameter> getModelParameters()
	{
		return Collections.emptyList();
	}

	@Override
	public final String parseResponse(AiInfo aiInfo, AiRunMode runMode, CrawlContext crawlContext, String responseText, int responseCode,
			AbstractLink cacheableData)
	{
		GeminiInfo geminiAiInfo = (GeminiInfo)aiInfo;
		Gson gson = new Gson();
		// Reads only the first part of the first candidate and ignores any further parts. get(0)
		// on an empty list throws IndexOutOfBoundsException.
		GeminiCandidates contentResponse = gson.fromJson(responseText, GeminiCandidates.class);
		return contentResponse.candidates.get(0).content.parts.get(0).text;
	}

	@Override
	public final String prepareSubmission(AiInfo aiInfo, String body)
	{
		GeminiInfo geminiAiInfo = (GeminiInfo)aiInfo;
		throw new UnsupportedOperationException();
	}

	@Override
	public final String buildImageRequest(AbstractLink cacheableData, AiInfo aiInfo)
	{
		GeminiInfo geminiAiInfo = (GeminiInfo)aiInfo;
		String prompt = geminiAiInfo.getPromptBuilder().buildPrompt(geminiAiInfo, cacheableData);
		// Only the prompt is escaped here. mimeType and encodedUrl are inserted as they are, so
		// neither may contain a double quote or a backslash.
		String escapedPrompt = StringEscapeUtils.escapeJson(prompt);
		String mimeType = cacheableData.getMimeType();
		String encodedUrl = AiImageUtils.encodeImageUrl(cacheableData.getUrl());
		// One content entry holds two parts in order: the prompt text first, then the image as
		// inline_data with its MIME type and data. Quoted braces are literal in MessageFormat.
		String json = MessageFormat.format("""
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
				""", escapedPrompt, mimeType, encodedUrl);

		return json;
	}

	@Override
	public final String getEndpointUrl(SystemLevelConfig cfg, AiInfo aiInfo)
	{
		GeminiInfo geminiAiInfo = (GeminiInfo)aiInfo;
		String apiKey = GeminiProvider.getModelId(cfg);
		// The method suffix is fixed here, unlike the image provider, which chooses it per model.
		return apiKey + geminiAiInfo.getModel() + ":" + "generateContent";
	}

	@Override
	public final BooleanWithReason buildHeaders(SpiderConfigPersistableState spiderConfig, AiInfo aiInfo)
	{
		GeminiInfo geminiAiInfo = (GeminiInfo)aiInfo;

		// Returns AiConfigValidator's result for this config and model; no header values are
		// assembled here.
		return AiConfigValidator.validateConfig(spiderConfig, geminiAiInfo);
	}

	@Override
	public final boolean supportsImageInput(AbstractAiInfo aiInfo)
	{
		GeminiInfo geminiAiInfo = (GeminiInfo)aiInfo;
		// Returns true only when both checks hold: the model is in the GEMINI category and its
		// content type is IMAGE.
		return geminiAiInfo.getModelCategory() == GeminiModelCategory.GEMINI && geminiAiInfo.getContentType() == AiContentType.IMAGE;
	}
}
