/*
 * Startup step that builds the crawl session results store from the workspace and a
 * SystemLevelConfig, then places it and its spider config on the context. On failure, an X11
 * connection error becomes an Xvfb message. With DB storage in a custom directory, it clears that
 * directory and retries with the default. Any other failure becomes a StartupException, which
 * check turns into a fatal result.
 */
package uk.co.mivotor.seospider.startup;

import java.awt.AWTError;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.StorageMode;
import seo.spider.config.SystemLevelConfig;
import seo.spider.config.storage.StorageConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.startup2.StartupException;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.startup.StepResult;

/**
 * Step to create the SpiderResults instance
 */
abstract class SpiderResultsBaseTask implements StartupStep {

  private static final Logger log = LogManager.getLogger(SpiderResultsBaseTask.class);

  private final SpiderContext uiContext;

  protected SpiderResultsBaseTask(SpiderContext uiContext) {
    this.uiContext = uiContext;
  }

  /* Methods overridden from StartupStep */
  @Override
  public StepResult check() {
    var result = StepResult.success();
    try {
      // check keeps its own success result, so only a thrown StartupException changes it.
      createResults();
    } catch (StartupException e) {
      result = StepResult.fatal("Create Spider Results Error", e.getLocalizedMessage());
    }
    return result;
  }

  private StepResult createResults() throws StartupException {
      var systemLevelConfig = new SystemLevelConfig(uiContext.getConfigFile(),
                uiContext.getWindowSupplier(), uiContext.getUserPrefs());

      var result = StepResult.success();
      try {
          var results = new CrawlSessionResults(uiContext.getBootstrapConfig()
                  .workspace(), systemLevelConfig);
          uiContext.setResultsStore(results);
          uiContext.setConfigOverride(results.getSpiderConfig());
      } catch (Throwable t) {
          log.warn(() -> "create SpiderResults failed " + t, t);
          if (t instanceof AWTError) {
              String message = t.getMessage();
              // Only this X11 message prefix gets the Xvfb hint; other AWTErrors fall through to
              // the storage checks.
              if (message.startsWith("Can't connect to X11 window server using")) {
                  throw new StartupException(Messages.translate("startup.error.configure_xvfb"));
              }
          }
          StorageConfig storageConfig = systemLevelConfig.getSavedStorageConfig();
          boolean usingDb = storageConfig.getStorageMode() == StorageMode.DB;
          boolean customDirectory = !storageConfig.getDatabaseDirectory().isBlank();
          // Example: DB mode with a directory set leads to a retry, while memory mode, or DB with
          // a blank directory, throws db_create_fail.
          if (usingDb && customDirectory) { // retry with the default database directory
              log.warn(() -> "Problem initialising DB using dir: " +
                      storageConfig.getDatabaseDirectory());
              storageConfig.clearDatabaseDirectory();
              // The retry runs the whole method again with a new SystemLevelConfig, and a
              // StartupException from it propagates out of this call.
              createResults();
              result = StepResult.warn(this::runSetup);
          } else {
              throw new StartupException(Messages.translate("startup.error.db_create_fail"));
          }
      }
      return result;
  }

  @Override
  public String getProgressMessage() {
    return "SpiderResults";
  }

  protected abstract void runSetup();

}
