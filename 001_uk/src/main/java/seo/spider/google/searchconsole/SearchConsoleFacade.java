/*
 * Presents Search Console as one API connector by combining two parts. An integration handles the
 * account, the settings panels and search analytics requests, and a URL inspection service handles
 * inspection. Lifecycle calls mostly go to both parts, integration first. Link-level calls go to
 * inspection alone, and account and startup calls go to the integration alone. Inspection asks
 * this facade whether it is connected, which asks the integration and its client. The integration
 * reads queue statistics from inspection for its settings panel.
 */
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
import uk.co.mivotor.seospider.api.AccountService;
import uk.co.mivotor.seospider.api.inspection.UrlInspectionService;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.startup2.StartupException;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.settings.SettingsSection;

public final class SearchConsoleFacade implements ApiConnector, AccountService {

    private final UrlInspectionService inspection;
    private final SearchConsoleIntegration integration;

    public SearchConsoleFacade(final CrawlSessionResults results,
                               final java.util.function.Supplier<Normaliser> normaliser,
                               final SearchConsoleClient client,
                               final GscRequestControl requestControl) {
        // Inspection must exist first because the integration's constructor takes
        // inspection::getQueueStats. Inspection's connection check goes through this::isConnected,
        // so it follows the client's connected flag.
        this.inspection = new UrlInspectionService(results, normaliser, this::isConnected, client);
        this.integration = new SearchConsoleIntegration(results, client, requestControl, inspection::getQueueStats);
    }

    @Override
    public final void connect() {
        integration.connect();
        inspection.connect();
    }

    @Override
    public final ApiProvider getProvider() {
        return integration.getProvider();
    }

    /**
     * Put this Service into 'test data' mode.
     */
    @Override
    public final void disconnect() {
        // The integration redirects its service to test data, and then inspection disconnects.
        integration.disconnect();
        inspection.disconnect();
    }

    @Override
    public final boolean isConnected() {
        return integration.isConnected();
    }

    public final boolean isEnabled() {
        // Reports the same GSC config enabled flag as isSettingsValid.
        return integration.isSettingsValid();
    }

    @Override
    public final void stop() {
        integration.stop();
    }

    @Override
    public final boolean isAvailable() {
        // Reports availability regardless of connection or settings.
        return true;
    }

    @Override
    public final String getIconPath(final ThemeStyle style) {
        return integration.getIconPath(style);
    }

    @Override
    public final List<SettingsSection> createPanels(final CrawlConfigContext context, final CrawlSessionResults results, final ApiManager apiManager) {
        return integration.createPanels(context, results, apiManager);
    }

    @Override
    public final Optional<String> getHelpUrl() {
        return integration.getHelpUrl();
    }

    @Override
    public final void onShow() {
        integration.onShow();
        inspection.onShow();
    }

    @Override
    public final void onHide() {
        // Only inspection reacts to hiding, because the integration's onHide does nothing.
        inspection.onHide();
    }

    @Override
    public final void reload() {
        integration.reload();
        inspection.reload();
    }

    @Override
    public final void addUrl(final ApiRequestUrl requestUrl) {
        // Single URLs and link additions or removals reach only the inspection service, not the
        // integration's request handling.
        inspection.addUrl(requestUrl);
    }

    @Override
    public final void addLink(final AbstractLink link) {
        inspection.addLink(link);
    }

    @Override
    public final void removeLink(final AbstractLink link) {
        inspection.removeLink(link);
    }

    @Override
    public final void addLinks(final String sessionId, final List<AbstractLink> links) {
        // Only inspection is called here, so the integration's priority request on new links does
        // not run through this facade.
        inspection.addLinks(sessionId, links);
    }

    @Override
    public final void addLinkMap(final String sessionId, final Map<String, AbstractLink> updateDataMap) {
        // The integration always receives the map and either starts a backfill or reports
        // completion. Inspection receives it only while connected.
        integration.addLinkMap(sessionId, updateDataMap);
        if (inspection.isConnected()) {
            inspection.addLinkMap(sessionId, updateDataMap);
        }
    }

    @Override
    public final void clearLinks() {
        integration.clearLinks();
        inspection.clearLinks();
    }

    @Override
    public final boolean isSettingsValid() {
        return integration.isSettingsValid();
    }

    @Override
    public final void setApiKey(final String sessionId) {
        // Both parts receive the session id. In the integration, this starts normal requesting or
        // reports completion when results already exist.
        integration.setApiKey(sessionId);
        inspection.setApiKey(sessionId);
    }

    @Override
    public final void refresh() {
        integration.refresh();
        inspection.refresh();
    }

    @Override
    public final ExecutionMode getSettingsPanel() {
        return integration.getSettingsPanel();
    }

    @Override
    public final void setFilters(final List<String> credentials) {
        // Connects the integration's client to the account and site named in the list, then rolls
        // back the client if that fails.
        integration.setFilters(credentials);
    }

    @Override
    public final void removeFilters(final List<String> credentials) {
        integration.removeFilters(credentials);
    }

    @Override
    public final List<String> getExtraArgs(final NonEmptyText account) throws StartupException {
        // Returns the account name and saved site URL in the order that setFilters expects.
        return integration.getExtraArgs(account);
    }

    @Override
    public final AccountState getAccountInfo() {
        return integration.getAccountInfo();
    }

    @Override
    public final boolean isActive() {
        return integration.isActive();
    }

    @Override
    public final void initialize() throws StartupException {
        integration.initialize();
    }

    @Override
    public final boolean isRestricted() {
        // Reports whether the inspection service is available, not anything from the integration.
        return inspection.isAvailable();
    }

    @Override
    public final void dispose() {
        integration.dispose();
        inspection.dispose();
    }

    @Override
    public final boolean isSupportedInMode(final SpiderMode spiderMode) {
        // Supported only when both parts accept the mode. If either rejects a mode, the whole
        // connector is unsupported there.
        if (integration.isSupportedInMode(spiderMode) && inspection.isSupportedInMode(spiderMode)) {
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
