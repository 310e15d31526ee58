/*
 * Builds, addresses and parses image-generation requests for Gemini, choosing between two endpoint
 * shapes by model name. buildImageRequest, getEndpointUrl and parseResponse each call
 * selectEndpoint afresh, so the body template, URL method suffix and response parser always agree
 * for a given model. Model names containing imagen-4.0 use the predict shape, and all others use
 * generateContent. In normal runs the full generated image is written to the crawl's media store
 * and only a scaled copy is returned.
 */
package uk.co.mivotor.seospider.api.gemini;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.GeminiModelCategory;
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
 * Google Gemini AI provider for image generation via the generateContent and predict methods
 */
public final class GeminiImageProvider implements AiRequestBuilder
{
	@Override
	public final String sanitize(String str)
	{
		// Returns its input unchanged; the prompt is JSON-escaped later, inside buildImageRequest.
		return str;
	}

	@Override
	public final int getTokenLimit(SystemLevelConfig cfg)
	{
		var advancedConfig = cfg.getGeminiAiAdvancedConfig();
		return advancedConfig.getImageTokenLimit();
	}

	@Override
	public final MediaStore describeResult(CrawlResults2 crawlResults)
	{
		return crawlResults.getOpenAiTtsStore();
	}

	private static GeminiEndpoint selectEndpoint(GeminiInfo geminiAiInfo)
	{
		GeminiEndpoint endpoint;
		// This is a substring match, so any model name containing imagen-4.0, with any prefix or
		// suffix, is routed to predict.
		if (geminiAiInfo.getModel().contains("imagen-4.0"))
		{
			endpoint = new GeminiImagenEndpoint();
		}
		else
		{
			endpoint = new GeminiContentEndpoint();
		}
		return endpoint;
	}

	@Override
	public final List<AiModelParameter> getParameters()
	{
		return Collections.emptyList();
	}

	@Override
	public final String parseResponse(AiInfo aiInfo, AiRunMode runMode, CrawlContext crawlContext, String responseText, int responseCode,
			AbstractCacheableData cacheableData)
	{
		GeminiInfo geminiAiInfo = (GeminiInfo)aiInfo;

		// For both endpoint kinds, extractText yields base64 image data rather than prose.
		String data = selectEndpoint(geminiAiInfo).extractText(responseText);
		String result;

		if (runMode == AiRunMode.NORMAL)
		{
			// the full image is stored, the scaled one is returned
			result = ImageEncoder.scaleTo24(data);
			cacheableData.getContext().getOpenAiTtsStore().writeMedia(data, responseCode, cacheableData);
		}
		else
		{
			// Any run mode other than NORMAL returns the full image data and writes nothing to the
			// media store.
			result = data;
		}
		return result;
	}

	@Override
	public final String prepareSubmission(AiInfo aiInfo, String body)
	{
		GeminiInfo geminiAiInfo = (GeminiInfo)aiInfo;
		// Always throws. The cast above runs first, so an AiInfo that is not a GeminiInfo fails
		// with ClassCastException instead.
		throw new UnsupportedOperationException();
	}

	@Override
	public final String buildImageRequest(AbstractCacheableData cacheableData, AiInfo aiInfo)
	{
		GeminiInfo geminiAiInfo = (GeminiInfo)aiInfo;

		List<AiModelParameter> parameters = geminiAiInfo.getParameters();
		String prompt = geminiAiInfo.getPromptBuilder().buildPrompt(geminiAiInfo, cacheableData);

		// The prompt is escaped with escapeJson so that quotes and newlines cannot break the JSON
		// body. MessageFormat does not re-parse its arguments, so apostrophes or braces inside the
		// prompt stay literal.
		return MessageFormat.format(selectEndpoint(geminiAiInfo).getBodyTemplate(), StringEscapeUtils.escapeJson(prompt),
				AiModelParameters.toJsonFields(parameters, true));

	}

	@Override
	public final String getEndpointUrl(SystemLevelConfig cfg, AiInfo aiInfo)
	{
		GeminiInfo geminiAiInfo = (GeminiInfo)aiInfo;
		String modelId = GeminiProvider.getModelId(cfg);
		// For a model named M, this yields prefix + M + ":predict" when M contains imagen-4.0, and
		// prefix + M + ":generateContent" otherwise. The model name is appended directly, so the
		// prefix must already end with the separator.
		return modelId + geminiAiInfo.getModel() + ":" + selectEndpoint(geminiAiInfo).getMethodName();
	}

	@Override
	public final Verdict buildHeaders(SpiderConfigPersistableState spiderConfig, AiInfo aiInfo)
	{
		GeminiInfo geminiAiInfo = (GeminiInfo)aiInfo;

		// Returns AiConfigValidator's verdict for this config and model; no header values are
		// assembled here.
		return AiConfigValidator.validateConfig(spiderConfig, geminiAiInfo);
	}

	@Override
	public final boolean supportsImageInput(AbstractAiInfo aiInfo)
	{
		GeminiInfo geminiAiInfo = (GeminiInfo)aiInfo;
		// Returns true only for models in the IMAGE_GENERATION category.
		return geminiAiInfo.getModelCategory() == GeminiModelCategory.IMAGE_GENERATION;
	}
}
