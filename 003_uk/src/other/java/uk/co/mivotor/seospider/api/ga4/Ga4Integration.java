/*
 * Connects the crawler to a Google Analytics 4 account and drives GA4 report requests for a crawl
 * through a GA4RequestMgr. A GA4Connection holds the signed-in account and its selected config,
 * one GA4State is shared with the settings UI and every report call, and the callbacks set through
 * setTask receive progress. Changes to the connection's connected flag trigger the request
 * manager, and startRequest and backfill start a report only while the crawl store is missing or
 * empty; otherwise the callbacks are told the work is finished. Accounts are connected from
 * command arguments in connectAccount or from a setting value in autoConnect.
 */
package uk.co.mivotor.seospider.api.ga4;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderGA4Config;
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
import uk.co.mivotor.seospider.api.ga4.admin.AdminAccountSummary;
import uk.co.mivotor.seospider.api.ga4.client.admin.AdminDataStream;
import uk.co.mivotor.seospider.api.ga4.admin.AdminPropertySummary;
import uk.co.mivotor.seospider.api.ga4.state.GA4State;
import uk.co.mivotor.seospider.api.ga4.request.GA4RequestMgr;
import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.storage.ObjectStore;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ga4.AccountSection;
import uk.co.mivotor.seospider.ui.crawl_config.ga4.DimensionFilterPanel;
import uk.co.mivotor.seospider.ui.crawl_config.ga4.DimensionsSection;
import uk.co.mivotor.seospider.ui.crawl_config.ga4.MetricsSection;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.seospider.ui.crawl_config.google.DateRangeTab;
import uk.co.mivotor.seospider.ui.crawl_config.google.GeneralSettingsTab;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.utils.ui.theme.ColourScheme;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.exceptions.LocalizedException;
import uk.co.mivotor.utils.googledrive.AccountManager;
import uk.co.mivotor.utils.utils.Progress;

public class Ga4Integration extends AbstractApi {
    private static final Logger LOG = LogManager.getLogger(Ga4Integration.class);

    /**
     * Passed to the base class and used as the AccountManager key, so stored accounts are looked
     * up under the same key they are listed by.
     */
    private static String providerKey = "ga4";

    private static final String AUTO_CONNECT_KEY = "ga4.auto_connect_account";

    private final SpiderConfig context;
    private final Supplier<ObjectStore> storageSupplier;
    private final GA4Connection accountModel;
    /**
     * One state object for the life of this instance; the account settings section and every
     * report call receive this same instance.
     */
    private final GA4State state = new GA4State();
    private final GA4RequestMgr connector;
    /**
     * Null until setTask is called; startRequest and backfill dereference it when the crawl
     * already holds data, so setTask must run first.
     */
    private ApiRequestCallbacks task;

    public Ga4Integration(ResultsManager resultsManager, GA4Connection model, GA4RequestMgr connector) {
        super(resultsManager.getConfig().getSettings(), AUTO_CONNECT_KEY, providerKey);
        // Resolves the crawl store anew on each call rather than capturing it, so isCrawlReady
        // sees whichever store the results manager holds at that moment.
        this.storageSupplier = () -> resultsManager.getStore(CrawlStorageType.CRAWL).getCrawlData().getStore();
        this.context = resultsManager.getConfig();
        this.accountModel = model;
        this.connector = connector;
        // When the connected flag turns true, the request manager is given the admin and data
        // services; any other new value, false or null, calls fetchData instead.
        this.accountModel.connectedProperty().addListener((v, b1, b2) -> {
            if (Boolean.TRUE.equals(b2)) {
                connector.connect(accountModel.getAdminService(), accountModel.getDataService());
            } else {
                connector.fetchData();
            }
        });
    }

    public final GA4Connection getAccountModel() {
        return this.accountModel;
    }

    public final GA4State getState() {
        return this.state;
    }

    /**
     * The same callbacks object is handed to the request manager, so both report progress to one
     * listener.
     */
    public final void setTask(ApiRequestCallbacks task) {
        this.task = task;
        this.connector.setListener(task);
    }

    @Override
    public void pause() {
        this.connector.isBusy();
    }

    @Override
    public void stop() {
        this.worker.stop();
    }

    @Override
    public boolean supportsAutoConnect() {
        return true;
    }

    @Override
    public void markEnabled() {
        this.context.getGa4Config().setEnabled(true);
    }

