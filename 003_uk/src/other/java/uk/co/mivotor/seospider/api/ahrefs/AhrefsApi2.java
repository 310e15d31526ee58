/*
 * Connects the crawler to the Ahrefs API: it stores an encrypted bearer token in the app config,
 * checks the account's credits, and feeds crawl data into a request engine. Credit checks and
 * every data or lifecycle call are handed to one single-thread executor, so they run one at a time
 * in the order they were submitted. A successful credit check updates hasCredits, marks the
 * connection live and notifies the connection handler. onCrawlStart gives the same callbacks to
 * both the request engine and the batch reporter.
 */
package uk.co.mivotor.seospider.api.ahrefs;

import com.nimbusds.oauth2.sdk.ParseException;
import com.nimbusds.oauth2.sdk.token.BearerAccessToken;
import com.nimbusds.oauth2.sdk.util.JSONObjectUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.SimpleIntegerProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.AppDataLocation;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AbstractApiConnection;
import uk.co.mivotor.seospider.api.ApiCrawlStateUpdater;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage.AhrefsLimitsAndUsageDetails;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.api.queue.ApiRequestEngine;
import uk.co.mivotor.seospider.api.queue.state.ApiRequestQueueStats;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.ahrefs.AhrefsIntroItem;
import uk.co.mivotor.seospider.ui.crawl_config.api.ahrefs.AhrefsMetricsPanel;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.utils.Environment;
import uk.co.mivotor.utils.utils.ProductDirs;

public class AhrefsApi2 extends AbstractApiConnection {
    private static String accessTokenKey = "ahrefs.access_token";

    private static final Logger logger = LogManager.getLogger(AhrefsApi2.class);

    private static final String TEST_RESPONSE_URL = "http://localhost:1234/crawl_loading_test_data/ahrefs/response.php";

    private static final String autoConnectKey = "ahrefs.auto_connect";

    /**
     * This one instance holds the token for the subscription lookups, and it is also passed to the
     * batch reporter, so a token set here is set on the object the reporter was given.
     */
    private final AhrefsApi accessTokenStore = new AhrefsApi();

    private final Executor executor;

    private final AhrefsBatchReporter client;

    private final ApiRequestEngine dataSink;

    private final ProductDirs settings2;

    /**
     * Starts false and stays false until a subscription lookup succeeds and reports units left.
     */
    private final AtomicBoolean hasCredits = new AtomicBoolean(false);

