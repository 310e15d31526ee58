/*
 * Callbacks for a check's outcome, invoked on the checker's thread.
 */
package uk.co.mivotor.utils.updatechecker;

public interface UpdateListener {
    void onUpdateAvailable(UpdateInfo info);

    void onNoUpdateAvailable();

    void onError(String errorMessage);
}
