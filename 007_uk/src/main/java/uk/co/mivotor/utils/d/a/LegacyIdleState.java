/*
 * The idle state AppUpdater picks on Linux. A start-up check moves to LegacyCheckState, while a
 * manual check only opens the checker's version check name as a URL.
 */
package uk.co.mivotor.utils.d.a;

import uk.co.mivotor.utils.utils.UrlOpener;

final class LegacyIdleState extends UpdaterState {
  LegacyIdleState(AppUpdater updater) {
    super("AppUpdaterLegacyIdleState", updater);
  }

  @Override
  public final void appStartCheckForUpdate() {
    transitionTo(new LegacyCheckState(updater));
  }

  @Override
  public final void checkForUpdate() {
    UrlOpener.openUrl(
        updater.getUpdateChecker().getVersionCheckName());
  }
}
