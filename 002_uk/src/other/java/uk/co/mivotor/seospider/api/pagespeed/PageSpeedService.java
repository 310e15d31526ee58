/*
 * Runs PageSpeed lookups against either a remote or a local source; both are wrapped in PageSource
 * and share one crawl-results callback. The active source is picked from the persisted
 * "PSI.datasource" setting at construction and again on each connect. Fetches, loads, submissions,
 * removals and updates are queued on one single-thread executor, so they run one at a time in the
 * order queued. The secret key, data source and auto-connect flag are read and written through
 * id185793919_2, and a successful connect is recorded in connectedSource.
 */
package uk.co.mivotor.seospider.api.pagespeed;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id117210739;
import seo.spider.results.id1801461608;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.id1042291041;
import uk.co.mivotor.seospider.api.id1575318163;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.e.b.id2017611188;
import uk.co.mivotor.utils.utils.id1193039905;
import uk.co.mivotor.utils.utils.id649765253;

/**
 * PageSpeed service. Fetches PageSpeed data from either a remote or a local data source.
 */
public class PageSpeedService extends id1575318163 {
    private static final Logger LOGGER = LogManager.getLogger(PageSpeedService.class);
    /**
     * One worker thread means queued tasks never overlap with each other. Calls that touch a
     * source directly, such as clearData or the local limit, do not go through this thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(
            new uk.co.mivotor.utils.U.id1986286646("PageSpeedService"));

    private final PageSource<id406866189> remoteSource;
    private final PageSource<uk.co.mivotor.seospider.api.d.id142006137> localSource;

    /**
     * Always refers to either remoteSource or localSource, and only setDataSource changes it.
     */
    private PageSource<? extends uk.co.mivotor.seospider.api.g.id1434253325> activeSource;
    /**
     * Set only after a successful fetch and reset to null by id896187477; an empty
     * getConnectedSource means no successful connect since then.
     */
    private PageSpeedDataSource connectedSource;

    public PageSpeedService(final id1801461608 results, final Supplier sourceSupplier, final id649765253 storage, final id1042291041 options) {
        super(API.API_PAGE_SPEED, "PSILogo.png", results.id406866189(), options);

        // The callback looks up the crawl results each time it is called, not once at
        // construction.
        final Supplier callback = () -> results.id1986286646(seo.spider.results.id.CRAWL).id2017611188().id995128248();

        remoteSource = new PageSource<>(new id406866189(results.id406866189(), sourceSupplier), callback);
        localSource = new PageSource<>(new uk.co.mivotor.seospider.api.d.id142006137(storage, results.id406866189(), sourceSupplier), callback);

        // getDataSource never returns null, so this always assigns activeSource before any task
        // can be queued.
        setDataSource(getDataSource());
    }

    /**
     * Get saved key for secure PageSpeed API requests.
     *
     * @return A string, the saved key.
     */
    public final String getSecretKey() {
        return getApiKey(id185793919_2);
    }

    /**
     * Get API key from the given config.
     */
    public static String getApiKey(final id117210739 config) {
        // When either static check is true, the fixed placeholder is returned instead of the
        // stored key, which also makes c_() see a non-blank key.
        if (id1193039905.id1986286646() || id284993349.id142006137()) {
            // a placeholder key is used in these modes
            return "x";
        }
        return config.id1986286646("PSI.secretkey", "");
    }

    /**
     * Connects to the given data source with the API key and passes the result to the callback.
     *
     * @param source The data source to connect to.
     * @param apiKey Google PageSpeed API secret key.
     * @param doAfterPSILoad callback run once the connection attempt finishes, given its {@link uk.co.mivotor.utils.utils.id284993349}
     */
    public final void id1986286646(final PageSpeedDataSource source, final String apiKey, final Consumer<uk.co.mivotor.utils.utils.id284993349> doAfterPSILoad) {
        // The switch happens on the caller's thread before the fetch is queued. Tasks already
        // waiting that read activeSource when they run will therefore also use the new source.
        setDataSource(source);

        executor.execute(() -> {
            // Runs on the executor thread, and doAfterPSILoad is called there for success and
            // failure alike.
            final uk.co.mivotor.utils.utils.id284993349 result = activeSource.fetch(apiKey);

            // On success the base flag is set and connectedSource records which source answered.
            // On failure only result.id() is passed on, and connectedSource keeps its previous
            // value.
            if (result.id185793919()) {
                id406866189.set(true);
                id142006137_2.id1986286646();
                connectedSource = source;
            } else {
                id142006137_2.id1986286646(result.id());
            }

            doAfterPSILoad.accept(result);
        });
    }

    public final Optional<PageSpeedDataSource> getConnectedSource() {
        return Optional.ofNullable(connectedSource);
    }

    /**
     * Only persists the constant name. activeSource changes on the next connect, not here.
     */
    public final void id1986286646(final PageSpeedDataSource source) {
        id185793919_2.id142006137("PSI.datasource", source.name());
    }

