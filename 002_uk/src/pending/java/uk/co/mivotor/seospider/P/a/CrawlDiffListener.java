package uk.co.mivotor.seospider.P.a;

import seo.spider.spider.id1575041401;

import uk.co.mivotor.utils.utils.id1442529552;

/**
 * Exactly one of onSuccess, onFailure or onCancelled is called for each generation; onProgress can
 * be called many times.
 */
public interface CrawlDiffListener {
    void onSuccess();

    void onFailure(id1575041401 failure);

    void onCancelled();

    void onProgress(id1442529552 progress);
}
