/*
 * Callback contract through which a long-running import reports progress, cancellation, completion
 * and errors, and receives its cancellation handle.
 */
package uk.co.mivotor.analyser.project;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

public interface ImportSink {
    void onProgress(Progress crawlProgress);

    void onCancel();

    void onComplete();

    void onError(String message);

    void setCancellable(Cancellable cancellable);
}
