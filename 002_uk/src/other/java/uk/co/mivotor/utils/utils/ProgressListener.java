/*
 * Callbacks for long work: progress steps, completion, or a failure reason.
 */
package uk.co.mivotor.utils.utils;

public interface ProgressListener {
    void onProgress(Progress pProgress);

    void onComplete();

    void onError(String pReason);
}
