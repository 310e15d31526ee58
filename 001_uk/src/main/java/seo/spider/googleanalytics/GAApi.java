package seo.spider.googleanalytics;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGAConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AbstractAccountService;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.crawl_config.googleanalytics.GaDateRangeTab;
import uk.co.mivotor.seospider.ui.crawl_config.googleanalytics.GaMetricsTab;
import uk.co.mivotor.seospider.ui.crawl_config.googleanalytics.GoogleAnalyticsAccountTab;
import uk.co.mivotor.seospider.ui.crawl_config.googleanalytics.GoogleServiceDimensionsPanel;
import uk.co.mivotor.seospider.ui.crawl_config.googleanalytics.GoogleServiceGeneralPanel;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.utils.accounts.storage.AccountFileStore;
import uk.co.mivotor.utils.settings.SettingsSection;

/**
 * Auto-connect entry for the API_GA source. Most lifecycle hooks are empty, and it never reports
 * itself as connected.
 */
public final class GAApi extends AbstractAccountService {
    /**
     * Used only by dispose.
     */
    private static final Logger LOG = LogManager.getLogger(GAApi.class);
    /**
     * Passed to the superclass as the storage name, matching the "analytics" store that the stub
     * opens.
     */
    private static String analyticsName = "analytics";

    private static final String AUTO_CONNECT_ACCOUNT = "ga.auto_connect_account";

    private final SpiderConfig config;
    /**
     * Only the account pane receives this connection; no method in this class calls it.
     */
    private final GAConnection connection;

    /**
     * The parameter type is the stub, so this service is only ever built over a stub connection.
     */
    public GAApi(final SpiderConfig config, final GAConnectionStub connection) {
        // The settings key for the auto-connect account is fixed, so renaming it will orphan saved
        // values.
        super(config.getInternalUrlSettings(),
                new AccountFileStore<GAAccountConfig>(config.getInternalUrlSettings().getDirectory(), analyticsName),
                AUTO_CONNECT_ACCOUNT);
        this.config = config;
        this.connection = connection;
    }

    /**
     * Does nothing, so isConnected stays false after a connect.
     */
    @Override
    public void connect() {
    }

    @Override
    public boolean isRefreshable() {
        // Reports no refresh support, and refresh below is also empty.
        return false;
    }

    @Override
    public void disconnect() {

    }

    @Override
    public boolean isAvailable() {
        // Reported as available even though it never connects; availability and connection are
        // separate answers here.
        return true;
    }

    @Override
    public void clearLinks() {
        // Turns the flag on in config; the matching call further down turns it off again, and the
        // enabled check below reads it back.
        config.getGAConfig().setEnabled(true);
    }

    @Override
    public boolean isSettingsValid() {
        // Reflects the value set by the enable and disable methods, not any live connection state.
        return config.getGAConfig().isEnabled();
    }

    @Override
    public String getIconPath(final uk.co.mivotor.utils.theme.ThemeStyle row) {
        // The same icon is returned whatever theme style is passed.
        return "google-analytics.png";
    }

    @Override
    public List<SettingsSection> createPanels(final uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext crawlConfig,
                                                                      final CrawlSessionResults paneConfig,
                                                                      @SuppressWarnings("unused") final ApiManager dialogSettingsFactory) {
        // The same fetch config object is shared by all five panes, so edits made in one pane are
        // seen by the others.
        final SpiderGAConfig gaConfig = crawlConfig.getPersistableState().getGAConfig();
        // The context is named by the provider, so it follows getProvider and is tied to API_GA.
        AccountTabContext gaFetchConfig = new AccountTabContext(crawlConfig, getProvider().getName());
        // The panes are shown in this list order; only the first pane receives the connection and
        // this instance.
        // The date range pane takes the saved and the current range, as the GA4 panes do.
        return List.of(new GoogleAnalyticsAccountTab(gaFetchConfig, connection, this),
            new GaDateRangeTab(gaFetchConfig, gaConfig.getDateRangeConfig(), crawlConfig.getConfig().getGAConfig().getDateRangeConfig()),
            new GaMetricsTab(gaFetchConfig, gaConfig),
            new GoogleServiceDimensionsPanel(gaFetchConfig, gaConfig),
            new GoogleServiceGeneralPanel(gaFetchConfig, gaConfig));
    }

    @Override
    public Optional<String> getHelpUrl() {
        return Optional.of(seo.spider.links.ConfigLinks.googleAnalyticsIntegration);
    }

    @Override
    public ApiProvider getProvider() {
        // createPanels also reads this, to name the account tab context.
        return API.API_GA;
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean isConnected() {
        // Always false, and the connection log line below prints that value.
        return false;
    }

    @Override
    public void setApiKey(String account) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onShow() {
        // Clears the flag that clearLinks sets, so isSettingsValid returns false until clearLinks
        // runs again.
        config.getGAConfig().setEnabled(false);
    }

    @Override
    public void reload() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void addUrl(uk.co.mivotor.seospider.api.outcome.ApiRequestUrl filter) {

    }

    @Override
    public void addLink(AbstractLink url) {

    }

    @Override
    public void removeLink(AbstractLink url) {

    }

    @Override
    public void addLinks(String item, List<AbstractLink> url) {

    }

    @Override
    public void addLinkMap(String instruction, Map<String, AbstractLink> extraData) {

    }

    @Override
    public ExecutionMode getSettingsPanel() {
        // Work for this source runs synchronously.
        return ExecutionMode.SYNC;
    }

    @Override
    public void setFilters(List<String> baseUrls) {

    }

    @Override
    public void removeFilters(final List<String> removedBaseURLs) {

    }

    @Override
    public boolean isActive() {
        // Never active, which agrees with isConnected always returning false.
        return false;
    }

    @Override
    public void initialize() {
        // Always throws, so callers must not reach it for this source.
        throw new UnsupportedOperationException();
    }

    @Override
    public void dispose() {
        // Only logs. Because isConnected always returns false, this line always prints false.
        LOG.info("[GA4] Connected: {}", isConnected());
    }

    @Override
    public boolean isSupportedInMode(final SpiderMode spiderMode) {
        // The source is offered in every mode except API.
        return spiderMode != SpiderMode.API;
    }
}
