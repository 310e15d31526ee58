/*
 * Computes MinHash signatures of page text as a multi-threaded post-crawl task over the crawl
 * context's ALL list, passing ByteArray::new to the base task. Both hooks cast their context
 * argument to ByteArray and act only on pages that ResponseChecks.isXmlContent accepts.
 * processPage extracts the body text using the spider's crawler mode, HTML element list settings
 * and include-all flag, and writes the hash into the ByteArray unless the report store already
 * holds the URL. addToCache puts that ByteArray into the report store under the page URL.
 */
package seo.spider.seoelements;

import seo.spider.config.CrawlerMode;
import seo.spider.config.HtmlElementListsConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSession;
import seo.spider.spider.ResponseChecks;
import seo.spider.util.ContentExtractor;
import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.similarity.SimilarityUtils;
import uk.co.mivotor.seospider.progress.AbstractMultiThreadedProgressableTask;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

public final class NearDuplicateHashPopulator extends AbstractMultiThreadedProgressableTask {

    private final SpiderConfigPersistableState config;

    protected NearDuplicateHashPopulator(CrawlContext crawlContext, CrawlSession results) {
        super(results, FilterKeyType.POST_CRAWL_ANALYSIS, crawlContext.getElement(CrawlContext.ALL), ByteArray::new);
        this.config = crawlContext.results.getConfig();
        // The task starts from its own constructor, so creating an instance launches the work;
        // config is assigned first because processPage reads it.
        this.start();
    }

    @Override
    public final String getTitle() {
        // Throws on every call, so no caller may ask this task for a title.
        throw new IllegalStateException();
    }

    @Override
    public final String getName() {
        return "Populate NearDuplicate HashCache";
    }

    /**
     * Static, so other code can hash HTML with settings it supplies rather than those held in
     * config.
     */
    public static void writeHash(AbstractLink data, String html, ByteArray ba, CrawlerMode crawlerMode, HtmlElementListsConfig htmlElementListsConfig, boolean includeAll) {
        String url = data.getUrl();
        // A URL already in the report store is skipped, so its stored hash is kept and no hash is
        // computed again.
        if (!data.getOwner().getReportStore().contains(url)) {
            String text = ContentExtractor.extract(html, crawlerMode, htmlElementListsConfig, includeAll);
            ba.write(SimilarityUtils.computeMinHash(text, url));
        }
    }

    @Override
    protected final void addToCache(AbstractLink data, Object context) {
        ByteArray ba = (ByteArray) context;
        if (ResponseChecks.isXmlContent((PageRecord) data)) {
            data.getOwner().getReportStore().put(data.getUrl(), ba);
        }
    }

    @Override
    protected final void processPage(AbstractLink data, Object context) {
        ByteArray ba = (ByteArray) context;
        if (ResponseChecks.isXmlContent((PageRecord) data)) {
            // Settings are read from config on each page rather than cached in fields.
            CrawlerMode crawlerMode = this.config.getExcludeManager().getCrawlerMode();
            HtmlElementListsConfig htmlElementListsConfig = this.config.getContentConfig().getHtmlElementListsConfig();
            boolean includeAll = this.config.getContentConfig().isIncludeAll();
            writeHash(data, data.getBody(), ba, crawlerMode, htmlElementListsConfig, includeAll);
        }
    }
}
