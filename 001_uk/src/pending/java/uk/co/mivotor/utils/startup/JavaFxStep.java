package uk.co.mivotor.utils.startup;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.OneInstanceGuard;

/**
 * Checks if the JavaFX cache files are stale and deletes them if they are.
 *
 */
public final class JavaFxStep implements StartupStep {

    /**
     * The cleanup runs only when this process is the only instance, so the cache files are never
     * deleted under another running instance.
     */
    private final OneInstanceGuard shouldCheck;
    private final AppInfo javaFxInfo;

    public JavaFxStep(final OneInstanceGuard shouldCheck, final AppInfo appInfo) {
        this.shouldCheck = shouldCheck;
        this.javaFxInfo = appInfo;
    }

    @Override
    public final StepResult check() {
        if (shouldCheck.isOnlyOneInstance()) {
            FxThreads.deleteStaleCacheFiles(javaFxInfo.getLocations().getCacheDir(), javaFxInfo.getBuildInfo());
        }
        // Always succeeds, whether or not the cleanup ran.
        return StepResult.success();
    }

    @Override
    public final String getProgressMessage() {
        return UiStrings.translate("splash.javafx");
    }
}