    @Override
    public boolean isSpiderEnabled() {
        return this.context.getGa4Config().isEnabled();
    }

    @Override
    public final String getIcon(ColourScheme scheme) {
        return "google-analytics.png";
    }

    @Override
    public final List<ButtonAwareSetting> createSettings(ConfigContext config, ResultsManager resultsManager, ApiManager apiManager) {
        SpiderGA4Config settings = config.getPersistableState().getGa4Config();
        // The settings builder is named after the GA4 API entry; the returned list fixes the
        // section order: account, date range, metrics, dimensions, dimension filter, general.
        CrawlConfigSettings builder = new CrawlConfigSettings(config, getApi().getName());
        return List.of(
                new AccountSection(builder, accountModel, this, state),
                new DateRangeTab(builder, settings.getDateRangeConfig()),
                new MetricsSection(builder, settings),
                new DimensionsSection(builder, settings),
                new DimensionFilterPanel(builder, settings),
                new GeneralSettingsTab(builder, settings, 1_000_000));
    }

    @Override
    public final Optional<String> getHelpUrl() {
        return Optional.of(ConfigHelpUrls.gaIntegrationUrl);
    }

    @Override
    public final ApiRequest getApi() {
        return API.API_GA4;
    }

    @Override
    public final void resetAccount() {
        this.accountModel.reset();
    }

    @Override
    public boolean isAccountConnected() {
        return this.accountModel.isConnected();
    }

    @Override
    public final void startRequest(String crawlId) {
        // A missing or empty crawl store means GA4 data must still be fetched, so a normal run
        // starts; otherwise only the busy flag is cleared and progress is set to 1.0, marking the
        // run done.
        if (!isCrawlReady()) {
            this.connector.startReport(this.accountModel.getAccountConfig(), ApiRunType.NORMAL, this.state, this.context.getGa4Config(), crawlId);
        } else {
            this.task.setBusy(false);
            this.task.updateProgress(getApi(), new Progress(1.0, ""));
        }
    }

    @Override
    public final void disconnectIfIdle() {
        // The request manager gets the disconnect notice only while the crawl store is missing or
        // empty.
        if (!isCrawlReady()) {
            this.connector.onDisconnected();
        }
    }

    @Override
    public final void disable() {
        this.connector.onRetry();
        this.context.getGa4Config().setEnabled(false);
    }

