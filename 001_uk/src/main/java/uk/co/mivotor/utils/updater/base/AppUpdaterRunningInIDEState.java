/*
 * Updater state used when running inside an IDE: start-up checks do nothing, and a manual check
 * only shows a fixed English notice.
 */
package uk.co.mivotor.utils.updater.base;

import uk.co.mivotor.utils.ui.dialogs.alerts.InfoAlert;

public class AppUpdaterRunningInIDEState extends AbstractAppUpdaterState {

    AppUpdaterRunningInIDEState(StatusReporter stateContext) {
        super("AppUpdaterRunningInIDEState", stateContext);
    }

    /**
     * Left empty so app start never triggers a check.
     */
    @Override
    public void appStartCheckForUpdate() {
    }

    @Override
    public void checkForUpdate() {
        InfoAlert.show(mStateContext.getOwnerWindow(),
                "App Updater Disabled",
                "App updating not supported when running in an IDE");
    }

}
