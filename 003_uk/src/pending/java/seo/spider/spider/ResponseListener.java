package seo.spider.spider;

import seo.spider.request.RequestContext;

public interface ResponseListener {
    /**
     * Called on a successful request.
     */
    void onResponse(final RequestContext context);
    /**
     * Called when a request fails.
     */
    void onFailure(final RequestContext context);
}
