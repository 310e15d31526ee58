/*
 * Starts the application in a fixed order and returns the pieces the UI needs. Saved storage
 * settings are read first, so a valid custom database directory is already set on AppDirs before
 * history, column prefs, shutdown hooks, network settings and Bootstrap.start use it. After
 * bootstrap, the arguments are checked against the licence and storage is migrated if needed. The
 * project data folder is then prepared, stale locks are cleared and startup history is written.
 * Finally the API stores and analytics are started. The single ConfigStore built at the start is
 * reused for every later step and returned inside the UiContext.
 */
package seo.spider.ui;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.a.UsageStoreFactory;
import uk.co.mivotor.seospider.api.ga4.Ga4Store;
import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.StartupArguments;
import uk.co.mivotor.seospider.scheduler.history.HistoryAuditor;
import uk.co.mivotor.seospider.scheduler.history.HistoryWriter;
import uk.co.mivotor.seospider.scheduler.history.events.ScheduleHistoryLogger;
import uk.co.mivotor.seospider.stats2.AnalyticsLastSentStore;
import uk.co.mivotor.utils.G.MemorySource;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.analytics.AnalyticsProcessor;
import uk.co.mivotor.utils.columns.prefs.ColumnPrefsIO;
import uk.co.mivotor.utils.a.AnalyticsLogger;
import uk.co.mivotor.utils.bootstrap.BootstrapContext;
import uk.co.mivotor.utils.bootstrap.Bootstrap;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;
import uk.co.mivotor.utils.crash.KnownError;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.O.ShutdownHooks;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.BinarySizeUnit;
import uk.co.mivotor.utils.utils.ValidationResult;
import uk.co.mivotor.utils.storage.startup.ApiStore;
import uk.co.mivotor.utils.storage.startup.Startable;
import seo.spider.config.ConfigStore;
import seo.spider.config.StorageMode;
import seo.spider.config.storage.SavedStorageConfig;
import seo.spider.config.storage.StorageMigration;
import seo.spider.google.searchconsole.SearchConsoleStorage;
import seo.spider.links.SiteUrls;
import seo.spider.util.MemoryManagerFactory;
import seo.spider.util.ProjectDataLocator;
import seo.spider.util.SystemConfigurer;

public final class AppLauncher {

   private static final Logger logger = LogManager.getLogger(AppLauncher.class);
   /**
    * Both patterns escape the dots so they match literally, and both are always added to the JVM
    * config list given to Bootstrap.start.
    */
   private static final Pattern preferIpv4StackPattern = Pattern.compile("-Djava\\.net\\.preferIPv4Stack=true");
   private static final Pattern unsafeMemoryAccessPattern = Pattern.compile("--sun-misc-unsafe-memory-access=allow");

   private AppLauncher() {
   }

