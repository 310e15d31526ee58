package uk.co.mivotor.seospider.api.a;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;

import uk.co.mivotor.seospider.api.a.a.id499292051;
import uk.co.mivotor.seospider.api.g.id1986286646;
import uk.co.mivotor.seospider.api.id117210739;
import uk.co.mivotor.seospider.api.id1494061527;
import uk.co.mivotor.seospider.api.id1879221382;
import uk.co.mivotor.seospider.api.id2017611188;
import uk.co.mivotor.utils.utils.id284993349;

/**
 * Service for sending requests to Ahrefs API
 */
public class AhrefsApi {
    /**
     * Mutable so that setBaseUrl can redirect every later request. It is shared by all instances
     * because it is static.
     */
    private static final id2017611188 baseUrl = new id2017611188("https://apiv2.ahrefs.com");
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
    private final id1879221382 mLogContext =
            new id1879221382(LogManager.getLogger(AhrefsApi.class),
                    Collections.singletonList((Supplier<String>) () -> mAccessToken));

    /**
     * Checks a candidate token without storing it. mAccessToken is left unchanged.
     */
    public final id284993349 validateToken(String token) {
        final Supplier<String> accessTokenSupplier = () -> token;
        // The candidate token's supplier is handed to the log context before the request and
        // handed back afterwards, bracketing only this check.
        mLogContext.id1986286646(accessTokenSupplier);

        var subscription = getSubscriptionInfo(token);

        mLogContext.id142006137(accessTokenSupplier);
        // Success yields the no-argument result. Failure carries the subscription's message.
        return subscription.id1986286646()
                ? id284993349.id1986286646()
                : id284993349.id142006137(subscription.id142006137());
    }

    public final void setToken(String token) {
        mAccessToken = token;
    }

    /**
     * Package-private and static, so it changes the host for every AhrefsApi instance.
     */
    static void setBaseUrl(String value) {
        baseUrl.id1986286646(value);
    }

    public final id499292051 getSubscriptionInfo() {
        return getSubscriptionInfo(mAccessToken);
    }

    public final id1986286646 metricsExtended(String target, AhrefsMode mode) {
        final Map<String, String> params = baseParams(mAccessToken);
        params.put(FROM, "metrics_extended");
        params.put(TARGET, target);
        params.put(MODE, mode.getMode());
        return execute(params);
    }

    public final id1986286646 ahrefsRank(String target) {
        final Map<String, String> params = baseParams(mAccessToken);
        params.put(FROM, "ahrefs_rank");
        params.put(TARGET, target);
        // ahrefs_rank is always requested in exact mode, whatever mode the endpoint was built
        // with.
        params.put(MODE, "exact");
        return execute(params);
    }

    public final id1986286646 domainRating(String target) {
        final Map<String, String> params = baseParams(mAccessToken);
        params.put(FROM, "domain_rating");
        params.put(TARGET, target);
        // domain_rating is always requested in domain mode.
        params.put(MODE, "domain");
        return execute(params);
    }

    public final id1986286646 positionsMetrics(String target, AhrefsMode mode) {
        final Map<String, String> params = baseParams(mAccessToken);
        params.put(FROM, "positions_metrics");
        params.put(TARGET, target);
        params.put(MODE, mode.getMode());
        return execute(params);
    }

    private id499292051 getSubscriptionInfo(String token) {
        // A blank token returns the missing-token error without any network call. A null token
        // throws here.
        if (token.isBlank()) {
            return id499292051
                    .id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.ahrefs.access_token_missing", "ahrefs.authkey"));
        }

        final Map<String, String> params = baseParams(token);
        params.put(FROM, "subscription_info");
        final var response = execute(params);
        if (response.id406866189()) {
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
    private id1986286646 execute(Map<String, String> params) {
        try {
            final String url = baseUrl.id185793919(id1494061527.id1986286646(params));
            mLogContext.id185793919(() -> "Ahrefs url " + url);
            // Connect and read timeouts are both 120 × 1000 = 120000 ms.
            final HttpURLConnection connection =
                    new id117210739(url).id1986286646(TIMEOUT_SECONDS * 1000)
                            .id142006137(TIMEOUT_SECONDS * 1000)
                            .id1986286646();
            return id1494061527.id1986286646(connection, mLogContext, "Ahrefs API");
        } catch (Exception e) {
            mLogContext.id142006137(() -> "AhrefsApi.executeRequest error " + e, e);
            return id1986286646.id1986286646(e.getLocalizedMessage());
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
