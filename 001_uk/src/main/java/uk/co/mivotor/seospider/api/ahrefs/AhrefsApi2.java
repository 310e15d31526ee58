/*
 * Connects the crawler to the Ahrefs service: it holds a bearer token, reads the account's limits
 * and usage, and feeds crawled links into a request engine that calls a data provider. Most queue
 * changes, usage reads and lifecycle steps such as reset, pause, resume and stop go through one
 * single-thread executor, so they run one at a time in the order submitted. Each usage read sets
 * the shared credit flag that isAvailable reports. A successful read through fetchWithToken also
 * marks the connector connected and enables its switch, while a failed one disables the switch
 * with the error text.
 */
package uk.co.mivotor.seospider.api.ahrefs;

import com.nimbusds.oauth2.sdk.token.BearerAccessToken;

import java.util.List;
import java.util.Map;
import java.util.Objects;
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
import seo.spider.links.ConfigLinks;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ahrefs.models.limitsandusage.AhrefsLimitsAndUsageDetails;
import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiSwitchController;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.outcome.ApiRequestEngine;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.request.ApiRequestQueueStats;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ahrefs.AhrefsAccountTab;
import uk.co.mivotor.seospider.ui.crawl_config.ahrefs.AhrefsMetricsTab;
import uk.co.mivotor.seospider.ui.crawl_config.ahrefs.AhrefsOptionsTab;
import uk.co.mivotor.utils.oauth.TokenStore;
import uk.co.mivotor.utils.testing.TestTokenStore;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.utils.AppDirs;

public class AhrefsApi2 extends AbstractApiConnector {

  private static final Logger logger = LogManager.getLogger(AhrefsApi2.class);

  private static final String localTestUrl =
      "http://localhost:1234/crawl_loading_test_data/ahrefs/response.php";
  private static final String AUTO_CONNECT_KEY = "ahrefs.auto_connect";
  /**
   * Used for limits-and-usage reads and also passed to the data provider; fetchWithToken sets its
   * token before each read.
   */
  private final AhrefsApi credentials = new AhrefsApi();
  private final Executor executor;
  private final AhrefsDataProvider apiClient;
  private final ApiRequestEngine dataHandler;
  /**
   * True only when the latest usage read showed units left; it starts false, so isAvailable
   * answers false until a read succeeds.
   */
  private final AtomicBoolean creditsExhausted = new AtomicBoolean(false);
  private final AppDirs options;
  /**
   * Not final because disconnect swaps in a TestTokenStore, after which getAccessToken and
   * hasAccessToken read from that store.
   */
  private TokenStore tokenStore = new AhrefsTokenStore(settings);

