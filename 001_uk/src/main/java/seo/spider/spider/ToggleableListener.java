/*
 * Forwards both fetch callbacks to a SpiderImpl until disable is called; after that every call is
 * silently dropped. No method sets the flag back to true, so disabling is permanent for the
 * instance.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.data.AmpResult;
import seo.spider.fetch.FetchResult;

public final class ToggleableListener implements PageFetcher2 {

    private PageFetcher2 delegate;
    private boolean enabled;

    public ToggleableListener(final SpiderImpl delegate) {
        this.delegate = delegate;
        this.enabled = true;
    }

    @Override
    public final void fetch(final AmpResult ampResult, final FetchResult fetchResult, final CrawlResult result) {
        if (enabled) {
            delegate.fetch(ampResult, fetchResult, result);
        }
    }

    @Override
    public final void fetch(final AmpResult ampResult, final FetchResult fetchResult) {
        if (enabled) {
            delegate.fetch(ampResult, fetchResult);
        }
    }

    public final void disable() {
        this.enabled = false;
    }
}
