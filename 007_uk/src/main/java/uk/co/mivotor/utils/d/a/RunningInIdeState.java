/*
 * Chosen when PlatformDetector reports an IDE. The start-up check does nothing, a manual check
 * only shows an info dialog, and no event leaves this state.
 */
package uk.co.mivotor.utils.d.a;

public final class RunningInIdeState extends UpdaterState {

  RunningInIdeState(AppUpdater updater) {
    super("AppUpdaterRunningInIDEState", updater);
  }

  @Override
  public final void appStartCheckForUpdate() {
    // Ignored when running in an IDE.
  }

  @Override
  public final void checkForUpdate() {
    uk.co.mivotor.utils.W.d.b.InfoDialogs.show(
        updater.getWindow(),
        "App Updater Disabled",
        "App updating not supported when running in an IDE");
  }
}
