/*
 * Drives Search Console search analytics requests for a crawl through a GscRequestManager, tied to
 * the account held by a SearchConsoleConnection. A listener on the connection's connected property
 * starts the manager with the session when it becomes true and shuts it down otherwise. On task
 * changes, fetches and finish, the service either syncs or stops the manager, or, when the crawl
 * store already holds results, reports finished progress directly to the callbacks. It also builds
 * the configuration tabs and connects or checks accounts from an id and site list. setCallbacks
 * must be called before that stored-results path runs, because callbacks starts null.
 */
package seo.spider.google.searchconsole;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import javax.net.ssl.SSLHandshakeException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.google.searchconsole.state.GscRequestManager;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AbstractApi;
import uk.co.mivotor.seospider.api.ApiErrorMessages;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.ApiRunType;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.api.queue.state.ApiRequestQueueStats;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.storage.ObjectStore;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.tabs.apis.gsc.GscAccountSection;
import uk.co.mivotor.seospider.ui.crawl_config.tabs.apis.gsc.GscSearchAnalyticsSection;
import uk.co.mivotor.seospider.ui.crawl_config.tabs.apis.gsc.GscUrlInspectionSection;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.exceptions.LocalizedException;
import uk.co.mivotor.utils.googledrive.AccountManager;
import uk.co.mivotor.utils.ui.theme.ColourScheme;
import uk.co.mivotor.utils.utils.Progress;

public class SearchConsoleService extends AbstractApi {

    private static final Logger logger = LogManager.getLogger(SearchConsoleService.class);
    private static final String autoConnectKey = "gsc.auto_connect_account";
    /**
     * Passed to AbstractApi together with the auto-connect key.
     */
    private static String serviceName = "search_console";

    private final SearchConsoleConnection connection;
    private final GscRequestManager requestManager;
    private final SpiderConfig config;
    private final Supplier<ApiRequestQueueStats> inspectionSupplier;
    /**
     * Null until setCallbacks; onTasksChanged and onFetch dereference it when stored results
     * exist.
     */
    private ApiRequestCallbacks callbacks;

    private final Supplier<ObjectStore> storageSupplier;

    public SearchConsoleService(ResultsManager resultsManager,
                                SearchConsoleConnection connection,
                                GscRequestManager requestManager, Supplier<ApiRequestQueueStats> inspectionSupplier) {
        super(resultsManager.getConfig().getSettings(), autoConnectKey, serviceName);
        this.config = resultsManager.getConfig();
        // A supplier, so each check reads whichever crawl storage is current at that moment.
        this.storageSupplier = () -> resultsManager.getStorage(CrawlStorageType.CRAWL).getStore().getObjectStore();
        this.connection = connection;
        this.requestManager = requestManager;
        this.inspectionSupplier = inspectionSupplier;
        // Start or stop the request manager as the account connects or disconnects.
        this.connection.connectedProperty().addListener((value, oldValue, newValue) -> {
            // Boolean.TRUE.equals treats a null new value as false, which leads to a shutdown.
            if (Boolean.TRUE.equals(newValue)) {
                requestManager.start(connection.getSession());
            } else {
                requestManager.shutdown();
            }
        });
    }

    @Override
    public void refresh() {
        requestManager.reset();
    }

