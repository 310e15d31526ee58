/*
 * Startup step whose outcome comes entirely from a SplashCrashReporter. The reporter is built from
 * the stage, the bootstrap crash handler and app info, the version, the settings text, the update
 * settings and the message listener.
 */
package uk.co.mivotor.utils.startup;

import java.util.function.Consumer;

import javafx.stage.Stage;

import uk.co.mivotor.utils.bootstrap.BootstrapContext;
import uk.co.mivotor.utils.crash.SplashCrashReporter;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.updatechecker.UpdateSettings;
import uk.co.mivotor.utils.utils.TextHolder;

public final class CrashDialogStep implements StartupStep {

    private final Stage stage;

    private final BootstrapContext bootstrap;
    private final String version;
    private final TextHolder settings;
    private final UpdateSettings updateInfo;
    private final Consumer<String> messageListener;

    public CrashDialogStep(final Stage stage, final BootstrapContext bootstrap, final String version, final TextHolder settings, final UpdateSettings updateInfo, final Consumer<String> messageListener) {
        this.stage = stage;
        this.bootstrap = bootstrap;
        this.version = version;
        this.settings = settings;
        this.updateInfo = updateInfo;
        this.messageListener = messageListener;
    }

    @Override
    public final StepResult check() {
        // A new reporter is built on every check call and its report() result is returned
        // unchanged, so the reporter alone decides whether this step succeeds, warns or is fatal.
        return new SplashCrashReporter(bootstrap.crashHandler(), bootstrap.appInfo(), stage, version, settings, updateInfo, messageListener).report();
    }

    @Override
    public String getProgressMessage() {
        return UiStrings.translate("splash.checkingcrashes");
    }
}
