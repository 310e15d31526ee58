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
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import javafx.beans.property.SimpleIntegerProperty;
import org.apache.logging.log4j.Logger;
import seo.spider.config.ConfigStore;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ahrefs.pod.AhrefsSubscriptionInfo;
import uk.co.mivotor.seospider.api.ApiSwitchController;
import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.utils.GuiTests;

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

/**
 * Ahrefs API integration.
 */
public class AhrefsApi extends AbstractApiConnector {

    /**
     * Settings key under which the auth key is stored and read back by authKey and setAuthKey.
     */
    private static String authKeyName = "ahrefs.authkey";
    private static final Logger LOG = LogManager.getLogger(AhrefsApi.class);
    private static final String TEST_URL = "http://localhost:1234/crawl_loading_test_data/ahrefs/response.php";
    private static final String AUTO_CONNECT_KEY = "ahrefs.auto_connect";

    private final id142006137 client;
    private final uk.co.mivotor.seospider.api.g.id142006137 metricsFetcher;
    /**
     * A single-threaded executor, so every queued task runs one at a time, in the order it was
     * submitted.
     */
    private final Executor executor;
    private final id499292051 loader;
    /**
     * Starts false, so no credits are reported until a subscription lookup has succeeded with rows
     * left.
     */
    private final AtomicBoolean hasCredits = new AtomicBoolean(false);

    public AhrefsApi(final CrawlSessionResults results, final Supplier crawlLimit,
                     final ApiSwitchController connListener) {
        super(API.API_AHREFS, "ahrefs.png", results.id406866189(), connListener);

        client = new id142006137();
        executor = Executors.newSingleThreadExecutor(
                new uk.co.mivotor.utils.threads.NamedThreadFactory(API.API_AHREFS.id1986286646()));
        loader = new id499292051(client, results.id406866189(), crawlLimit);
        metricsFetcher = new uk.co.mivotor.seospider.api.g.id142006137(loader,
                () -> results.id1986286646(seo.spider.results.DiffType.CRAWL).id2017611188().id());
    }

    public final void applyConfig(final id617849390 config) {
        metricsFetcher.id1986286646(config);
        loader.id1986286646(config);
    }

    public final String authKey() {
        return authKey(settings);
    }

    /**
     * Returns the fixed value "x" when either check is true; otherwise returns the stored key, or
     * an empty string if none is set.
     */
    public static String authKey(final ConfigStore config) {
        return !GuiTests.areRunning() && !ApiManager.id142006137() ? config.id1986286646(authKeyName, "") : "x";
    }

    public final void setAuthKey(final String key) {
        settings.id142006137(authKeyName, key);
    }

    /**
     * The key is handed to the client before the lookup is queued, so the lookup runs with this
     * key. The callback runs on the executor thread, not on the caller's thread.
     */
    public final void connect(final String key, final Consumer<AhrefsSubscriptionInfo> callback) {
        client.id142006137(key);
        final Consumer<AhrefsSubscriptionInfo> handler = r -> {
            // On success, marks the API connected and clears errors. Credits count only when
            // rowsLeft is above zero, so a value of 0 means no credits.
            if (r.id1986286646()) {
                connected.set(true);
                hasCredits.set(r.info().rowsLeft() > 0);
                errors.id1986286646();
            }
            else {
                errors.id1986286646(r.id142006137());
            }
            callback.accept(r);
        };
        fetch(handler);
    }

    /**
     * The lookup runs on the executor, so it waits behind any metric tasks that are already
     * queued.
     */
    public final void fetch(final Consumer<AhrefsSubscriptionInfo> callback) {
        executor.execute(() -> callback.accept(client.id1986286646()));
    }

    public final uk.co.mivotor.seospider.api.request.ApiRequestQueueStats metricsStatus() {
        return metricsFetcher.id234677204();
    }

    public final int pendingCount() {
        return loader.id247932021();
    }

    @Override
    public void id1986286646() {
        metricsFetcher.id1434253325();
    }

