package uk.co.mivotor.utils.appupdater.state;

import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Every event the context can forward. Each state reacts only to the events that matter in that
 * state.
 */
public interface AppUpdaterState {
    String getName();

    void stateEntry();

    void appStartCheckForUpdate();

    void checkForUpdate();

    void installUpdateButtonClicked();

    void cancelButtonClicked();

    void shutDown();

    void updateCheckerNewVersionAvailable(UpdateInfo info);

    void updateCheckerNoNewVersionAvailable();

    void updateCheckerError(String msg);

    void handleProgress(Progress progress);

    void finished();

    void error(String msg);

    void userCancelled();
}
