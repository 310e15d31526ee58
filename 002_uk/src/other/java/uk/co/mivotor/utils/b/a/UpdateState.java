package uk.co.mivotor.utils.b.a;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Contract for updater states. AppUpdater holds one at a time and calls enter() on each new state
 * before it receives events.
 */
public interface UpdateState {

    String getName();

    // Called when the state becomes the current one
    void enter();

    // Start a check for update
    void onAppStartCheckForUpdate();
    void onCheckForUpdate();

    // Version Checker updates
    void onNewVersionAvailable(uk.co.mivotor.utils.updatechecker.UpdateInfo updateInfo);
    void onNoNewVersionAvailable();
    void onUpdateCheckerError(String e);

    // Update Dialog Buttons
    void onInstallUpdateButtonClicked();
    void onCancelButtonClicked();

    // Progress updates
    void handleProgress(Progress progress);

    // Finished
    void onFinished();
    void onWarn(String message);
    void onError(String message);
    void onUserCancelled();
    void shutDown();
}
