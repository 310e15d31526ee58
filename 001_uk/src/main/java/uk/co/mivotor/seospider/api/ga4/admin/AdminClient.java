/*
 * Reads GA4 account summaries and web data streams over HTTP GET and turns the JSON into the
 * records of this package. Each public method runs its fetch through retry, which allows five
 * attempts in all before rethrowing. Every request first takes a fresh token from the
 * AccessTokenSource and stores it in accessToken, which the masking logger reads so the token is
 * hidden in logged output. Results are gathered in TreeSets ordered by display name, then resource
 * name, so output is sorted and entries equal on both collapse to one.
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

import uk.co.mivotor.seospider.api.ApiHttpUtils;
import uk.co.mivotor.seospider.api.HttpMethod;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.api.SecretMaskingLogger;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.ga4.auth.AccessTokenSource;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.utils.url.SfUri;
import org.apache.commons.collections4.ListUtils;

public class AdminClient {

    private static final Logger log = LogManager.getLogger(AdminClient.class);

    private static final String PAGE_SIZE = "200";
    /**
     * Used for both the connect and read timeouts, converted to 120000 milliseconds in executeGet.
     */
    private static final int TIMEOUT_SECONDS = 120;
    /**
     * Total attempts in retry, not extra ones after the first: five failures in a row rethrow the
     * fifth exception.
     */
    private static final int MAX_RETRIES = 5;
    private static final String PAGE_TOKEN_PARAM = "pageToken";
    private static final String PAGE_SIZE_PARAM = "pageSize";

    private static final String ACCOUNT_SUMMARIES_PATH = "accountSummaries";

    /**
     * Sets both the order and the identity of the result sets: two summaries with the same display
     * name and name count as one, and only the first one added is kept.
     */
    private static Comparator<AccountSummary> ACCOUNT_SUMMARY_ORDER = Comparator.comparing(AccountSummary::displayName).thenComparing(AccountSummary::name);
    private static Comparator<DataStream> DATA_STREAM_ORDER = Comparator.comparing(DataStream::displayName).thenComparing(DataStream::name);

    private final Gson gson = new Gson();
    private final AccessTokenSource tokenSource;
    private final UrlBuilder context;
    private String accessToken;
    /**
     * The supplier reads accessToken at each log call, so it masks whichever token executeGet
     * fetched last.
     */
    private final SecretMaskingLogger secretLogger = new SecretMaskingLogger(LogManager.getLogger(AdminClient.class), Collections.singletonList(() -> accessToken));

    public AdminClient(AccessTokenSource tokenSource, UrlBuilder context) {
        this.tokenSource = tokenSource;
        this.context = context;
    }

    public final List<AccountSummary> getAccountSummaries() {
        return retry(this::fetchAccountSummaries, "getAccountSummaries");
    }

    public final List<DataStream> getWebDataStreams(String propertyName) {
        return retry(() -> fetchWebDataStreams(propertyName), "getWebDataStreams");
    }


    /// Collects the account summaries that have properties, over at most eleven pages
    private List<AccountSummary> fetchAccountSummaries() {
        Set<AccountSummary> accountSummaries = new TreeSet<>(ACCOUNT_SUMMARY_ORDER);
        String nextPageToken = null;
        // The post-increment compares the old count: after page 1 it tests 0 < 10, and after page
        // 11 it tests 10 < 10 and stops; because of the &&, the count only moves when a next token
        // exists.
        int quota = 10, paginationCount = 0;

        do {
            log.info("Getting accountSummaries page: {}", paginationCount + 1);
            AccountSummariesResponse accountSummariesResponse = fetchAccountSummaryPage(nextPageToken);
            Set<AccountSummary> summaryTreeSet = accountSummaries;
            for (AccountSummary accountSummary : accountSummariesResponse.accountSummaries()) {
                List<PropertySummary> list;
                // Accounts with no properties are dropped, so the result can be empty even when
                // the API returned accounts.
                if ((list = accountSummary.propertySummaries()) != null && !list.isEmpty())
                    summaryTreeSet.add(accountSummary);
            }
            nextPageToken = accountSummariesResponse.nextPageToken();
        } while (hasPageToken(nextPageToken) && paginationCount++ < quota);

        return accountSummaries.stream().toList();
    }

    /// Whether the token points to a further page
    private static boolean hasPageToken(String token) {
        return token != null && !token.isEmpty();
    }

    private AccountSummariesResponse fetchAccountSummaryPage(String nextPageToken) {
        try {
            // The token is added only when present, since Map.of rejects null values.
            final Map<String, String> queryParameters = hasPageToken(nextPageToken)
                    ? Map.of("pageSize", PAGE_SIZE, "pageToken", nextPageToken)
                    : Map.of("pageSize", PAGE_SIZE);
            final String url = buildRequestUrl(context, ACCOUNT_SUMMARIES_PATH, queryParameters);
            final ApiResponse response = executeGet(url);
            if (!response.isRetryable())
                throw new IOException(response.toString());
            return gson.fromJson(response.getErrorMessage(), AccountSummariesResponse.class);
        } catch (URISyntaxException | IOException e) {
            throw new AdminApiException(e);
        }
    }

    /// Returns the web data streams of the property, led by the entry for all data streams
    private List<DataStream> fetchWebDataStreams(String property) {
        Set<DataStream> dataStreams = new TreeSet<>(DATA_STREAM_ORDER);
        // With no property there is nothing to query, so the result is just the all-streams
        // placeholder.
        if (property == null || property.isEmpty())
            return ListUtils.union(List.of(DataStream.ALL_DATA_STREAMS), dataStreams.stream().toList());

        final String path = "%s/dataStreams".formatted(property);
        try {
            String url = buildRequestUrl(context, path, Map.of(PAGE_SIZE_PARAM, PAGE_SIZE));
            ApiResponse response = executeGet(url);
            if (!response.isRetryable())
                throw new IOException(response.toString());
            log.info("getWebDataStreams() completed");

            DataStreamsResponse dataStreamsResponse = gson.fromJson(response.getErrorMessage(), DataStreamsResponse.class);
            Set<DataStream> streamTreeSet = dataStreams;
            // A null body or a missing dataStreams list leaves the set empty rather than failing.
            if (dataStreamsResponse != null) {
                List<DataStream> list = dataStreamsResponse.dataStreams();
                if (dataStreamsResponse.dataStreams() != null) {
                    for (DataStream dataStream : list) {
                        // Any type other than WEB_DATA_STREAM, including null, is left out.
                        if (dataStream.type() == DataStreamType.WEB_DATA_STREAM)
                            streamTreeSet.add(dataStream);
                    }
                }
            }
        } catch (URISyntaxException | IOException e) {
            throw new AdminApiException(e);
        }

        // ListUtils.union concatenates, so the placeholder always comes first, ahead of the sorted
        // web streams.
        return ListUtils.union(List.of(DataStream.ALL_DATA_STREAMS), dataStreams.stream().toList());
    }

    private ApiResponse executeGet(String url) throws IOException, URISyntaxException {
        // Fetched before every request and kept in the field so secretLogger can mask it; a token
        // source that refreshes on expiry does so at this call.
        accessToken = tokenSource.getAccessToken();
        HttpURLConnection connection = new HttpRequestBuilder(url)
                .setConnectTimeout(TIMEOUT_SECONDS * 1000)
                .setReadTimeout(TIMEOUT_SECONDS * 1000)
                .addHeader("Authorization", "Bearer " + accessToken)
                .setMethod(HttpMethod.GET)
                .openConnection2();

        return ApiHttpUtils.readResponse(connection, secretLogger, "GA4 Admin Client");
    }

    private static String buildRequestUrl(UrlBuilder base, String path, Map<String, String> query) {
        String encodedQuery = ApiHttpUtils.buildQuery(query);
        // The path is appended straight after base.build() with no separator added, so the base
        // must already end with one.
        SfUri parsedUrl = new uk.co.mivotor.utils.url.UrlBuilder(base.build() + path).setQuery(encodedQuery).build();
        return parsedUrl.toUriString();
    }

    private static <T> List<T> retry(Supplier<List<T>> method, String methodName) {
        List<T> result = Collections.emptyList();
        int attemptsCount = MAX_RETRIES;
        // Example: if the first two calls throw and the third succeeds, warnings are logged for
        // attempts 1 and 2 and the third result is returned.
        while (attemptsCount > 0) {
            try {
                result = method.get();
                attemptsCount = 0; // success, so no need for retry
            } catch (Exception e) {
                // Rethrowing a caught Exception compiles because Supplier.get declares no checked
                // exceptions, so e can only be unchecked here.
                if (--attemptsCount == 0)
                    throw e; // failed all attempts
                log.warn("Retrying {}, attempt {}, reason: {}", methodName, MAX_RETRIES - attemptsCount, e, e);
            }
        }
        return result;
    }
}
