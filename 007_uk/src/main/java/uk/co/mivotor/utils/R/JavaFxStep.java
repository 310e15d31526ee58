/*
 * Startup step that calls FxUtils.clearStaleCache with the product directory from the log folder
 * info and the app info, but only when OneInstanceChecker reports this is the only running
 * instance. It returns success in both cases, so it never stops startup through its result.
 */
package uk.co.mivotor.utils.R;

import uk.co.mivotor.utils.startup.StepResult;

public final class JavaFxStep implements SplashStep {
    private final uk.co.mivotor.utils.utils.OneInstanceChecker condition;
    private final uk.co.mivotor.utils.utils.AppInfo settings;

    public JavaFxStep(final uk.co.mivotor.utils.utils.OneInstanceChecker condition,
                      final uk.co.mivotor.utils.utils.AppInfo settings) {
        this.condition = condition;
        this.settings = settings;
    }

    @Override
    public StepResult check() {
        // When the checker reports another instance, the cache is left untouched.
        if (condition.isOnlyInstance()) {
            uk.co.mivotor.utils.W.f.FxUtils.clearStaleCache(
                settings.getLogFolderInfo().getProductDir(),
                settings.getAppInfo()
            );
        }
        return StepResult.success();
    }

    @Override
    public String message() {
        return uk.co.mivotor.utils.x.Messages.getString("splash.javafx");
    }
}
