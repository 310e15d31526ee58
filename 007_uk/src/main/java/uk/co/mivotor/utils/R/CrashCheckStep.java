/*
 * Startup step that hands all its work to a CrashReporter: check() builds a fresh reporter from
 * the constructor's arguments plus the crash handler and app info taken from the bootstrap
 * context, and returns the reporter's result unchanged. The reporter is given the stage, the crash
 * directory, the settings, the update-check state and the error handler as they were passed in.
 */
package uk.co.mivotor.utils.R;

import uk.co.mivotor.utils.startup.StepResult;

import java.util.function.Consumer;

import javafx.stage.Stage;

import uk.co.mivotor.utils.utils.UserEmailDataAccess;

public final class CrashCheckStep implements SplashStep {
    private final uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap;
    private final String crashDirectory;
    private final UserEmailDataAccess settings;
    private final uk.co.mivotor.utils.updatechecker.UpdateCheckState updateChecker;
    private final Consumer<String> errorHandler;
    private final Stage stage;

    public CrashCheckStep(
        final Stage stage,
        final uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap,
        final String crashDirectory,
        final UserEmailDataAccess settings,
        final uk.co.mivotor.utils.updatechecker.UpdateCheckState updateChecker,
        final Consumer<String> errorHandler
    ) {
        this.stage = stage;
        this.bootstrap = bootstrap;
        this.crashDirectory = crashDirectory;
        this.settings = settings;
        this.updateChecker = updateChecker;
        this.errorHandler = errorHandler;
    }

    @Override
    public StepResult check() {
        // A new CrashReporter is built on each call, and the crash handler and app info are read
        // from the bootstrap at that moment rather than at construction.
        return new uk.co.mivotor.utils.i.CrashReporter(
            bootstrap.crashHandler(),
            bootstrap.appInfo(),
            stage,
            crashDirectory,
            settings,
            updateChecker,
            errorHandler
        ).reportCrash();
    }

    @Override
    public String message() {
        return uk.co.mivotor.utils.x.Messages.getString("splash.checkingcrashes");
    }
}
