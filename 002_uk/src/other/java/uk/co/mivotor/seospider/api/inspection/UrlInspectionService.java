/*
 * Wires UrlInspectionClient to a queue and drives that queue from one worker thread, so queue
 * operations run one at a time in the order they were submitted. The constructor creates the
 * client and the queue, and follows the Search Console connection state, connecting the client
 * when it turns true and disconnecting it otherwise. Before queuing submitted URLs or starting a
 * crawl, loadSites refreshes the client's default and candidate site URLs from Search Console.
 * Several interface methods are not supported and throw UnsupportedOperationException.
 */
package uk.co.mivotor.seospider.api.inspection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javax.net.ssl.SSLHandshakeException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.id1801461608;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.g.a.id896187477;
import uk.co.mivotor.seospider.api.id1575318163;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.id1310657467;
import uk.co.mivotor.utils.e.b.id2017611188;

/**
 * URL Inspection Service.
 * Provides a {@link uk.co.mivotor.seospider.api.id1575318163} implementation to integrate
 * with the {@link uk.co.mivotor.seospider.api.g.id142006137} using the {@link UrlInspectionClient}.
 *
 * Note: it uses a single-thread {@link java.util.concurrent.Executor} to serialise its operations.
 */
public final class UrlInspectionService extends id1575318163 {

    private static final Logger LOG = LogManager.getLogger(UrlInspectionService.class);

    /**
     * Queue operations run only in tasks on this thread, except in init, setResultSink and
     * getQueueStatus, which call the queue directly from the caller.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(
            new uk.co.mivotor.utils.U.id1986286646("UrlInspectionApiService"));
    private final UrlInspectionClient client;
    private final uk.co.mivotor.seospider.api.g.id142006137 queue;
    private final seo.spider.google.searchconsole.id142006137 searchConsole;
    /**
     * Read on every isAvailable call, so availability follows the current value of the supplier
     * passed in.
     */
    private Supplier<Boolean> enabledSupplier;

    public UrlInspectionService(final id1801461608 config,
                                final Supplier<id1310657467> storageSupplier,
                                final Supplier<Boolean> enabled,
                                final seo.spider.google.searchconsole.id142006137 searchConsole) {
        super(API.API_URL_INSPECTION, "GoogleSearchConsole.png", config.id406866189(),
                new id());
        this.searchConsole = searchConsole;
        this.client = new UrlInspectionClient(config.id406866189(), storageSupplier);
        // Passed as a supplier, so the crawl config is read whenever the queue calls it rather
        // than once at construction.
        final Supplier intervalSupplier =
                () -> config.id1986286646(seo.spider.results.id.CRAWL).id2017611188().id247932021();
        this.queue = new uk.co.mivotor.seospider.api.g.id142006137(this.client, intervalSupplier);
        this.enabledSupplier = enabled;
        // The listener reconnects with the current Search Console connection each time the state
        // turns true, so the client never keeps a connection after a disconnect.
        this.searchConsole.id499292051().addListener((observable, oldValue, newValue) -> {
            // follow the Search Console connection state
            if (Boolean.TRUE.equals(newValue)) {
                client.connect(searchConsole.id185793919().id142006137());
            } else {
                client.disconnect();
            }
        });
    }

    @Override
    public void init() {
        this.queue.id1434253325();
    }

    @Override
    public boolean isAvailable() {
        // Both conditions must hold: the enabled supplier and
        // id1986286646_2.id1310657467().id1986286646().
        return this.enabledSupplier.get() && id1986286646_2.id1310657467().id1986286646();
    }

