/*
 * Supplies the startup hooks of SpiderStartup, each working on the inherited app object. The hooks
 * cover a EULA dialog step, applying the config and authentication paths, and storage setup. Two
 * checks end the process: one for a non-standard Java runtime and one for an ARM Mac running the
 * Intel build. A memory adjustment can relaunch or exit, and a config upgrade runs when storage
 * uses DB mode; the remaining hooks do nothing.
 */
package uk.co.mivotor.seospider.cli;

import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.StorageMode;
import seo.spider.config.storage.StorageSettings;
import seo.spider.eula.EulaAcceptance;
import seo.spider.spider.render.ChromiumRenderer;
import seo.spider.ui.SpiderUi;
import seo.spider.ui.UiSetup;
import seo.spider.updatecheck.UpdateCheckConfig;
import seo.spider.util.MemoryManagerFactory;

import uk.co.mivotor.seospider.NameEncoder;
import uk.co.mivotor.seospider.CliLauncher;
import uk.co.mivotor.seospider.SpiderStartup;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.installer.NodeInstaller;
import uk.co.mivotor.utils.boostrap.JavaCheck;
import seo.spider.spider.SpiderException;
import uk.co.mivotor.utils.startup.EulaDialogStep;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.memorymanager.MemorySetting;
import uk.co.mivotor.utils.memory.MemorySettingSource;
import uk.co.mivotor.utils.utils.DigitalStorageConversions;
import uk.co.mivotor.utils.utils.LaunchOption;

public class StartupTasks extends SpiderStartup {

  private static final Logger LOG = LogManager.getLogger(StartupTasks.class);

  public StartupTasks(final SpiderUi spiderUi) {
    super(spiderUi);
  }

  @Override
  protected final void runBootstrap() {
    new EulaDialogStep(
        new EulaAcceptance(app.getExportFormat()), new DisabledCondition(), app.getSpider().getDataDir()
    ).showEulaDialog();
  }

  @Override
  protected final void onBeforeStart() {
    // do nothing
  }

  @Override
  protected final void applyConfigOptions() {
    // UiSetup.apply receives the crawl config's results path with ChromiumRenderer.INSTANCE here,
    // while applyAuthOptions passes the auth config path with NodeInstaller.INSTANCE.
    UiSetup.apply(
        app,
        ChromiumRenderer.INSTANCE,
        app.getOutputDirectory().getCrawlConfig().getResultsPath()
    );
  }

  @Override
  protected final void applyAuthOptions() {
    UiSetup.apply(
        app, NodeInstaller.INSTANCE, app.getOutputDirectory().getCrawlConfig().getAuthConfigPath());
  }

  @Override
  protected final void onAfterStart() {
    // do nothing
  }

  @Override
  protected final void initStorage() {
   StorageSetup.configureStorage(
       app.getSpider().getStorageMode(),
       app.getSpider().getStorageDir(),
       new UpdateCheckConfig(app.getExportFormat()));
  }

  @Override
  protected final void checkBootstrapFailure() {
    // Logs JavaCheck's description at fatal level, then ends the process with status 1.
    if (JavaCheck.isNonStandardJava()) {
      LOG.fatal(JavaCheck.describe());
      System.exit(1);
    }
  }

  @Override
  protected final void warnIgnoredArgs() {
    final List<String> ignoredArgs = app.getSpider().getIgnoredArgs().getValues();
    if (!ignoredArgs.isEmpty()) {
      // Each ignored argument goes on its own line within a single warning; when the list is empty
      // nothing is logged.
      final var joined = String.join(System.lineSeparator(), ignoredArgs);
      LOG.warn(UiStrings.translate("alert.java_environment.args.message", joined));
    }
  }

  @Override
  protected final void checkArmMac() {
    // Exits with status 1. The message is built by a supplier, so log4j evaluates it only if fatal
    // logging is enabled.
    if (isArmMacIntel()) {
      LOG.fatal(() -> UiStrings.translate("arm_mac_running_intel.title"));
      System.exit(1);
    }
  }

  @Override
  protected final void adjustMemorySettings() {
    final MemorySettingSource memorySource = MemoryManagerFactory.forCurrentPlatform();
    var current = memorySource.get();
    // The current and resolved settings are compared as whole gigabytes, and when they match the
    // method returns without writing. Example: a current 4GB setting resolved to 8GB logs the
    // reset, writes 8GB, then relaunches or exits.
    final int currGb = current.convertTo(DigitalStorageConversions.Unit.GB).getValue();

    final int confGb = resolveMemoryGb(memorySource);

    if (confGb != currGb) {
      LOG.info(
          () -> "Memory configuration of " + currGb + "GB outside of limits. "
              + "Physical mem:" + memorySource.getDefault() + ". Resetting to " + confGb + "GB"
      );
      final MemorySetting newSetting = new MemorySetting(confGb, DigitalStorageConversions.Unit.GB);
      try {
        memorySource.set(newSetting);
      } catch (final IOException e) {
        // A failed write is logged and startup continues with the current value, since a relaunch
        // or rerun would still use the old value.
        LOG.warn("Failed to reset memory settings: {}", e, e);
        return;
      }
      // A new memory value needs a fresh JVM. When the launch config is encoded, the process
      // relaunches itself with Java arguments; otherwise it asks for a rerun and exits with status
      // 0.
      if (NameEncoder.isEncoded(app.getLaunchConfig())) {
        CliLauncher thisPath = new CliLauncher();
        thisPath.relaunch(LaunchOption.WITH_JAVA_ARGS);
      } else {
        LOG.info("Please run again with updated memory of {}GB", confGb);
        System.exit(0);
      }
    }
  }

  @Override
  protected final void runConfigUpgrade() {
    final StorageSettings storage = new StorageSettings(app.getExportFormat());
    // Only DB storage mode starts the non-interactive UI with the output path and data directory;
    // every other mode skips the upgrade.
    if (storage.getMode() == StorageMode.DB) {
      final NonInteractiveSpiderUi ui = new NonInteractiveSpiderUi(
          storage,
          app.getSpider().getCrawlConfig().getOutputPath(),
          app.getSpider().getDataDir()
      );
      ui.start();
    }
  }


  @Override
  protected final void onShutdown() {
    // do nothing
  }

  /**
   * Unlike the other hooks, this one is not final, so a subclass may still override it.
   */
  @Override
  protected void onApiEvent(final ApiProvider request) {
    // do nothing
  }

  @Override
  protected final void onEvent(final SpiderException ex) {
    // do nothing
  }

  @Override
  protected final void onFinish() {
    // do nothing
  }
}