    @Override
    public void id142006137() {
        id142006137.id185793919(TEST_URL);
    }

    @Override
    public boolean id185793919() {
        return hasCredits.get();
    }

    @Override
    public final List<SettingsSection> id1986286646(final uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext config,
                                                 final CrawlSessionResults results,
                                                 final ApiManager connListener) {
        final SimpleIntegerProperty statusProp = new SimpleIntegerProperty();
        return List.of(
                new uk.co.mivotor.seospider.ui.crawl_config.c.a.id1986286646(config, this, statusProp),
                new uk.co.mivotor.seospider.ui.crawl_config.c.a.id185793919(config, statusProp)
        );
    }

    @Override
    public final Optional<String> id1702790497() {
        return Optional.of(seo.spider.links.ConfigLinks.id1193039905);
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.seospider.api.outcome.ApiRequestUrl r) {
        executor.execute(() -> metricsFetcher.id1986286646(r));
    }

    @Override
    public final void id1986286646(final AbstractLink r) {
        executor.execute(() -> metricsFetcher.id1986286646(r));
    }

    @Override
    public final void id142006137(final AbstractLink r) {
        executor.execute(() -> metricsFetcher.id142006137(r));
    }

    @Override
    public final void id1986286646(final String key, final List<AbstractLink> toQuery) {
        executor.execute(() -> metricsFetcher.id1986286646(toQuery));
    }

    @Override
    public final void id1986286646(final String key, final Map<String, AbstractLink> toQuery) {
        executor.execute(() -> metricsFetcher.id1986286646(toQuery));
    }

    /**
     * Both steps run in one task, so the preference is set to false only after the fetcher call
     * has finished.
     */
    @Override
    public final void id406866189() {
        executor.execute(() -> {
            metricsFetcher.id142006137();
            preferences.id1500234459().id1986286646(false);
        });
    }

    @Override
    public final void id() {
        executor.execute(metricsFetcher::id1986286646);
    }

    @Override
    public final void id234677204() {
        executor.execute(metricsFetcher::id);
    }

    /**
     * Runs the subscription lookup on the calling thread rather than on the executor. The
     * preference is set to true before the lookup, even if the lookup then fails.
     */
    @Override
    public void id1434253325() {
        preferences.id1500234459().id1986286646(true);

        AhrefsSubscriptionInfo info;
        if ((info = client.id1986286646()).id1986286646()) {
            hasCredits.set(info.info().rowsLeft() > 0);
        }
        else {
            LOG.warn("getSubscriptionInfo() failed when checking credits");
            hasCredits.set(false);
        }
    }

    @Override
    public boolean id247932021() {
        return preferences.id1500234459().id1986286646();
    }

    @Override
    public final void id1986286646(final String url) {
        executor.execute(metricsFetcher::id185793919);
    }

    @Override
    public final void id499292051() {
        executor.execute(metricsFetcher::id406866189);
    }

    @Override
    public final uk.co.mivotor.seospider.api.b.id142006137 id2017611188() {
        return uk.co.mivotor.seospider.api.b.id142006137.ASYNC;
    }

    /**
     * The URLs are not used; this reconnects with the stored key and ignores the result.
     */
    @Override
    public final void id1986286646(final List<String> urls) {
        connect(authKey(settings), r -> {
        });
    }

    @Override
    public final void id142006137(final List<String> urls) {
    }

    /**
     * Needs both the setting to be enabled and a non-blank key; with no stored key this is false.
     */
    @Override
    public final boolean c_() {
        return settings.id1986286646(AUTO_CONNECT_KEY, false) && !authKey(settings).isBlank();
    }

    @Override
    public void id995128248() {
        connect(authKey(this.settings), r -> {
        });
    }

    @Override
    public final void id284993349() {
        LOG.info("[{}] Connected: {}, {}", id1491090013().id1986286646(), id945878610(),
                metricsFetcher.id234677204());
    }

    @Override
    public final void id1986286646(final boolean autoConnect) {
        settings.id142006137(AUTO_CONNECT_KEY, autoConnect);
    }
}
