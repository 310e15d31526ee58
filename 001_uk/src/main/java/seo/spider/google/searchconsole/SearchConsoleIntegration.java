/*
 * Connects SearchConsoleClient to the application's account-service lifecycle and drives
 * GscRequestControl for search analytics. A listener on the client's connected property authorises
 * the request control with the client's session when the flag turns on, and deauthorises it when
 * the flag turns off. addLinkMap, setApiKey and refresh start or pause requests only while the
 * crawl's stored Search Console list is empty. Otherwise, addLinkMap and setApiKey report
 * completion through the callback given to setAnalyticsData. Headless startup uses getExtraArgs,
 * which validates a saved account and site, and then setFilters, which connects to them and
 * restores the client on failure.
 */
package seo.spider.google.searchconsole;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import javax.net.ssl.SSLHandshakeException;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.google.common.Restorable;
import seo.spider.google.searchconsole.request.GscRequestControl;
import seo.spider.links.ConfigLinks;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AbstractAccountService;
import uk.co.mivotor.seospider.api.AccountErrorMessages;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.FetchMode;
import uk.co.mivotor.seospider.api.NonEmptyText;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.request.ApiRequestQueueStats;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.gsc.GscAccountSection;
import uk.co.mivotor.seospider.ui.crawl_config.gsc.UrlInspectionSection;
import uk.co.mivotor.seospider.ui.crawl_config.gsc.SearchAnalyticsSection;
import uk.co.mivotor.utils.startup2.StartupException;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.utils.Progress;

public class SearchConsoleIntegration extends AbstractAccountService {
    private static final Logger logger = LogManager.getLogger(SearchConsoleIntegration.class);
    private static final String autoConnectKey = "gsc.auto_connect_account";
    private static String sourceName = "search_console";

    private final SpiderConfig spiderConfig;
    private final java.util.function.Supplier<EntryStore> storageSupplier;
    private final SearchConsoleClient client;
    private final GscRequestControl requestControl;
    private final Supplier<ApiRequestQueueStats> sessionSupplier;
    private ApiCallback callback;

    public SearchConsoleIntegration(CrawlSessionResults results, SearchConsoleClient client, GscRequestControl requestControl, Supplier<ApiRequestQueueStats> sessionSupplier) {
        super(results.getSpiderConfig().getInternalUrlSettings(),
                new SearchConsoleStorage(results.getSpiderConfig().getInternalUrlSettings().getDirectory()),
                autoConnectKey);
        spiderConfig = results.getSpiderConfig();
        // Resolved on every call, so it follows the current crawl session. hasAnalyticsResults
        // treats a null list as no results.
        this.storageSupplier = () -> results.getSession(DiffType.CRAWL).getUrlStore().getSearchConsoleList();
        this.client = client;
        this.requestControl = requestControl;
        this.sessionSupplier = sessionSupplier;
        // A JavaFX change listener fires only when the flag flips, so the request control receives
        // the session present at that moment.
        this.client.connectedProperty().addListener((obs, oldVal, newVal) -> {
            if (Boolean.TRUE.equals(newVal)) {
                this.requestControl.onAuthorized(client.getSession());
            } else {
                this.requestControl.deauthorize();
            }
        });
    }

    @Override
    public void connect() {
        // Only interrupts priority requests. The client connection itself happens in initialize or
        // setFilters.
        requestControl.interruptPriority();
    }

