/*
 * Callback pair that receives a FetchResult for a successful response or for a failure.
 */
package seo.spider.spider;

import seo.spider.fetch.FetchResult;

public interface ResponseListener {
    void onResponse(final FetchResult context);
    void onFailure(final FetchResult context);
}
