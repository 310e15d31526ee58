/*
 * Connects the crawler's PageSpeed integration to one of two request managers, a remote one and a
 * local Lighthouse one, each wrapped in a DataSourceHolder built with the crawl results. The
 * "PSI.datasource" setting picks the active holder at construction, and each fetchData call picks
 * it again. Nearly all work is queued on one single-threaded executor, so fetches, submissions,
 * stores and reloads run one at a time in submission order. Settings are read from and written to
 * the inherited settings store under "PSI." keys. isRestricted reports busy while tracked
 * submissions are pending or either holder is busy.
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

import seo.spider.config.ConfigStore;
import seo.spider.links.ConfigLinks;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiSwitchController;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.lighthouse.LighthouseRunner;
import uk.co.mivotor.seospider.api.lighthouse.PageSpeedProvider;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.InFlightCounter;
import uk.co.mivotor.seospider.api.outcome.RequestManager;
import uk.co.mivotor.seospider.api.pagespeed.client.PageSpeedClient;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.pagespeed.ApiKeyPanel;
import uk.co.mivotor.seospider.ui.crawl_config.c.e.PageSpeedAccountPage;
import uk.co.mivotor.seospider.ui.crawl_config.api.pagespeed.PageSpeedAdvancedPane;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Thin shell for PageSpeed Insights integration.
 * <p>
 * Responsibilities: configuration state, lifecycle, and async scheduling.
 * All data fetching is delegated to the active
 * {@link RequestManager} ({@link RemoteDataSource} for API, {@link PageSpeedProvider}
 * for local Lighthouse).
 */
public class PageSpeedSettings extends AbstractApiConnector {

   private static final Logger logger = LogManager.getLogger(PageSpeedSettings.class);