  public AhrefsApi2(
      final CrawlSessionResults results,
      final Supplier supplier,
      final ApiSwitchController controller) {
    super(API.API_AHREFS, "ahrefs.png", results.getSpiderConfig(), controller);
    // One worker thread means queued tasks never overlap and keep submission order.
    executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(API.API_AHREFS.getName()));
    apiClient = new AhrefsDataProvider(credentials, results.getSpiderConfig(), supplier);
    // Both suppliers look up the CRAWL session on every call, so the engine always reads the
    // current session's Ahrefs link list and paused-or-idle state rather than a snapshot.
    dataHandler =
        new ApiRequestEngine(
            apiClient,
            () -> results.getSession(DiffType.CRAWL).getUrlStore().getAhrefsList(),
            () -> results.getSession(DiffType.CRAWL).getCrawlController().isPausedOrIdle());
    options = results.getSettings();
  }

  /**
   * The engine listener and the provider result handler receive the same callback.
   */
  public final void setCallback(ApiCallback callback) {
    dataHandler.setListener(callback);
    apiClient.setResultHandler(callback);
  }

  public final boolean hasAccessToken(){
    return getAccessToken() != null;
  }

  @Override public final boolean isAutoStart() {
    return hasAccessToken();
  }

  public final BearerAccessToken getAccessToken() {
    return tokenStore.getToken();
  }

  /**
   * In test mode the test token is returned and the config is not read.
   */
  public static BearerAccessToken loadAccessToken(ConfigStore config) {
    return ApiManager.isTestMode() ? TestTokenStore.getTestToken() : AhrefsTokenStore.loadToken(config);
  }

  public final void setAccessToken(BearerAccessToken token) {
    tokenStore.setToken(token);
  }

  public final void clearAccessToken() {
    tokenStore.clear();
  }

  /**
   * The consumer runs later on the executor thread, not on the caller's thread.
   */
  public final void fetchLimits(final Consumer<AhrefsTarget> consumer) {
    fetchWithToken(getAccessToken(), consumer);
  }

  public final void readCredentials(final Consumer<AhrefsTarget> usage) {
    // Queued behind any pending executor work, so the read waits for earlier queue changes to
    // finish.
    executor.execute(() -> usage.accept(credentials.getLimitsAndUsage()));
  }

  public final ApiRequestQueueStats getStatus() {
    return dataHandler.getStatusReporter();
  }

  public final int getRequestLimit() {
    return apiClient.getUnitsConsumed();
  }

  public final AppDirs getOptions() {
    return options;
  }

  @Override public void connect() {
    dataHandler.cancel();
  }

  @Override public void disconnect() {
    AhrefsApi.setUserAgent(localTestUrl);
    tokenStore = new TestTokenStore();
  }

  @Override public boolean isAvailable() {
    return creditsExhausted.get();
  }

  /**
   * The flag holds whether credits remain (see clearLinks), so marking them used up clears it and
   * isAvailable then answers false.
   */
  public final void markCreditsExhausted() {
    creditsExhausted.set(false);
  }

  @Override public final List<SettingsSection> createPanels(
      final CrawlConfigContext context,
      final CrawlSessionResults data,
      final ApiManager apiManager) {
    var propertyRefresh = new SimpleIntegerProperty();
    return List.of(
        new AhrefsAccountTab(context, this, propertyRefresh),
        new AhrefsMetricsTab(context, propertyRefresh),
        new AhrefsOptionsTab(context)
    );
  }

  @Override public final Optional<String> getHelpUrl() {
    return Optional.of(ConfigLinks.ahrefs);
  }

  /**
   * Work arrives as links through addLink, addLinks and addLinkMap; this entry point always
   * throws.
   */
  @Override public final void addUrl(final ApiRequestUrl params) {
    throw new AssertionError("Method unused for this API");
  }

  @Override public final void addLink(final AbstractLink link) {
    // Here the engine is handed the executor itself, while the other queue methods wrap their
    // engine call in execute.
    dataHandler.submitPageOn(executor, link);
  }

  @Override public final void removeLink(final AbstractLink link) {
    executor.execute(() -> dataHandler.removePage(link));
  }

  @Override public final void addLinks(
      String rootUrl,
      List<AbstractLink> pages) {
    executor.execute(() -> dataHandler.submitBatch(pages));
  }

  @Override public final void addLinkMap(final String root, final Map<String, AbstractLink> pages) {
    executor.execute(() -> dataHandler.submitPages(pages));
  }

  /**
   * Resets the engine and turns the Ahrefs config off; clearLinks turns it back on, and
   * isSettingsValid reports that flag.
   */
  @Override public final void onShow() {
    executor.execute(() -> {
      dataHandler.reset();
      config.getAhrefsConfig().setEnabled(false);
    });
  }

  @Override public final void onHide() {
    executor.execute(dataHandler::pause);
  }

  @Override public final void reload() {
    executor.execute(dataHandler::spiderComplete);
  }

  @Override public void clearLinks() {
    config.getAhrefsConfig().setEnabled(true);
    // Unlike fetchWithToken, this usage read runs on the calling thread and blocks until it
    // returns. It neither changes the connected state nor touches the switch.
    switch (credentials.getLimitsAndUsage()) {
      case AhrefsUsageResult(AhrefsLimitsAndUsageDetails details) -> {
        // The flag receives whether credits remain, so isAvailable returns true only after a
        // successful usage read that still shows units left.
        creditsExhausted.set(hasRemainingCredits(details));
      }
      // A failed read sets the flag to false, so isAvailable answers false until a later read
      // succeeds.
      case AhrefsUrl(String err) -> {
        logger.warn("getLimitsAndUsage() failed when checking credits. Err: {}", err);
        creditsExhausted.set(false);
      }
    }
  }

  @Override public boolean isSettingsValid() {
    return config.getAhrefsConfig().isEnabled();
  }

  @Override public final void setApiKey(final String updatedBaseUrl) {
    executor.execute(dataHandler::resume);
  }

  @Override public final void refresh() {
    executor.execute(dataHandler::stop);
  }

  @Override public final ExecutionMode getSettingsPanel() {
    return ExecutionMode.ASYNC;
  }

  /**
   * The list is ignored; the call only starts a fresh usage read with a consumer that does
   * nothing.
   */
  @Override public final void setFilters(List<String> list) {
    fetchLimits(result -> {});
  }

  @Override public final void removeFilters(final List<String> remove) {
    // no action
  }

  /**
   * Both are needed: the saved auto-connect setting, which defaults to false, and a token in the
   * current store.
   */
  @Override public final boolean isActive() {
    return settings.getBoolean(AUTO_CONNECT_KEY, false) && hasAccessToken();
  }

  @Override public void initialize() {
    fetchWithToken(getAccessToken(), result -> {});
  }

  @Override public boolean isRestricted() {
    return dataHandler.isBusy();
  }

  /**
   * Only logs the provider name, connected state and queue status; nothing is shut down here.
   */
  @Override public final void dispose() {
    logger.info(
        "[{}] Connected: {}, {}",
        getProvider().getName(),
        isConnected(),
        dataHandler.getStatusReporter());
  }

  @Override public final void setRunning(final boolean busy) {
    // Persists the value that isActive later reads under the same key.
    settings.setBoolean(AUTO_CONNECT_KEY, busy);
  }

  /**
   * The token is set before the read is queued, so the read uses it. Both branches run on the
   * executor thread, and whenDone runs only after the flag and switch are updated, so a caller
   * sees the new state.
   */
  private void fetchWithToken(final BearerAccessToken token, final Consumer<AhrefsTarget> whenDone) {
    credentials.setAccessToken(token);
    readCredentials(usage -> {
      switch (usage) {
        case AhrefsUsageResult(AhrefsLimitsAndUsageDetails details) -> {
          creditsExhausted.set(hasRemainingCredits(details));
          connected.set(true);
          apiSwitch.enable();
          whenDone.accept(usage);
        }
        case AhrefsUrl(String err) -> {
          apiSwitch.disableWithMessage(err);
          whenDone.accept(usage);
        }
      }
    });
  }

  /**
   * A null limit counts as no cap and returns true. A null usage counts as 0, so a limit of 1000
   * with no usage gives 1000 > 0, true. A limit of 500 with usage of 500 gives false.
   */
  private static boolean hasRemainingCredits(final AhrefsLimitsAndUsageDetails data) {
    return data.unitsLimitApiKey() == null
        || data.unitsLimitApiKey() > Objects.requireNonNullElse(data.unitsUsageApiKey(), 0);
  }
}
