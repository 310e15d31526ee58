/*
 * Computes a MinHash signature for each qualifying page in the full content list and stores it in
 * the report store of the page's owner, keyed by URL. For each page, processItem converts the
 * content to text using the crawl and content config and fills a per-page ByteArray. Then
 * onItemFinished puts that ByteArray into the report store. The populateHashCache method is static
 * and takes every config value as a parameter, so it uses no task state.
 */
package uk.co.mivotor.seospider.analysis2;

import seo.spider.config.CrawlerMode;
import seo.spider.config.HtmlElementListsConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSession;
import seo.spider.spider.ResponseChecks;
import seo.spider.util.HtmlUtil;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.progress.AbstractMultiThreadedProgressableTask;
import uk.co.mivotor.seospider.similarity.SimilarityUtils;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * Task that populates the owner's hash cache
 */
public final class PopulateNearDuplicateHashCacheTask extends AbstractMultiThreadedProgressableTask {

    /**
     * This is taken from the crawler when the task is built. The crawl mode, element lists and
     * flags are read from it again for each item.
     */
    private final SpiderConfigPersistableState configState;

    public PopulateNearDuplicateHashCacheTask(ContentTab services, CrawlSession session) {
        super(session, FilterKeyType.POST_CRAWL_ANALYSIS, services.getCurrentList(ContentTab.contentAll), ByteArray::new);
        configState = services.getCrawler().getConfigState();

        // Called after configState is assigned, because processItem reads it.
        start();
    }

    @Override
    public String getTitle() {
        return "PopulateNearDuplicateHashCacheTask";
    }

    @Override
    protected void processItem(AbstractLink abstractLink, Object item) {
        ByteArray output = (ByteArray) item;
        // Pages that fail this check keep an empty output, and onItemFinished repeats the same
        // check before storing anything.
        if (ResponseChecks.isXmlContent((PageRecord) abstractLink)) {
            final CrawlerMode crawlerMode = configState.getCrawlConfig().getCrawlerMode();
            final HtmlElementListsConfig htmlElementListsConfig = configState.getContentConfig().getHtmlElementsLists();
            // The alt-text setting is passed as the script-removal flag, and the hidden-content
            // setting as the style-removal flag.
            final boolean stripScripts = configState.getContentConfig().getCheckAltText();
            final boolean stripStyle = configState.getContentConfig().getIncludeHiddenContent();
            populateHashCache(abstractLink, abstractLink.getContentHash(), output, crawlerMode, htmlElementListsConfig, stripScripts, stripStyle);
        }
    }

    /**
     * If the URL is already in the report store, the output is left untouched. Otherwise the
     * content is converted to text and hashed together with the URL.
     */
    public static void populateHashCache(AbstractLink link, String bodyText, ByteArray output, CrawlerMode crawlerMode, HtmlElementListsConfig htmlElementListsConfig, boolean isRemovingScripts, boolean isRemovingStyles) {
        final String url = link.getUrl();

        // hash the content if we don't already have it
        if (!link.getOwner().getReportStore().contains(url)) {
            // The content config's text flags are applied before hashing, so the same page hashes
            // differently under different content settings.
            bodyText = HtmlUtil.toText(bodyText, crawlerMode, htmlElementListsConfig,
                                                                isRemovingScripts, isRemovingStyles);
            output.setByteArray(SimilarityUtils.computeMinHash(bodyText, url));
        }
    }

    @Override
    protected void onItemFinished(AbstractLink abstractLink, Object item) {
        ByteArray hashes = (ByteArray) item;
        // Uses the same check as processItem, so only pages that went through hashing are written
        // to the report store.
        if (ResponseChecks.isXmlContent((PageRecord) abstractLink)) {
            abstractLink.getOwner().getReportStore().put(abstractLink.getUrl(), hashes);
        }
    }

    @Override
    public String getName() {
        throw new IllegalStateException();
    }
}