    @Override
    public void useTestData() {
        // Points SearchConsoleAuth at a local test endpoint instead of the live API.
        SearchConsoleAuth.setApiRoot("http://localhost:1234/crawl_loading_test_data/");
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public final void onDisconnect() {
        requestManager.cancel();
        // Also clears the auto-connect setting that load and sync receive.
        config.getAutoConnect().set(false);
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onReset() {
        requestManager.restart();
    }

    @Override
    public final void onCallback(AiRequest2 request) {
    }

    @Override
    public final void onRecord(AbstractCacheableData record) {
    }

    @Override
    public final void onRecordChanged(AbstractCacheableData record) {
    }

    @Override
    public final void onTasksLoaded(String host, List<AbstractCacheableData> list) {
        // Loads the manager with the current account config whether or not results are already
        // stored.
        requestManager.load(connection.getAccountConfig(), config.getAutoConnect());
    }

    @Override
    public final void onTasksChanged(String host, Map<String, AbstractCacheableData> map) {
        // With no stored results, the manager syncs in BACKFILL mode. Otherwise no request is
        // made, and the callbacks are driven straight to completion: initial progress 1.0, start,
        // complete with false, then progress 1.0.
        if (!hasSearchAnalyticsResults()) {
            requestManager.sync(connection.getAccountConfig(), ApiRunType.BACKFILL, config.getAutoConnect());
        } else {
            callbacks.setInitialProgress(getApiProvider(), new Progress(1.0, ""));
            callbacks.onStart(getApiProvider());
            callbacks.onComplete(getApiProvider(), false);
            callbacks.onProgress(getApiProvider(), new Progress(1.0, ""));
        }
    }

    @Override
    public void enableAutoConnect() {
        config.getAutoConnect().set(true);
    }

    @Override
    public boolean isAutoConnect() {
        return config.getAutoConnect().get();
    }

    @Override
    public final void onFetch(String url) {
        if (!hasSearchAnalyticsResults()) {
            // Each fetched URL triggers a NORMAL sync; the url itself is not passed on.
            requestManager.sync(connection.getAccountConfig(), ApiRunType.NORMAL, config.getAutoConnect());
        } else {
            callbacks.setBusy(false);
            callbacks.onProgress(getApiProvider(), new Progress(1.0, ""));
        }
    }


    @Override
    public final void onFinish() {
        if (!hasSearchAnalyticsResults()) {
            // The manager is stopped only in the case where it was syncing, that is, when no
            // results were stored.
            requestManager.stop();
        }
    }

    @Override
    public ApiRequest getApiProvider() {
        return API.API_GSC;
    }

    @Override
    public final String getIconName(final ColourScheme colourScheme) {
        return "GoogleSearchConsole.png";
    }

    @Override
    public final List<ButtonAwareSetting> createTabs(ConfigContext context, ResultsManager resultsManager, final ApiManager apiManager) {
        var section = new CrawlConfigSettings(context, getApiProvider().getName());
        // All three tabs share one CrawlConfigSettings section. The inspection tab also gets the
        // inspection stats supplier and the connected property.
        return List.of(new GscAccountSection(section, connection, this),
                new GscSearchAnalyticsSection(section),
                new GscUrlInspectionSection(section, inspectionSupplier, connection.connectedProperty()));

    }

    @Override
    public final Optional<String> getHelpTopic() {
        return Optional.of(ConfigHelpUrls.gscIntegrationUrl);
    }

    @Override
    public final void disconnect() {
        connection.reset();
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    @Override
    public final ExecutionMode getSyncPolicy() {
        return ExecutionMode.SYNC;
    }

    @Override
    public final void connectAccount(List<String> accountConfig) {
        var accountId = accountConfig.get(0);
        var site = accountConfig.get(1);
        try {
            connection.authorize(accountId, code -> {
            });
            var selectedSite = connection.getSites().stream().filter(test -> test.equals(site)).findAny().orElseThrow(() -> new LocalizedException(buildSiteMismatchMessage(site)));
            GSCAccountConfig oldSettings = connection.getAccountConfig();
            var newSettings = new GSCAccountConfig(oldSettings.getAccountUserName(), selectedSite);
            connection.setAccountConfig(newSettings);
        } catch (IOException | GeneralSecurityException e) {
            // IO and security failures, including an SSL handshake failure from getSites, are
            // rethrown as a LocalizedException carrying the cause's message.
            throw new LocalizedException("Google Search Console failed to connect: " + e.getMessage());
        }
    }

    @Override
    public final void validateAccount(List<String> accountConfig) {
        var accountId = accountConfig.get(0);
        // Only checks that the id exists in the "search_console" store under the user directory;
        // nothing is connected.
        AccountManager manager = new AccountManager(config.getSettings().getUserDirectory(), "search_console");
        if (!manager.listFileIds().contains(accountId)) {
            throw new LocalizedException(ApiErrorMessages.unableToFindAccountMessage(accountId, "Google Search Console", new AccountManager(config.getSettings().getUserDirectory(), "search_console").listFileIds()));
        }
    }

    @Override
    public void connectToAccount() throws LocalizedException {
        try {
            // Uses the account name from the stored setting; any failure is wrapped in a
            // LocalizedException.
            connection.authorize(getSettingValue(), code -> {
            });
        } catch (Exception e) {
            throw new LocalizedException("Google Search Console failed to connect: " + e.getMessage());
        }
    }

    @Override
    public final void logConnectionStatus() {
        logger.info("[GSC] Connected: {}", isConnected());
    }

    public final SearchConsoleConnection getConnection() {
        return connection;
    }


    public final void setCallbacks(ApiRequestCallbacks callbacks) {
        this.callbacks = callbacks;
        this.requestManager.setCallbacks(callbacks);
    }

    public final boolean hasSearchAnalyticsResults() {
        // Results count as present only when the store exists and is not empty. The supplier is
        // called twice, so the store is looked up twice.
        boolean ret = storageSupplier.get() != null && !storageSupplier.get().isEmpty();
        logger.debug("GSCService.searchAnalyticsResultsObtained(): {}", ret);
        return ret;
    }

    private String buildSiteMismatchMessage(String expected) {
        // Each available site is wrapped in single quotes for the error message.
        return ApiErrorMessages.unableToFindMessage(expected, getSites().stream().map(s -> "'" + s + "'").toList(), "website", "websites");
    }

    /**
     * Unlike the connection's method, an SSL handshake failure is logged here and an empty list is
     * returned, so the mismatch message then lists no sites.
     */
    private List<String> getSites() {
        try {
            return connection.getSites();
        } catch (SSLHandshakeException e) {
            logger.warn("Unable to request the sites for URL Inspection");
        }
        return new ArrayList<>();
    }


}
