package uk.co.mivotor.seospider.api.a;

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

import seo.spider.config.ConfigStore;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ahrefs.pod.AhrefsSubscriptionInfo;
import uk.co.mivotor.seospider.api.ApiSwitchController;
import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Ahrefs API integration.
 */
public class AhrefsApi extends AbstractApiConnector {

    /**
     * Settings key under which the auth key is stored and read back by authKey and setAuthKey.
     */
    private static String authKeyName = "ahrefs.authkey";
    private static final Logger LOG = LogManager.getLogger(AhrefsApi.class);
    private static final String TEST_URL = "http://localhost:1234/crawl_loading_test_data/ahrefs/response.php";
    private static final String AUTO_CONNECT_KEY = "ahrefs.auto_connect";

    private final id142006137 client;
    private final uk.co.mivotor.seospider.api.g.id142006137 metricsFetcher;
    /**
     * A single-threaded executor, so every queued task runs one at a time, in the order it was
     * submitted.
     */
    private final Executor executor;
    private final id499292051 loader;
    /**
     * Starts false, so no credits are reported until a subscription lookup has succeeded with rows
     * left.
     */
    private final AtomicBoolean hasCredits = new AtomicBoolean(false);

    public AhrefsApi(final CrawlSessionResults results, final Supplier crawlLimit,
                     final ApiSwitchController connListener) {
        super(API.API_AHREFS, "ahrefs.png", results.id406866189(), connListener);

        client = new id142006137();
        executor = Executors.newSingleThreadExecutor(
                new uk.co.mivotor.utils.threads.NamedThreadFactory(API.API_AHREFS.id1986286646()));
        loader = new id499292051(client, results.id406866189(), crawlLimit);
        metricsFetcher = new uk.co.mivotor.seospider.api.g.id142006137(loader,
                () -> results.id1986286646(seo.spider.results.DiffType.CRAWL).id2017611188().id());
    }

    public final void applyConfig(final id617849390 config) {
        metricsFetcher.id1986286646(config);
        loader.id1986286646(config);
    }

    public final String authKey() {
        return authKey(settings);
    }

    /**
     * Returns the fixed value "x" when either check is true; otherwise returns the stored key, or
     * an empty string if none is set.
     */
    public static String authKey(final ConfigStore config) {
        return !GuiTests.areRunning() && !ApiManager.id142006137() ? config.id1986286646(authKeyName, "") : "x";
    }

    public final void setAuthKey(final String key) {
        settings.id142006137(authKeyName, key);
    }

    /**
     * The key is handed to the client before the lookup is queued, so the lookup runs with this
     * key. The callback runs on the executor thread, not on the caller's thread.
     */
    public final void connect(final String key, final Consumer<AhrefsSubscriptionInfo> callback) {
        client.id142006137(key);
        final Consumer<AhrefsSubscriptionInfo> handler = r -> {
            // On success, marks the API connected and clears errors. Credits count only when
            // rowsLeft is above zero, so a value of 0 means no credits.
            if (r.id1986286646()) {
                connected.set(true);
                hasCredits.set(r.info().rowsLeft() > 0);
                errors.id1986286646();
            }
            else {
                errors.id1986286646(r.id142006137());
            }
            callback.accept(r);
        };
        fetch(handler);
    }

    /**
     * The lookup runs on the executor, so it waits behind any metric tasks that are already
     * queued.
     */
    public final void fetch(final Consumer<AhrefsSubscriptionInfo> callback) {
        executor.execute(() -> callback.accept(client.id1986286646()));
    }

    public final uk.co.mivotor.seospider.api.request.ApiRequestQueueStats metricsStatus() {
        return metricsFetcher.id234677204();
    }

    public final int pendingCount() {
        return loader.id247932021();
    }

    @Override
    public void id1986286646() {
        metricsFetcher.id1434253325();
    }

    @Override
    public void id142006137() {
        id142006137.id185793919(TEST_URL);
    }

