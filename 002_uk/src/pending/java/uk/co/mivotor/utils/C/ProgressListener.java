package uk.co.mivotor.utils.C;

import uk.co.mivotor.utils.utils.id1442529552;

/**
 * A listener to send progress updates to.
 */
public interface ProgressListener {
    /**
     * Send a progress message.
     *
     * @param progress to send
     */
    void publish(final id1442529552 progress);

    /**
     * Send a finished message.
     */
    void finish();
}
