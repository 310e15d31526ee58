/*
 * Callbacks a diff generator uses to report success, failure, cancellation or progress.
 */
package uk.co.mivotor.seospider.crawldiff;

import seo.spider.spider.ReadFailure;

import uk.co.mivotor.utils.utils.Progress;

public interface DiffGenListener {

    void onSuccess();

    void onFailed(ReadFailure fail);

    void onCancelled();

    void onProgress(Progress msg);
}
