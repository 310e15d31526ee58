package uk.co.mivotor.seospider.api.majestic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ApiHttpUtils;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.api.SecretMaskingLogger;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.seospider.api.majestic.anchors.AbstractMajesticResponse;
import uk.co.mivotor.seospider.api.majestic.anchors.MajesticSubscriptionInfo;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Client for requests to Majestic API.
 * Does not do any retries or caching.
 */
public class MajesticApiClient {

    /**
     * Only the shared loggers, flags and settings live in static fields; the access token and
     * session log belong to each client instance.
     */
    private static final Logger LOGGER = LogManager.getLogger(MajesticApiClient.class);
    private static String DATASOURCE_KEY = "datasource";
    private static String ITEM_KEY = "item";
    private static String ITEMS_KEY = "items";
    private static String DESIRED_TOPICS_KEY = "DesiredTopics";
    private static final int DESIRED_TOPICS_COUNT = 5;
    private static final String CMD_KEY = "cmd";
    private static final String PRIVATE_KEY = "YOUR_MAJESTIC_PRIVATE_KEY";
    private static final int TIMEOUT_SECONDS = 120;
    /**
     * The same builder is shared by every client instance, so setBaseUrl redirects every client in
     * the process.
     */
    private static final UrlBuilder ENDPOINT = new UrlBuilder("https://api.majestic.com/api/json");
    // serialiser for Majestic API
    private final Gson GSON = new GsonBuilder().registerTypeAdapter(Long.class, new EmptyStringToNullIntegerDeserialiser())
            .create();

    /**
     * Set only by loadSubscriptionInfo; every request method after it sends this value, so calling
     * one earlier sends a null token.
     */
    private String accessToken;

    // Output sanitised with identifying information masked out
    private final SecretMaskingLogger sessionLog = new SecretMaskingLogger(LogManager.getLogger(MajesticApiClient.class),
            Arrays.asList(
                    () -> PRIVATE_KEY,
                    () -> accessToken
            )
    );

    /**
     * Package-private so code in this package can point all clients at another base URL.
     */
    static void setBaseUrl(String url) {
        ENDPOINT.setBase(url);
    }

    /**
     * Validates access token
     * @param accessToken API access token
     * @return ValidationResult
     */
    public final ValidationResult validateAccessToken(final String accessToken) {
        // The token is registered as a secret only for this one call and removed afterwards, so it
        // is masked in log output without becoming the stored token.
        Supplier<String> tokenMask = () -> accessToken;
        sessionLog.addSecret(tokenMask);
        AbstractMajesticResponse majesticAccountInfo = requestSubscriptionInfo(accessToken);
        ValidationResult result = majesticAccountInfo.isOk() ? ValidationResult.valid() : ValidationResult.invalid(majesticAccountInfo.describeError());
        // Not in a finally block, so if the request throws, the token stays registered with the
        // session log.
        sessionLog.removeSecret(tokenMask);
        return result;
    }

    /**
     * Load subscription info from API using provided token.
     *
     * @param accessToken API access token
     * @return MajesticSubscriptionInfo
     */
    public final MajesticSubscriptionInfo loadSubscriptionInfo(final String accessToken) {
        // Stores the token before the request so that later index, anchor, top-pages and topics
        // calls reuse it.
        this.accessToken = accessToken;
        return requestSubscriptionInfo(this.accessToken);
    }

    /**
     * Request Index Item Info from Majestic API.
     *
     * @param items items to look up
     * @param datasource datasource to use
     * @return ApiResponse
     */
    public final ApiResponse requestIndexItemInfo(final List<String> items, final String datasource) {
        final Map<String, String> params = buildAuthParams(accessToken);
        params.put(CMD_KEY, MajesticCommand.GET_INDEX_ITEM_INFO.getValue());
        // Majestic expects the count in "items" and each value under a numbered key, so two items
        // give items=2, item0 and item1.
        params.put(ITEMS_KEY, Integer.toString(items.size()));
        for (int i = 0; i < items.size(); i++) {
            params.put(ITEM_KEY + i, items.get(i));
        }
        params.put(DATASOURCE_KEY, datasource);
        // The same topic count is used by requestTopics as "Count", keeping both commands at five
        // topics.
        params.put(DESIRED_TOPICS_KEY, Integer.toString(DESIRED_TOPICS_COUNT));
        return executeRequest(params);
    }

    /**
     * Request Anchor Text Info from Majestic API.
     *
     * @param item item to look up
     * @param datasource datasource to use
     * @return ApiResponse
     */
    public final ApiResponse requestAnchorText(final String item, final String datasource) {
        final Map<String, String> params = buildAuthParams(accessToken);
        params.put(CMD_KEY, MajesticCommand.GET_ANCHOR_TEXT.getValue());
        params.put(ITEM_KEY, item);
        params.put(DATASOURCE_KEY, datasource);
        return executeRequest(params);
    }

