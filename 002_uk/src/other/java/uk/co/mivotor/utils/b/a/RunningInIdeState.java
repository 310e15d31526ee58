/*
 * State AppUpdater picks when its environment check returns true. Start-up checks are ignored, and
 * a manual check only shows a dialog saying that updating is disabled.
 */
package uk.co.mivotor.utils.b.a;

public final class RunningInIdeState extends AbstractUpdateState {

    RunningInIdeState(final AppUpdater appUpdater) {
        super("AppUpdaterRunningInIDEState", appUpdater);
    }

    @Override
    public final void onAppStartCheckForUpdate() {}

    @Override
    public final void onCheckForUpdate() {
        uk.co.mivotor.utils.V.c.b.id.id142006137(appUpdater.getWindow(),
            "App Updater Disabled", "App updating not supported when running in an IDE");
    }
}
