/*
 * Idle state used on Linux: the app-start check moves to LegacyAppStartCheckState, while a manual
 * check opens the configured download URL in the browser instead of downloading.
 */
package uk.co.mivotor.utils.appupdater;

import uk.co.mivotor.utils.utils.BrowserLauncher;

final class AppUpdaterLegacyIdleState extends UpdaterState {

    AppUpdaterLegacyIdleState(AppUpdaterState downloader) {
        super("AppUpdaterLegacyIdleState", downloader);
    }

    @Override
    public final void onAppStartCheck() {
        setState(new LegacyAppStartCheckState(downloader));
    }

    @Override
    public final void onCheckForUpdate() {
        BrowserLauncher.openUrl(downloader.getUpdateConfig().getDownloadUrl());
    }
}
