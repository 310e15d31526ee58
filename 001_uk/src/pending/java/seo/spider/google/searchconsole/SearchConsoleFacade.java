package seo.spider.google.searchconsole;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import seo.spider.google.searchconsole.request.GscRequestControl;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.AccountState;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.NonEmptyText;
import uk.co.mivotor.seospider.api.SpiderModeSupport;
import uk.co.mivotor.seospider.api.inspection.UrlInspectionService;
import uk.co.mivotor.seospider.api.mode.SyncMode;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.startup2.StartupException;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.settings.SettingsSection;

/**
 * Presents the Search Console analytics integration and URL Inspection as one connector. Each call
 * is sent to one or both of them.
 */
public final class SearchConsoleFacade implements ApiConnector, SpiderModeSupport {

    private final UrlInspectionService inspection;
    private final SearchConsoleIntegration integration;

    public SearchConsoleFacade(final CrawlSessionResults results,
                               final java.util.function.Supplier<Normaliser> normaliser,
                               final SearchConsoleClient client,
                               final GscRequestControl requestControl) {
        // Inspection asks the facade for its connection state, and the facade in turn asks the
        // integration. Both therefore share a single client connection.
        this.inspection = new UrlInspectionService(results, normaliser, this::isConnected, client);
        // Inspection's queue stats are supplied to the integration for its inspection settings
        // tab.
        this.integration = new SearchConsoleIntegration(results, client, requestControl, inspection::getQueueStats);
    }

    @Override
    public final void reset() {
        integration.reset();
        inspection.reset();
    }

    @Override
    public final ApiProvider getApi() {
        return integration.getApi();
    }

    /**
     * Put this Service into 'test data' mode.
     */
    @Override
    public final void openTestData() {
        integration.openTestData();
        inspection.openTestData();
    }

    @Override
    public final boolean isConnected() {
        return integration.isConnected();
    }

    @Override
    public final boolean isEnabled() {
        return integration.isEnabled();
    }

    @Override
    public final void disconnectClient() {
        integration.disconnectClient();
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final String getIconName(final ThemeStyle style) {
        return integration.getIconName(style);
    }

    @Override
    public final List<SettingsSection> createTabs(final CrawlConfigContext context, final CrawlSessionResults results, final ApiManager apiManager) {
        return integration.createTabs(context, results, apiManager);
    }

    @Override
    public final Optional<String> getHelpLink() {
        return integration.getHelpLink();
    }

    @Override
    public final void disconnect() {
        integration.disconnect();
        inspection.disconnect();
    }

    /**
     * Only inspection acts on start, since the integration's onStart does nothing.
     */
    @Override
    public final void onStart() {
        inspection.onStart();
    }

    @Override
    public final void onStop() {
        // The integration's onStop does nothing, so only the inspection call has an effect.
        integration.onStop();
        inspection.onStop();
    }

    @Override
    public final void handleEvent(final ApiRequestUrl requestUrl) {
        inspection.handleEvent(requestUrl);
    }

    @Override
    public final void addItem(final AbstractLink link) {
        inspection.addItem(link);
    }

    @Override
    public final void removeItem(final AbstractLink link) {
        inspection.removeItem(link);
    }

    @Override
    public final void updateItems(final String sessionId, final List<AbstractLink> links) {
        inspection.updateItems(sessionId, links);
    }

    @Override
    public final void updateAnalytics(final String sessionId, final Map<String, AbstractLink> updateDataMap) {
        // Analytics are always updated. Inspection is updated only while it reports itself
        // connected.
        integration.updateAnalytics(sessionId, updateDataMap);
        if (inspection.isConnected()) {
            inspection.updateAnalytics(sessionId, updateDataMap);
        }
    }

    @Override
    public final void enableAutoConnect() {
        integration.enableAutoConnect();
        inspection.enableAutoConnect();
    }

    @Override
    public final boolean isAutoConnect() {
        // Only the integration's setting is reported, even though enableAutoConnect sets both.
        return integration.isAutoConnect();
    }

    @Override
    public final void startFetch(final String sessionId) {
        integration.startFetch(sessionId);
        inspection.startFetch(sessionId);
    }

    @Override
    public final void hideResults() {
        integration.hideResults();
        inspection.hideResults();
    }

    @Override
    public final SyncMode getSyncMode() {
        return integration.getSyncMode();
    }

    @Override
    public final void connectAccount(final List<String> credentials) {
        integration.connectAccount(credentials);
    }

    @Override
    public final void validateAccount(final List<String> credentials) {
        integration.validateAccount(credentials);
    }

    @Override
    public final List<String> getConnectionParams(final NonEmptyText account) throws StartupException {
        return integration.getConnectionParams(account);
    }

    @Override
    public final AccountState getAccountInfo() {
        return integration.getAccountInfo();
    }

    @Override
    public final boolean validateAutoConnect() {
        return integration.validateAutoConnect();
    }

    @Override
    public final void connectSilently() throws StartupException {
        integration.connectSilently();
    }

    /**
     * Availability comes from inspection alone.
     */
    @Override
    public final boolean isAvailable() {
        return inspection.isAvailable();
    }

    @Override
    public final void logConnectionStatus() {
        integration.logConnectionStatus();
        inspection.logConnectionStatus();
    }

    @Override
    public final boolean supportsMode(final SpiderMode spiderMode) {
        // The mode counts as supported only when both parts support it.
        if (integration.supportsMode(spiderMode) && inspection.supportsMode(spiderMode)) {
            return true;
        }
        return false;
    }

    public final UrlInspectionService getInspection() {
        return inspection;
    }

    public final SearchConsoleIntegration getIntegration() {
        return integration;
    }
}
