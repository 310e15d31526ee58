/*
 * Passes pages to the wrapped handler until disable is called; after that, both handlePage
 * overloads do nothing. Nothing shown turns it back on.
 */
package seo.spider.spider;

import seo.spider.request.RequestContext;
import uk.co.mivotor.seospider.data.MemorySpiderURL;

public final class SwitchablePageHandler implements PageResultHandler {

    private PageResultHandler delegate;
    private boolean enabled;

    public SwitchablePageHandler(SpiderFacade spider) {
        // The SpiderFacade is stored as the PageResultHandler that receives forwarded pages.
        this.delegate = spider;
        this.enabled = true;
    }

    @Override
    public void handlePage(final MemorySpiderURL item, final RequestContext context, final CrawlResult result) {
        if (enabled) {
            delegate.handlePage(item, context, result);
        }
    }

    @Override
    public void handlePage(MemorySpiderURL item, RequestContext context) {
        if (enabled) {
            delegate.handlePage(item, context);
        }
    }

    /**
     * One-way switch: later pages are dropped, not queued.
     */
    public void disable() {
        this.enabled = false;
    }

}
