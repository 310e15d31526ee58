/*
 * Connects crawl events to URL Inspection. An InspectionManager decides what to inspect and how to
 * call the API, and an ApiRequestEngine built around it queues the pages and uses the crawl's
 * inspection store. Most engine operations go to one single-threaded executor, so submissions,
 * pauses and resets run one at a time, in call order and off the caller's thread. The candidate
 * property list is fetched again from Search Console before each bulk submission and when
 * setApiKey runs with inspection selected. A listener on the client's connected property attaches
 * or detaches the manager's inspection client.
 */
package uk.co.mivotor.seospider.api.inspection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.net.ssl.SSLHandshakeException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.searchconsole.SearchConsoleService;
import seo.spider.google.searchconsole.SearchConsoleClient;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiRequestEngine;
import uk.co.mivotor.seospider.api.request.ApiRequestQueueStats;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Google URL Inspection connector (synchronous).
 */
public final class UrlInspectionService extends AbstractApiConnector {
    private static final Logger LOGGER = LogManager.getLogger(UrlInspectionService.class);

    /**
     * With only one worker thread, engine calls never overlap, and a site-list refresh always
     * finishes before the batch queued after it.
     */
    private final Executor executor;
    private final SearchConsoleClient searchConsoleClient;
    private final InspectionManager inspectionManager;
    private final ApiRequestEngine inspector;
    private Supplier<Boolean> enabledSupplier;

    public UrlInspectionService(CrawlSessionResults results, Supplier<Normaliser> storageSupplier, Supplier<Boolean> enabledSupplier, SearchConsoleClient searchConsoleClient) {
        super(API.API_URL_INSPECTION, "GoogleSearchConsole.png", results.getSpiderConfig(), new UnsupportedOperationStub());

        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("UrlInspectionApiService"));

        this.searchConsoleClient = searchConsoleClient;
        inspectionManager = new InspectionManager(results.getSpiderConfig(), storageSupplier);
        // The engine looks the crawl's URL Inspection store (url_inspection table) up on each use.
        Supplier<EntryStore> inspectionStoreSupplier = () -> results.getSession(DiffType.CRAWL).getUrlStore().getUrlInspectionList();
        // Also looked up on each call, so the engine sees the paused-or-idle state of the current
        // crawl session's controller.
        final BooleanSupplier anyCrawlRunningSupplier = () -> results.getSession(DiffType.CRAWL).getCrawlController().isPausedOrIdle();
        // The same manager instance is later given the callback and the site lists, so the engine
        // works with the state set through this connector.
        inspector = new ApiRequestEngine(inspectionManager, inspectionStoreSupplier, anyCrawlRunningSupplier);

        this.enabledSupplier = enabledSupplier;