   /**
    * One worker thread runs every queued task in submission order, so a fetch queued before later
    * submissions finishes before any of them starts.
    */
   private final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("PageSpeedService"));
   /** Tracks in-flight submissions. */
   private final InFlightCounter taskRunner = new InFlightCounter();

   /** Remote (API) and local (Lighthouse) data sources. */
   private final DataSourceHolder<RemoteDataSource> remoteSource;
   /**
    * Both holders are built once and kept for the object's life, and isRestricted checks both even
    * when only one is active.
    */
   private final DataSourceHolder<PageSpeedProvider> localSource;

   /** Currently selected data source for fetch operations. */
   private DataSourceHolder<? extends RequestManager> activeSource;

   /** The source that last successfully connected. Null if none. */
   private PageSpeedSource lastSource;

   /**
    * The holders must exist before selectSource runs, because it assigns one of them to
    * activeSource; settings is the inherited store and is usable once the super call returns.
    */
   public PageSpeedSettings(CrawlSessionResults results, Supplier projectName,
         AppDirs appDirs, ApiSwitchController switchController) {
      super(API.API_PAGE_SPEED, "PSILogo.png", results.getSpiderConfig(), switchController);
      this.remoteSource = new DataSourceHolder<>(
            new RemoteDataSource(results.getSpiderConfig(), projectName), results);
      this.localSource = new DataSourceHolder<>(
            new PageSpeedProvider(appDirs, results.getSpiderConfig(), projectName), results);
      // readDataSource falls back to REMOTE for missing or unknown values, so activeSource is
      // never left null after construction.
      PageSpeedSource dataSource = readDataSource(settings);
      this.selectSource(dataSource);
   }

   public final String getApiKey() {
      return readApiKey(settings);
   }


   // ---- Static config readers ----

   public static String readApiKey(ConfigStore config) {
      // In debug or test mode the stored key is ignored and a fixed non-blank value is returned.
      // isConfigured and isActive then treat a key as present.
      return (GuiTests.areRunning() || ApiManager.isTestMode()) ? "x"
            : config.getString("PSI.secretkey", "");
   }

   /**
    * Returns whether PageSpeed source is configured given the specified config store.
    */
   public static boolean isConfigured( ConfigStore config ) {
      // A local source needs no key, so only the remote case depends on a non-blank key.
      return GuiTests.areRunning()
            || readDataSource(config) == PageSpeedSource.LOCAL
            || !readApiKey(config).isBlank();
   }

   @Override
   public final boolean isAutoStart() {
      return isConfigured(settings);
   }

   /**
    * Despite its name this only validates and runs synchronously on the caller's thread; in the
    * remote case a fresh client makes a live request that can wait for the full client timeout.
    */
   public static ValidationResult createClient( ConfigStore config ) {
      return readDataSource(config) == PageSpeedSource.LOCAL
            ? LighthouseRunner.validate()
            : new PageSpeedClient().validateKey(readApiKey(config));
   }


   // ---- Lifecycle ----

   public final void fetchData( PageSpeedSource source, String apiKey,
                                Consumer<ValidationResult> callback ) {
      // The switch happens on the caller's thread right away, so tasks already queued that read
      // activeSource inside a lambda will run against the newly selected holder.
      selectSource(source);
      executor.execute(() -> {
         ValidationResult vr = activeSource.fetch(apiKey);
         if( vr.isValid() ) {
            connected.set(true);
            apiSwitch.enable();
            // lastSource changes only on success, and stop clears it, so a failed fetch leaves the
            // previous value in place.
            this.lastSource = source;
         } else {
            apiSwitch.disableWithMessage(vr.getMessage());
         }
         // The callback runs on the worker thread in both outcomes, after the switch and
         // connection state have been updated.
         callback.accept(vr);
      });
   }

   /** Returns the source that last successfully connected, or empty if none. */
   public final Optional<PageSpeedSource> getLastSource() {
      return Optional.ofNullable(lastSource);
   }

   // ---- Settings ----

   public final void setDataSource( PageSpeedSource dataSource ) {
      settings.setString("PSI.datasource", dataSource.name());
   }

   public final PageSpeedSource getDataSource() {
      return readDataSource(settings);
   }

   /**
    * valueOf is case-sensitive, so a stored "LOCAL" gives LOCAL, a missing key gives the default
    * "REMOTE", and "local" throws inside the try and leaves REMOTE.
    */
   private static PageSpeedSource readDataSource( ConfigStore config ) {
      PageSpeedSource dataSource = PageSpeedSource.REMOTE;
      String value = config.getString("PSI.datasource", dataSource.name());
      try {
         dataSource = PageSpeedSource.valueOf(value);
      } catch( IllegalArgumentException ignored ) {}
      return dataSource;
   }

   public final int getLocalConcurrency() {
      // Reads the local provider's pendingCount, even when the remote source is active.
      return localSource.source.pendingCount();
   }

   public final void setLocalConcurrency( int concurrency ) {
      // Only the local provider is limited; the remote source is unaffected.
      localSource.source.setMaxConcurrency(concurrency);
   }

   @Override
   public void connect() {
      // Resets only the active holder, directly on the caller's thread rather than through the
      // executor.
      activeSource.reset();
   }

   @Override
   public final void stop() {
      this.lastSource = null;
      super.stop();
   }


   public final void setSecretKey( String apiKey ) {
      settings.setString("PSI.secretkey", apiKey);
   }

   @Override
   public final void disconnect() {
      PageSpeedClient.setBaseUrl("http://localhost:1234/crawl_loading_test_data/pagespeed/response.php");
   }

   @Override public boolean isAvailable() {return true;}

   @Override
   public final List<SettingsSection> createPanels( CrawlConfigContext pane, CrawlSessionResults results,
                                                          ApiManager apiManager ) {
      // Three panels are returned in this order; only the account page gets this connector.
      return List.of(new PageSpeedAccountPage(pane, this),
            new ApiKeyPanel(pane),
            new PageSpeedAdvancedPane(pane));
   }


   @Override public final Optional<String> getHelpUrl() {return Optional.of(ConfigLinks.pageSpeedInsightsIntegration);}

   @Override
   public final void onShow() {
      // Disconnecting and turning off the PageSpeed config happen in this order on the worker
      // thread, after any tasks queued before them.
      executor.execute(() -> {
         activeSource.disconnect();
         this.config.getPageSpeedConfig().setEnabled(false);
      });
   }

   /**
    * A method reference fixes activeSource when this line runs, so a later source switch does not
    * redirect the queued task, unlike the lambdas used elsewhere.
    */
   @Override public final void onHide() {executor.execute(activeSource::connect);}

   @Override public final void reload() {executor.execute(activeSource::reload);}

   @Override public final void addUrl( ApiRequestUrl url ) {
      // Requests and data submissions are tracked so isRestricted stays true while any of them is
      // pending. Stores, flushes and connects are not tracked.
      taskRunner.execute(executor, () -> activeSource.submitRequest(url) );
   }

   @Override public final void addLink( AbstractLink link ) {
      taskRunner.execute(executor, () -> activeSource.submitData(link) );
   }

   @Override public final void removeLink( AbstractLink link ) {
      // The link goes through storeData and is not tracked, so it does not keep isRestricted true.
      executor.execute(() -> activeSource.storeData(link));
   }

   @Override public final void addLinks( String key, List<AbstractLink> links ) {
      // The key is ignored; the whole list goes to the active holder in one queued task.
      executor.execute(() -> activeSource.storeAll(links));
   }

   @Override public final void addLinkMap( String key, Map<String, AbstractLink> data ) {
      // The key is ignored here as well; the map is stored as one queued task.
      executor.execute(() -> activeSource.storeMap(data));
   }

   /**
    * clearLinks and isSettingsValid share the PageSpeed config's enabled flag, which onShow turns
    * off.
    */
   @Override public void clearLinks() {this.config.getPageSpeedConfig().setEnabled(true);}

   @Override public boolean isSettingsValid() {return this.config.getPageSpeedConfig().isEnabled();}

   @Override
   public final void setApiKey( String key ) {
      // The key argument is not used; only a flush of the active holder is queued.
      executor.execute(() -> activeSource.flush());
   }

   @Override public final void refresh() {executor.execute(activeSource::check);}

   @Override public final ExecutionMode getSettingsPanel() {return ExecutionMode.ASYNC;}

   @Override public final void setFilters( List<String> changedKeys ) {
      // Re-runs the fetch with the stored source and key and discards the result, the same as
      // initialize.
      fetchData(readDataSource(settings), readApiKey(settings), vr -> {});
   }

   @Override public final void removeFilters( List<String> changedKeys ) {}

   @Override
   public final boolean isActive() {
      // Requires the auto-connect flag written by setRunning; unlike isConfigured there is no test
      // override here, although readApiKey still returns a non-blank value in test runs.
      return settings.getBoolean("PSI.auto_connect", false)
            && (!readApiKey(settings).isBlank() || readDataSource(settings) == PageSpeedSource.LOCAL);
   }

   @Override public void initialize() {
      fetchData(readDataSource(settings), readApiKey(settings), vr -> {});
   }

   @Override
   public boolean isRestricted() {
      // Both holders are checked, so a busy inactive source also restricts.
      return taskRunner.hasInFlight()
            || remoteSource.isBusy()
            || localSource.isBusy();
   }

   @Override
   public final void dispose() {
      logger.info("[PageSpeed] Connected: {}, Data Source: {}, {}",
            isConnected(), readDataSource(settings), activeSource.getStatusReporter());
   }

   @Override
   public final void setRunning( boolean busy ) {
      // The busy state is persisted as the auto-connect flag, so it decides isActive on
      // later runs.
      settings.setBoolean("PSI.auto_connect", busy);
   }

   public final void setOptions( ApiCallback options ) {
      // Both holders receive the same callback, so switching sources keeps the options.
      this.remoteSource.setOptions(options);
      this.localSource.setOptions(options);
   }

   // ---- Source selection ----

   private void selectSource( PageSpeedSource dataSource ) {
      // A null argument keeps the current holder, and any value other than LOCAL selects the
      // remote holder.
      if( dataSource != null ) {
         this.activeSource = dataSource == PageSpeedSource.LOCAL ? localSource : remoteSource;
      }
   }

}
