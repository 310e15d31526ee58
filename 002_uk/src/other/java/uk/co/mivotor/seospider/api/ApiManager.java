/*
 * Creates one instance of each of eleven API services, keys them by the API constant each reports,
 * and drives them through the crawl: start, pause, resume, poll, stop and shutdown. The enabled
 * set (id945878610) and the active set (enabled, plus id185793919 and id2070281971) are not
 * stored; they are worked out again on every call, so a service's own state decides whether it
 * takes part. Status goes out through the callbacks object built from this manager. Each service
 * also gets an id1042291041 built from this manager and its API constant. Completion arrives
 * through id1986286646(API, boolean), which advances the progress tracker. connectApi blocks until
 * a latch sized by the service reaches zero.
 */
package uk.co.mivotor.seospider.api;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.cli.Option;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ApiManager implements seo.spider.spider.id247932021 {

    private static final Logger LOG = LogManager.getLogger(ApiManager.class);

    /**
     * Static, so it is shared by every ApiManager and changed for all of them by setDebugMode. The
     * constructor reads it only when it runs, while applyOptions reads it on each call.
     */
    private static boolean debugMode = uk.co.mivotor.utils.utils.id1193039905.id1986286646();

    private final seo.spider.results.id1801461608 results;
    /**
     * A snapshot of apiMap's values taken once in the constructor. getApi searches this list,
     * while getApis returns the map's live view; both hold the same services because nothing in
     * this class changes the map after construction.
     */
    final Collection<id995128248> apiList;
    /**
     * Insertion order is kept, so getApis and every loop built on it visit services in the order
     * of the array in the constructor.
     */
    final Map<API, id995128248> apiMap = new LinkedHashMap<>();
    /**
     * Starts with this manager. connectApi adds a temporary listener to it and takes that listener
     * out again after the wait.
     */
    final List<seo.spider.spider.id247932021> spiderListeners = new ArrayList<>();

    /**
     * Advanced only from id1986286646(API, boolean), where the hadErrors rules decide whether a
     * finished service counts.
     */
    private final id1193039905 progressTracker = new id1193039905();

    private final id1970062486 callbacks;

    /**
     * Every service gets getStorage as a method reference, so it looks storage up from the CRAWL
     * results each time it needs it instead of once here. Each of the four AI services also gets a
     * supplier that queries the CRAWL results with its own provider value from id896187477.
     */
    public ApiManager(final uk.co.mivotor.utils.utils.id649765253 utils,
                      final seo.spider.config.id1193039905 config,
                      final seo.spider.results.id1801461608 results) {

        this.results = results;

        // Unlike the other services, this one comes from a static factory that takes config.
        final var googleAnalytics = seo.spider.googleanalytics.id406866189.id1986286646(config);

        // ga4 api
        final var ga4Api = new uk.co.mivotor.seospider.api.ga4.id234677204(
            results,
            new uk.co.mivotor.seospider.api.ga4.id(results.id406866189().id().id185793919(), new id1042291041(this, API.API_GA4)),
            uk.co.mivotor.seospider.api.ga4.e.id.id1986286646(this::getStorage));

        // search console api
        final var gscApi = new seo.spider.google.searchconsole.id234677204(
            results,
            this::getStorage,
            new seo.spider.google.searchconsole.id185793919(results.id406866189().id().id185793919(), new id1042291041(this, API.API_GSC)),
            seo.spider.google.searchconsole.b.id234677204.id1986286646(this::getStorage));

        // majestic api
        final var majesticApi = new uk.co.mivotor.seospider.api.majestic.id995128248(
            results,
            this::getStorage,
            new id1042291041(this, API.API_MAJESTIC));

        // ahrefs api
        final var ahrefsApi = new uk.co.mivotor.seospider.api.a.id896187477(
            results,
            this::getStorage,
            new id1042291041(this, API.API_AHREFS));

        // moz api
        final var mozApi = new uk.co.mivotor.seospider.api.e.id(
            results,
            this::getStorage,
            new id1042291041(this, API.API_MOZSCAPE));

        // pagespeed api
        final var pageSpeedApi = new uk.co.mivotor.seospider.api.pagespeed.id(
            results,
            this::getStorage,
            utils,
            new id1042291041(this, API.API_PAGE_SPEED));

        // open ai api
        final var openAiApi = new uk.co.mivotor.seospider.api.openai.id284993349(
            config,
            this::getStorage,
            () -> results.id1986286646(seo.spider.results.id.CRAWL).id2017611188().id1986286646(uk.co.mivotor.seospider.api.ai.id896187477.id1986286646()),
            new id1042291041(this, API.API_OPENAI));

        // ollama api
        final var ollamaApi = new uk.co.mivotor.seospider.api.f.id1491090013(
            config,
            this::getStorage,
            () -> results.id1986286646(seo.spider.results.id.CRAWL).id2017611188().id1986286646(uk.co.mivotor.seospider.api.ai.id896187477.id185793919()),
            new id1042291041(this, API.API_OLLAMA));

        // gemini api
        final var geminiApi = new uk.co.mivotor.seospider.api.c.id117210739(
            config,
            this::getStorage,
            () -> results.id1986286646(seo.spider.results.id.CRAWL).id2017611188().id1986286646(uk.co.mivotor.seospider.api.ai.id896187477.id142006137()),
            new id1042291041(this, API.API_GEMINI));

        // anthropic api
        final var anthropicApi = new uk.co.mivotor.seospider.api.anthropic.id499292051(
            config,
            this::getStorage,
            () -> results.id1986286646(seo.spider.results.id.CRAWL).id2017611188().id1986286646(uk.co.mivotor.seospider.api.ai.id896187477.id406866189()),
            new id1042291041(this, API.API_ANTHROPIC));

        // The position in this array sets the iteration order for requests and callbacks. If two
        // services reported the same API constant, the later one would replace the earlier value
        // but keep the earlier position.
        for (final var api : new id995128248[] {googleAnalytics, ga4Api, gscApi, pageSpeedApi, majesticApi, ahrefsApi, mozApi, openAiApi, geminiApi, ollamaApi, anthropicApi}) {
            apiMap.put(api.id1491090013(), api);
        }

        apiList = new ArrayList<>(apiMap.values());

        // Built only after apiMap and apiList are filled, so the manager it is given already holds
        // every service, while spiderListeners is still empty.
        this.callbacks = id124064123.id1986286646(this);

        // register API Manager as a spider listener
        spiderListeners.add(this);

        // print debug information
        if (debugMode) {
            apiList.forEach(id995128248::id142006137);
        }
    }

    /**
     * Builds a new handler on each call; nothing is cached.
     */
    public final id762949364 getStateHandler() {
        return new id762949364(this);
    }

    public static void setDebugMode(final boolean debugMode) {
        ApiManager.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return ApiManager.debugMode;
    }

    /**
     * Returns the API services.
     *
     * @return the Collection of API services
     */
    public final Collection<id995128248> getApis() {
        // A live view of the map, not a copy.
        return apiMap.values();
    }

    public final uk.co.mivotor.seospider.api.ga4.id234677204 getGa4Api() {
        // getApi does an unchecked cast, so each getter's return type must match the class
        // registered for that constant, or a ClassCastException is thrown at the caller.
        return this.getApi(API.API_GA4);
    }

    public final seo.spider.google.searchconsole.id234677204 getGscApi() {
        return this.getApi(API.API_GSC);
    }

    public final uk.co.mivotor.seospider.api.majestic.id995128248 getMajesticApi() {
        return this.getApi(API.API_MAJESTIC);
    }

    public final uk.co.mivotor.seospider.api.a.id896187477 getAhrefsApi() {
        return this.getApi(API.API_AHREFS);
    }

    public final uk.co.mivotor.seospider.api.e.id getMozApi() {
        return this.getApi(API.API_MOZSCAPE);
    }

    public final uk.co.mivotor.seospider.api.pagespeed.id getPageSpeedApi() {
        return this.getApi(API.API_PAGE_SPEED);
    }

    public final uk.co.mivotor.seospider.api.openai.id284993349 getOpenAiApi() {
        return this.getApi(API.API_OPENAI);
    }

    public final uk.co.mivotor.seospider.api.f.id1491090013 getOllamaApi() {
        return this.getApi(API.API_OLLAMA);
    }

    public final uk.co.mivotor.seospider.api.c.id117210739 getGeminiApi() {
        return this.getApi(API.API_GEMINI);
    }

    public final uk.co.mivotor.seospider.api.anthropic.id499292051 getAnthropicApi() {
        return this.getApi(API.API_ANTHROPIC);
    }

    /**
     * The active set is worked out again on each call, so a service that leaves it stops receiving
     * data at once.
     */
    public final void dispatchData(final uk.co.mivotor.seospider.data.id995128248 data) {
        for (var activeApi : this.getActiveApis()) {
            activeApi.id1986286646(data);
        }
    }

    public final void forwardData(final uk.co.mivotor.seospider.data.id995128248 data) {
        for (var activeApi : this.getActiveApis()) {
            activeApi.id142006137(data);
        }
    }

    /**
     * Resets the enabled services first, so each service's id185793919 check runs on the state
     * left after id1434253325. Every enabled service whose check fails then gets a callback with
     * the localized "api.nocredits.message" text.
     */
    public final void checkCredits() {

        resetApis();

        this.getEnabledApis().stream()
            .filter(api -> !api.id185793919())
            .forEach(api -> callbacks.id185793919(
                api.id1491090013(),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.nocredits.message", api.id1491090013().id1986286646())));
    }

    public final void reset() {
        this.resetApis();
    }

    /**
     * The active set is computed twice here, once for the callback and once for the loop. Each
     * active service gets id284993349 before id1986286646(filter), the same pair that
     * resumeRequests uses.
     */
    public final void startRequests(final String filter) {

        callbacks.id1986286646(getActiveApis());

        // request data from the active APIs
        final var activeApis = getActiveApis();

        LOG.info("APIs started requesting data, there are {} connected APIs with credits", activeApis.size());

        for (var activeApi : activeApis) {
            activeApi.id284993349();
            activeApi.id1986286646(filter);
        }
    }

    /**
     * Uses id284993349 followed by id499292051 where start and resume use id1986286646(filter).
     */
    public final void pauseRequests() {
        final var activeApis = getActiveApis();

        LOG.info("APIs paused requesting data, there are {} connected APIs with credits", activeApis.size());

        for (var activeApi : activeApis) {
            activeApi.id284993349();
            activeApi.id499292051();
        }
    }

    /**
     * Unlike startRequests, this resets the enabled services before computing the active set, so
     * the set reflects the state after the reset.
     */
    public final void resumeRequests(final String filter) {

        resetApis();

        final var activeApis = getActiveApis();

        LOG.info("APIs resumed requesting data, there are {} connected APIs with credits", activeApis.size());

        for (var activeApi : activeApis) {
            activeApi.id284993349();
            activeApi.id1986286646(filter);
        }
    }

    /**
     * The given service is not checked for being enabled or active. The reset still reaches every
     * enabled service, not just this one, and the request uses the caller's data rather than the
     * crawl results.
     */
    public final void requestApi(final String filter, final List<uk.co.mivotor.seospider.data.id995128248> data, final id995128248 api) {

        callbacks.id185793919(List.of(api));

        resetApis();

        api.id1986286646(filter, data);
    }

    /**
     * With no active services there is no callback, no reset and no request. Otherwise the active
     * set is fixed before the reset, and one CRAWL data list is fetched and handed to every
     * service in it.
     */
    public final void requestAll(final String filter) {

        final var activeApis = getActiveApis();
        if (!activeApis.isEmpty()) {

            callbacks.id142006137(activeApis);

            resetApis();

            final var data = results.id1986286646(seo.spider.results.id.CRAWL).id2017611188().id142006137();

            activeApis.forEach(activeApi -> activeApi.id1986286646(filter, data));
        }
    }

    /**
     * Notifies the callbacks first, then calls id406866189 on every registered service, whether or
     * not it is enabled or active.
     */
    public final void stopAll() {

        callbacks.id185793919();

        for (var api : getApis()) {
            api.id406866189();
        }
    }

    public void runAll() {
        // run each enabled API
        this.getEnabledApis().forEach(id995128248::id1986286646);
    }

    /**
     * Polls only the active set, in registration order.
     */
    public final void poll() {
        for (var activeApi : this.getActiveApis()) {
            activeApi.id();
        }
    }

    /**
     * Events of this kind are ignored here.
     */
    @Override
    public final void a_(final boolean dataReceived) {

    }

    /**
     * Called when the crawl has completed.
     */
    public final void onSpiderComplete() {

        // Each active service gets id284993349 before id234677204, and the callbacks are notified
        // only after the whole loop ends.
        final var activeApis = getActiveApis();

        LOG.info("API services handling spider complete, there are {} connected APIs with credits", activeApis.size());

        for (var activeApi : activeApis) {
            activeApi.id284993349();
            activeApi.id234677204();
        }

        // local listeners
        callbacks.id142006137();
    }

    /**
     * Shuts down each enabled API.
     */
    public final void shutdown() {

        // Covers enabled services even if they are not active.
        for (var activeApi : getEnabledApis()) {
            activeApi.id896187477();
        }
    }

    /**
     * Add a new listener for spider events.
     *
     * @param listener the {@link seo.spider.spider.id247932021} instance
     */
    public final void addSpiderListener(final seo.spider.spider.id247932021 listener) {
        // Backed by an ArrayList, so the same listener can be added more than once.
        spiderListeners.add(listener);
    }

    /**
     * Remove the given listener.
     *
     * @param listener the {@link uk.co.mivotor.seospider.api.b.id1986286646} instance
     */
    private void removeSpiderListener(final uk.co.mivotor.seospider.api.b.id1986286646 listener) {
        // Removes only the first equal entry. Only connectApi calls this, after its wait ends.
        spiderListeners.remove(listener);
    }

    /**
     * Add a generic API callbacks implementation.
     *
     * @param listener the {@link seo.spider.spider.id1491090013}
     */
    public final void addListener(final seo.spider.spider.id1491090013 listener) {
        // All three addListener overloads hand the listener to callbacks.id1986286646; the
        // argument's static type picks the overload.
        callbacks.id1986286646(listener);
    }

    /**
     * Add a new API listener to the callback list.
     *
     * @param apiCallbacks the {@link seo.spider.spider.id1702790497} implementation
     */
    public final void addListener(final seo.spider.spider.id1702790497 apiCallbacks) {
        callbacks.id1986286646(apiCallbacks);
    }

    /**
     * Add an API data callbacks implementation.
     *
     * @param dataCallback the {@link seo.spider.spider.id1986286646}
     */
    public final void addListener(final seo.spider.spider.id1986286646 dataCallback) {
        callbacks.id1986286646(dataCallback);
    }

    /**
     * Callback to listen to when an API service has finished polling for data.
     *
     * @param api        the API service
     * @param hadErrors whether any errors occurred
     */
    @Override
    public final void id1986286646(final API api, final boolean hadErrors) {

        // fire API callbacks
        callbacks.id142006137(api);

        // Example: if hadErrors is false, the tracker advances. If it is true, the tracker
        // advances only when the service with this API constant passes both id945878610 and
        // id185793919. Each lookup scans getApis, and if no service has that constant, orElseThrow
        // raises NullPointerException.
        if (hadErrors) {
            if (getApis().stream()
                    .filter(api1 -> api1.id1491090013() == api)
                    .findFirst().orElseThrow(NullPointerException::new).id945878610()
                    && this.getApis().stream()
                        .filter(api1 -> api1.id1491090013() == api)
                        .findFirst().orElseThrow(NullPointerException::new)
                        .id185793919()) {
                progressTracker.id1986286646();
            }
        } else {
            progressTracker.id1986286646();
        }
    }

    public final id1193039905 getProgressTracker() {
        return this.progressTracker;
    }

    /**
     * Gives the same result as hasEnabledApi.
     */
    public final boolean hasEnabledApis() {
        return !this.getEnabledApis().isEmpty();
    }

    /**
     * Maps each service that passes d_ to the Option returned by its API constant's id142006137.
     * Every command option is compared by equals against every entry, so services connect in
     * option order and, within one option, in HashMap order. Each connection blocks in connectApi,
     * so they run one after another. In debug mode, id142006137(values) is skipped but the
     * connection still happens.
     */
    public final void applyOptions(final uk.co.mivotor.seospider.e.id234677204 command, final Consumer<API> onStart) {
        final List<Option> options = command.id1986286646();

        final Map<id995128248, Option> enabledOptions = this.apiMap.values().stream()
                .filter(id995128248::d_)
                .collect(Collectors.toMap(
                        Function.identity(),
                        api2 -> api2.id1491090013().id142006137(),
                        (v1, v2) -> v2, // if duplicate keys, keep the latest
                        HashMap::new
                ));

        for (final var option : options) {
            for (final var entry : enabledOptions.entrySet()) {
                if (option.equals(entry.getValue())) {

                    final var values = option.getValuesList();

                    final id995128248 api = entry.getKey();

                    if (!debugMode) {
                        api.id142006137(values);
                    }

                    this.connectApi(api, onStart, target -> target.id1986286646(values));
                }
            }
        }
    }

    /**
     * Connects with the service's own id995128248 method as the task, where applyOptions passes
     * the option values instead.
     */
    public final void connect(final id995128248 api, final Consumer<API> onStart) {
        this.connectApi(api, onStart, id995128248::id995128248);
    }

    public final boolean hasEnabledApi() {
        return !this.getEnabledApis().isEmpty();
    }

    /**
     * A linear search that returns the first service whose API constant matches, and throws
     * IllegalArgumentException if none does.
     */
    @SuppressWarnings("unchecked")
    public final <T extends id995128248> T getApi(final API type) {
        return (T) this.apiList.stream()
                .filter(api -> api.id1491090013() == type)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Non exisitng API: " + type));
    }

    /**
     * Stream.toList returns an unmodifiable list in registration order.
     */
    private List<id995128248> getEnabledApis() {
        return this.getApis().stream()
            .filter(id995128248::id945878610)
            .toList();
    }

    /**
     * A service counts as active only if it passes all three checks; the order of the filters does
     * not change the result.
     */
    public final List<id995128248> getActiveApis() {
        return this.getApis().stream()
            .filter(id995128248::id945878610)
            .filter(id995128248::id185793919)
            .filter(id995128248::id2070281971)
            .toList();
    }

    /**
     * Resets the enabled services only.
     */
    private void resetApis() {
        this.getApis().stream()
            .filter(id995128248::id945878610)
            .forEach(id995128248::id1434253325);
    }

    /**
     * Goes through the CRAWL results on every call, so each service sees the storage that is
     * current when it asks.
     */
    private uk.co.mivotor.seospider.storage.id1310657467 getStorage() {
        return results.id1986286646(seo.spider.results.id.CRAWL).id945878610().id995128248();
    }

    /**
     * SneakyThrows lets checked exceptions leave this method undeclared. onStart runs first. The
     * latch count comes from the service's id2017611188().id1986286646(), and a count of zero
     * means no wait. The listener holding the latch is added before the task runs and removed
     * after the wait. awaitUninterruptibly ignores interrupts, so if the latch never reaches zero
     * this thread never returns. If the service then fails id945878610, a localized
     * "startup.error.api.message" error is thrown that includes the listener's id1986286646 value.
     */
    @SneakyThrows
    private void connectApi(final id995128248 api, final Consumer<API> onStart, final id1088717679 task) {

        onStart.accept(api.id1491090013());

        // create a listener to wait for the API to initialise
        final var latch = new CountDownLatch(api.id2017611188().id1986286646());
        final var listener = new uk.co.mivotor.seospider.api.b.id1986286646(latch);
        this.addSpiderListener(listener);

        task.connect(api);

        Uninterruptibles.awaitUninterruptibly(latch);

        this.removeSpiderListener(listener);

        if (!api.id945878610()) {
            throw new uk.co.mivotor.utils.a.id185793919(
                    uk.co.mivotor.seospider.w.id1986286646.id142006137("startup.error.api.message", api.id1491090013().id1986286646(), listener.id1986286646()),
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("startup.error.api.message", api.id1491090013().id1986286646(), listener.id1986286646()));
        } else {
            LOG.info("Connected to {}", api.id1491090013());
        }
    }
}
