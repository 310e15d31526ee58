/*
 * Startup step that uses FxThreads to remove stale JavaFX cache files from the product directory,
 * but only when OneInstanceChecker reports this as the only running instance.
 */
package uk.co.mivotor.utils.startup;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.OneInstanceChecker;

/**
 * Checks if the JavaFX cache files are stale and deletes them if they are.
 *
 */
public final class JavaFxStep implements StartupStep {

    private final OneInstanceChecker shouldCheck;
    private final AppInfo javaFxInfo;

    public JavaFxStep(final OneInstanceChecker shouldCheck, final AppInfo appInfo) {
        this.shouldCheck = shouldCheck;
        this.javaFxInfo = appInfo;
    }

    @Override
    public final StepResult check() {
        // When another instance is running, the cleanup is skipped; either way the step returns
        // success, so it never blocks startup.
        if (shouldCheck.isOnlyInstance()) {
            FxThreads.deleteStaleCacheFiles(javaFxInfo.getLogFolderInfo().getProductDir(), javaFxInfo.getAppInfo());
        }
        return StepResult.success();
    }

    @Override
    public final String getProgressMessage() {
        return UiStrings.translate("splash.javafx");
    }
}
