package uk.co.mivotor.seospider.startup;

import seo.spider.spider.render.ChromiumRenderer;
import seo.spider.ui.BlockingTaskRunner;
import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.startup.StepResult;

/**
 * Starts Chromium through {@link BlockingTaskRunner} and supplies a {@link StepResult}
 * for the outcome.
 *
 * <p>If browser start is successful, a successful result is returned.
 *
 * <p>Otherwise, a Task is returned which calls the handler method.
 */
abstract class ChromiumCheck implements StartupStep {
    protected final SpiderContext context;

    protected ChromiumCheck(final SpiderContext context) {
        this.context = context;
    }

    @Override
    public StepResult check() {
        StepResult result = StepResult.success();
        // Blocks startup until Chromium has started or failed, using the rendering config from any
        // overrides.
        if (!BlockingTaskRunner.runAndWait(context, ChromiumRenderer.INSTANCE,
                context.getConfigOverride().getExcludeConfig().getEmbeddedBrowserConfig())) {
            // The alert is deferred as a task so it runs when the startup flow processes tasks,
            // not inside the check.
            result = StepResult.warn(this::showAlert);
        }
        return result;
    }

    @Override
    public String getProgressMessage() {
        return Messages.translate("splash.chromium");
    }

    protected abstract void showAlert();
}
