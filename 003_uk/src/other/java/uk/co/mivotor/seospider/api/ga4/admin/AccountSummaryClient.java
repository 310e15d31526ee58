/*
 * Fetches GA4 account summaries and web data streams from the Admin API using authenticated GET
 * requests. Each public method passes a fetch method to withRetry, which runs it up to five times.
 * Each fetch builds the URL, sends the request with a newly obtained bearer token, parses the JSON
 * body with Gson, filters the entries and sorts them by name. Failed requests and bad URLs surface
 * to callers as AdminApiException.
 */
package uk.co.mivotor.seospider.api.ga4.admin;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ApiEndpoint;
import uk.co.mivotor.seospider.api.ApiHttpClient;
import uk.co.mivotor.seospider.api.HttpMethod;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.api.RedactingLogger;
import uk.co.mivotor.seospider.api.ga4.auth.AccessTokenSource;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.utils.url.SfUri;
import uk.co.mivotor.utils.url.UrlBuilder;
import uk.co.mivotor.utils.utils.CollectionUtils2;

/**
 * Retrieves the account summaries and web data streams from the GA4 Admin API, retrying failed requests.
 */
public class AccountSummaryClient {
	
	private static final Logger log = LogManager.getLogger(AccountSummaryClient.class);
	
	private static final String PAGE_SIZE = "200";
	/**
	 * Used for both the connect and read timeouts, which sendGetRequest converts to 120000 ms.
	 */
	private static final int TIMEOUT_SECONDS = 120;
	/**
	 * Total number of tries withRetry makes, counting the first call, before it rethrows.
	 */
	private static final int MAX_ATTEMPTS = 5;
	private static final String ACCOUNT_SUMMARIES_PATH = "accountSummaries";
	
	private final Gson gson = new Gson();
	private final AccessTokenSource tokenSource;
	private final ApiEndpoint baseUrlProvider;
	/**
	 * Set by every sendGetRequest before the connection opens, and handed to requestLogger as a
	 * supplier, so the logger always sees the token the latest request used.
	 */
	private String accessToken;
	private final RedactingLogger requestLogger = new RedactingLogger(LogManager.getLogger(AccountSummaryClient.class), Collections.singletonList(() -> accessToken));
	
	public AccountSummaryClient(AccessTokenSource tokenSource, ApiEndpoint baseUrlProvider) {
		this.tokenSource = tokenSource;
		this.baseUrlProvider = baseUrlProvider;
	}
	
	public final List<AdminAccountSummary> listAccountSummaries() {
		return withRetry(this::fetchAccountSummaries, "getAccountSummaries");
	}
	
	public final List<WebDataStream> listWebDataStreams(String propertyName) {
		return withRetry(() -> fetchWebDataStreams(propertyName), "getWebDataStreams");
	}
	
	private List<AdminAccountSummary> fetchAccountSummaries() {
		// The name comparator both sorts the result and drops any later entry whose name equals
		// one already added.
		final Set<AdminAccountSummary> fetchedAccountSummaries = new TreeSet<>(Comparator.comparing(AdminAccountSummary::getName));
		
		log.info("getAccountSummaries()");
		try {
			final AiRequest response = sendGetRequest(buildUrl(baseUrlProvider, ACCOUNT_SUMMARIES_PATH, Map.of("pageSize", PAGE_SIZE)));
			
			if (response.isSuccessful()) {
				final AccountSummariesResponse accountSummariesResponse = gson.fromJson(response.getBody(), AccountSummariesResponse.class);
				
				/*
				 Skip accounts without any properties.
				 */
				for (AdminAccountSummary accountSummary : accountSummariesResponse.getAccountSummaries()) {
					if (accountSummary.getPropertySummaries() != null && !accountSummary.getPropertySummaries().isEmpty()) {
						fetchedAccountSummaries.add(accountSummary);
					}
				}
			} else {
				// A non-success response becomes an IOException carrying the response text; the
				// catch below wraps it in AdminApiException, so withRetry tries again.
				throw new IOException(response.toString());
			}
		} catch (URISyntaxException | IOException e) {
			throw new AdminApiException(e);
		}
		
		return fetchedAccountSummaries.stream()
			.toList();
	}
	
