package uk.co.mivotor.utils.C;

import uk.co.mivotor.utils.utils.Progress;

/**
 * A listener to send progress updates to.
 */
public interface ProgressListener {
    /**
     * Send a progress message.
     *
     * @param progress to send
     */
    void publish(final Progress progress);

    /**
     * Send a finished message.
     */
    void finish();
}
