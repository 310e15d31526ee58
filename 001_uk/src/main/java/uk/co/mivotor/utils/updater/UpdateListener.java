package uk.co.mivotor.utils.updater;

import uk.co.mivotor.utils.utils.ProgressMessage;

/**
 * Callbacks through which a download or install reports its progress and outcome.
 */
public interface UpdateListener {

    void reportStatus(final RestartResult restartStatus);

    void reportProgress(final ProgressMessage message);

    void reportError(final String error);

    void onCancelled();
}