    public AhrefsApi2(final ResultsManager results, final Supplier<ApiManager> apiManager, final ApiCrawlStateUpdater crawlStateUpdater) {
        super(API.API_AHREFS, "ahrefs.png", results.getConfig(), crawlStateUpdater);

        // With a single worker thread, queued engine updates and credit lookups never overlap and
        // keep their submission order.
        this.executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.threads.NamedThreadFactory(API.API_AHREFS.getName()));
        this.client = new AhrefsBatchReporter(accessTokenStore, results.getConfig(), apiManager);
        // The crawl key and API source label are read through suppliers, so the engine sees the
        // values current at the time it asks rather than at construction.
        this.dataSink = new ApiRequestEngine(client,
                () -> results.getStorage(CrawlStorageType.CRAWL).getCrawlKey().getValue(),
                () -> results.getStorage(CrawlStorageType.CRAWL).getApiSource().getLabel());
        this.settings2 = results.getContext();
    }

    public final void onCrawlStart(final ApiRequestCallbacks apiClient) {
        dataSink.setApiClient(apiClient);
        client.setResultHandler(apiClient);
    }

    public final boolean isConnected2() {
        // This is false when no token is stored or the stored text fails to parse, and it is
        // always true when offline or in debug mode.
        return loadAccessToken(this.apiConfig) != null;
    }

    public final BearerAccessToken getAccessToken() {
        return loadAccessToken(this.apiConfig);
    }

    public static BearerAccessToken loadAccessToken(final AppDataLocation apiConfig) {
        // In offline or debug mode a fixed token is returned and the stored config is never read.
        if (Environment.isOffline() || ApiManager.isDebug()) {
            return new BearerAccessToken("x");
        } else {
            return parseAccessToken(apiConfig.getString(accessTokenKey, ""));
        }
    }

    public final void saveAccessToken(final BearerAccessToken token) {
        // The token's JSON form is encrypted before it is stored; parseAccessToken reverses this
        // by decrypting and then parsing the JSON.
        apiConfig.setString(accessTokenKey, AesGcmCipher.encryptString(token.toJSONString()));
    }

    public final void clearAccessToken() {
        // An empty stored value makes parseAccessToken return null, so isConnected2 reports false
        // afterwards.
        apiConfig.setString(accessTokenKey, "");
    }

    public final void checkCredits(final Consumer<AhrefsResult> action) {
        final BearerAccessToken accessToken = loadAccessToken(this.apiConfig);
        checkCreditsFor(accessToken, action);
    }

    public final void executeAsync(final Consumer<AhrefsResult> action) {
        // The action runs on the executor thread, not on the caller's, and it waits behind any
        // engine tasks already queued.
        this.executor.execute(() -> action.accept(accessTokenStore.getSubscriptionInfo()));
    }

    public final ApiRequestQueueStats getDataSink() {
        return dataSink.getQueueStats();
    }

    public final int getUnitsUsed() {
        return client.getRequestCount();
    }

    public final ProductDirs getSettings() {
        return settings2;
    }

    @Override
    public void onCrawlEnd() {
        dataSink.cancel();
    }

    @Override
    public void loadTestData() {
        AhrefsApi.log(TEST_RESPONSE_URL);
    }

    @Override
    public boolean hasCreditsLeft() {
        return hasCredits.get();
    }

    @Override
    public final List<ButtonAwareSetting> buildSettings(final ConfigContext context, final ResultsManager results, final ApiManager apiManager) {
        final SimpleIntegerProperty uptake = new SimpleIntegerProperty();
        return List.of(
                new AhrefsIntroItem(context, this, uptake),
                new AhrefsMetricsPanel(context, uptake)
        );
    }

    @Override
    public final Optional<String> getHelpUrl() {
        return Optional.of(ConfigHelpUrls.ahrefsUrl);
    }

    @Override
    public final void handleUnsupported(final AiRequest2 request) {
        throw new AssertionError("Method unused for this API");
    }

    @Override
    public final void addData(AbstractCacheableData data) {
        // Queued on the executor so that it runs after earlier start, flush or removal tasks,
        // never at the same time as them.
        executor.execute(() -> this.dataSink.addUrl(data));
    }

    @Override
    public final void removeData(AbstractCacheableData data) {
        executor.execute(() -> this.dataSink.removeUrl(data));
    }

    @Override
    public final void setListData(final String key, final List<AbstractCacheableData> value) {
        executor.execute(() -> this.dataSink.addPriorityUrls(value));
    }

    @Override
    public final void setMapData(final String key, final Map<String, AbstractCacheableData> value) {
        executor.execute(() -> this.dataSink.addBackFillUrls(value));
    }

    @Override
    public final void onStart() {
        executor.execute(() -> {
            // The engine reset and the clearing of the busy flag run together as one task, after
            // everything queued before it.
            dataSink.resetEngine();
            this.settings.getSettings().setBusy(false);
        });
    }

    @Override
    public final void flush() {
        executor.execute(dataSink::crawlQueueEmpty);
    }

    @Override
    public final void onStop() {
        executor.execute(dataSink::onSpiderComplete);
    }

    @Override
    public void refreshLimits() {
        this.settings.getSettings().setBusy(true);

        // Unlike checkCreditsFor, this lookup runs on the calling thread and blocks until the
        // subscription info returns.
        switch (this.accessTokenStore.getSubscriptionInfo()) {
            case AhrefsSubscriptionError(String message) -> {
                logger.warn("getLimitsAndUsage() failed when checking credits. Err: {}", message);
                hasCredits.set(false);
                return;
            }
            case AhrefsSubscriptionSuccess(AhrefsLimitsAndUsageDetails limits) -> {
                hasCredits.set(hasUnitsLeft(limits));
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return this.settings.getSettings().isBusy();
    }

    @Override
    public final void clearFor(final String domain) {
        executor.execute(dataSink::start);
    }

    @Override
    public final void start() {
        executor.execute(dataSink::pause);
    }

    @Override
    public final ExecutionMode getExecutionMode() {
        return ExecutionMode.ASYNC;
    }
    

    @Override
    public final void setSeeds(final List<String> seeds) {
        // The seed list is ignored; setting seeds only starts a credit check and discards the
        // result.
        checkCredits(ignored -> { });
    }

    @Override
    public final void removeSeeds(final List<String> seeds) {
        // Do nothing
    }

    @Override
    public final boolean shouldAutoConnect() {
        // Both the stored flag and a parsable token are needed; with neither, or only one, this
        // returns false.
        return apiConfig.getBoolean(autoConnectKey, false) && isConnected2();
    }

    @Override
    public void connect() {
        final BearerAccessToken accessToken = loadAccessToken(this.apiConfig);
        checkCreditsFor(accessToken, ignored -> {});
    }

    @Override
    public final void logStatus() {
        logger.info("[{}] Connected: {}, {}", getApiType().getName(), isConnected(), dataSink.getQueueStats());
    }

    @Override
    public final void setBusy(final boolean arbitrageStatusBusy) {
        // The value is stored under the auto-connect key that shouldAutoConnect reads.
        this.apiConfig.setBoolean(autoConnectKey, arbitrageStatusBusy);
    }

    private void checkCreditsFor(final BearerAccessToken accessToken, final Consumer<AhrefsResult> action) {
        // The token is set before the task is queued, so the lookup in executeAsync uses it.
        accessTokenStore.setAccessToken(accessToken);

        executeAsync(result -> {
            switch (result) {
                // On error the message goes to the connection handler, while connected and
                // hasCredits keep their previous values.
                case AhrefsSubscriptionError(String message) -> {
                    this.connectionHandler.onMessage(message);
                    action.accept(result);
                    return;
                }
                case AhrefsSubscriptionSuccess(AhrefsLimitsAndUsageDetails limits) -> {
                    // Credits are recorded before the connection is marked live and the handler
                    // started, so anything reacting to onStart already sees the updated credit
                    // state.
                    hasCredits.set(hasUnitsLeft(limits));
                    connected.set(true);
                    connectionHandler.onStart();
                    action.accept(result);
                }
            }
        });
    }

    private static boolean hasUnitsLeft(final AhrefsLimitsAndUsageDetails limits) {
        // A missing limit counts as unlimited; otherwise units remain only while the limit is
        // strictly above usage, so a limit of 1000 with usage 999 gives true and with usage 1000
        // gives false.
        if (limits.unitsLimitApiKey() == null) {
            return true;
        } else {
            if (limits.unitsLimitApiKey() > limits.unitsUsageApiKey()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tries to decrypt and parse the provided string as a BearerAccessToken.
     *
     * @param str The string to parse as a BearerAccessToken.
     * @return a BearerAccessToken or null.
     */
    private static BearerAccessToken parseAccessToken(final String str) {
        // Stays null when the input is null or empty, or when the decrypted text fails to parse as
        // a token JSON object.
        BearerAccessToken tk = null;

        if (str != null && !str.isEmpty()) {
            final String tkJsonDecrypted = AesGcmCipher.decryptString(str);

            try {
                tk = BearerAccessToken.parse(JSONObjectUtils.parse(tkJsonDecrypted));
            } catch (final ParseException ex) {
                logger.warn("could not parse BearerAccessToken as JSON string");
            }
        }

        return tk;
    }
}
