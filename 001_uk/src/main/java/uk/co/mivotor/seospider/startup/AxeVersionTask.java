/*
 * Startup step that reads the axe-core version through AxeCoreVersionReader, appends it to the
 * bootstrap app info list as the pair "debug.axe_version", and always reports success, with "Axe"
 * as its progress label.
 */
package uk.co.mivotor.seospider.startup;

import java.util.List;

import javafx.util.Pair;

import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.axe.AxeCoreVersionReader;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.startup.StepResult;

public final class AxeVersionTask implements StartupStep {
    private final SpiderContext context;

    public AxeVersionTask(final SpiderContext context) {
        this.context = context;
    }

    @Override
    public final StepResult check() {
        context.getBootstrapConfig().appInfo().addAll(List.of(
                new Pair<>("debug.axe_version", AxeCoreVersionReader.readAxeCoreVersion())
        ));
        return StepResult.success();
    }

    @Override
    public final String getProgressMessage() {
        return "Axe";
    }
}