	private List<WebDataStream> fetchWebDataStreams(String propertyName) {
		// Keyed by name as for account summaries, so streams are sorted and duplicate names
		// collapse to the first one added.
		final Set<WebDataStream> fetchedDataStreams = new TreeSet<>(Comparator.comparing(WebDataStream::getName));
		
		// A null or empty property name sends no request, so the result holds only the default
		// entries.
		if (propertyName != null && !propertyName.isEmpty()) {
			// For a property name P the request path is P/dataStreams, joined onto the endpoint
			// URL.
			final String webDataStreamsPath = "%s/dataStreams".formatted(propertyName);
			try {
				final AiRequest response = sendGetRequest(buildUrl(baseUrlProvider, webDataStreamsPath, Map.of("pageSize", PAGE_SIZE)));
				if (response.isSuccessful()) {
					log.info("getWebDataStreams() completed");
					
					final WebDataStreamsResponse webDataStreamsResponse = gson.fromJson(response.getBody(), WebDataStreamsResponse.class);
					// A null parsed body or a missing dataStreams list leaves the fetched set
					// empty instead of failing.
					if (webDataStreamsResponse != null && webDataStreamsResponse.getDataStreams() != null) {
						for (WebDataStream dataStream : webDataStreamsResponse.getDataStreams()) {
							if (dataStream.getType() == DataStreamType.WEB_DATA_STREAM) {
								fetchedDataStreams.add(dataStream);
							}
						}
					}
				} else {
					throw new IOException(response.toString());
				}
			} catch (URISyntaxException | IOException e) {
				throw new AdminApiException(e);
			}
		}
		
		/*
		 Put the default data stream entries in front of the fetched web data streams.
		 */
		return CollectionUtils2.union(List.of(WebDataStream.DEFAULT_FIELDS), fetchedDataStreams.stream().toList());
	}
	
	private AiRequest sendGetRequest(String baseUrl) throws IOException, URISyntaxException {
		// A token is requested on every call, so a refreshing source can supply a new one between
		// retries.
		accessToken = tokenSource.getAccessToken();
		final HttpURLConnection con = new HttpRequestBuilder(baseUrl)
			.setConnectTimeout(TIMEOUT_SECONDS * 1000)
			.setReadTimeout(TIMEOUT_SECONDS * 1000)
			.addHeader("Authorization", "Bearer " + accessToken)
			.setMethod(HttpMethod.GET)
			.open();
		
		return ApiHttpClient.readResponse(con, requestLogger, "GA4 Admin Client");
	}
	
	private static String buildUrl(ApiEndpoint baseUrl, String path, Map<String, String> params) {
		final String encodeParams = ApiHttpClient.encodeParams(params);
		
		// The path is concatenated directly onto the endpoint URL with no separator added, so that
		// URL must end with one; the encoded parameters are then appended as the query.
		UrlBuilder urlBuilder = new UrlBuilder(baseUrl.getUrl() + path);
		SfUri request = urlBuilder.appendQuery(encodeParams).build();
		return request.toUriString();
	}
	
	/**
	 * Runs toTry until a call returns without throwing. On each failure it logs the attempt number
	 * as MAX_ATTEMPTS minus the remaining count; for example, the first failure leaves 4, giving
	 * attempt 1. The fifth failure rethrows that exception, which is unchecked because a Supplier
	 * cannot throw checked ones.
	 */
	private static <T> List<T> withRetry(Supplier<List<T>> toTry, String context) {
		int retryTimes = MAX_ATTEMPTS;
		List<T> listResponse = Collections.emptyList();
		while (retryTimes > 0) {
			try {
				listResponse = toTry.get();
				// Setting the counter to zero ends the loop after a successful call.
				retryTimes = 0;
			} catch (Exception e) {
				retryTimes--;
				if (retryTimes == 0) {
					throw e;
				} else {
					log.warn("Retrying {}, attempt {}, reason: {}", context, MAX_ATTEMPTS - retryTimes, e, e);
				}
			}
		}
		
		return listResponse;
	}
	
}