    @Override
    public void disconnect() {
        // Points the service at a local test-data root and leaves the client's connection as it
        // is.
        SearchConsoleService.setApiRoot("http://localhost:1234/crawl_loading_test_data/");
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public final void onShow() {
        // Clears request data and turns the GSC config off. clearLinks turns it back on, and
        // isSettingsValid reads this same flag.
        requestControl.clearData();
        spiderConfig.getGSCConfig().setEnabled(false);
    }

    @Override
    public final void onHide() {}

    @Override
    public final void reload() {}

    @Override
    public final void addUrl(ApiRequestUrl requestUrl) {}

    @Override
    public final void addLink(AbstractLink link) {}

    @Override
    public final void removeLink(AbstractLink link) {}

    @Override
    public final void addLinks(final String sessionId, final List<AbstractLink> links) {
        // Each batch of links requests priority fetching for the current account. While
        // disconnected, getAccount supplies a blank config.
        requestControl.priorityRequest(client.getAccount(), spiderConfig.getGSCConfig());
    }

    @Override
    public final void addLinkMap(final String sessionId, final Map<String, AbstractLink> updateDataMap) {
        // With no stored results, a backfill starts. Otherwise the callback receives error,
        // completion, a false status and full progress, in that order. setAnalyticsData must have
        // set the callback first.
        if (!hasAnalyticsResults()) {
            requestControl.startRequesting(client.getAccount(), FetchMode.BACKFILL, spiderConfig.getGSCConfig());
        } else {
            callback.deliverError(getProvider(), new Progress(1.0, ""));
            callback.deliverCompletion(getProvider());
            callback.deliverStatus(getProvider(), false);
            callback.deliverResult(getProvider(), new Progress(1.0, ""));
        }
    }

    @Override
    public void clearLinks() {
        spiderConfig.getGSCConfig().setEnabled(true);
    }

    @Override
    public boolean isSettingsValid() {
        return spiderConfig.getGSCConfig().isEnabled();
    }

    @Override
    public final void setApiKey(final String sessionId) {
        if (!hasAnalyticsResults()) {
            // Uses the same test as addLinkMap but with NORMAL mode. When results exist, it only
            // clears the flag and reports full progress.
            requestControl.startRequesting(client.getAccount(), FetchMode.NORMAL, spiderConfig.getGSCConfig());
        } else {
            callback.deliverFlag(false);
            callback.deliverResult(getProvider(), new Progress(1.0, ""));
        }
    }

    @Override
    public final void refresh() {
        if (!hasAnalyticsResults()) {
            // Pauses only while no results are stored; otherwise this call does nothing.
            requestControl.pauseRequesting();
        }
    }

    @Override
    public ApiProvider getProvider() {
        return API.API_GSC;
    }

    @Override
    public final String getIconPath(final ThemeStyle style) {
        return "GoogleSearchConsole.png";
    }

    @Override
    public final List<SettingsSection> createPanels(final CrawlConfigContext context, final CrawlSessionResults results, final ApiManager apiManager) {
        final AccountTabContext accountTabContext = new AccountTabContext(context, getProvider().getName());
        // The inspection section observes the client's connected property and reads queue
        // statistics through sessionSupplier.
        return List.of(
                new GscAccountSection(accountTabContext, client, this),
                new SearchAnalyticsSection(accountTabContext),
                new UrlInspectionSection(accountTabContext, sessionSupplier, client.connectedProperty()));

    }

    @Override
    public final Optional<String> getHelpUrl() {
        return Optional.of(ConfigLinks.googleSearchConsoleIntegration);
    }

    @Override
    public final void stop() {
        // Disconnecting the client clears its flag, so the constructor's listener deauthorises the
        // request control.
        client.disconnect();
    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }

    @Override
    public final ExecutionMode getSettingsPanel() {
        return ExecutionMode.SYNC;
    }

    @SneakyThrows
    @Override
    public final void setFilters(final List<String> credentials) {
        // connects to the named account by authorising and picking a verified site.
        final String accountName = credentials.get(0);
        // Expects the account name and then the site URL, as getExtraArgs returns them. Indexing
        // happens before the try, so a short list fails without touching the client.
        final String siteUrl = credentials.get(1);
        final Restorable restorable = client.snapshot(); // restore prior connection if we fail
        try {
            // Any authorisation URL is only logged as a warning, and the cancel check always
            // returns false.
            client.connect(accountName, url -> logger.warn("Google has asked account {} to authorise Google Search Console again. A browser window has been opened to finish it; if this is a headless run, complete the authorisation in the desktop app.", accountName), () -> false);
            final String match = client.getVerifiedSites().stream()
                    .filter(site -> site.equals(siteUrl))
                    .findAny().orElseThrow(() -> new StartupException(buildSiteError(siteUrl)));
            // Keeps the connected account's name but uses the requested site. This changes memory
            // only, through setAccount rather than saveAccount.
            final GSCAccountConfig selected = new GSCAccountConfig(client.getAccount().getUserName(), match);
            client.setAccount(selected);
        } catch (Exception e) {
            // Any failure, including a missing site, reinstates the prior session, account and
            // flag before reporting. The original message is carried into the StartupException.
            restorable.restore();
            throw new StartupException("Google Search Console failed to connect: " + e.getMessage());
        }
    }

    @SneakyThrows
    @Override
    public final void removeFilters(final List<String> parts) {
        final String accountName = parts.getFirst();
        // Only checks that the account exists, and contains is case-sensitive: with stored names
        // Work and Home, a request for work fails and the error lists those names.
        if (!new SearchConsoleStorage(spiderConfig.getInternalUrlSettings().getDirectory()).getAccountNames().contains(accountName)) {
            throw new StartupException(AccountErrorMessages.unknownAccountMessage(accountName, "Google Search Console", new SearchConsoleStorage(spiderConfig.getInternalUrlSettings().getDirectory()).getAccountNames()));
        }
    }

    @Override
    public final List<String> getExtraArgs(final NonEmptyText account) throws StartupException {
        // Steps run in order: resolve the name, confirm it is stored, check credentials, then read
        // its saved site. A missing config gives an empty site, so it fails like a blank one.
        final String accountName = resolveAccount(account);
        removeFilters(List.of(accountName));
        checkCredentials(accountName);
        final String siteUrl = new SearchConsoleStorage(spiderConfig.getInternalUrlSettings().getDirectory())
                .findAccount(accountName).map(GSCAccountConfig::getSiteUrl).orElse("");
        if (siteUrl.isBlank()) {
            throw new StartupException("Google Search Console has no saved site for account " + accountName + ", so it cannot be connected. Open the desktop app under Configuration > APIs > Google Search Console, connect that account and select a verified site - the choice is saved as soon as it is made - then connect again.");
        }
        return List.of(accountName, siteUrl);
    }

    @Override
    protected final void addSelectionDetails(final Map<String, String> details, final String accountName) {
        // A blank name adds no details.
        if (accountName.isBlank()) {
            return;
        }
        // Looks up the stored config for the name and passes its site URL to putIfNotBlank under
        // the key site.
        new SearchConsoleStorage(spiderConfig.getInternalUrlSettings().getDirectory())
                .findAccount(accountName).ifPresent(account -> putIfNotBlank(details, "site", account.getSiteUrl()));
    }

    @Override
    protected final String getSelectionValue() {
        // The client returns its account's user name and needs an account to be set.
        return client.getSiteUrl();
    }

    @Override
    public void initialize() throws StartupException {
        try {
            // Uses a sink that discards any authorisation URL and a cancel check that always
            // returns false. Any failure, including an account with no verified properties,
            // becomes a StartupException.
            client.connect(getAutoConnectAccount(), url -> {
            }, () -> false);
        } catch (Exception e) {
            throw new StartupException("Google Search Console failed to connect: " + e.getMessage());
        }
    }

    @Override
    public final void dispose() {
        // Only logs the connection state; the client stays connected.
        logger.info("[GSC] Connected: {}", isConnected());
    }

    public final SearchConsoleClient getClient() {
        return client;
    }

    public final void setAnalyticsData(final ApiCallback callback) {
        this.callback = callback;
        // One callback serves both this class's completion reports and the request control's
        // listener.
        requestControl.setListener(callback);
    }

    public final boolean hasAnalyticsResults() {
        // A non-null, non-empty list counts as results, and the supplier is called once for each
        // of the two checks.
        final boolean result = storageSupplier.get() != null && !storageSupplier.get().isEmpty();
        logger.debug("GSCService.searchAnalyticsResultsObtained(): {}", result);
        return result;
    }

    private String buildSiteError(final String site) {
        return AccountErrorMessages.unableToFindMessage(site,
                getVerifiedSites().stream().map(siteItem -> "'" + siteItem + "'").toList(),
                "website", "websites");
    }

    private List<String> getVerifiedSites() {
        List<String> sites = new ArrayList<>();
        try {
            // An SSL handshake failure gives an empty list here, matching the client's own empty
            // list for other I/O errors.
            sites = client.getVerifiedSites();
        } catch (SSLHandshakeException e) {
            logger.warn("Unable to request the sites for URL Inspection");
        }
        return sites;
    }
}
