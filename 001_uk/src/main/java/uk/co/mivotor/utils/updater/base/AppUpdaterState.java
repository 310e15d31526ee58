/*
 * Lists the events an updater state can receive: the entry hook, user actions such as start-up or
 * manual checks, dialog buttons and shutdown, update-checker results, and download progress,
 * completion, error or cancel.
 */
package uk.co.mivotor.utils.updater.base;

import uk.co.mivotor.utils.updatechecker.AvailableVersions;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;
import uk.co.mivotor.utils.updater.RestartResult;
import uk.co.mivotor.utils.utils.Progress;

public interface AppUpdaterState {
    String getName();

    void stateEntry();

    void appStartCheckForUpdate();

    void checkForUpdate();

    void installUpdateButtonClicked();

    void cancelButtonClicked();

    void shutDown();

    void updateCheckerNewVersionAvailable(UpdateNotification info);

    void updateCheckerNoNewVersionAvailable();

    void onUpdateResult(AvailableVersions versions);

    void updateCheckerError(String msg);

    void handleProgress(Progress progress);

    void finished(RestartResult result);

    void error(String msg);

    void userCancelled();
}
