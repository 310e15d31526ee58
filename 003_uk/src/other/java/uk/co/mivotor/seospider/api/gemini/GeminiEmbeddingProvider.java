/*
 * Builds Gemini embedding requests and reads their responses. buildRequestBody fills a JSON
 * template with the escaped model name, the escaped input text and any extra parameter fields.
 * buildPromptText and formatValue both pass through it; formatValue first builds the input from
 * the record with the model's prompt builder. getEndpointUrl appends the model name and
 * ":embedContent" to the value from GeminiProvider.getApiKeyFromConfig. parseEmbeddingValues turns
 * the returned vector into one comma-separated string.
 */
package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.GeminiModelCategory;
import seo.spider.results.CrawlSession;
import seo.spider.results.MediaStore;
import seo.spider.spider.crawl.CrawlContext;

import uk.co.mivotor.seospider.api.ai.AiConfigValidator;
import uk.co.mivotor.seospider.api.ai.AiModelParameterJson;
import uk.co.mivotor.seospider.api.ai.AiProvider2;
import uk.co.mivotor.seospider.api.ai.AiRunMode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * This builder is responsible for encapsulating all the steps involved in sending a request to Gemini for Embedding
 */
public final class GeminiEmbeddingProvider implements AiProvider2
{
	/**
	 * In the template, the quoted '{' and '}' are literal braces; {0}, {1} and {2} take the model,
	 * the input and the parameter fields. Arguments are inserted verbatim, so quotes in the input
	 * need the escapeJson call.
	 */
	private static String buildRequestBody(final GeminiInfo aiInfo, final String input)
	{
		final String model = aiInfo.getModelName();
		final String json = """
				'{'
				    "model": "models/{0}",
				    "content": '{'
				        "parts": [
				            '{'
				                "text": "{1}"
				            '}'
				        ]
				    '}'{2}
				'}'
				""";
		return MessageFormat.format(
				json,
				StringEscapeUtils.escapeJson(model),
				StringEscapeUtils.escapeJson(input),
				AiModelParameterJson.toJsonFields(aiInfo.getParameters(), true));
	}

	/**
	 * Reads the body as an ErrorResponse and returns its error message, not a model name.
	 */
	@Override
	public String toModelName(final String bodyString)
	{
		final ErrorResponse errorResponse = new Gson().fromJson(bodyString, ErrorResponse.class);
		return errorResponse.error.message;
	}

	@Override
	public int getMaxTokens(final SystemLevelConfig systemLevelConfig)
	{
		return systemLevelConfig.getGeminiAiAdvancedConfig().getMaxTokens();
	}

	@Override
	public MediaStore formatMetrics(final CrawlSession results)
	{
		// This provider cannot format crawl metrics, so any call fails at once.
		throw new UnsupportedOperationException();
	}

	@Override
	public List<AiModelParameter> getModelParameters()
	{
		return Collections.emptyList();
	}

	/**
	 * The values are joined in order without spaces: a vector [0.1, -0.25] becomes "0.1,-0.25".
	 */
	@Override
	public String parseEmbeddingValues(final AiInfo aiInfo, final AiRunMode aiRunMode, final CrawlContext context, final String responseStr, final int textType, final AbstractLink data)
	{
		final GeminiInfo geminiInfo = (GeminiInfo) aiInfo;
		final EmbeddingResponse holder = new Gson().fromJson(responseStr, EmbeddingResponse.class);

		return holder.embedding.values.stream()
				.map(aDouble -> Double.toString(aDouble))
				.collect(Collectors.joining(","));
	}

	@Override
	public String buildPromptText(final AiInfo aiInfo, final String input)
	{
		return buildRequestBody((GeminiInfo) aiInfo, input);
	}

	@Override
	public String formatValue(final AbstractLink aData, final AiInfo aiInfo)
	{
		// The prompt builder makes the text from the record; it is then wrapped in the same
		// request body as buildPromptText.
		return buildRequestBody((GeminiInfo) aiInfo, ((GeminiInfo)aiInfo).getPromptBuilder().buildPrompt((GeminiInfo) aiInfo, aData));
	}

	@Override
	public String getEndpointUrl(final SystemLevelConfig systemLevelConfig, final AiInfo aiInfo)
	{
		final GeminiInfo geminiInfo = (GeminiInfo) aiInfo;
		return GeminiProvider.getApiKeyFromConfig(systemLevelConfig) + geminiInfo.getModelName() + ":embedContent";
	}

	@Override
	public BooleanWithReason getRequestSettings(final SpiderConfigPersistableState config, final AiInfo aiInfo)
	{
		final GeminiInfo geminiInfo = (GeminiInfo) aiInfo;
		return AiConfigValidator.validateModel(config, geminiInfo);
	}

	@Override
	public boolean supportsEmbeddings(final AbstractAiInfo aiInfo)
	{
		// Is this Embedding model
		final GeminiInfo geminiInfo = (GeminiInfo) aiInfo;
		// Only models in the EMBEDDINGS category are accepted.
		return geminiInfo.getCategory() == GeminiModelCategory.EMBEDDINGS;
	}
}