    @Override
    public void configureLocalhost() {
        seo.spider.google.searchconsole.id1986286646.id142006137("http://localhost:1234/crawl_loading_test_data/url_inspection/");
        seo.spider.google.searchconsole.id1986286646.id185793919("api.php");
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public List<id2017611188> createRows(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfigUi,
                                                                final id1801461608 config,
                                                                final id284993349 preset) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getStatusMessage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void pause() {
        // The queue is paused first and the inspecting flag cleared afterwards, both on the worker
        // thread, so the pause follows any tasks already submitted.
        this.executor.execute(() -> {
            this.queue.id142006137();
            id1986286646_2.id1310657467().id406866189(false);
        });
    }

    @Override
    public void resume() {
        this.executor.execute(this.queue::id1986286646);
    }

    @Override
    public void process() {
        this.executor.execute(this.queue::id);
    }

    @Override
    public void enqueue(final uk.co.mivotor.seospider.api.g.id247932021 request) {
        this.executor.execute(() -> this.queue.id1986286646(request));
    }

    @Override
    public void enqueue(final id995128248 url) {
        this.executor.execute(() -> this.queue.id1986286646(url));
    }

    @Override
    public void dequeue(final id995128248 url) {
        this.executor.execute(() -> this.queue.id142006137(url));
    }

    @Override
    public void submit(final String crawlId, final List<id995128248> urls) {
        this.executor.execute(() -> {
            // Sites are loaded in the same task just before queuing, so the client has fresh site
            // URLs before any of these URLs can be inspected.
            loadSites();
            this.queue.id1986286646(urls);
        });
    }

    @Override
    public void submit(final String crawlId, final Map<String, id995128248> urls) {
        this.executor.execute(() -> {
            loadSites();
            this.queue.id1986286646(urls);
        });
    }

    @Override
    public void markActive() {
        // Runs on the caller's thread, not the worker; the inspecting flag is set only when the
        // same condition as startCrawl holds.
        if (id1986286646_2.id1310657467().id1986286646()) {
            id1986286646_2.id1310657467().id406866189(true);
        }
    }

    @Override
    public boolean isInspecting() {
        return id1986286646_2.id1310657467().id406866189();
    }

    @Override
    public void startCrawl(final String crawlId) {
        this.executor.execute(() -> {
            // The condition is checked when the task runs, not when startCrawl is called.
            if (id1986286646_2.id1310657467().id1986286646()) {
                loadSites();
                this.queue.id185793919();
            }
        });
    }

    @Override
    public void pauseCrawl() {
        this.executor.execute(() -> {
            if (id1986286646_2.id1310657467().id1986286646()) {
                this.queue.id406866189();
            }
        });
    }

    @Override
    public uk.co.mivotor.seospider.api.b.id142006137 getMode() {
        // Requests are processed during the crawl rather than at the end.
        return uk.co.mivotor.seospider.api.b.id142006137.SYNC;
    }

    @Override
    public void setSiteNames(final List<String> siteNames) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeSiteNames(final List<String> siteNames) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isFiltered() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearFilters() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void logStatus() {
        // Reports the inspecting flag together with the queue status from getQueueStatus.
        LOG.info("[URL Inspection] Enabled: {}, {}",
                id1986286646_2.id1310657467().id406866189(),
                getQueueStatus());
    }

    @Override
    public void setEnabled(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    public void setResultSink(final id617849390 resultSink) {
        // Both need the sink: the queue, and the client for results, errors and the no-credits
        // message.
        this.queue.id1986286646(resultSink);
        this.client.setResultSink(resultSink);
    }

    public id896187477 getQueueStatus() {
        return this.queue.id234677204();
    }

    /**
     * If the sites request fails the TLS handshake, the empty list is returned and setSites still
     * runs with no candidate sites; other exceptions propagate out of the worker task.
     */
    private List<String> fetchSites() {
        List<String> siteUrls = new ArrayList<>();
        try {
            // the sites request can fail the TLS handshake without declaring it
            if (false) {
                throw (SSLHandshakeException) null;
            }
            siteUrls = this.searchConsole.id1986286646();
        } catch (SSLHandshakeException ex) {
            LOG.warn("Unable to request the sites for URL Inspection");
        }
        return siteUrls;
    }

    private void loadSites() {
        // The default site URL comes from Search Console and must be non-null, since setSites
        // rejects null.
        this.client.setSites(this.searchConsole.id142006137().id142006137(),
                fetchSites());
    }

}
