/*
 * Owns the third-party data connections used during a crawl and passes crawl lifecycle events on
 * to them. The constructor builds each connection, gives it a supplier for the crawl's string pool
 * and an updater tied to this manager, and indexes it by request type. apis keeps every
 * connection, while apisById is the visible subset that ApiUiListener can narrow by mode. Most
 * operations act either on connected connections or on runnable ones, which are also in credit,
 * and report to an event listener made by ApiResponseAggregator. connectAndVerify blocks its
 * caller on a latch callback placed in the listener list until the connection reports back.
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

import seo.spider.config.SpiderConfig;
import seo.spider.google.searchconsole.SearchConsoleClient;
import seo.spider.google.searchconsole.SearchConsoleFacade;
import seo.spider.google.searchconsole.state.ExecutorGscRequestManagerFactory;
import seo.spider.googleanalytics.GoogleAnalyticsApi;
import seo.spider.googleanalytics.GoogleAnalyticsFactory;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.spider.ExecutingSpiderApi;
import seo.spider.spider.ExecutingSpiderCallback;
import seo.spider.spider.SpiderListener;
import seo.spider.spider.SpiderStateListener;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi2;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.anthropic.AnthropicApiSettings;
import uk.co.mivotor.seospider.api.execution.LatchCallback;
import uk.co.mivotor.seospider.api.ga4.GA4Connection;
import uk.co.mivotor.seospider.api.ga4.Ga4Integration;
import uk.co.mivotor.seospider.api.ga4.request.RequestMgr;
import uk.co.mivotor.seospider.api.gemini.GeminiProvider;
import uk.co.mivotor.seospider.api.majestic.MajesticApi;
import uk.co.mivotor.seospider.api.moz2.MozService;
import uk.co.mivotor.seospider.api.ollama.OllamaProvider;
import uk.co.mivotor.seospider.api.openai.OpenAiApi;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedService;
import uk.co.mivotor.seospider.cli.CommandLineArguments;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.utils.exceptions.LocalizedException;
import uk.co.mivotor.utils.utils.Environment;
import uk.co.mivotor.utils.utils.ProductDirs;

public class ApiManager implements SpiderListener {
  private static final Logger log = LogManager.getLogger(ApiManager.class);

  /**
   * Static, so setDebug affects every manager. The constructor reads it to decide whether to load
   * test data, and applyOptions reads it to decide whether to keep old seeds.
   */
  private static boolean debug = Environment.isDebugMode();
  private final ResultsManager results;
  /**
   * Full list in registration order. setFilter rebuilds apisById from it, and getApi searches it,
   * so connections hidden by a filter can still be fetched.
   */
  final Collection<ApiConnection> apis;
  /**
   * LinkedHashMap keeps insertion order, so getApis and every list derived from it follow the
   * constructor's registration order. A second connection with the same request type would replace
   * the first.
   */
  final Map<ApiRequest, ApiConnection> apisById = new LinkedHashMap<>();
  /**
   * Starts with this manager itself. connectAndVerify adds a latch callback here for the length of
   * one connection attempt and then removes it.
   */
  final List<SpiderListener> listeners = new ArrayList<>();
  /**
   * Invalidated by onResult on any failure, and on a success only when the reporting connection is
   * connected and in credit.
   */
  private final ChangeCounter connectionState = new ChangeCounter();
  private final ApiEventListener statusReporter;

  public ApiManager(ProductDirs dirs, SpiderConfig config, ResultsManager resultsManager) {
    this.results = resultsManager;

    GoogleAnalyticsApi googleAnalytics = GoogleAnalyticsFactory.create(config);

    // this::getCrawlStorage is passed as a supplier rather than a value, so each connection gets
    // the string pool of the crawl session current at the time of use.
    Ga4Integration ga4 = new Ga4Integration(
      results,
      new GA4Connection(results.getConfig().getGoogleConfig().getAccountConfig(),
                        new ApiCrawlStateUpdater(this, API.API_GA4)),
      RequestMgr.create(this::getCrawlStorage));

    SearchConsoleFacade searchConsole = new SearchConsoleFacade(results,
      this::getCrawlStorage,
      new SearchConsoleClient(results.getConfig().getGoogleConfig().getAccountConfig(),
                              new ApiCrawlStateUpdater(this, API.API_GSC)),
      ExecutorGscRequestManagerFactory.create(this::getCrawlStorage));

    MajesticApi majestic = new MajesticApi(results, this::getCrawlStorage,
      new ApiCrawlStateUpdater(this, API.API_MAJESTIC));
    AhrefsApi2 ahrefs = new AhrefsApi2(results, this::getCrawlStorage,
      new ApiCrawlStateUpdater(this, API.API_AHREFS));

    MozService moz = new MozService(results, this::getCrawlStorage,
      new ApiCrawlStateUpdater(this, API.API_MOZSCAPE));

    PageSpeedService pageSpeed = new PageSpeedService(results, this::getCrawlStorage, dirs,
      new ApiCrawlStateUpdater(this, API.API_PAGE_SPEED));

    // The AI providers read their provider settings through a lambda. They therefore see the crawl
    // session's settings at call time, not at construction.
    OpenAiApi openAi = new OpenAiApi(resultsManager, this::getCrawlStorage,
      () -> resultsManager.getSession(CrawlStorageType.CRAWL).getSettings().getProviderSettings(AiProviders.getOpenAi()),
      new ApiCrawlStateUpdater(this, API.API_OPENAI));

    OllamaProvider ollama = new OllamaProvider(resultsManager, this::getCrawlStorage,
      () -> resultsManager.getSession(CrawlStorageType.CRAWL).getSettings().getProviderSettings(AiProviders.getLocalAi()),
      new ApiCrawlStateUpdater(this, API.API_OLLAMA));

    GeminiProvider gemini = new GeminiProvider(resultsManager, this::getCrawlStorage,
      () -> resultsManager.getSession(CrawlStorageType.CRAWL).getSettings().getProviderSettings(AiProviders.getChatAi()),
      new ApiCrawlStateUpdater(this, API.API_GEMINI));

    AnthropicApiSettings anthropic = new AnthropicApiSettings(resultsManager, this::getCrawlStorage,
      () -> resultsManager.getSession(CrawlStorageType.CRAWL).getSettings().getProviderSettings(AiProviders.getAnthropic()),
      new ApiCrawlStateUpdater(this, API.API_ANTHROPIC));

    // The array order fixes registration order. The map key is each connection's own getApiType.
    for (ApiConnection api : new ApiConnection[]{googleAnalytics, ga4, searchConsole, pageSpeed, majestic, ahrefs, moz, openAi, gemini, ollama, anthropic}) {
      apisById.put(api.getApiType(), api);
    }
    // Copied before any filtering, so this list still holds all connections after setFilter
    // shrinks apisById.
    apis = new ArrayList<>(apisById.values());

    this.statusReporter = ApiResponseAggregator.create(this);

    listeners.add(this);

    // Every registered connection loads test data, whether or not it is connected.
    if (debug) {
      apis.forEach(ApiConnection::loadTestData);
    }
  }

  public final ApiUiListener createUiListener() {
    return new ApiUiListener(this);
  }

  public static void setDebug(boolean debug) {
    ApiManager.debug = debug;
  }

  public static boolean isDebug() {
    return debug;
  }

  /**
   * A live view of apisById, so it reflects the subset setFilter last left rather than the full
   * list.
   */
  public final Collection<ApiConnection> getApis() {
    return apisById.values();
  }

  /**
   * Each typed getter looks the connection up by request type and relies on an unchecked cast. The
   * registered class for that constant must match the return type, or a ClassCastException occurs
   * at the call site.
   */
  public final Ga4Integration getGa4Api() {
    return getApi(API.API_GA4);
  }
  public final SearchConsoleFacade getSearchConsoleApi() {
    return getApi(API.API_GSC);
  }
  public final MajesticApi getMajesticApi() {
    return getApi(API.API_MAJESTIC);
  }
  public final AhrefsApi2 getAhrefsApi() {
    return getApi(API.API_AHREFS);
  }
  public final MozService getMozscapeApi() {
    return getApi(API.API_MOZSCAPE);
  }
  public final PageSpeedService getPageSpeedApi() {
    return getApi(API.API_PAGE_SPEED);
  }
  public final OpenAiApi getOpenAiApi() {
    return getApi(API.API_OPENAI);
  }
  public final OllamaProvider getOllamaApi() {
    return getApi(API.API_OLLAMA);
  }
  public final GeminiProvider getGeminiApi() {
    return getApi(API.API_GEMINI);
  }
  public final AnthropicApiSettings getAnthropicApi() {
    return getApi(API.API_ANTHROPIC);
  }

  /**
   * Only runnable connections receive the data: those that are connected, have credits left and
   * pass isConnected3.
   */
  public final void pushData(AbstractCacheableData data) {
    for (ApiConnection api : getRunnableApis()) {
      api.addData(data);
    }
  }

  public final void pushUpdate(AbstractCacheableData data) {
    for (ApiConnection api : getRunnableApis()) {
      api.removeData(data);
    }
  }

  /**
   * Limits are refreshed first so the credit check sees current figures. Each connected API with
   * no credits then gets an error event carrying a formatted message; nothing is thrown.
   */
  public final void checkCredits() {
    resetActiveApis();
    getActiveApis().stream().filter(api -> !api.hasCreditsLeft()).forEach(api ->
      statusReporter.onApiError(api.getApiType(), Messages.format("api.nocredits.message",
                                                                  api.getApiType().getName())));
  }

  public final void refreshCredits() {
    resetActiveApis();
  }

  public final void startRequests(String url) {
    // getRunnableApis builds a fresh list on each call. The loaded event and the loop below
    // therefore work on separate snapshots taken moments apart.
    statusReporter.onApisLoaded(getRunnableApis());
    var apis = getRunnableApis();
    log.info("APIs started requesting data, there are {} connected APIs with credits", apis.size());
    for (var api : apis) {
      api.logStatus();
      api.clearFor(url);
    }
  }

  public final void pauseRequests() {
    var apis = getRunnableApis();
    log.info("APIs paused requesting data, there are {} connected APIs with credits", apis.size());
    for (var api : apis) {
      api.logStatus();
      api.start();
    }
  }

  /**
   * Unlike startRequests, limits are refreshed before the runnable list is taken, so credit
   * changes are counted before each connection is cleared for the url.
   */
  public final void resumeRequests(String url) {
    resetActiveApis();
    var apis = getRunnableApis();
    log.info("APIs resumed requesting data, there are {} connected APIs with credits", apis.size());
    for (var api : apis) {
      api.logStatus();
      api.clearFor(url);
    }
  }

  /** Sends data to a specific API. */
  public final void requestFromApi(String url, List<AbstractCacheableData> data, ApiConnection api) {
    // Reports the connection as removed and refreshes limits before handing it the data. The
    // connection is not checked for being connected or runnable.
    statusReporter.onApisRemoved(List.of(api));
    resetActiveApis();

    api.setListData(url, data);
  }

  public final void addSpiderTaskListener(ExecutingSpiderApi api) {
    statusReporter.onCallback(api);
  }

  public final void addSpiderEventListener(ExecutingSpiderCallback callback) {
    statusReporter.onUpdate(callback);
  }

  public final void addSpiderStateListener(SpiderStateListener listener) {
    statusReporter.onSpiderEvent(listener);
  }

  /**
   * Does nothing. This manager sits in its own listener list only to receive results.
   */
  @Override public final void onComplete(boolean needsReset) {}

  /**
   * Every result is reported to the status reporter before the change counter is checked. If a
   * success arrives for a type not present in apisById, the lookup throws NullPointerException.
   */
  @Override public final void onResult(ApiRequest task, boolean success) {
    statusReporter.onApiConnected(task);
    if (success) {
      var apiId = getApis().stream().filter(api -> api.getApiType() == task).findFirst().orElseThrow(NullPointerException::new);
      if (apiId.isConnected() && apiId.hasCreditsLeft()) {
        this.connectionState.invalidate();
      }
    } else {
      this.connectionState.invalidate();
    }
  }

  public final ChangeCounter getConnectionState() {
    return connectionState;
  }

  public final boolean hasApis() {
    return !getActiveApis().isEmpty();
  }

  /**
   * Matches each parsed command-line option against the option of every connection that supports
   * one. On a match, the option's values become that connection's seeds, and the connection is
   * connected and verified at once. A failed connection throws LocalizedException, which stops the
   * remaining options.
   */
  public final void applyOptions(CommandLineArguments options, Consumer<ApiRequest> apiRequestCallback) {
    var optionsList = options.getOptions2();
    var opts = apisById.values().stream()
                              .filter(ApiConnection::isOptionSupported)
                              .collect(Collectors.toMap(Function.identity(), api -> api.getApiType().getOption(),
                                                        (k, v) -> v, HashMap::new));
    for (Option option: optionsList) {
      for (var entry: opts.entrySet()) {
        if (option.equals(entry.getValue())) {
          var values = option.getValuesList();
          var connection = entry.getKey();
          // Outside debug mode the connection's existing seeds for these values are removed before
          // the new ones are set.
          if (!debug) {
            connection.removeSeeds(values);
          }
          // Here setSeeds serves as the connect step, so connectAndVerify waits on it exactly as
          // it would on connect.
          connectAndVerify(connection, apiRequestCallback, api -> api.setSeeds(values));
        }
      }
    }
  }

  public final void connectApi(ApiConnection api, Consumer<ApiRequest> apiRequestCallback) {
    connectAndVerify(api, apiRequestCallback, ApiConnection::connect);
  }

  public final boolean isConnected3() {
    return !getActiveApis().isEmpty();
  }

  /**
   * Searches the full apis list, not the filtered map. An unknown request type throws
   * IllegalArgumentException naming that type.
   */
  @SuppressWarnings("unchecked")
  public final <T extends ApiConnection> T getApi(ApiRequest apiId) {
    return (T) apis.stream()
                   .filter(api -> api.getApiType() == apiId)
                   .findFirst()
                   .orElseThrow(() -> new IllegalArgumentException("Non exisitng API: " + apiId));
  }
  private List<ApiConnection> getActiveApis() {
    // Connected connections, whatever their credit state.
    return getApis().stream().filter(ApiConnection::isConnected).toList();
  }

  public final List<ApiConnection> getRunnableApis() {
    return getApis().stream()
                    .filter(ApiConnection::isConnected)
                    .filter(ApiConnection::hasCreditsLeft)
                    .filter(ApiConnection::isConnected3)
                    .toList();
  }

  private void resetActiveApis() {
    // Refreshes limits only on connected connections; disconnected ones keep their old figures.
    getApis().stream().filter(ApiConnection::isConnected).forEach(ApiConnection::refreshLimits);
  }

  private StringPool getCrawlStorage() {
      // Looked up on every call, so a new crawl session is picked up without rebuilding the
      // connections.
      return results.getSession(CrawlStorageType.CRAWL).getStorage().getStringPool();
  }

  /** Connects the API and blocks until the connection attempt has reported back. */
  @SneakyThrows
  private void connectAndVerify(ApiConnection connection, Consumer<ApiRequest> apiRequestCallback, Connector connector) {
    // The caller learns which API is starting before anything blocks.
    apiRequestCallback.accept(connection.getApiType());
    // The latch count comes from the connection's execution mode. That many reports must arrive
    // before the wait ends; a count of zero returns at once.
    var latch = new CountDownLatch(connection.getExecutionMode().getCount());
    var callback = new LatchCallback(latch);
    // Registered before connecting, so a report that arrives during connect still counts down the
    // latch.
    addListener(callback);
    connector.connect(connection);
    // There is no timeout, and interrupts do not end the wait; it lasts until the latch reaches
    // zero.
    Uninterruptibles.awaitUninterruptibly(latch);
    removeListener(callback);
    // Success is judged by isConnected, not by the callback's result. The result text is used only
    // in the tooltip and the message of the thrown exception.
    if (connection.isConnected()) {
      log.info("Connected to {}", connection.getApiType());
    } else {
      throw new LocalizedException(Messages.formatTooltip("startup.error.api.message",
                                              connection.getApiType().getName(),
                                              callback.getResult()),
                                   Messages.format("startup.error.api.message",
                                                   connection.getApiType().getName(),
                                                   callback.getResult()));
    }
  }

  public final void shutdownApis() {
    // Sends the all-connected event, then calls onStart on every visible connection, connected or
    // not.
    statusReporter.onAllConnected();
    for (ApiConnection handler: getApis()) {
      handler.onStart();
    }
  }

  public void stopApis() {
    // Only connected connections get onCrawlEnd; credits are not checked.
    getActiveApis().forEach(ApiConnection::onCrawlEnd);
  }

  public final void flushApis() {
    for (ApiConnection handler: getRunnableApis()) {
      handler.flush();
    }
  }

  /**
   * Each runnable connection is logged and stopped before the reporter is told the whole run is
   * complete.
   */
  public final void completeRequests() {
    var apis = getRunnableApis();
    log.info("API services handling spider complete, there are {} connected APIs with credits", apis.size());
    for (var api : apis) {
      api.logStatus();
      api.onStop();
    }
    statusReporter.onComplete();
  }

  public final void notifyCrawlEnd() {
    for (var api : getActiveApis()) {
      api.disconnect();
    }
  }

  /**
   * Duplicates are allowed. removeListener uses ArrayList.remove, which drops only the first equal
   * entry.
   */
  public final void addListener(SpiderListener listener) {
    listeners.add(listener);
  }

  private void removeListener(LatchCallback callback) {
    listeners.remove(callback);
  }

  /**
   * Does nothing when no connection is runnable. Otherwise the start event and the data go to the
   * list taken before limits are refreshed, so each of those connections gets the seed url and the
   * crawl settings map even if the refresh changes its credit state.
   */
  public final void sendResults(String seedUrl) {
    var apis = getRunnableApis();
    if (!apis.isEmpty()) {
      statusReporter.onApisStarted(apis);
      resetActiveApis();
      var configMap = results.getSession(CrawlStorageType.CRAWL).getSettings().getValuesMap();
      apis.forEach(api -> api.setMapData(seedUrl, configMap));
    }
  }
}