   public static UiContext startApplication(CliArguments arguments) {
      AppDirs appDirs = AppDirs.getInstance();
      Path productDir = appDirs.getProductDir();

      // Load storage settings before bootstrap so a user-configured
      // database directory is applied first.
      ConfigStore early = new ConfigStore(appDirs);
      SavedStorageConfig savedStorage = new SavedStorageConfig(early);
      savedStorage.normalizeDatabaseDirectory();
      // When no directory is configured, AppDirs keeps its default database path.
      if (savedStorage.isDatabaseDirectorySet()) {
         ValidationResult databaseLocation = savedStorage.getDatabaseLocation();
         if (databaseLocation.isValid()) {
            appDirs.setDatabasePath(Paths.get(savedStorage.getDatabaseDirectory()));
         } else {
            logger.error("User configured database directory '{}' ignored. Reason: {}",
                    savedStorage.getDatabaseDirectory(), databaseLocation.getMessage());
         }
      }
      // Runs after any database path override, so appDirs already holds the final path when the
      // reused arguments are applied.
      arguments.applyReusedArguments(appDirs);

      HistoryWriter.init(productDir, arguments);
      // The tables' column layouts are saved under the product folder (column_prefs).
      ColumnPrefsIO.setPrefsDirectory(productDir);
      StartupArguments.buildArgsJson(arguments.getOptions());
      ProxyConfigFile resources = new ProxyConfigFile(appDirs);

      // The names are handed to ShutdownHooks in this list order. They must be set before
      // Bootstrap.start, which receives the same INSTANCE.
      List<String> hookOrder = Arrays.asList("Usage Event Service", "Crash Handler", "Spider", "Chromium Launcher",
              "One Instance Checker", "Multiple Instance Checker", "Exit File Deleter", "Shutdown", "App Restarter", "Logger");
      ShutdownHooks shutdownHooks = ShutdownHooks.INSTANCE;
      shutdownHooks.setHookNames(hookOrder);

      SystemConfigurer.configureNetwork(early);
      // False only when the MCP stdio server option is given; in every other case stdio is relayed
      // to the log.
      boolean relayStdioToLog = !arguments.hasOption(CliOptions.mcpStdioServerOption);

      // One application-level error is matched by the OutOfMemoryError name, and two JVM-level
      // errors are matched by message text. Each carries a translated reason, title and message
      // with a help URL.
      List<KnownError> crashErrors = List.of(
              KnownError.createApplicationKnownError("OutOfMemoryError",
                      Messages.translate("known_error.out_of_memory.reason"),
                      Messages.translate("known_error.out_of_memory.title"),
                      Messages.translate("known_error.out_of_memory.message", SiteUrls.getMemoryUrl())),
              KnownError.createJvmKnownError("There is insufficient memory for the Java Runtime Environment",
                      Messages.translate("known_error.jvm_out_of_memory.reason", SiteUrls.getJvmMemoryUrl()),
                      Messages.translate("known_error.jvm_out_of_memory.title"),
                      Messages.translate("known_error.jvm_out_of_memory.message",
                              UiStrings.translate("common.solutions.message", SiteUrls.getJvmMemoryUrl()))),
              KnownError.createJvmKnownError("sun.awt.Win32GraphicsEnvironment.displayChanged()",
                      Messages.translate("known_error.crash_using_rdp.reason", SiteUrls.getRemoteCrashUrl()),
                      Messages.translate("known_error.crash_using_rdp.title"),
                      Messages.translate("known_error.crash_using_rdp.message", SiteUrls.getRemoteCrashUrl()))
      );

      // The list ends up with three patterns on macOS and two elsewhere; the macOS-only entry
      // comes first.
      List<Pattern> jvmConfig = new ArrayList<>();
      if (SystemUtils.IS_OS_MAC) {
         jvmConfig.add(Pattern.compile("-Dio\\.grpc\\.netty\\.shaded\\.io\\.netty\\.native\\.tryPatchShadedId=false"));
      }
      jvmConfig.add(preferIpv4StackPattern);
      jvmConfig.add(unsafeMemoryAccessPattern);

      // The usage store is passed as a lambda, so UsageStoreFactory.create runs only if and when
      // Bootstrap calls it.
      BootstrapContext bootstrap = Bootstrap.start(
              appDirs,
              crashErrors,
              jvmConfig,
              CrawlStoreFactory.forPath(productDir),
              SiteUrls.getPrivacyUrl(),
              ScheduleHistoryLogger.getLoggingName(),
              shutdownHooks,
              relayStdioToLog,
              () -> UsageStoreFactory.create(appDirs)
      );

      arguments.logArguments();
      // This needs the licence from bootstrap, so it can only run after Bootstrap.start.
      arguments.validate(bootstrap.licence(), productDir, new UiConfig(early));

      // Migrate existing users from memory to database storage when needed
      ConfigStore configStore = early;
      boolean migrationOccurred = new StorageMigration(configStore, savedStorage).migrateIfNeeded();

      // Built from the database path, which may be the user override applied at the top of this
      // method.
      String projectDataDir = ProjectDataLocator.getProjectDataPath(appDirs.getDatabasePath());
      FileUtils2.ensureDirectory(projectDataDir);
      ProjectLocks.writeDoNotModifyFile(projectDataDir);

      // Stale locks are cleared only when this is the sole running instance. Otherwise they are
      // left, since another running instance may hold them.
      if (bootstrap.instanceGuard().isOnlyInstance()) {
         ProjectLocks.removeStaleLocks(appDirs.getDatabasePath());
      }

      HistoryAuditor.audit(productDir, bootstrap.crashHandler());

      // The migration flag from above decides whether a warning follows the startup entry.
      HistoryWriter.logStartup(arguments);
      if (migrationOccurred) {
         HistoryWriter.logWarning("Storage mode migrated from memory to database mode");
      }

      // The three stores are started in list order, each under productDir.
      List<Startable> startables = List.of(
              new ApiStore(productDir),
              new SearchConsoleStorage(productDir),
              new Ga4Store(productDir)
      );
      startables.forEach(Startable::start);

      MemorySource memoryManager = MemoryManagerFactory.forCurrentPlatform();
      AnalyticsLastSentStore analyticsLastSentStore = new AnalyticsLastSentStore(configStore);
      // True only for StorageMode.DB; any other saved mode counts as not using the database.
      boolean usingDatabase = savedStorage.getStorageMode() == StorageMode.DB;
      // The recommended and current memory sizes are both converted to MiB before logging, in that
      // order.
      new AnalyticsLogger(bootstrap.workspace())
              .log(bootstrap.licence(), bootstrap.licenceDetails(), usingDatabase,
                      memoryManager.recommended().convertTo(BinarySizeUnit.MIB).getValue(),
                      memoryManager.read().convertTo(BinarySizeUnit.MIB).getValue());
      // Shares the bootstrap workspace with the logger above; the last-sent store is backed by the
      // same configStore.
      new AnalyticsProcessor(bootstrap.workspace(), analyticsLastSentStore).start();

      return new UiContext(bootstrap, configStore, resources);
   }
}
