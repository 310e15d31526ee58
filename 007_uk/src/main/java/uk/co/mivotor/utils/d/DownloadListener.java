package uk.co.mivotor.utils.d;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Handles progress of update download for AppDownloader.
 *
 */
public interface DownloadListener {
    /**
     * Receives throttled progress, not every block read.
     */
    void onProgress(Progress progressUpdate);

    void onResult(UpdateResult result);

    void reportError(String errorMsg);

    /**
     * Called after the partial file has been deleted.
     */
    void onCancelled();
}
