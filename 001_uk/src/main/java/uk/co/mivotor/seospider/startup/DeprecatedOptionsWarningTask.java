/*
 * Startup step that finds each option on the spider config marked deprecated and writes a warning
 * naming its key to both the application log and the scheduler history. The step never fails the
 * startup.
 */
package uk.co.mivotor.seospider.startup;

import org.apache.commons.cli.Option;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.scheduler.history.HistoryWriter;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.startup.StepResult;

public class DeprecatedOptionsWarningTask implements StartupStep {

  private static final Logger log = LogManager.getLogger(DeprecatedOptionsWarningTask.class);
  private final SpiderContext uiContext;

  public DeprecatedOptionsWarningTask(SpiderContext uiContext) {
    this.uiContext = uiContext;
  }

  @Override
  public final StepResult check() {
    // An empty filter result leaves both logs untouched. For example, two deprecated options give
    // two warnings in each log, in the options' stream order.
    var deprecatedOptions = uiContext
            .getSpiderConfig().getOptions().stream().filter(Option::isDeprecated).toList();
    for (var option : deprecatedOptions) {
      var message = "The following option is deprecated: " + option.getKey();
      log.warn(message);
      HistoryWriter.logWarning(message);
    }
    return StepResult.success();
  }

  @Override
  public final String getProgressMessage() {
    return "Log Scheduled Warnings";
  }
}
