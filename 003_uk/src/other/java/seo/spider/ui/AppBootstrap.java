/*
 * Builds the application's start-up state in a fixed order and returns it as a UiContext. The
 * product directory from AppDirs is the base path handed to history logging, the task runner,
 * exit-file cleanup and certificate import. The config store, proxy file, task names, known crash
 * errors and macOS JVM patterns are created first and passed to Bootstrap.createAppComponents. The
 * later steps use that result's license, config, launch state and crash handler. The method ends
 * by logging start-up and importing certificates, then packages the components, config store and
 * proxy file.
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

import seo.spider.config.ConfigStore;
import seo.spider.config.storage.DatabaseDirSetting;
import seo.spider.links.SiteUrls;
import seo.spider.util.ProjectDataLocator;
import seo.spider.util.SystemConfigurer;
import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.scheduler.history.HistoryWriter;
import uk.co.mivotor.seospider.scheduler.history.HistoryAuditor;
import uk.co.mivotor.seospider.scheduler.history.events.ScheduleHistoryLogger;
import uk.co.mivotor.utils.tasks.TaskRegistry;
import uk.co.mivotor.utils.boostrap.AppComponents;
import uk.co.mivotor.utils.boostrap.Bootstrap;
import uk.co.mivotor.utils.certs.GoogleTrustStore;
import uk.co.mivotor.utils.crashreport.CrashError;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;
import uk.co.mivotor.utils.utils.ExitFileDeleter;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public final class AppBootstrap {

   private static final Logger LOGGER = LogManager.getLogger(AppBootstrap.class);

   private AppBootstrap() {
   }

   /**
    * The CLI arguments feed history set-up, are logged once the components exist, and are then
    * merged with the license those components hold.
    */
   public static UiContext bootstrap(final CliArguments cliArgs) {

      final AppDirs productDirs = AppDirs.getInstance();
      final Path logsDirectoryPath = productDirs.getProductDir();
      // History is set up first, ahead of the audit and start-up logging further down.
      HistoryWriter.init(logsDirectoryPath, cliArgs);

      final ConfigStore appDataLocation = new ConfigStore(productDirs);
      final ProxyConfigFile proxyConfigFile = new ProxyConfigFile(productDirs);

      // Register the known task names in advance
      final List<String> knownThreads = Arrays.asList("Crash Handler", "Spider", "One Instance Checker",
            "Exit File Deleter", "Shutdown", "App Restarter", "Logger");

      final TaskRegistry taskRegistry = TaskRegistry.INSTANCE;
      // Names are registered on the shared singleton before SystemConfigurer and Bootstrap run,
      // and the same registry instance is passed to createAppComponents.
      taskRegistry.register(knownThreads);
      SystemConfigurer.configure(appDataLocation);

      // There are two known crash errors. The first is matched by the error name OutOfMemoryError
      // and the second by a piece of JVM message text. Each carries a translated reason, title and
      // message with a help link.
      final List<CrashError> knownErrors = List.of(
            CrashError.named("OutOfMemoryError", Messages.translate("known_error.out_of_memory.reason"),
                  Messages.translate("known_error.out_of_memory.title"),
                  Messages.translate("known_error.out_of_memory.message",
                        SiteUrls.getMemoryUrl())),
            CrashError.described("There is insufficient memory for the Java Runtime Environment",
                  Messages.translate("known_error.jvm_out_of_memory.reason",
                        SiteUrls.getJvmMemoryUrl()),
                  Messages.translate("known_error.jvm_out_of_memory.title"),
                  Messages.translate("known_error.jvm_out_of_memory.message",
                        uk.co.mivotor.utils.messages.Messages.translate(
                              "common.solutions.message",
                              SiteUrls.getJvmMemoryUrl()))));

      // Holds the JVM option patterns passed to Bootstrap; the list stays empty on every OS except
      // macOS.
      final var jvmParameters = new ArrayList<Pattern>();
      if (SystemUtils.IS_OS_MAC) {
         // The dots are escaped so the pattern matches the option text literally, including its
         // false value.
         jvmParameters.add(
               Pattern.compile("-Dio\\.grpc\\.netty\\.shaded\\.io\\.netty\\.native\\.tryPatchShadedId=false")
         );
      }

      final AppComponents components = Bootstrap.createAppComponents(productDirs, knownErrors,
            jvmParameters, TaskRunnerFactory.create(logsDirectoryPath),
            SiteUrls.getPrivacyUrl(),
            ScheduleHistoryLogger.getLoggingName(),
            taskRegistry);

      cliArgs.logArguments();

      // This must follow createAppComponents, because it needs the license from the components.
      cliArgs.mergeLines(components.license(), logsDirectoryPath);

      // Load custom database directory from settings
      final DatabaseDirSetting databaseDirSetting = new DatabaseDirSetting(appDataLocation);
      // The setting is read from the config store created above; the default database directory
      // stays in place unless the checks below pass.
      databaseDirSetting.load();

      if (databaseDirSetting.isConfigured()) {
         final BooleanWithReason verdict = databaseDirSetting.getVerdict();
         // For example, a configured path whose verdict is false is only logged with its reason,
         // and the components keep their own database directory.
         if (verdict.isTrue()) {
            // Apply the custom database directory
            final String customPath = databaseDirSetting.getPath();
            final Path customDatabasePath = Paths.get(customPath);
            components.config().setDatabaseDir(customDatabasePath);
         } else {
            LOGGER.error("User configured database directory '{}' ignored. Reason: {}",
                  databaseDirSetting.getPath(),
                  verdict.getReason());
         }
      }

      // prepare the directory for instance data
      final String instanceDataPath = ProjectDataLocator.getProjectDataPath(productDirs.getSocketDir());
      // The instance data folder is derived from the socket directory and created if absent,
      // before the do-not-modify file is written into it.
      FileUtils2.ensureExists(instanceDataPath);

      ProjectLocks.writeDoNotModifyFile(instanceDataPath);
      // Lock removal and exit-file deletion happen only on a first launch as reported by the
      // components, while the do-not-modify file is written on every run.
      if (components.launchState().isFirstLaunch()) {
         ProjectLocks.removeStaleLocks(productDirs.getSocketDir());
         ExitFileDeleter.delete(logsDirectoryPath);
      }

      // The audit gets the crash handler built by Bootstrap, so it cannot move above
      // createAppComponents.
      HistoryAuditor.audit(logsDirectoryPath, components.crashHandler());

      // log the start-up
      HistoryWriter.logStartup(cliArgs);

      GoogleTrustStore.importCertificates(logsDirectoryPath);

      // Packs the components together with the config store and proxy file created at the start.
      return new UiContext(components, appDataLocation, proxyConfigFile);

   }

}
