/*
 * Receives crawled pages with their request context, either with a crawl result or without one.
 */
package seo.spider.spider;

import seo.spider.request.RequestContext;
import uk.co.mivotor.seospider.data.MemorySpiderURL;

public interface PageResultHandler {
    void handlePage(final MemorySpiderURL item, final RequestContext context, final CrawlResult result);
    void handlePage(final MemorySpiderURL item, final RequestContext context);
}
