/*
 * Receives progress, the restart result, errors and cancellation from a download or update.
 */
package uk.co.mivotor.utils.updater;

import uk.co.mivotor.utils.utils.Progress;

public interface UpdateListener {

    void reportStatus(final RestartResult restartStatus);

    void reportProgress(final Progress message);

    void reportError(final String error);

    void onCancelled();
}
