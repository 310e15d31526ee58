/*
 * Sends GET requests to the runPagespeed endpoint and turns each outcome into an AiRequest. Both
 * the key check and the per-URL query go through execute. It adds category parameters based on the
 * requested metrics, opens the connection with fixed timeouts and, on a failed status, tries to
 * replace the raw response with the code and message from a JSON error body. The logger is given
 * the stored key, and any key under check, as secrets to redact. Call setApiKey before query,
 * because query sends whatever key is stored at that moment.
 */
package uk.co.mivotor.seospider.api.pagespeed.client;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javafx.util.Pair;

import org.apache.logging.log4j.LogManager;

import seo.spider.columndata.PageSpeedMetricsItem;

import uk.co.mivotor.seospider.api.ApiHttpClient;
import uk.co.mivotor.seospider.api.HttpMethod;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.api.RedactingLogger;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedStrategy;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.utils.Verdict;

public class PageSpeedClient {

	private static final String STRATEGY_PARAM = "strategy";
	private static final String KEY_PARAM = "key";
	private static final UrlBuilder ENDPOINT = new UrlBuilder("https://www.googleapis.com/pagespeedonline/v5/runPagespeed");
	private static final String URL_PARAM = "url";
	private static final String CATEGORY_PARAM = "category";
	private static final String PERFORMANCE = "PERFORMANCE";
	private static final String SEO = "SEO";
	private static final String ACCESSIBILITY = "ACCESSIBILITY";
	private static final String BEST_PRACTICES = "BEST_PRACTICES";
	/**
	 * Multiplied by 1000 below, giving 120000 ms for both the connect and the read timeout.
	 */
	private static final int TIMEOUT_MS = 120;
	private final Gson gson = new Gson();
	private final RedactingLogger log;
	/**
	 * The logger's secret supplier reads this field lazily, so a key set after construction is
	 * still covered.
	 */
	private String apiKey;

	public PageSpeedClient() {
		this.log = new RedactingLogger(LogManager.getLogger(PageSpeedClient.class), Collections.singletonList(() -> this.apiKey));
	}

	public final void setApiKey(String _key) {
		this.apiKey = _key;
	}

	/**
	 * Checks a candidate key with a desktop query for a fixed sample URL and an empty metric set.
	 * A successful response passes; otherwise the response body becomes the failure reason.
	 */
	public final Verdict analyzeUrl(String _key) {
		// The same supplier instance is registered and removed again
		final Supplier<String> keySecret = () -> _key;
		this.log.addSecret(keySecret);
		final AiRequest response = this.execute("http://www.example.com/", PageSpeedStrategy.DESKTOP, Set.of(), _key);
		this.log.removeSecret(keySecret);
		return response.isSuccess() ? Verdict.pass() : Verdict.fail(response.getBody());
	}

	public final AiRequest query(String _url, PageSpeedStrategy _strategy, Set<PageSpeedMetricsItem> _metrics) {
		// Sends the key last passed to setApiKey, or null if none was set.
		return this.execute(_url, _strategy, _metrics, this.apiKey);
	}

	private AiRequest execute(String _url, PageSpeedStrategy _strategy, Set<PageSpeedMetricsItem> _metrics, String _key) {
		final List<Pair<String, String>> queryParams = new ArrayList<>();
		queryParams.add(new Pair<>(URL_PARAM, _url));
		queryParams.add(new Pair<>(KEY_PARAM, _key));
		queryParams.add(new Pair<>(STRATEGY_PARAM, _strategy.getParamValue()));
		// Performance is always requested. Extra categories repeat the same parameter name, which
		// a list of pairs allows and a map would not. For example, an accessibility score plus any
		// mobile-friendly metric sends four category values: PERFORMANCE, ACCESSIBILITY, SEO and
		// BEST_PRACTICES.
		queryParams.add(new Pair<>(CATEGORY_PARAM, PERFORMANCE));
		if (_metrics.contains(PageSpeedMetricsItem.ACCESSIBILITY_SCORE)) {
			queryParams.add(new Pair<>(CATEGORY_PARAM, ACCESSIBILITY));
		}
		// A single metric in the mobile-friendly category is enough to add both the SEO and
		// best-practices categories.
		if (_metrics.stream().anyMatch(_item -> _item.getCategory() == PageSpeedCategory.MOBILE_FRIENDLY)) {
			queryParams.add(new Pair<>(CATEGORY_PARAM, SEO));
			queryParams.add(new Pair<>(CATEGORY_PARAM, BEST_PRACTICES));
		}
		AiRequest response;
		try {
			final String endpoint = ENDPOINT.appendParameter(ApiHttpClient.joinParams(queryParams, null));
			this.log.logDebug(() -> "PageSpeedApi url " + endpoint);
			final HttpURLConnection connection = new HttpRequestBuilder(endpoint).setConnectTimeout2(TIMEOUT_MS * 1000)
																				 .setReadTimeout(TIMEOUT_MS * 1000)
																				 .setMethod(HttpMethod.GET)
																				 .open();

			response = ApiHttpClient.readResponse(connection, this.log, "PSI API");
			// Successful responses are returned unchanged; only failed ones are reworked.
			if (!response.isSuccess()) {
				ErrorEnvelope errorEnvelope = null;
				final String contentType = connection.getContentType();
				// An error envelope is parsed only when the content type is JSON; any other
				// failure keeps its own code, message and body.
				if ( (contentType != null) && ContentType2.isJson(contentType)) {
					final String responseBody = response.toString();
					// Anything before the first opening brace is dropped, so that Gson gets text
					// that starts at the JSON object.
					final int paramPos = responseBody.indexOf('{');
					if (paramPos != -1) { // Should have json body
						final String jsonError = responseBody.substring(paramPos);
						errorEnvelope = this.gson.fromJson(jsonError, ErrorEnvelope.class);
					}
				}
				if ( (errorEnvelope != null) && errorEnvelope.hasError()) {
					// The API's own error code and message replace the HTTP status. The message
					// slot is left empty and the error text goes into the body, which analyzeUrl
					// then reports as the failure reason.
					response = AiRequest.of(errorEnvelope.error.getCode(), "", errorEnvelope.error.getMessage());
				} else {
					// With no valid envelope, the response is rebuilt from its own code, message
					// and body.
					response = AiRequest.of(response.getCode(), response.getMessage(), response.getBody());
				}
			}
		} catch (Exception _ex) {
			// Any exception, including a Gson parse failure on the error body, is logged and
			// turned into an error response carrying its localized message, so execute returns
			// instead of throwing.
			this.log.logWarnWithCause(() -> "Page Api response error: {}", _ex);
			response = AiRequest.error(_ex.getLocalizedMessage());
		}
		return response;
	}

	/**
	 * The endpoint is static, so this changes the base URL for every client instance and for all
	 * later requests.
	 */
	public static void setEndpoint(final String _link) {
		ENDPOINT.setBaseUrl(_link);
	}
}
