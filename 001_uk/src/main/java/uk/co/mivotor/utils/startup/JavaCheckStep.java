/*
 * Startup step that fails fatally when JavaEnvironment reports the runtime as unsupported, using
 * JavaEnvironment's own message under a translated title; otherwise it succeeds.
 */
package uk.co.mivotor.utils.startup;

import uk.co.mivotor.utils.bootstrap.JavaEnvironment;
import uk.co.mivotor.utils.messages.UiStrings;

public final class JavaCheckStep implements StartupStep {

    @Override
    public final StepResult check() {
        StepResult result = StepResult.success();
        if (JavaEnvironment.isUnsupported()) {
            result = StepResult.fatal(UiStrings.translate("alert.java_environment.title"), JavaEnvironment.message());
        }
        return result;
    }

    @Override
    public String getProgressMessage() {
        return UiStrings.translate("splash.checking_java");
    }

}
