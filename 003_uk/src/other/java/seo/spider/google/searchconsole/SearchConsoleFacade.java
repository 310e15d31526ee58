/*
 * Presents Search Console as one ApiConnection by combining SearchConsoleService, which handles
 * the account and search analytics requests, with UrlInspectionService. Lifecycle calls go to one
 * or both parts, and when both are called the service is called first. Connection state,
 * auto-connect, sync policy, readiness and tabs come from the service alone. The inspection part
 * is built first because the service's constructor takes its getStats as a supplier, and
 * inspection reads connection state back through this facade's isConnected.
 */
package seo.spider.google.searchconsole;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import seo.spider.google.searchconsole.state.GscRequestManager;
import seo.spider.results.ResultsManager;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.api.inspection.UrlInspectionService;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.exceptions.LocalizedException;
import uk.co.mivotor.utils.ui.theme.ColourScheme;

public final class SearchConsoleFacade implements ApiConnection {

    private final SearchConsoleService service;
    private final UrlInspectionService inspection;

    public SearchConsoleFacade(ResultsManager resultsManager, Supplier storageSupplier, SearchConsoleClient connection, GscRequestManager requestManager) {
        // this::isConnected reads the service field. It only gives a result once the next line has
        // assigned that field, so inspection must not call it during construction.
        this.inspection = new UrlInspectionService(resultsManager, storageSupplier, this::isConnected, connection);
        this.service = new SearchConsoleService(resultsManager, connection, requestManager, inspection::getStats);
    }

    @Override
    public final void refresh() {
        this.service.refresh();
        this.inspection.refresh();
    }

    @Override
    public final ApiRequest getApiProvider() {
        return service.getApiProvider();
    }

    @Override
    public final void useTestData() {
        service.useTestData();
        inspection.useTestEndpoint();
    }

    @Override
    public final boolean isConnected() {
        return service.isConnected();
    }

    @Override
    public final void disconnect() {
        service.disconnect();
    }

    @Override
    public final boolean isAvailable() {
        // Reported as available whether or not an account is connected.
        return true;
    }

    @Override
    public final String getIconName(ColourScheme colourScheme) {
        return service.getIconName(colourScheme);
    }

    @Override
    public final List<ButtonAwareSetting> createTabs(ConfigContext context, ResultsManager resultsManager, ApiManager apiManager) {
        return service.createTabs(context, resultsManager, apiManager);
    }

    @Override
    public final Optional<String> getHelpTopic() {
        return service.getHelpTopic();
    }

    @Override
    public final void onDisconnect() {
        // The service cancels pending requests and clears auto-connect, then inspection syncs its
        // sites.
        service.onDisconnect();
        inspection.syncSites();
    }

    @Override
    public final void onStop() {
        // Only inspection does work on stop, because the service's onStop is empty.
        inspection.refreshInspections();
    }

    @Override
    public final void onReset() {
        service.onReset();
        inspection.resetInspections();
    }

    @Override
    public final void onCallback(AiRequest2 request) {
        inspection.onCallback(request);
    }

    @Override
    public final void onRecord(AbstractCacheableData record) {
        inspection.onRecord(record);
    }

    @Override
    public final void onRecordChanged(AbstractCacheableData record) {
        inspection.onRecordChanged(record);
    }

    @Override
    public final void onTasksLoaded(String host, List<AbstractCacheableData> list) {
        inspection.onTasksLoaded(host, list);
    }

    @Override
    public final void onTasksChanged(String host, Map<String, AbstractCacheableData> map) {
        // The service is always notified; inspection only when its own connection check passes.
        service.onTasksChanged(host, map);
        if (inspection.isConnected()) {
            inspection.onTasksChanged(host, map);
        }
    }

    @Override
    public final void enableAutoConnect() {
        service.enableAutoConnect();
        inspection.enableAutoConnect();
    }

    @Override
    public final boolean isAutoConnect() {
        return service.isAutoConnect();
    }

    @Override
    public final void onFetch(String url) {
        service.onFetch(url);
        inspection.onFetch(url);
    }

    @Override
    public final void onFinish() {
        service.onFinish();
        inspection.onFinish();
    }

    @Override
    public final ExecutionMode getSyncPolicy() {
        return service.getSyncPolicy();
    }

    @Override
    public final void connectAccount(List<String> accountConfig) {
        this.service.connectAccount(accountConfig);
    }

    @Override
    public final void validateAccount(List<String> accountConfig) {
        this.service.validateAccount(accountConfig);
    }


    @Override
    public final boolean isReady() {
        // Readiness is decided by the service alone; inspection state does not affect it.
        return service.isConfigured();
    }

    @Override
    public final void connectToAccount() throws LocalizedException {
        service.connectToAccount();
    }

    @Override
    public final void logConnectionStatus() {
        service.logConnectionStatus();
        inspection.logConnectionStatus();
    }

    @Override
    public final boolean isEnabledFor(SpiderMode mode) {
            // Enabled only when both parts accept the crawl mode.
            return service.isEnabledFor(mode) && inspection.isEnabledFor(mode);
    }

    public final UrlInspectionService getInspection() {
        return inspection;
    }

    public final SearchConsoleService getService() {
        return service;
    }
}
