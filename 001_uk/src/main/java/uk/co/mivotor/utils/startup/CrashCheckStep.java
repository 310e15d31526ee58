/*
 * Startup step that hands the bootstrap context's crash handler and app info, with the update
 * settings, to LoggingCrashReporter.
 */
package uk.co.mivotor.utils.startup;

import uk.co.mivotor.utils.bootstrap.BootstrapContext;
import uk.co.mivotor.utils.crash.LoggingCrashReporter;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.updatechecker.UpdateSettings;

public final class CrashCheckStep implements StartupStep {

    private final BootstrapContext bootstrap;
    private final UpdateSettings updateInfo;

    public CrashCheckStep(final BootstrapContext bootstrap, final UpdateSettings updateInfo) {
        this.bootstrap = bootstrap;
        this.updateInfo = updateInfo;
    }

    @Override
    public final StepResult check() {
        // The result is success whatever the reporter does, so this step can never stop the
        // sequence; an exception thrown by reportCrash would propagate instead.
        final StepResult result = StepResult.success();
        LoggingCrashReporter.reportCrash(bootstrap.crashHandler(), bootstrap.appInfo(), updateInfo);
        return result;
    }

    @Override
    public String getProgressMessage() {
        return UiStrings.translate("splash.checkingcrashes");
    }

}
