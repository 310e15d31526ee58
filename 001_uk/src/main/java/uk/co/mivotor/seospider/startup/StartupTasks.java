/*
 * Window-based startup sequence that supplies the same config-file-backed stores and bootstrap as
 * LocalStartupTasks. It builds dialog steps for the EULA, JVM-argument and crash checks, owned by
 * the given window or the splash stage. Its extra steps pass the splash stage to those that need a
 * parent. They include ConnectApiTask, which reports connection progress through this sequence's
 * report method and shows failures as dialogs.
 */
package uk.co.mivotor.seospider.startup;

import java.util.List;
import java.util.function.Consumer;

import javafx.stage.Window;

import seo.spider.config.UserEmailStore;
import seo.spider.eula.EulaAcceptance;
import seo.spider.updatecheck.UpdateCheckConfig;
import seo.spider.links.SiteUrls;
import seo.spider.ui.SpiderContext;

import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.bg.controls.SplashPreloader;
import uk.co.mivotor.utils.bootstrap.BootstrapContext;
import uk.co.mivotor.utils.monitoring.StatusSource;
import uk.co.mivotor.utils.startup.CrashDialogStep;
import uk.co.mivotor.utils.startup.EulaDialogStep;
import uk.co.mivotor.utils.startup.JvmArgsStep;
import uk.co.mivotor.utils.startup.StartupSequence;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.updatechecker.UpdateSettings;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.TextHolder;

public final class StartupTasks extends StartupSequence {

  private final SpiderContext ui;
  /**
   * Used only as the owner of the EULA dialog; the other dialog steps take the splash stage.
   */
  private final Window window;

  /**
   * Constructor
   *
   * @param window the Window
   * @param ui SpiderContext
   */
  public StartupTasks(final Window window,
                      final SpiderContext ui,
                      final Consumer<Progress> progressListener,
                      final Consumer<String> messageListener) {
    super(progressListener, messageListener);
    this.window = window;
    this.ui = ui;
  }

  @Override
  protected final BootstrapContext getBootstrap() {
    return ui.getBootstrapConfig();
  }

  @Override
  protected final String getLabel() {
    // Returns the download URL for the running build's full version, the same as
    // LocalStartupTasks.
    return SiteUrls.getDownloadUrl(ProjectProperties.getInstance().getFullVersion());
  }

  @Override
  protected final EulaAcceptance getSettings() {
    // Each call builds a new EulaAcceptance over the context's config file, as do the email and
    // update-check getters below.
    return new EulaAcceptance(ui.getConfigFile());
  }

  @Override
  protected final String getVersion() {
    return "seo_spider_logs";
  }

  @Override
  protected final UserEmailStore getSpiderConfig() {
    return new UserEmailStore(ui.getConfigFile());
  }

  @Override
  protected final UpdateCheckConfig getSystemInfo() {
    return new UpdateCheckConfig(ui.getConfigFile());
  }

  @Override
  protected final StartupStep createEulaCheckStep(final StatusSource statusSource) {
    // The EULA dialog also receives the bootstrap's shutdown handler along with the status source.
    return new EulaDialogStep(window, ui.getBootstrapConfig().shutdownHandler(), statusSource);
  }

  @Override
  protected final StartupStep createBootstrapStep(final BootstrapContext bootstrap) {
    // Only the JVM argument list from the bootstrap is passed, with the splash stage as the dialog
    // parent.
    return new JvmArgsStep(SplashPreloader.getStage(), bootstrap.jvmArgs().getJvmArgs());
  }

  @Override
  protected final StartupStep createCrashCheckStep(final BootstrapContext bootstrap,
                                                final String version,
                                                final TextHolder heapSettings,
                                                final UpdateSettings updateSettings,
                                                final Consumer<String> reporter) {
    // Unlike LocalStartupTasks, this passes the version, heap settings and reporter on to the
    // crash dialog step.
    return new CrashDialogStep(SplashPreloader.getStage(),
            bootstrap, version, heapSettings, updateSettings, reporter);
  }

  @Override
  protected final List<StartupStep> getExtraSteps() {
    // MockApisTask is listed before ConnectApiTask, so if steps run in list order the test configs
    // and ApiManager test mode are in place when connections are tried. Eight of the twelve steps
    // are given the splash stage. List.of returns an immutable list, so the order shown is fixed.
    return List.of(
        new MemoryConfigHandler(SplashPreloader.getStage()),
        new DbCreateFailTask(SplashPreloader.getStage(), ui),
        new CrawlFileValidator(ui),
        new StorageModeMigrationTask(SplashPreloader.getStage(), ui),
        new InsufficientDiskSpaceTask(SplashPreloader.getStage(), ui),
        new OrphanedBackupsTask(ui),
        new BrowserErrorTask(SplashPreloader.getStage(), ui),
        new NodeJsErrorDialog(SplashPreloader.getStage(), ui),
        new MockApisTask(ui),
        new ConnectApiTask(SplashPreloader.getStage(), ui, this::report),
        new AxeVersionTask(ui),
        new DeprecatedOptionsWarningTask(ui)
    );
  }
}
