package uk.co.mivotor.utils.updater.base;

import uk.co.mivotor.utils.utils.BrowserOpener;

/**
 * Checking for an update opens a web page where the user can download instead of auto-updating
 */
final class AppUpdaterLegacyIdleState extends AbstractAppUpdaterState {

    AppUpdaterLegacyIdleState(StatusReporter stateContext) {
        super("AppUpdaterLegacyIdleState", stateContext);
    }

    @Override
    public final void appStartCheckForUpdate() {
        changeState(new AppUpdaterLegacyAppStartCheckForUpdateState(mStateContext));
    }

    @Override
    public final void checkForUpdate() {
        BrowserOpener.open(mStateContext.getUpdateInfo().getDetailsBaseUrl());
    }

}