        // Connects the manager to the session's inspection service when the connected property turns
        // true, and drops the client and both site values on any other value.
        this.searchConsoleClient.connectedProperty().addListener((observableValue, oldValue, newValue) -> {
            // Boolean.TRUE.equals treats a null new value as disconnected.
            if (Boolean.TRUE.equals(newValue)) {
                inspectionManager.connect(searchConsoleClient.getSession().getInspectionClient());
            } else {
                inspectionManager.disconnect();
            }
        });
    }

    @Override
    public void connect() {
        // Runs directly on the caller's thread, not through the executor.
        inspector.cancel();
    }

    @Override
    public boolean isConnected() {
        // Both the supplied enabled flag and the inspection option in the config must be true.
        return enabledSupplier.get() && config.getGSCUrlInspectionConfig().isConfigSelected();
    }

    @Override
    public void disconnect() {
        SearchConsoleService.setInspectionRoot("http://localhost:1234/crawl_loading_test_data/url_inspection/");
        SearchConsoleService.setInspectAction("api.php");
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public List<SettingsSection> createPanels(final CrawlConfigContext configContext, CrawlSessionResults resultsManager, ApiManager apiManager) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getHelpUrl() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onShow() {
        // Runs on the worker after any work already queued. It resets the engine and clears the
        // enabled stamp that clearLinks may have set.
        executor.execute(() -> {
            inspector.reset();
            config.getGSCUrlInspectionConfig().setEnabledStamp(false);
        });
    }

    @Override
    public void onHide() {
        executor.execute(inspector::pause);
    }

    @Override
    public void reload() {
        executor.execute(inspector::spiderComplete);
    }

    @Override
    public void addUrl(ApiRequestUrl request) {
        // Each submission is queued behind earlier tasks, so pages reach the engine in the order
        // they were added.
        executor.execute(() -> inspector.submitRequest(request));
    }

    @Override
    public void addLink(AbstractLink data) {
        executor.execute(() -> inspector.submitPage(data));
    }

    /**
     * Removes the URL from the inspection queue.
     */
    @Override
    public void removeLink(AbstractLink data) {
        executor.execute(() -> inspector.removePage(data));
    }

    @Override
    public void addLinks(String runId, List<AbstractLink> urls) {
        executor.execute(() -> {
            // Refreshed first, so buildRequest matches against the account's current properties
            // for this batch.
            updateSiteList();
            inspector.submitBatch(urls);
        });
    }

    @Override
    public void addLinkMap(String runId, Map<String, AbstractLink> urlByMd5) {
        executor.execute(() -> {
            updateSiteList();
            inspector.submitPages(urlByMd5);
        });
    }

    @Override
    public void clearLinks() {
        // The stamp is set only when inspection is selected. isSettingsValid reports it and onShow
        // clears it.
        if (config.getGSCUrlInspectionConfig().isConfigSelected()) {
            config.getGSCUrlInspectionConfig().setEnabledStamp(true);
        }
    }

    @Override
    public boolean isSettingsValid() {
        return config.getGSCUrlInspectionConfig().isEnabledStamp();
    }

    @Override
    public void setApiKey(String runId) {
        executor.execute(() -> {
            // The selection is checked on the worker when the task runs, not when setApiKey is
            // called.
            if (config.getGSCUrlInspectionConfig().isConfigSelected()) {
                updateSiteList();
                inspector.resume();
            }
        });
    }

    @Override
    public void refresh() {
        executor.execute(() -> {
            if (config.getGSCUrlInspectionConfig().isConfigSelected()) {
                inspector.stop();
            }
        });
    }

    @Override
    public ExecutionMode getSettingsPanel() {
        return ExecutionMode.SYNC;
    }

    @Override
    public void setFilters(List<String> sites) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeFilters(List<String> urls) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isActive() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void initialize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void dispose() {
        // Only logs the enabled stamp and the queue statistics.
        LOGGER.info("[URL Inspection] Enabled: {}, {}", config.getGSCUrlInspectionConfig().isEnabledStamp(), getQueueStats());
    }

    @Override
    public void setRunning(boolean busy) {
        throw new UnsupportedOperationException();
    }

    public void setCallbacks(ApiCallback callbacks) {
        // Both the engine and the manager get the callback; the manager needs it before any
        // dispatch or beginBatch.
        inspector.setListener(callbacks);
        inspectionManager.setCallbacks(callbacks);
    }

    public ApiRequestQueueStats getQueueStats() {
        return inspector.getStatusReporter();
    }

    private List<String> fetchSiteUrls() {
        List<String> sites = new ArrayList<>();
        // Only an SSL handshake failure is caught, and it leaves the list empty. With multiple
        // properties and no candidates, every URL then falls back to the configured site and gets
        // the short-cut error. Other exceptions from the call propagate into the executor task.
        try {
            sites = searchConsoleClient.getVerifiedSites();
        } catch (SSLHandshakeException e) {
            LOGGER.warn("Unable to request the sites for URL Inspection");
        }
        return sites;
    }

    private void updateSiteList() {
        // The account's configured property is the main site and the verified sites are the
        // candidates; setSiteUrls rejects a null main site.
        inspectionManager.setSiteUrls(searchConsoleClient.getAccount().getSiteUrl(), fetchSiteUrls());
    }

}
