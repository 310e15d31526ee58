/*
 * Startup sequence that takes no Window: it builds its EULA, JVM-argument and crash steps without
 * a stage and supplies config-file-backed EULA, email and update-check stores. Its extra steps are
 * all built from the same SpiderContext, which StartupTasks also uses for its window-based
 * sequence.
 */
package uk.co.mivotor.seospider.startup;

import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.UserEmailStore;
import seo.spider.eula.EulaAcceptance;
import seo.spider.updatecheck.UpdateCheckConfig;
import seo.spider.links.SiteUrls;
import seo.spider.ui.SpiderContext;

import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.bootstrap.BootstrapContext;
import uk.co.mivotor.utils.monitoring.StatusSource;
import uk.co.mivotor.utils.startup.CrashCheckStep;
import uk.co.mivotor.utils.startup.EulaCheckStep;
import uk.co.mivotor.utils.startup.JvmArgsWarningStep;
import uk.co.mivotor.utils.startup.StartupSequence;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.updatechecker.UpdateSettings;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.TextHolder;

public final class LocalStartupTasks extends StartupSequence {

  private final SpiderContext ui;

  /**
   * Constructor
   *
   * @param ui SpiderContext
   */
  public LocalStartupTasks(final SpiderContext ui,
                           final Consumer<Progress> progressListener,
                           final Consumer<String> messageListener) {
    super(progressListener, messageListener);
    this.ui = ui;
  }

  /**
   * The bootstrap and all three config-file stores below come from the same SpiderContext.
   */
  @Override
  protected final BootstrapContext getBootstrap() {
    return ui.getBootstrapConfig();
  }

  @Override
  protected final String getLabel() {
    // Returns the download URL for the running build's full version.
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
    return new EulaCheckStep(statusSource);
  }

  @Override
  protected final StartupStep createBootstrapStep(final BootstrapContext bootstrap) {
    // Only the JVM argument list from the bootstrap is passed to the warning step.
    return new JvmArgsWarningStep(bootstrap.jvmArgs().getJvmArgs());
  }

  @Override
  protected final StartupStep createCrashCheckStep(final BootstrapContext bootstrap,
                                                final String version,
                                                final TextHolder heapSettings,
                                                final UpdateSettings updateSettings,
                                                final Consumer<String> reporter) {
    // Of the supplied values, only the bootstrap and update settings reach the crash check step.
    return new CrashCheckStep(bootstrap, updateSettings);
  }

  @Override
  protected final List<StartupStep> getExtraSteps() {
    // Every step takes the same context except MemoryCheckTask, which gets only the spider config.
    // LogConsumerTask also receives this sequence's report method as a callback.
    // SpiderResultsInitTask is listed second, ahead of the steps that follow it. List.of returns
    // an immutable list, so the order shown is fixed.
    return List.of(
      new MemoryCheckTask(ui.getSpiderConfig()),
      new SpiderResultsInitTask(ui),
      new LowDiskSpaceTask(ui),
      new OrphanedBackupsTask(ui),
      new NoopChromiumTask(ui),
      new NodeJsVersionTask(ui),
      new MockApisTask(ui),
      new LogConsumerTask(ui, this::report),
      new AxeVersionTask(ui),
      new CrawlFileValidator(ui),
      new DeprecatedOptionsWarningTask(ui)
    );
  }
}
