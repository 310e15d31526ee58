/*
 * Callbacks through which a diff generation reports its progress and its success, failure or
 * cancellation.
 */
package uk.co.mivotor.seospider.P.a;

import seo.spider.spider.ReadFailure;

import uk.co.mivotor.utils.utils.Progress;

public interface CrawlDiffListener {
    void onSuccess();

    void onFailure(ReadFailure failure);

    void onCancelled();

    void onProgress(Progress progress);
}
