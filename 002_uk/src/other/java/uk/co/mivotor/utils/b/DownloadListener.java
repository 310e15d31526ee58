/*
 * Receives download progress, then a completion, an error message or a cancellation.
 */
package uk.co.mivotor.utils.b;

import uk.co.mivotor.utils.utils.Progress;

public interface DownloadListener {
    void onProgress(Progress progress);
    void onComplete();
    void onError(String msg);
    void onCancel();
}
