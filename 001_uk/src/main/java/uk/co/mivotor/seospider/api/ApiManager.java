/*
 * Builds eleven API connectors and keys them by provider in insertion order. Each crawl lifecycle
 * call (start, pause, resume, refresh, complete, clear) is passed to a filtered subset: either the
 * connected connectors, or the active ones, which are connected, available and have prompts.
 * Result bookkeeping for those subsets goes to the notifier built from this manager. Command-line
 * start-up goes through applyOptions, runApi or runApiWithRequest into runApiRequest. That method
 * registers a ConnectionListener, starts the connection, blocks until the listener's latch opens,
 * then checks isConnected. Connectors read crawl storage lazily through getCrawlStorage, so they
 * follow whichever crawl session is current.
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


import org.apache.commons.cli.Option;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.google.searchconsole.SearchConsoleClient;
import seo.spider.google.searchconsole.SearchConsoleFacade;
import seo.spider.google.searchconsole.request.GscRequestManager;
import seo.spider.googleanalytics.GoogleAnalyticsApiFactory;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.spider.ExecutorSignalWrapper;
import seo.spider.spider.SpiderCallback;
import seo.spider.spider.SpiderListener;
import seo.spider.spider.ExecutorApiResultListener;
import uk.co.mivotor.seospider.api.listener.ConnectionListener;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi2;
import uk.co.mivotor.seospider.api.anthropic.AnthropicAiProvider;
import uk.co.mivotor.seospider.api.moz.ServiceKeys;
import uk.co.mivotor.seospider.api.ga4.GA4Connection;
import uk.co.mivotor.seospider.api.ga4.Ga4Integration;
import uk.co.mivotor.seospider.api.ga4.requests.RequestManager;
import uk.co.mivotor.seospider.api.gemini.GeminiProvider;
import uk.co.mivotor.seospider.api.majestic.MajesticKeys;
import uk.co.mivotor.seospider.api.ollama.OllamaProvider;
import uk.co.mivotor.seospider.api.openai.OpenAiIntegration;
import uk.co.mivotor.seospider.api.outcome.InFlightCounter;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedSettings;
import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.utils.startup2.StartupException;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.GuiTests;

public class ApiManager implements SpiderListener {
    private static final Logger log = LogManager.getLogger(ApiManager.class);
    /**
     * Copy of apiMap's values taken once in the constructor; getApi searches this list, while the
     * other lookups use the live map view.
     */
    final Collection<ApiConnector> apis;
    /**
     * Keyed by provider with insertion order kept, so iteration follows the constructor's array
     * order; a connector whose provider repeats an earlier one replaces it in the earlier
     * position.
     */
    final Map<ApiProvider, ApiConnector> apiMap = new LinkedHashMap<>();
    final List<SpiderListener> spiderListeners = new ArrayList<>();
    private final CrawlSessionResults results;
    /**
     * Fired from onPageRecorded whenever a provider stops requesting, and on a start only when
     * that provider's connector is connected and available.
     */
    private final ObservableCounter requestTracker = new ObservableCounter();
    private final ApiStateHandler notifier;
    /**
     * Checked by isActive, so in-flight credit work keeps the manager active even when no active
     * connector is restricted.
     */
    private final InFlightCounter credits = new InFlightCounter();
    /**
     * Static, so it is shared by every manager; it is read at construction to disconnect all
     * connectors, and later by setApiParams to skip removeFilters.
     */
    private static boolean testMode = GuiTests.areRunning();

    public ApiManager(AppDirs appDirs, SpiderConfig config, CrawlSessionResults results) {
        this.results = results;

        var googleApi = GoogleAnalyticsApiFactory.create(config);
        // Each connector gets its own ApiSwitchController tied to this manager and its API
        // constant. It also receives getCrawlStorage as a method reference rather than a storage
        // object, so storage is looked up each time the connector asks.
        var ga4Api = new Ga4Integration(results, new GA4Connection(results.getSpiderConfig().getInternalUrlSettings().getDirectory(), new ApiSwitchController(this, API.API_GA4)), RequestManager.create(this::getCrawlStorage));
        var gsc2 = new SearchConsoleFacade(results, this::getCrawlStorage, new SearchConsoleClient(results.getSpiderConfig().getInternalUrlSettings().getDirectory(), results.getSpiderConfig().getInternalUrlSettings(), new ApiSwitchController(this, API.API_GSC)), GscRequestManager.create(this::getCrawlStorage));
        var majestic = new MajesticKeys(this.results, this::getCrawlStorage, new ApiSwitchController(this, API.API_MAJESTIC));
        var ahrefsApi = new AhrefsApi2(this.results, this::getCrawlStorage, new ApiSwitchController(this, API.API_AHREFS));
        var mozScape = new ServiceKeys(this.results, this::getCrawlStorage, new ApiSwitchController(this, API.API_MOZSCAPE));
        var pageSpeed = new PageSpeedSettings(this.results, this::getCrawlStorage, appDirs, new ApiSwitchController(this, API.API_PAGE_SPEED));
        // The URL store supplier is also evaluated lazily, fetching the crawl session's store for
        // this AI provider at each call.
        var openAi = new OpenAiIntegration(results, this::getCrawlStorage, () -> results.getSession(DiffType.CRAWL).getUrlStore().forProvider(AiProviders.openAi()), new ApiSwitchController(this, API.API_OPENAI));
        var ollama = new OllamaProvider(results, this::getCrawlStorage, () -> results.getSession(DiffType.CRAWL).getUrlStore().forProvider(AiProviders.ollama()), new ApiSwitchController(this, API.API_OLLAMA));
        var gemini = new GeminiProvider(results, this::getCrawlStorage, () -> results.getSession(DiffType.CRAWL).getUrlStore().forProvider(AiProviders.gemini()), new ApiSwitchController(this, API.API_GEMINI));
        var anthropic = new AnthropicAiProvider(results, this::getCrawlStorage, () -> results.getSession(DiffType.CRAWL).getUrlStore().forProvider(AiProviders.anthropic()), new ApiSwitchController(this, API.API_ANTHROPIC));

        // Array order sets the map order, and therefore the order in which every fan-out method
        // visits connectors.
        for (var api : new ApiConnector[]{googleApi, ga4Api, gsc2, pageSpeed, majestic, ahrefsApi, mozScape, openAi, gemini, ollama, anthropic}) {
            apiMap.put(api.getProvider(), api);
        }
        apis = new ArrayList<>(apiMap.values());
        notifier = ApiHandlerSource.create(this);

        // The manager is the first entry of its own listener list; runApiRequest adds each
        // ConnectionListener after it and removes it again.
        spiderListeners.add(this);

        // Every connector is disconnected straight after construction; calling setTestMode later
        // does not undo this for managers already built.
        if (testMode) {
            apis.forEach(ApiConnector::disconnect);
        }
    }

    /**
     * Changes the shared flag for all managers; setApiParams, isTestMode and managers constructed
     * afterwards read it.
     */
    public static void setTestMode(boolean enabled) {
        ApiManager.testMode = enabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    /**
     * Returns a new listener object on every call, each bound to this manager.
     */
    public ApiConfigSyncListener getEventBus() {
        return new ApiConfigSyncListener(this);
    }

    /**
     * Live view of the map's values, not a snapshot.
     */
    public Collection<ApiConnector> getApis() {
        return apiMap.values();
    }

    /**
     * getApi casts to the requested type, so a connector of another class under this provider
     * would fail with ClassCastException in this accessor.
     */
    public Ga4Integration getGa4Api() {
        return getApi(API.API_GA4);
    }

    public SearchConsoleFacade getGscApi() {
        return getApi(API.API_GSC);
    }

    public MajesticKeys getMajesticApi() {
        return getApi(API.API_MAJESTIC);
    }

    public AhrefsApi2 getAhrefsApi() {
        return getApi(API.API_AHREFS);
    }

    public ServiceKeys getMozApi() {
        return getApi(API.API_MOZSCAPE);
    }

    public PageSpeedSettings getPageSpeedApi() {
        return getApi(API.API_PAGE_SPEED);
    }

    /**
     * Offers the link to active connectors only; connected connectors without credits or prompts
     * are skipped.
     */
    public void sendCrawlData(AbstractLink link) {
        for (var api : getActiveApis()) {
            api.addLink(link);
        }
    }

    /**
     * Calls removeLink, not addLink, on each active connector.
     */
    public void updateCrawlData(AbstractLink link) {
        for (var api : getActiveApis()) {
            api.removeLink(link);
        }
    }

    /**
     * Clears queued links on connected connectors first, then posts a translated provider message
     * for each one that is connected but reports itself unavailable.
     */
    public void prepareAll() {
        prepareApis();

        // for the remaining APIs without credits, indicate they have no credits
        getAvailableApis().stream().filter(c -> !c.isAvailable())
                .forEach(c -> notifier.onProviderMessage(c.getProvider(), Messages.translate("api.nocredits.message", c.getProvider().getName())));
    }

    /**
     * Only clears links on connected connectors; unlike prepareAll, no messages are posted.
     */
    public void reset() {
        prepareApis();
    }

    /**
     * Starts the active APIs requesting data.
     */
    public void start(String code) {
        // The active list is read once for the notifier and again for the loop; both reads filter
        // the same live connector state.
        notifier.addResults(getActiveApis());

        var activeApis = getActiveApis();
        log.info("APIs started requesting data, there are {} connected APIs with credits", activeApis.size());
        // Each connector is disposed before it receives the code through setApiKey, the same pair
        // of calls that resume uses.
        for (var api : activeApis) {
            api.dispose();
            api.setApiKey(code);
        }
    }

    /**
     * Pause APIs
     */
    public void pause() {
        var activeApis = getActiveApis();
        log.info("APIs paused requesting data, there are {} connected APIs with credits", activeApis.size());
        // Pausing disposes and then refreshes each connector; no code is passed.
        for (var api : activeApis) {
            api.dispose();
            api.refresh();
        }
    }

    /**
     * Resume APIs
     */
    public void resume(String code) {
        // Links are cleared on connected connectors before the active list is built, and then each
        // active connector is restarted with the code.
        prepareApis();
        var activeApis = getActiveApis();
        log.info("APIs resumed requesting data, there are {} connected APIs with credits", activeApis.size());
        for (var api : activeApis) {
            api.dispose();
            api.setApiKey(code);
        }
    }

    /**
     * Immediate request for API
     */
    public void requestApi(String code, List<AbstractLink> urls, ApiConnector api) {
        // Only this connector's results are updated, but links are cleared on every connected
        // connector before the given URLs are queued; the connector itself is not checked for
        // connection or credits.
        notifier.updateResults(List.of(api));
        prepareApis();
        api.addLinks(code, urls);
    }

    /**
     * Re-queue data already crawled.
     */
    public void refreshData(String code) {
        var activeApis = getActiveApis();
        // With no active connectors nothing is cleared or queued. Example: two active connectors
        // each have their old results removed and their links cleared, then each receives the
        // crawl session's full known-URL map through addLinkMap.
        if (!activeApis.isEmpty()) {
            notifier.removeResults(activeApis);
            prepareApis();
            var params = results.getSession(DiffType.CRAWL).getUrlStore().getKnownUrls();
            activeApis.forEach(c -> c.addLinkMap(code, params));
        }
    }

    /**
     * Unlike the other fan-outs, onShow goes to every connector, connected or not, after the
     * notifier's results are cleared.
     */
    public void prepareAllInitialize() {
        notifier.clearResults();
        for (var api : getApis()) {
            api.onShow();
        }
    }

    /**
     * Calls connect on every connected connector.
     */
    public void stopAll() {
        getAvailableApis().forEach(ApiConnector::connect);
    }

    public void finishRequests() {
        for (var api : getActiveApis()) {
            api.onHide();
        }
    }

    /**
     * Each active connector is disposed and then reloaded, and the notifier is flushed once, only
     * after all of them are reloaded.
     */
    public void complete() {
        var activeApis = getActiveApis();
        log.info("API services handling spider complete, there are {} connected APIs with credits", activeApis.size());
        for (var api : activeApis) {
            api.dispose();
            api.reload();
        }
        notifier.flush();
    }

    /**
     * A manager with no active connectors still counts as active while the credits counter has
     * work in flight.
     */
    public boolean isActive() {
        return getActiveApis().stream().anyMatch(ApiConnector::isRestricted) || credits.hasInFlight();
    }

    public InFlightCounter getCredits() {
        return credits;
    }

    /**
     * Calls stop on connected connectors only.
     */
    public void clearState() {
        for (var api : getAvailableApis()) {
            api.stop();
        }
    }

    public void addSpiderListener(SpiderListener listener) {
        spiderListeners.add(listener);
    }

    /**
     * Private: only runApiRequest removes listeners, and only the ConnectionListener it added.
     */
    private void removeListener(ConnectionListener listener) {
        spiderListeners.remove(listener);
    }

    public void addSpiderHandler(SpiderCallback handler) {
        notifier.addCallback(handler);
    }

    public void addSpiderLogger(ExecutorApiResultListener link) {
        notifier.addListener(link);
    }

    public void addSignalWrapper(ExecutorSignalWrapper signals) {
        notifier.addSettingsListener(signals);
    }

    @Override
    public void setPaused(boolean paused) {
        // not used, just to inherit SpiderListener
    }

    /**
     * Compares providers by identity. The notifier always hears the change; the tracker fires on
     * every stop, but on a start only when the provider's connector is connected and available.
     */
    @Override
    public void onPageRecorded(ApiProvider provider, boolean mainAdd) {
        notifier.onApiStateChanged(provider, mainAdd);

        if (mainAdd) {
            // A provider with no registered connector throws NullPointerException here, after the
            // notifier has already been told.
            var api = getApis().stream().filter(a -> a.getProvider() == provider).findFirst().orElseThrow(NullPointerException::new);

            if (api.isConnected() && api.isAvailable()) {
                requestTracker.fireChange();
            }
        }
        else {
            requestTracker.fireChange();
        }
    }

    public ObservableCounter getRequestTracker() {
        return requestTracker;
    }

    /**
     * Same test as hasApis: true when at least one connector is connected, regardless of credits
     * or prompts.
     */
    public boolean hasActiveApis() {
        return !getAvailableApis().isEmpty();
    }

    /**
     * Pairs each CLI option with every refreshable connector whose provider option equals it, so
     * one option can start several connectors. For each match, filters are removed (outside test
     * mode) and the connector is started with the option's values, blocking until it finishes.
     */
    public void applyOptions(CliArguments args, Consumer<ApiProvider> afterRequestCallback) throws StartupException {
        List<Option> apiOptions = args.getOptions();
        var optionConnectorMap = apiMap.values().stream().filter(ApiConnector::isRefreshable)
                .collect(Collectors.toMap(Function.identity(), connector -> connector.getProvider().getOption(), (a, b) -> b, HashMap::new));
        for (var option : apiOptions) {
            for (var entry : optionConnectorMap.entrySet()) {
                if (option.equals(entry.getValue())) {
                    var params = option.getValuesList();
                    var api = entry.getKey();
                    setApiParams(api, params);
                    runApiWithParams(api, params, afterRequestCallback);
                }
            }
        }
    }

    /**
     * Starts the connector through initialize, without parameters.
     */
    public void runApi(final ApiConnector api, Consumer<ApiProvider> afterRequestCallback) throws StartupException {
        runApiRequest(api, afterRequestCallback, ApiConnector::initialize);
    }

    /**
     * Parameters come from the connector itself, derived from the request text, and then follow
     * the same remove-then-set path as applyOptions.
     */
    public void runApiWithRequest(ApiConnector api, NonEmptyText request, Consumer<ApiProvider> afterRequestCallback) throws StartupException {
        List<String> params = api.getExtraArgs(request);
        setApiParams(api, params);
        runApiWithParams(api, params, afterRequestCallback);
    }

    public boolean hasApis() {
        return !getAvailableApis().isEmpty();
    }

    @SuppressWarnings("unchecked")
    public <T extends ApiConnector> T getApi(ApiProvider provider) {
        return (T) apis.stream().filter(a -> a.getProvider() == provider).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Non exisitng API: " + provider));
    }

    /**
     * Returns the connected APIs.
     * <p>
     * NB connected != active
     */
    private List<ApiConnector> getAvailableApis() {
        // Filters the live map values on isConnected; each call builds a new unmodifiable list.
        return getApis().stream().filter(ApiConnector::isConnected).toList();
    }

    /**
     * Active means connected, available and having prompts, tested in that order; the result is a
     * fresh unmodifiable list.
     */
    public List<ApiConnector> getActiveApis() {
        return getApis().stream().filter(ApiConnector::isConnected)
                .filter(ApiConnector::isAvailable).filter(ApiConnector::hasPrompts)
                .toList();
    }

    /**
     * Runs before setFilters in runApiWithParams, so filters are removed and then set with the
     * same values; in test mode only the removal is skipped.
     */
    private static void setApiParams(ApiConnector api, List<String> params) {
        /*
          In test mode, leave API params unset
         */
        if (!testMode) {
            api.removeFilters(params);
        }
    }

    private void runApiWithParams(ApiConnector api, List<String> params, Consumer<ApiProvider> afterRequestCallback) throws StartupException {
        runApiRequest(api, afterRequestCallback, connector -> connector.setFilters(params));
    }

    /**
     * Acts on connected connectors only; disconnected ones keep whatever links they hold.
     */
    private void prepareApis() {
        getApis().stream().filter(ApiConnector::isConnected).forEach(ApiConnector::clearLinks);
    }

    /**
     * Resolved on each call, so every connector holding this method reference reaches the crawl
     * session that is current at that moment.
     */
    private Normaliser getCrawlStorage() {
        return results.getSession(DiffType.CRAWL).getStorage().getNormaliser();
    }

    /**
     * Connects the API and blocks until its connection attempt has finished.
     */
    private void runApiRequest(final ApiConnector api, Consumer<ApiProvider> afterRequestCallback, ApiConnector2 apiConnector2) throws StartupException {
        // The callback runs with the provider before any connection work starts.
        afterRequestCallback.accept(api.getProvider());

        var counter = api.getSettingsPanel();
        // The latch count comes from the connector's settings panel priority; a count of zero
        // makes the wait return at once, and a count above one needs that many count-downs.
        var latch = new CountDownLatch(counter.getPriority());
        // Registered before connect, so a count-down during the connect step is not missed; it is
        // removed in finally even if connect throws.
        var listener = new ConnectionListener(latch);
        addSpiderListener(listener);
        try {
            apiConnector2.connect(api);
            // Waits without a timeout and keeps waiting through interrupts; the latch reaching
            // zero is the only way out.
            Uninterruptibles.awaitUninterruptibly(latch);
        }
        finally {
            removeListener(listener);
        }

        // Success is judged by the connector's own state, not by the listener; the listener's
        // result only feeds the error message.
        if (api.isConnected()) {
            log.info("Connected to {}", api.getProvider());
        }
        else {
            // Thrown as the checked StartupException that the start-up step catches.
            throw new StartupException(Messages.translate("startup.error.api.message", api.getProvider().getName(), listener.getResult()));
        }
    }
}