    /**
     * Request Top Pages Info from Majestic API.
     *
     * @param item item to look up
     * @param datasource datasource to use
     * @return ApiResponse
     */
    public final ApiResponse requestTopPages(final String item, final String datasource) {
        final Map<String, String> params = buildAuthParams(accessToken);
        params.put(CMD_KEY, MajesticCommand.GET_TOP_PAGES.getValue());
        params.put("Query", item);
        // Asks for a single top page for the queried item.
        params.put("Count", "1");
        params.put(DATASOURCE_KEY, datasource);
        return executeRequest(params);
    }

    /**
     * Request Topics Info from Majestic API.
     *
     * @param item item to look up
     * @param datasource datasource to use
     * @return ApiResponse
     */
    public final ApiResponse requestTopics(final String item, final String datasource) {
        final Map<String, String> params = buildAuthParams(accessToken);
        params.put(CMD_KEY, MajesticCommand.GET_TOPICS.getValue());
        params.put(ITEM_KEY, item);
        params.put("Count", Integer.toString(DESIRED_TOPICS_COUNT));
        params.put(DATASOURCE_KEY, datasource);
        return executeRequest(params);
    }

    /**
     * Load subscription info from API using provided token.
     *
     * @param accessToken API access token
     * @return MajesticSubscriptionInfo, holding an error when the request or decoding failed
     */
    private MajesticSubscriptionInfo requestSubscriptionInfo(final String accessToken) {
        MajesticSubscriptionInfo majesticAccountInfo = null;
        // A blank token produces an error result without any network call; a null token throws
        // here instead.
        if (accessToken.isBlank()) {
            majesticAccountInfo = MajesticSubscriptionInfo.forError(Messages.translate("configuration.majestic.access_token_missing", "majestic.authkey"));
        } else {
            final Map<String, String> params = buildAuthParams(accessToken);
            params.put(CMD_KEY, MajesticCommand.GET_SUBSCRIPTION_INFO.getValue());
            final ApiResponse apiResponse = executeRequest(params);
            if (apiResponse.isRetryable()) {
                try {
                    // The body is read from getErrorMessage and decoded only when the response
                    // reports itself retryable.
                    majesticAccountInfo = GSON.fromJson(apiResponse.getErrorMessage(), MajesticSubscriptionInfo.class);
                } catch (Exception e) {
                    LOGGER.error("Failed to getSubscriptionInfo from JSON {}, {}", apiResponse.getErrorMessage(), e.getMessage());
                }
                // Decoding can yield null or throw; both cases end in an error result, so this
                // method never returns null.
                if (null == majesticAccountInfo) {
                    majesticAccountInfo = MajesticSubscriptionInfo.forError("Failed to decode subscriptionInfo");
                }
            } else {
                // Non-retryable responses become an error carrying the status message, not the
                // body.
                majesticAccountInfo = MajesticSubscriptionInfo.forError(apiResponse.getStatusMessage());
            }
        }
        return majesticAccountInfo;
    }

    /**
     * Execute HTTP request, reads Majestic response and returns ApiResponse instance.
     *
     * @param params Parameters values in a format Majestic requires (e.g. item0: https://example.com, items: 1)
     * @return ApiResponse
     */
    private ApiResponse executeRequest(final Map<String, String> params) {
        ApiResponse response;
        try {
            String queryString = ApiHttpUtils.buildQuery(params);
            String uri = ENDPOINT.addQuery(queryString);

            // Logged through the masking logger because the query string holds the access token
            // and private key.
            sessionLog.debugMasked(() -> "MajesticAPI url " + uri);

            final HttpURLConnection conn = new HttpRequestBuilder(uri)
                    .setConnectTimeout(TIMEOUT_SECONDS * 1000)
                    .setReadTimeout(TIMEOUT_SECONDS * 1000)
                    .openConnection2();

            response = ApiHttpUtils.readResponse(conn, sessionLog, "Majestic API");
        } catch (Exception e) {
            sessionLog.errorMaskedWithError(() -> "AhrefsApi.executeRequest error " + e, e);
            // Any failure, including query building and connection errors, becomes an error
            // response, so callers never see an exception.
            response = ApiResponse.error(e.getLocalizedMessage());
        }
        return response;
    }

    /**
     * Each call returns a new mutable map, so callers can add command parameters without affecting
     * other requests.
     */
    private static Map<String, String> buildAuthParams(final String accessToken) {
        final Map<String, String> params = new HashMap<>();
        params.put("accesstoken", accessToken);
        params.put("privatekey", PRIVATE_KEY);
        return params;
    }
}