    @Override
    public final void cancelRequests() {
        this.connector.cancel();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onRequest(AiRequest2 request) {
    }

    @Override
    public final void onConnection(ApiConnection connection) {
    }

    @Override
    public final void onUpdate(ApiConnection connection) {
    }

    @Override
    public final void requestData(String crawlId, List<ApiConnection> backLinkConnections) {
        // Unlike startRequest, this asks for a report without checking the crawl store, and the
        // connections list is ignored.
        this.connector.requestReport(this.accountModel.getAccountConfig(), this.state, this.context.getGa4Config(), crawlId);
    }

    @Override
    public final void backfill(String crawlID, Map<String, ApiConnection> tasks) {
        // Same check as startRequest but for a backfill run; when data already exists, the
        // callbacks get full progress, completion and an inactive flag before the final progress
        // update, closing the run fully rather than just clearing busy.
        if (!isCrawlReady()) {
            this.connector.startReport(this.accountModel.getAccountConfig(), ApiRunType.BACKFILL, this.state, this.context.getGa4Config(), crawlID);
        } else {
            this.task.setProgress(getApi(), new Progress(1.0, ""));
            this.task.complete(getApi());
            this.task.setActive(getApi(), false);
            this.task.updateProgress(getApi(), new Progress(1.0, ""));
        }
    }

    @Override
    public final ExecutionMode getExecutionMode() {
        return ExecutionMode.SYNC;
    }

    @Override
    @SneakyThrows
    public final void connectAccount(List<String> args) {
        // These reads sit outside the try, so fewer than four arguments throw
        // IndexOutOfBoundsException directly instead of the wrapped connection message; the order
        // is email, account, property, data stream.
        String email = args.get(0);
        String accountName = args.get(1);
        String propertyName = args.get(2);
        String dataStreamName = args.get(3);
        try {
            this.accountModel.authorize(email, t -> {
            });
            // Each lookup passes the user's value for both match arguments; a miss throws a
            // LocalizedException listing the available choices, which the catch below rewraps with
            // the connection prefix.
            AdminAccountSummary accountSummary = GA4Lookup.findAccount(accountModel.getAccountSummaries(), accountName, accountName).orElseThrow(() -> new LocalizedException(accountNotFoundMessage(accountName)));
            AdminPropertySummary propertySummary = GA4Lookup.findProperty(accountSummary.getPropertySummaries(), propertyName, propertyName).orElseThrow(() -> new LocalizedException(propertyNotFoundMessage(accountSummary, propertyName)));
            // Data streams are fetched from the admin service for the matched property only, so
            // the property must resolve first.
            List<AdminDataStream> dataStreams = this.accountModel.getAdminService().listDataStreams(propertySummary.getName());
            AdminDataStream adminDataStream = GA4Lookup.findDataStream(dataStreams, dataStreamName, dataStreamName).orElseThrow(() -> new LocalizedException(dataStreamNotFoundMessage(dataStreams, dataStreamName)));
            String websiteUri = GA4Utils.formatDimension(dataStreams, adminDataStream);
            GA4AccountConfig config = new GA4AccountConfig(email, accountSummary.getName(), accountSummary.getDisplayName(),
                    propertySummary.getName(), propertySummary.getDisplayName(), adminDataStream.getName(),
                    adminDataStream.getDisplayName(), websiteUri);
            // setAccountConfig is reached only after every lookup succeeds, so no partial config
            // is stored on failure.
            this.accountModel.setAccountConfig(config);
        } catch (Exception e) {
            // Any exception from authorizing or lookup, including the not-found messages, ends up
            // as one LocalizedException with its message appended; @SneakyThrows lets it leave
            // without a throws clause.
            throw new LocalizedException(String.format("Google analytics 4 failed to connect: %s", e.getMessage()));
        }
    }

    @Override
    @SneakyThrows
    public final void validateAccount(List<String> args) {
        // getFirst throws NoSuchElementException on an empty argument list.
        String userName = args.getFirst();
        AccountManager accountManager = new AccountManager(this.context.getSettings().getDataFolder(), providerKey);
        // The user name must match one of the stored account file ids under the GA4 provider key;
        // the error message lists all those ids, read by a second AccountManager.
        if (!accountManager.listFileIds().contains(userName)) {
            throw new LocalizedException(ApiErrorMessages.unableToFindAccountMessage(userName, "Google Analytics 4", new AccountManager(this.context.getSettings().getDataFolder(), providerKey).listFileIds()));
        }
    }

    @Override
    public void autoConnect() throws LocalizedException {
        try {
            // Signs in with the value from getSettingValue, ignores the callback's argument, and
            // wraps any failure the same way connectAccount does.
            this.accountModel.authorize(getSettingValue(), t -> {});
        } catch (Exception e) {
            throw new LocalizedException(String.format("Google analytics 4 failed to connect: %s", e.getMessage()));
        }
    }

    @Override
    public final void logConnected() {
        LOG.info("[GA4] Connected: {}", this.isAccountConnected());
    }

    // True when a crawl store exists and already holds GA4 data
    public final boolean isCrawlReady() {
        // The supplier is evaluated twice, resolving the store each time; the null test
        // short-circuits, so isEmpty isn't reached when the first lookup returns null.
        return this.storageSupplier.get() != null && !this.storageSupplier.get().isEmpty();
    }

    private String accountNotFoundMessage(String accountName) {
        // Lists every account summary as a quoted display name with its id, so the user can see
        // which names were available.
        return ApiErrorMessages.unableToFindMessage(accountName, this.accountModel.getAccountSummaries().stream().map(x -> ApiErrorMessages.quotedIdLabel(x.getDisplayName(), x.getName())).toList(), "account", "accounts");
    }

    private static String propertyNotFoundMessage(AdminAccountSummary account, String propertyName) {
        return ApiErrorMessages.unableToFindMessage(propertyName, account.getPropertySummaries().stream().map(x -> ApiErrorMessages.quotedIdLabel(x.getDisplayName(), x.getName())).toList(), "property", "properties");
    }

    private static String dataStreamNotFoundMessage(List<AdminDataStream> dataStreams, String dataStreamName) {
        return ApiErrorMessages.unableToFindMessage(dataStreamName, dataStreams.stream().map(x -> ApiErrorMessages.quotedIdLabel(x.getDisplayName(), x.getName())).toList(), "data stream", "data streams");
    }
}
