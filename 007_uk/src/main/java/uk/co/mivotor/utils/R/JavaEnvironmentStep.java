/*
 * Startup step that fails fatally, with a localized title and JavaEnvironment's own message, when
 * JavaEnvironment.isUnsupported() is true, and succeeds otherwise.
 */
package uk.co.mivotor.utils.R;

import uk.co.mivotor.utils.startup.StepResult;

public final class JavaEnvironmentStep implements SplashStep {
    @Override
    public StepResult check() {
        StepResult result = StepResult.success();
        // The environment message is fetched only in the failing case.
        if (uk.co.mivotor.utils.bootstrap.JavaEnvironment.isUnsupported()) {
            result = StepResult.fatal(
                uk.co.mivotor.utils.x.Messages.getString("alert.java_environment.title"),
                uk.co.mivotor.utils.bootstrap.JavaEnvironment.message()
            );
        }
        return result;
    }

    @Override
    public String message() {
        return uk.co.mivotor.utils.x.Messages.getString("splash.checking_java");
    }
}