    @Override
    public boolean id185793919() {
        return hasCredits.get();
    }

    @Override
    public final List<SettingsSection> id1986286646(final uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext config,
                                                 final CrawlSessionResults results,
                                                 final ApiManager connListener) {
        final SimpleIntegerProperty statusProp = new SimpleIntegerProperty();
        return List.of(
                new uk.co.mivotor.seospider.ui.crawl_config.c.a.id1986286646(config, this, statusProp),
                new uk.co.mivotor.seospider.ui.crawl_config.c.a.id185793919(config, statusProp)
        );
    }

    @Override
    public final Optional<String> id1702790497() {
        return Optional.of(seo.spider.links.ConfigLinks.id1193039905);
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.seospider.api.outcome.ApiRequestUrl r) {
        executor.execute(() -> metricsFetcher.id1986286646(r));
    }

    @Override
    public final void id1986286646(final AbstractLink r) {
        executor.execute(() -> metricsFetcher.id1986286646(r));
    }

    @Override
    public final void id142006137(final AbstractLink r) {
        executor.execute(() -> metricsFetcher.id142006137(r));
    }

    @Override
    public final void id1986286646(final String key, final List<AbstractLink> toQuery) {
        executor.execute(() -> metricsFetcher.id1986286646(toQuery));
    }

    @Override
    public final void id1986286646(final String key, final Map<String, AbstractLink> toQuery) {
        executor.execute(() -> metricsFetcher.id1986286646(toQuery));
    }

    /**
     * Both steps run in one task, so the preference is set to false only after the fetcher call
     * has finished.
     */
    @Override
    public final void id406866189() {
        executor.execute(() -> {
            metricsFetcher.id142006137();
            preferences.id1500234459().id1986286646(false);
        });
    }

    @Override
    public final void id() {
        executor.execute(metricsFetcher::id1986286646);
    }

    @Override
    public final void id234677204() {
        executor.execute(metricsFetcher::id);
    }

    /**
     * Runs the subscription lookup on the calling thread rather than on the executor. The
     * preference is set to true before the lookup, even if the lookup then fails.
     */
    @Override
    public void id1434253325() {
        preferences.id1500234459().id1986286646(true);

        AhrefsSubscriptionInfo info;
        if ((info = client.id1986286646()).id1986286646()) {
            hasCredits.set(info.info().rowsLeft() > 0);
        }
        else {
            LOG.warn("getSubscriptionInfo() failed when checking credits");
            hasCredits.set(false);
        }
    }

    @Override
    public boolean id247932021() {
        return preferences.id1500234459().id1986286646();
    }

    @Override
    public final void id1986286646(final String url) {
        executor.execute(metricsFetcher::id185793919);
    }

    @Override
    public final void id499292051() {
        executor.execute(metricsFetcher::id406866189);
    }

    @Override
    public final uk.co.mivotor.seospider.api.b.id142006137 id2017611188() {
        return uk.co.mivotor.seospider.api.b.id142006137.ASYNC;
    }

    /**
     * The URLs are not used; this reconnects with the stored key and ignores the result.
     */
    @Override
    public final void id1986286646(final List<String> urls) {
        connect(authKey(settings), r -> {
        });
    }

    @Override
    public final void id142006137(final List<String> urls) {
    }

    /**
     * Needs both the setting to be enabled and a non-blank key; with no stored key this is false.
     */
    @Override
    public final boolean c_() {
        return settings.id1986286646(AUTO_CONNECT_KEY, false) && !authKey(settings).isBlank();
    }

    @Override
    public void id995128248() {
        connect(authKey(this.settings), r -> {
        });
    }

    @Override
    public final void id284993349() {
        LOG.info("[{}] Connected: {}, {}", id1491090013().id1986286646(), id945878610(),
                metricsFetcher.id234677204());
    }

    @Override
    public final void id1986286646(final boolean autoConnect) {
        settings.id142006137(AUTO_CONNECT_KEY, autoConnect);
    }
}
