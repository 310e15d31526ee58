/*
 * Base startup step that runs the Node installer through BlockingTaskRunner with the node settings
 * from the config override and waits for it to finish. If it reports not installed, the step
 * returns a warning whose action is the subclass's runCheck.
 */
package uk.co.mivotor.seospider.startup;

import seo.spider.ui.BlockingTaskRunner;
import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.installer.NodeInstaller;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.startup.StepResult;

/**
 * Check if nodeJs is available
 */
abstract class NodeJsTask implements StartupStep {

  protected final SpiderContext uiContext;

  protected NodeJsTask(SpiderContext uiContext) {
    this.uiContext = uiContext;
  }

  @Override
  public StepResult check() {
    var result = StepResult.success();

    boolean installed = BlockingTaskRunner.runAndWait(
            uiContext, NodeInstaller.INSTANCE,
            uiContext.getConfigOverride().getExcludeConfig().getNodeConfig());
    if (!installed) {
      result = StepResult.warn(this::runCheck);
    }

    return result;
  }

  @Override
  public String getProgressMessage() {
    // Progress text is the translated splash.nodejs message.
    return Messages.translate("splash.nodejs");
  }

  protected abstract void runCheck();
}
