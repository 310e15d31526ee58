package uk.co.mivotor.seospider.api.ai;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.AiSettings;
import seo.spider.config.ConfigSource;
import seo.spider.net.HttpHeader;

import seo.spider.spider.a.ResponseBody;
import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.api.HttpMethod;
import uk.co.mivotor.seospider.api.PrefixedLogger;
import uk.co.mivotor.seospider.api.ResponseReader;
import uk.co.mivotor.seospider.api.TestOverride;
import uk.co.mivotor.seospider.api.g.ApiResponse;
import uk.co.mivotor.seospider.data.ResultFlags;
import uk.co.mivotor.seospider.data.DataRecord;
import uk.co.mivotor.utils.utils.AiResult;

/**
 * Executes a single AI API call for a specific {@link AiProvider}.
 * <p>
 * Wraps the full lifecycle of the API interaction.
 * </p>
 */
public final class AiCaller<I extends AiInfo<I>>
{
	private final AiProvider<I> provider;
	private final TestOverride testOverride = new TestOverride("");
	private String apiKey = "";
	private PrefixedLogger logger;

	/**
	 * Creates a new caller for the given provider, using provider-specific logging.
	 *
	 * @param aiProvider the AI provider implementation.
	 */
	public AiCaller(AiProvider<I> aiProvider)
	{
		provider = aiProvider;
		// The logger is given the current API key through a supplier so it sees key changes made
		// after construction.
		logger = new PrefixedLogger(LogManager.getLogger(provider.getName()), Collections.singletonList((Supplier<String>) () -> apiKey));
	}

	public final void setTestOverride(String urlOverride)
	{
		testOverride.setValue(urlOverride);
	}

	/**
	 * Sets the API key used for subsequent calls.
	 *
	 * @param apiKey provider API key.
	 */
	public final void setApiKey(String apiKey)
	{
		this.apiKey = apiKey;
	}

