package uk.co.mivotor.seospider.api.a;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsRequestLevel;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;

import uk.co.mivotor.seospider.api.a.a.id499292051;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.api.ApiHttpUtils;
import uk.co.mivotor.seospider.api.SecretMaskingLogger;
import uk.co.mivotor.seospider.api.UrlBuilder;
import uk.co.mivotor.utils.utils.Result;

/**
 * Service for sending requests to Ahrefs API
 */
public class AhrefsApi {
    /**
     * Mutable so that setBaseUrl can redirect every later request. It is shared by all instances
     * because it is static.
     */
    private static final UrlBuilder baseUrl = new UrlBuilder("https://apiv2.ahrefs.com");
    private static final int TIMEOUT_SECONDS = 120;

    /**
     * Every request asks for a single row, since each endpoint handles one target.
     */
    private static final String LIMIT = "1";

    private static final String FROM = "from";
    private static final String TARGET = "target";
    private static final String MODE = "mode";

    private String mAccessToken;

    /**
     * The supplier reads mAccessToken at log time, so it follows later setToken calls.
     */
    private final SecretMaskingLogger mLogContext =
            new SecretMaskingLogger(LogManager.getLogger(AhrefsApi.class),
                    Collections.singletonList((Supplier<String>) () -> mAccessToken));

    /**
     * Checks a candidate token without storing it. mAccessToken is left unchanged.
     */
    public final Result validateToken(String token) {
        final Supplier<String> accessTokenSupplier = () -> token;
        // The candidate token's supplier is handed to the log context before the request and
        // handed back afterwards, bracketing only this check.
        mLogContext.addSecret(accessTokenSupplier);

        var subscription = getSubscriptionInfo(token);

        mLogContext.removeSecret(accessTokenSupplier);
        // Success yields the no-argument result. Failure carries the subscription's message.
        return subscription.id1986286646()
                ? Result.createTrue()
                : Result.id142006137(subscription.id142006137());
    }

    public final void setToken(String token) {
        mAccessToken = token;
    }

    /**
     * Package-private and static, so it changes the host for every AhrefsApi instance.
     */
    static void setBaseUrl(String value) {
        baseUrl.setBase(value);
    }

    public final id499292051 getSubscriptionInfo() {
        return getSubscriptionInfo(mAccessToken);
    }

    public final ApiResponse metricsExtended(String target, AhrefsRequestLevel mode) {
        final Map<String, String> params = baseParams(mAccessToken);
        params.put(FROM, "metrics_extended");
        params.put(TARGET, target);
        params.put(MODE, mode.getApiName());
        return execute(params);
    }

    public final ApiResponse ahrefsRank(String target) {
        final Map<String, String> params = baseParams(mAccessToken);
        params.put(FROM, "ahrefs_rank");
        params.put(TARGET, target);
        // ahrefs_rank is always requested in exact mode, whatever mode the endpoint was built
        // with.
        params.put(MODE, "exact");
        return execute(params);
    }

    public final ApiResponse domainRating(String target) {
        final Map<String, String> params = baseParams(mAccessToken);
        params.put(FROM, "domain_rating");
        params.put(TARGET, target);
        // domain_rating is always requested in domain mode.
        params.put(MODE, "domain");
        return execute(params);
    }

    public final ApiResponse positionsMetrics(String target, AhrefsRequestLevel mode) {
        final Map<String, String> params = baseParams(mAccessToken);
        params.put(FROM, "positions_metrics");
        params.put(TARGET, target);
        params.put(MODE, mode.getApiName());
        return execute(params);
    }

    private id499292051 getSubscriptionInfo(String token) {
        // A blank token returns the missing-token error without any network call. A null token
        // throws here.
        if (token.isBlank()) {
            return id499292051
                    .id142006137(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.ahrefs.access_token_missing", "ahrefs.authkey"));
        }

        final Map<String, String> params = baseParams(token);
        params.put(FROM, "subscription_info");
        final var response = execute(params);
        if (response.isRetryable()) {
            var info = new Gson().fromJson(response.id185793919(), id499292051.class);
            // A null decode, or a decoded body whose flags mark it as an error, is turned into a
            // failure that carries the raw body text.
            if (info == null || !info.id185793919() && info.id1986286646()) {
                return id499292051.id142006137(response.id185793919());
            }
            return info;
        }
        // A transport or HTTP failure keeps the response's own error text.
        return id499292051.id142006137(response.id142006137());
    }

    /**
     * Never throws. Any exception, including URL building, becomes an error response, so callers
     * only need to inspect the response.
     */
    private ApiResponse execute(Map<String, String> params) {
        try {
            final String url = baseUrl.id185793919(ApiHttpUtils.id1986286646(params));
            mLogContext.debugMasked(() -> "Ahrefs url " + url);
            // Connect and read timeouts are both 120 × 1000 = 120000 ms.
            final HttpURLConnection connection =
                    new HttpRequestBuilder(url).id1986286646(TIMEOUT_SECONDS * 1000)
                            .id142006137(TIMEOUT_SECONDS * 1000)
                            .id1986286646();
            return ApiHttpUtils.id1986286646(connection, mLogContext, "Ahrefs API");
        } catch (Exception e) {
            mLogContext.removeSecret(() -> "AhrefsApi.executeRequest error " + e, e);
            return ApiResponse.error(e.getLocalizedMessage());
        }
    }

    /**
     * Returns a fresh mutable map on each call, so each endpoint method can add its own keys
     * without affecting other requests.
     */
    private static Map<String, String> baseParams(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("limit", LIMIT);
        params.put("output", "json");
        return params;
    }
}