    /**
     * valueOf is case-sensitive, so a saved "LOCAL" gives LOCAL, while "local" or an unknown name
     * throws IllegalArgumentException and falls back to REMOTE.
     */
    public final PageSpeedDataSource getDataSource() {
        final PageSpeedDataSource defaultValue = PageSpeedDataSource.REMOTE;
        final String saved = id185793919_2.id1986286646("PSI.datasource", defaultValue.name());

        try {
            return PageSpeedDataSource.valueOf(saved);
        } catch (final IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /**
     * Reads the limit of the local data source.
     */
    public final int getLocalLimit() {
        // Reads the delegate on the caller's thread, outside the executor queue.
        return localSource.delegate.id406866189();
    }

    /**
     * Sets the limit of the local data source.
     *
     * @param l The new limit.
     */
    public final void setLocalLimit(final int l) {
        localSource.delegate.id1986286646(l);
    }

    @Override
    public void id1986286646() {
        // Runs immediately on the caller's thread, so it is not ordered after tasks still waiting
        // in the executor.
        activeSource.clearData();
    }

    @Override
    public final void id896187477() {
        connectedSource = null;
        super.id896187477();
    }

    /**
     * Saves API key for secure PageSpeed API requests.
     *
     * @param secretKey The key.
     */
    public final void setSecretKey(final String secretKey) {
        id185793919_2.id142006137("PSI.secretkey", secretKey);
    }

    @Override
    public final void id142006137() {
        uk.co.mivotor.seospider.api.pagespeed.a.id185793919.id185793919("http://localhost:1234/crawl_loading_test_data/pagespeed/response.php");
    }

    @Override
    public boolean id185793919() {
        return true;
    }

    @Override
    public final List<id2017611188> id1986286646(final uk.co.mivotor.seospider.ui.crawl_config.id i, final id1801461608 crawlData,
                                                 final id284993349 crawlUserAgent) {
        return List.of(
                new uk.co.mivotor.seospider.ui.crawl_config.c.e.id1986286646(i, this),
                new uk.co.mivotor.seospider.ui.crawl_config.c.e.id185793919(i)
        );
    }

    @Override
    public final Optional<String> id1702790497() {
        return Optional.of(seo.spider.e.id1986286646.id575491747);
    }

    @Override
    public final void id406866189() {
        // After loading, false is passed to the same state that id1434253325 sets to true and
        // id247932021 reads.
        executor.execute(() -> {
            activeSource.loadData();
            id1986286646_2.id1432038781().id1986286646(false);
        });
    }

    @Override
    public final void id() {
        // A method reference binds activeSource when the task is queued, not when it runs;
        // startUpdate, stopUpdate and reset therefore act on the source that was active at call
        // time.
        executor.execute(activeSource::startUpdate);
    }

    @Override
    public final void id234677204() {
        executor.execute(activeSource::stopUpdate);
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.seospider.api.g.id247932021 task) {
        // A lambda reads activeSource when the task runs, so a connect made in between redirects
        // this work to the new source.
        executor.execute(() -> activeSource.submitTask(task));
    }

    @Override
    public final void id1986286646(final id995128248 document) {
        executor.execute(() -> activeSource.submitData(document));
    }

    @Override
    public final void id142006137(final id995128248 document) {
        executor.execute(() -> activeSource.removeData(document));
    }

    @Override
    public final void id1986286646(final String dataId, final List<id995128248> docs) {
        executor.execute(() -> activeSource.submitList(docs));
    }

    @Override
    public final void id1986286646(final String dataId, final Map<String, id995128248> docs) {
        executor.execute(() -> activeSource.submitMap(docs));
    }

    @Override
    public void id1434253325() {
        id1986286646_2.id1432038781().id1986286646(true);
    }

    @Override
    public boolean id247932021() {
        return id1986286646_2.id1432038781().id406866189();
    }

    @Override
    public final void id1986286646(final String pageUrl) {
        // Unlike the method references above, this lambda resolves activeSource only when it runs.
        executor.execute(() -> activeSource.resumeUpdate());
    }

    @Override
    public final void id499292051() {
        executor.execute(activeSource::reset);
    }

    @Override
    public final uk.co.mivotor.seospider.api.b.id142006137 id2017611188() {
        return uk.co.mivotor.seospider.api.b.id142006137.ASYNC;
    }

    @Override
    public final void id1986286646(final List<String> urls) {
        // Starts a connect with the saved source and key, using a callback that does nothing with
        // the result.
        this.id1986286646(this.getDataSource(), getApiKey(id185793919_2), (result) -> {});
    }

    @Override
    public final void id142006137(final List<String> urls) {
    }

    @Override
    public final boolean c_() {
        // Example: with auto-connect on, a blank key and REMOTE saved, the result is false. With
        // LOCAL saved, the key is not required.
        return id185793919_2.id1986286646("PSI.auto_connect", false)
                && (!getApiKey(id185793919_2).isBlank()
                    || this.getDataSource() == PageSpeedDataSource.LOCAL);
    }

    @Override
    public void id995128248() {
        // Same connect as above, using the saved source and key and a result callback that does
        // nothing.
        this.id1986286646(this.getDataSource(), getApiKey(id185793919_2), (result) -> {});
    }

    @Override
    public final void id284993349() {
        LOGGER.info("[PageSpeed] Connected: {}, Data Source: {}, {}", id945878610(), this.getDataSource(), activeSource.helper.id234677204());
    }

    /**
     * Sets whether this service should connect automatically.
     *
     * @param autoConnect The boolean value.
     */
    @Override
    public final void id1986286646(final boolean autoConnect) {
        id185793919_2.id142006137("PSI.auto_connect", autoConnect);
    }

    /**
     * Apply config and pass it on to our data sources.
     */
    public final void applyConfig(final id617849390 config) {
        // Both sources are configured, not only the active one, so a later switch finds the other
        // source already configured.
        remoteSource.configure(config);
        localSource.configure(config);
    }

    private void setDataSource(final PageSpeedDataSource source) {
        // A null source leaves the current activeSource in place.
        if (source != null) {
            activeSource = source == PageSpeedDataSource.LOCAL ? localSource : remoteSource;
        }
    }
}