	/**
	 * Tests connectivity to the AI provider using the given settings and API key.
	 *
	 * @param configSource source containing AI settings.
	 * @param apiKey       API key used for the test call.
	 * @return result containing success.
	 */
	public final AiResult testConnection(ConfigSource configSource, String apiKey)
	{
		// Clears AiResult's shared state before a new test so an earlier outcome does not carry
		// over.
		AiResult.clear();
		AiResult result;
		try
		{
			final AiSettings settings = configSource.getSettings();
			// A set test override replaces the provider URL entirely.
			final String url = testOverride.isEnabled() ? testOverride.getValue() : provider.getUrl(configSource.getSettings(), apiKey);
			final HttpURLConnection connection = createConnection(settings, url, apiKey);

			final int responseCode = connection.getResponseCode();
			// Only 200 counts as success; any other code gives a failure whose message is the code
			// and reason, e.g. "401: Unauthorized".
			if (responseCode == HttpURLConnection.HTTP_OK)
			{
				result = AiResult.success();
			}
			else
			{
				final String message = responseCode + ": " + connection.getResponseMessage();
				result = AiResult.failure(message);
			}
		}
		catch (Exception e)
		{
			// Any exception, including a connection failure, is turned into a failure result
			// instead of propagating.
			logger.error(() -> "Ai testConnection error: {}", e);
			result = AiResult.failure(e.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * Sends a single prompt to the provider using the selected model.
	 * <p>
	 * Builds request URL, headers, body, and performs the HTTP request.
	 * The response is parsed into the content and wrapped
	 * in an {@link ApiResponse}. Handles errors internally.
	 *
	 * @param settings Ai settings
	 * @param batch    batch
	 * @param index    selected model index
	 * @param prompt   prompt to send
	 * @return structured API response.
	 */
	public final ApiResponse send(AiSettings settings, SpiderConfigPersistableState batch,
	                              int index, String prompt)
	{
		// Model info is rebuilt from the batch state on every call, so configuration changes apply
		// to the next send.
		final I info = provider.createInfo(index, batch);
		final AiClient<I> client = provider.getClient(info);

		ApiResponse response;
		try
		{
			final String url = buildUrl(settings, info, client);
			logger.debug(() -> provider.getName() + "URL " + url);

			final HttpURLConnection connection = createConnection(settings, url, apiKey);
			// The body is written and closed before the response is read; the stream close
			// completes the request.
			try (final OutputStream requestBody = connection.getOutputStream())
			{
				final String json = client.buildRequestBody(info, prompt);
				// Encoded as UTF-8 so non-ASCII prompt text is sent intact.
				final byte[] postData = json.getBytes(StandardCharsets.UTF_8);
				requestBody.write(postData, 0, postData.length);
			}

			final ApiResponse apiResponse = ResponseReader.read(connection, logger, "AI API");
			if (apiResponse.isSuccess())
			{
				final ResponseBody body = new ResponseBody();
				// The body is read again from the connection for the parsed content; unsuccessful
				// responses pass no body.
				body.read(connection);
				final String content = parseResponse(info, RequestType.NORMAL, client,
						body, apiResponse.getBody(), index, null);
				response = buildResult(provider, body, apiResponse.getCode(), content, index);
			}
			else
			{
				final String content = extractContent(client, apiResponse.getRawBody());
				response = buildResult(provider, null, apiResponse.getCode(), content, index);
			}
		}
		catch (Exception e)
		{
			logger.error(() -> provider.getName() + " Api response error: ", e);
			// Exceptions map to code 0, which buildResult treats according to
			// ResultFlags.isStructured.
			response = buildResult(provider, null, 0, "Error " + e.getMessage(), index);
		}
		return response;
	}

	final ApiResponse sendIndexed(DataRecord data, int idx)
	{
		final SpiderConfigPersistableState batch = data.getSource().getState();
		final I info = provider.getConfig(batch).getInfo(idx);
		return sendRequest(RequestType.NORMAL, data, idx, info);
	}

	public final ApiResponse sendTest(DataRecord data, I info)
	{
		// Test calls always use index 0 with the supplied info rather than the configured model
		// list.
		return sendRequest(RequestType.TESTING, data, 0, info);
	}

	private String buildUrl(AiSettings settings, I info, AiClient<I> client)
	{
		return testOverride.isEnabled() ? provider.resolveUrl(testOverride.getValue(), info) : client.buildUrl(settings, apiKey, info);
	}

	private HttpURLConnection createConnection(AiSettings settings, String url, String apiKey) throws IOException, URISyntaxException
	{
		final ApiConnection request = new ApiConnection(url)
				.setConnectTimeout(120000) //120 seconds
				.setReadTimeout(120000) //120 seconds
				.setMethod(HttpMethod.GET)
				.setContentType("application/json");
		final Collection<HttpHeader> headers = provider.getHeaders(settings, apiKey);
		// Headers come from the provider on every connection, so key changes take effect at once.
		headers.forEach(header -> request.addHeader(header.getName(), header.getValue()));
		return request.open();
	}

	private ApiResponse sendRequest(RequestType requestType, DataRecord data, int idx, I info)
	{
		final AiClient<I> client = provider.getClient(info);

		ApiResponse response;
		try
		{
			final AiSettings settings = data.getSource().getSettings();
			final String url = buildUrl(settings, info, client);
			logger.debug(() -> provider.getName() + "URL " + url);

			final HttpURLConnection connection = createConnection(settings, url, apiKey);
			try (final OutputStream requestBody = connection.getOutputStream())
			{
				// Unlike send, the body comes from buildPrompt using the crawled record.
				final String json = client.buildPrompt(data, info);
				final byte[] postData = json.getBytes(StandardCharsets.UTF_8);
				requestBody.write(postData, 0, postData.length);
			}

			final ApiResponse apiResponse = ResponseReader.read(connection, logger, "AI API");
			if (apiResponse.isSuccess())
			{
				final ResponseBody body = new ResponseBody();
				body.read(connection);
				final String content = parseResponse(info, requestType,
						client, body, apiResponse.getBody(), idx, data);
				response = buildResult(provider, body, apiResponse.getCode(), content, idx);
			}
			else
			{
				final String content = extractContent(client, apiResponse.getRawBody());
				response = buildResult(provider, null, apiResponse.getCode(), content, idx);
			}
		}
		catch (Exception e)
		{
			logger.error(() -> provider.getName() + " Api response error: ", e);
			// Uses the exception's full string, including its class name, unlike send which uses
			// only the message.
			response = buildResult(provider, null, 0, "Error " + e, idx);
		}
		return response;
	}

	/**
	 * Builds an {@link ApiResponse} from a provider response.
	 *
	 * @param provider provider
	 * @param body     response body
	 * @param code     HTTP response code
	 * @param content  parsed content
	 * @param index    batch index
	 * @return serialized response
	 */
	private static ApiResponse buildResult(AiProvider<?> provider, ResponseBody body,
	                                       int code, String content, int index)
	{
		final PromptResult result = provider.getPromptResult();
		// Codes ResultFlags deems structured serialise as normal results; all others as error
		// results.
		final String json = ResultFlags.isStructured(code) ? result.toJson(body, content, index) : result.toErrorJson(content, index);
		return ApiResponse.of(code, json);
	}

	/**
	 * Both missing content and unparseable JSON surface as AiResponseException, which the callers'
	 * catch turns into an error result.
	 */
	private static String parseResponse(AiInfo info, RequestType type, AiClient client, ResponseBody body, String response, int index, DataRecord data) throws AiResponseException
	{
		try
		{
			final String content = client.parseContent(info, type, body, response, index, data);
			// Treat a null or blank result as missing content
			if (content == null || content.isBlank())
			{
				throw new AiResponseException("No content for response: '%s'".formatted(response));
			}
			return content;
		}
		catch (JsonParseException pe)
		{
			throw new AiResponseException("Failed to parse JSON for response: '%s'".formatted(response), pe);
		}
	}

	/**
	 * Extracts a human-readable error or status message from an error response.
	 *
	 * <p>The provider-specific {@link AiClient} is used to interpret the response where possible,
	 * falling back to the raw body if nothing usable is extracted or extraction fails.</p>
	 *
	 * @param client provider-specific AI client used to interpret the response
	 * @param body raw response body returned from the provider
	 * @return extracted content if available, otherwise the raw response text
	 */
	private static String extractContent(AiClient client, String body)
	{
		String result = body;
		try
		{
			final String content = client.extractContent(body);
			if (content != null && !content.isBlank())
			{
				result = content;
			}
		}
		catch (Exception ignored)
		{
		}
		return result;
	}
}
