/*
 * Stands in for one crawled page: it holds the page's URL and a creation number strongly and the
 * full AmpResult only through a weak reference. The page can therefore be collected and rebuilt
 * from the page cache on demand. The factories taking an AmpResult write the page's records, the
 * main one inline and the rest as a task on a shared static executor; finish deletes them with the
 * same split. Nearly every getter goes through getLoadedUrl, which reloads a collected page under
 * the instance lock. Getters for separately stored categories first run a helper that fetches that
 * category once per loaded instance, and writeTo fetches all of them, serialises the page and then
 * evicts it.
 */
package uk.co.mivotor.seospider.data;

import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.sql.SQLNonTransientConnectionException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSession;
import seo.spider.results.OutboundLinkCounts;
import uk.co.mivotor.db.utils.DatabaseRuntimeException;
import uk.co.mivotor.seospider.data.cookies.CookieCollection;
import uk.co.mivotor.seospider.data.htmlforms.HtmlFormCollection;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection;
import uk.co.mivotor.seospider.tables.StringPair;
import uk.co.mivotor.seospider.validation.HtmlValidationResult;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.seospider.segments.SegmentConstants;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.storage.db.DbStorage;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.concurrent.BusyAwareExecutorService;
import uk.co.mivotor.utils.urlops.UrlDisplay;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * A SpiderURL implementation that can be paged to and from disk.
 *
 * The in-memory data is only weakly referenced and is reloaded from the database once it is gone.
 */
public final class PageUrlKey extends AbstractLink {

    private static final Logger LOG = LogManager.getLogger(PageUrlKey.class);

    /**
     * Shared by all instances; the first instance gets 1, and the count wraps to negative after
     * Integer.MAX_VALUE creations.
     */
    private static final AtomicInteger INSTANCE_COUNTER = new AtomicInteger(0);

    /**
     * Passed to BlockingExecutor as its first argument; the factory below is its only user.
     */
    private static final int POOL_SIZE = 100;

    /**
     * Kept so resetExecutor can build a replacement of the same kind.
     */
    private static Supplier<BusyAwareExecutorService> executorFactory =
            () -> new BlockingExecutor(POOL_SIZE, "sql");

    /**
     * Static and built when the class loads, so record saves and deletes from every instance share
     * one pool; resetExecutor replaces it.
     */
    private static BusyAwareExecutorService executor = executorFactory.get();

    /**
     * The storage key for every lookup, insert and delete; final, so it stays available after the
     * page is collected.
     */
    private final String url;

    private final int sequenceNumber;

    /**
     * Not final: reloadSpiderUrl replaces it with a reference to the reloaded page, and writeTo
     * clears it.
     */
    private WeakReference<AmpResult> urlRef;

    /**
     * spiderURL may be null, as of(String, CrawlSession) passes, which gives a reference that is
     * already empty.
     */
    private PageUrlKey(final String url, final AmpResult spiderURL, final CrawlSession context) {
        super(context);
        this.sequenceNumber = INSTANCE_COUNTER.incrementAndGet();
        // The sequence number is taken before any storage write, so it reflects creation order,
        // not save order.
        this.url = url;
        this.urlRef = new WeakReference<>(spiderURL);
    }

    /**
     * Stores the passed URL data in the database.
     *
     * @param spiderUrl The URL data to be paged to disk.
     * @param context The process context to be used.
     * @return The resulting PageUrlKey instance.
     */
    public static PageUrlKey of(final AmpResult spiderUrl, final CrawlSession context) {
        // The URL returned by getAltText becomes the key under which every record for this page is
        // saved and later reloaded, so it must not change after this point.
        final PageUrlKey result = new PageUrlKey(spiderUrl.getUrl(), spiderUrl, context);
        // The HTML record is written synchronously, before the wrapper is returned, so a reload
        // triggered right after creation can find the row. The other record types are written
        // later on the executor and may not be visible yet when this method returns.
        result.getStorage().getLocalOperations().insert(spiderUrl);
        // These saves hold a strong reference to spiderUrl, which keeps the in-memory page alive
        // until the task has run even though the wrapper itself refers to it only weakly.
        executor.execute(() -> {
            // The steps run in order on one pool thread; if one throws, the later record types for
            // this page are not written by this task.
            result.getStorage().getLocalStats().insertLinks(spiderUrl.getUrl(), spiderUrl.getLinks());
            // getCoreBatches, getCoreLinks and getCoreLinkTypes are the same stores the custom
            // search, extraction and javascript loaders read from.
            result.getStorage().getCoreBatches().insertMatches(spiderUrl);
            result.getStorage().getCoreLinks().saveExtractions(spiderUrl);
            result.getStorage().getCoreLinkTypes().saveExtractions(spiderUrl);
            // getCoreSiteData is where loadResources later finds this page's loaded resources.
            result.getStorage().getCoreSiteData().insertResources(spiderUrl);
            // getCoreMatrix and getLocalMatrix hold the AMP and HTML validation data that
            // loadAmpValidation and loadHtmlValidation read back by URL.
            result.getStorage().getCoreMatrix().save(spiderUrl);
            result.getStorage().getLocalMatrix().insert(spiderUrl);
        });
        // The wrapper is returned while the queued saves may still be pending; clearCache blocks
        // on a marker task submitted after them.
        return result;
    }

    /**
     * Stores the URL data in the database, also storing the prefetched items immediately.
     * @param spiderUrl The URL data to be paged to disk.
     * @param context The process context to be used.
     * @return The resulting PageUrlKey instance.
     */
    public static PageUrlKey ofExisting(final AmpResult spiderUrl, final CrawlSession context) {
        final PageUrlKey result = new PageUrlKey(spiderUrl.getUrl(), spiderUrl, context);

        // Unlike create, images are saved immediately through the db context rather than as link
        // records on the executor, so they are already stored when this method returns.
        result.getStorage().getDataStore().writeRows(spiderUrl.getLinks());
        // Here the main record follows the link rows written through writeRows, whereas
        // of(AmpResult, CrawlSession) inserts links with insertLinks on the executor.
        result.getStorage().getLocalOperations().insert(spiderUrl);

        executor.execute(() -> {
            // The same six deferred saves as in of(AmpResult, CrawlSession), without the link
            // insert already done above.
            result.getStorage().getCoreBatches().insertMatches(spiderUrl);
            result.getStorage().getCoreLinks().saveExtractions(spiderUrl);
            result.getStorage().getCoreLinkTypes().saveExtractions(spiderUrl);
            result.getStorage().getCoreSiteData().insertResources(spiderUrl);
            result.getStorage().getCoreMatrix().save(spiderUrl);
            result.getStorage().getLocalMatrix().insert(spiderUrl);
        });

        return result;
    }

    /**
     * Creates only the object in memory with the given URL. The data related to the URL won't
     * be stored in the database.
     *
     * @param url The URL to be loaded.
     * @param context The process context to be used.
     * @return The new placeholder instance.
     */
    public static PageUrlKey of(final String url, final CrawlSession context) {
        // The weak reference starts out pointing at null, so the first getter that needs data
        // reloads the page from the page cache; this only works if the page was stored earlier
        // under the same URL.
        return new PageUrlKey(url, null, context);
    }

    /**
     * Shuts down the current executor and installs a fresh one built from the same factory. Tasks
     * submitted after the swap go to the new executor.
     */
    public static void resetExecutor() {
        executor.shutdown();
        executor = executorFactory.get();
    }

    /**
     * Queues a marker task and blocks until it has run, so any saves submitted before this call to
     * the pool of 100 have at least been picked up. The wait is uninterruptible, so the caller
     * cannot be released early by an interrupt.
     */
    public static void clearCache(final DbContext manager) {
        // Each call uses its own semaphore, so concurrent clearCache callers each wait for their
        // own marker.
        final Semaphore semaphore = new Semaphore(0);
        // blocks until the executor has run this task
        executor.execute(() -> {
            manager.getLocalStats();
            semaphore.release();
        });
        // Zero initial permits make this block until the marker's release runs.
        semaphore.acquireUninterruptibly();
    }

    public static boolean isExecutorBusy() {
        // Delegates to the current static executor, so after resetExecutor it reports on the new
        // one only.
        return executor.isBusy();
    }

    @Override
    public final void finish() {
        // Same split as create: the HTML record is deleted inline, the other records on the
        // executor.
        getStorage().getLocalOperations().delete(this);
        // The task captures this, so the wrapper stays reachable until the deletes have run; the
        // last three deletes use the final url through getUrl, which never loads the page.
        executor.execute(() -> {
            // Mirrors the deferred creation steps store by store, in the same order.
            getStorage().getLocalStats().deleteUrl(this);
            getStorage().getCoreBatches().deleteMatches(this);
            getStorage().getCoreLinks().deleteByUrl(this);
            getStorage().getCoreLinkTypes().deleteByUrl(this);
            getStorage().getCoreSiteData().deleteResources(getUrl());
            getStorage().getCoreMatrix().deleteByUrl(getUrl());
            getStorage().getLocalMatrix().delete(getUrl());
        });
    }

    @Override
    public final Set<Integer> getRelatedIds() {
        // When the option is off, every URL reports the default segment ids, and the page is not
        // loaded from storage at all.
        if (getOwner().getConfig().getSegmentsConfig().hasSegments()) {
            return getLoadedUrl().getRelatedIds();
        } else {
            return SegmentConstants.DEFAULT_IDS;
        }
    }

    @Override
    public final void reset() {
        // Only the in-memory page is touched; this wrapper issues no storage update here, unlike
        // setCount, setText and setTarget.
        getLoadedUrl().reset();
    }

    @Override
    public final void refresh() {
        final AmpResult spiderURL = this.getLoadedUrl();
        // Loads the page if it was collected, then writes its segment data back through
        // updateSegments.
        getStorage().getLocalOperations().updateSegments(spiderURL);
    }

    @Override
    public final void setPosition(final int index) {
        // Like reset, this changes only the loaded instance; no storage call follows.
        getLoadedUrl().setPosition(index);
    }

    @Override
    public final CrawlerModeData getPrimary() {
        return getLoadedUrl().getPrimary();
    }

    @Override
    public final CrawlerModeData getSecondary() {
        return getLoadedUrl().getSecondary();
    }

    @Override
    public final boolean isNofollow() {
        return getLoadedUrl().isNofollow();
    }

    @Override
    public final void clearFlags() {
        // No storage call follows here either, so the change lives on the loaded instance only.
        getLoadedUrl().clearFlags();
    }

    @Override
    public final void setCount(final int index) {
        final AmpResult spiderURL = this.getLoadedUrl();
        spiderURL.setCount(index);
        // The changed field is written to storage synchronously right after the in-memory change,
        // unlike the hreflang insert in add, which is queued.
        getStorage().getLocalOperations().updateCrawlDepth(spiderURL);
    }

    @Override
    public final void setText(final String key) {
        final AmpResult spiderURL = this.getLoadedUrl();
        spiderURL.setText(key);
        // setText is persisted with updateTitle and setTarget with updateMetaDescription, inline
        // in the same way as setCount.
        getStorage().getLocalOperations().updateTitle(spiderURL);
    }

    @Override
    public final void setTarget(final String key) {
        final AmpResult spiderURL = this.getLoadedUrl();
        spiderURL.setTarget(key);
        getStorage().getLocalOperations().updateMetaDescription(spiderURL);
    }

    @Override
    public final void add(final HreflangSitemapLink hreflangLinkEntry) {
        // loadOutlinks runs first so the OUTLINKS category is already marked loaded; a first load
        // after the change would replace outboundLinkEntries with the stored list.
        final AmpResult loadedUrl = this.loadOutlinks();
        loadedUrl.add(hreflangLinkEntry);
        // Only the new hreflang link is appended in storage, and asynchronously. Removal in
        // removeEntry, by contrast, is applied to storage synchronously.
        executor.execute(() -> getStorage().getLocalStats().insertLinks(
                loadedUrl.getUrl(),
                Collections.singletonList(hreflangLinkEntry)
        ));
    }

    @Override
    public final void remove(final HreflangSitemapLink hreflangLinkEntry) {
        final AmpResult loadedUrl = this.loadOutlinks();
        loadedUrl.remove(hreflangLinkEntry);
        getStorage().getLocalStats().deleteLink(hreflangLinkEntry);
    }

    @Override
    public final String getUrl() {
        // Returns the stored key without loading the page, so it never touches the database.
        return url;
    }

    @Override
    public final String getDisplayUrl() {
        // Like most getters below, this calls getLoadedUrl, so on a collected page it costs a page
        // cache lookup and resets the reloaded instance's load status.
        return getLoadedUrl().getDisplayUrl();
    }

    @Override
    public final int getCrawlDepth() {
        // Read from the loaded page; setCount is what stores a new value, through
        // updateCrawlDepth.
        return getLoadedUrl().getCrawlDepth();
    }

    @Override
    public final int getSizeBytes() {
        return getLoadedUrl().getSizeBytes();
    }

    @Override
    public final String getDescription() {
        return getLoadedUrl().getDescription();
    }

    @Override
    public final int getH1Count() {
        return getLoadedUrl().getH1Count();
    }

    @Override
    public final int getWordCount() {
        return getLoadedUrl().getWordCount();
    }

    @Override
    public final int getTotalTransferred() {
        return getLoadedUrl().getTotalTransferred();
    }

    @Override
    public final Optional<RawStructuredData> getStructuredData() {
        // Structured data is read from the main loaded page; no separate category load precedes
        // it.
        return getLoadedUrl().getStructuredData();
    }

    @Override
    public final String getTitle() {
        return getLoadedUrl().getTitle();
    }

    @Override
    public final List<Heading> getH2s() {
        return getLoadedUrl().getH2s();
    }

    @Override
    public final int getLoremIpsumOccurrences() {
        return getLoadedUrl().getLoremIpsumOccurrences();
    }

    @Override
    public final List<Heading> getH1s() {
        return getLoadedUrl().getH1s();
    }

    @Override
    public final int getTransferSize() {
        return getLoadedUrl().getTransferSize();
    }

    @Override
    public final List<String> getRobotsHeaders() {
        return getLoadedUrl().getRobotsHeaders();
    }

    @Override
    public final int getH2Count() {
        return getLoadedUrl().getH2Count();
    }

    @Override
    public final int getStatusCode() {
        return getLoadedUrl().getStatusCode();
    }

    @Override
    public final String getLang() {
        return getLoadedUrl().getLang();
    }

    @Override
    public final String getLastModified() {
        // Reads the weak reference directly instead of calling getLoadedUrl, so this never
        // triggers a reload. If the page has been collected, the display form of the URL is
        // returned instead of a charset.
        final AmpResult loadedUrl = urlRef.get();
        if (loadedUrl != null) {
            return loadedUrl.getLastModified();
        }
        return UrlDisplay.toDisplayUrl(url);
    }

    @Override
    public final String getContentType() {
        return getLoadedUrl().getContentType();
    }

    @Override
    public final String getMimeType() {
        return getLoadedUrl().getMimeType();
    }

    @Override
    public final LinkPathInfo getPathInfo() {
        // The first outlink-based getter after a reload fetches every stored outlink entry for
        // this URL, even when only path info is wanted.
        return loadOutlinks().getPathInfo();
    }

    @Override
    public final String getContentHash() {
        // loadHtmlData makes sure the HTML category, content bytes and md5, is loaded before the
        // page answers; getCharset and getLanguage go the same way.
        return loadHtmlData().getContentHash();
    }

    @Override
    public final String getCharset() {
        return loadHtmlData().getCharset();
    }

    @Override
    public final String getLanguage() {
        return loadHtmlData().getLanguage();
    }

    @Override
    public final List<String> getTitles() {
        return getLoadedUrl().getTitles();
    }

    /**
     * Unique hyperlinks pointing at this page, as the crawl's inlink counts hold them.
     */
    public final int getInlinkCount() {
        // Reads the crawl's inlink counts by URL instead of the loaded page, so it works without a
        // reload.
        return getOwner().getResultStore().getCounts(getUrl()).getUniqueHyperLinks();
    }

    @Override
    public final ReadabilityStats getReadability() {
        return getLoadedUrl().getReadability();
    }

    @Override
    public final float getTextRatio() {
        return getLoadedUrl().getTextRatio();
    }

    @Override
    public final int getCrawlCount() {
        return getLoadedUrl().getCrawlCount();
    }

    @Override
    public final int getRedirectCount() {
        return getLoadedUrl().getRedirectCount();
    }

    @Override
    public final String getKeywords() {
        return getLoadedUrl().getKeywords();
    }

    @Override
    public final CanonicalLink getCanonicalLink() {
        // Goes through loadOutlinks, so the first call after a reload also fetches all stored
        // outlink entries for this URL.
        return loadOutlinks().getCanonicalLink();
    }

    @Override
    public final List<MetaRefresh> getMetaRefreshes() {
        return getLoadedUrl().getMetaRefreshes();
    }

    @Override
    public final boolean isInternal() {
        return getLoadedUrl().isInternal();
    }

    @Override
    public final boolean isSelfReferencingMetaRefresh() {
        return getLoadedUrl().isSelfReferencingMetaRefresh();
    }

    @Override
    public final boolean isFirstPage() {
        return getLoadedUrl().isFirstPage();
    }

    @Override
    public final List<AhrefLink> getAhrefLinks() {
        return loadOutlinks().getAhrefLinks();
    }

    @Override
    public final List<AhrefLink> getOutlinks() {
        // All link-list getters share one OUTLINKS load, so only the first of them after a reload
        // reads from the database.
        return loadOutlinks().getOutlinks();
    }

    @Override
    public final List<CssLink> getCssLinks() {
        return loadOutlinks().getCssLinks();
    }

    @Override
    public final List<ImageLink> getImages() {
        return loadOutlinks().getImages();
    }

    @Override
    public final List<HtmlImageLinkBuilder> getImageLinks() {
        return loadOutlinks().getImageLinks();
    }

    @Override
    public final List<AudioLink> getAudioLinks() {
        return loadOutlinks().getAudioLinks();
    }

    @Override
    public final List<FontLink> getFontLinks() {
        return loadOutlinks().getFontLinks();
    }

    @Override
    public final List<JsLinkData> getJsLinks() {
        return loadOutlinks().getJsLinks();
    }

    @Override
    public final List<HtmlLinkBuilder4> getHtmlLinks() {
        return loadOutlinks().getHtmlLinks();
    }

    @Override
    public final List<RedirectMetaRefreshLink> getMetaRefreshLinks() {
        return loadOutlinks().getMetaRefreshLinks();
    }

    @Override
    public final List<RedirectHttpRefreshLink> getHttpRefreshLinks() {
        return loadOutlinks().getHttpRefreshLinks();
    }

    @Override
    public final OutboundLinkCounts getOutboundLinkCounts() {
        // Comes from the loaded page itself, not through loadOutlinks, so it does not trigger the
        // outlink fetch.
        return getLoadedUrl().getOutboundLinkCounts();
    }

    @Override
    public final List<Link> getFormLinks() {
        return loadOutlinks().getFormLinks();
    }

    @Override
    public final Map<Integer, List<String>> getHeadingsByLevel() {
        loadCustomExtractions();
        // Backed by the CUSTOM_EXTRACTION category, which loadCustomExtractions fetches first.
        return getLoadedUrl().getHeadingsByLevel();
    }

    @Override
    public final Map<Integer, List<String>> getHeadingsTextByLevel() {
        loadCustomJavascript();
        // Backed by the CUSTOM_JAVASCRIPT category, loaded first through loadCustomJavascript.
        return getLoadedUrl().getHeadingsTextByLevel();
    }

    @Override
    public final Map<Integer, Integer> getHeadingCounts() { // custom matches
        loadCustomSearchMatches();
        // Backed by the CUSTOM_SEARCH_MATCHES category, whose stored counts are added to the
        // loaded page before it answers.
        return getLoadedUrl().getHeadingCounts();
    }

    @Override
    public final List<LinkDetails> getLinkDetails() {
        return loadOutlinks().getLinkDetails();
    }

    @Override
    public final List<LinkDetails> getHttpHreflangs() {
        return loadOutlinks().getHttpHreflangs();
    }

    @Override
    public final List<LinkDetails> getHtmlHreflangs() {
        return loadOutlinks().getHtmlHreflangs();
    }

    @Override
    public final List<LinkDetails> getHreflangLinks() {
        return loadOutlinks().getHreflangLinks();
    }

    @Override
    public final List<MetaTag> getMetaKeywords() {
        return getLoadedUrl().getMetaKeywords();
    }

    @Override
    public final List<MetaTag> getMetaTags() {
        return getLoadedUrl().getMetaTags();
    }

    @Override
    public final List<MetaTag> getMetaDescriptions() {
        return getLoadedUrl().getMetaDescriptions();
    }

    @Override
    public final boolean isHtmlPage() {
        return getLoadedUrl().isHtmlPage();
    }

    @Override
    public final boolean hasCanonical() {
        return getLoadedUrl().hasCanonical();
    }

    @Override
    public final boolean isCanonicalised() {
        return getLoadedUrl().isCanonicalised();
    }

    @Override
    public final boolean isExternal() {
        return getLoadedUrl().isExternal();
    }

    @Override
    public final List<Link> getExternalLinks() {
        return loadOutlinks().getExternalLinks();
    }

    @Override
    public final List<Link> getAnchorLinks() {
        return loadOutlinks().getAnchorLinks();
    }

    @Override
    public final String getMetaDescription() {
        return getLoadedUrl().getMetaDescription();
    }

    @Override
    public final String getCanonicalUrl() {
        return loadOutlinks().getCanonicalUrl();
    }

    @Override
    public final List<Link> getLinks() {
        return loadOutlinks().getLinks();
    }

    @Override
    public final List<RelNextLink> getRelNextLinks() {
        return loadOutlinks().getRelNextLinks();
    }

    @Override
    public final List<RelNextHttpLink> getPageLinks() {
        return loadOutlinks().getPageLinks();
    }

    @Override
    public final List<Link> getInternalLinks() {
        return loadOutlinks().getInternalLinks();
    }

    @Override
    public final List<RelPrevHttpLink> getRelPrevLinks() {
        return loadOutlinks().getRelPrevLinks();
    }

    @Override
    public final List<RelPrevLink> getExtraLinks() {
        return loadOutlinks().getExtraLinks();
    }

    @Override
    public final boolean isForceEscapedForm() {
        return getLoadedUrl().isForceEscapedForm();
    }

    @Override
    public final boolean isEscapedFragment() {
        return getLoadedUrl().isEscapedFragment();
    }

    @Override
    public final List<String> getHreflangs() {
        loadResources();
        // The LOADED_RESOURCES category is fetched through loadResources before the hreflang list
        // is read.
        return getLoadedUrl().getHreflangs();
    }

    @Override
    public final List<SitemapXmlLink> getSitemapLinks() {
        return loadOutlinks().getSitemapLinks();
    }

    @Override
    public final List<AmphtmlLink> getAmphtmlLinks() {
        return loadOutlinks().getAmphtmlLinks();
    }

    @Override
    public final List<IframeLink> getIframeLinks() {
        return loadOutlinks().getIframeLinks();
    }

    @Override
    public final List<MiscLink> getMiscLinks() {
        return loadOutlinks().getMiscLinks();
    }

    @Override
    public final List<PdfLink> getPdfLinks() {
        return loadOutlinks().getPdfLinks();
    }

    @Override
    public final List<MobileAltLink> getMobileAltLinks() {
        return loadOutlinks().getMobileAltLinks();
    }

    @Override
    public final List<OpenGraphImageLink> getOpenGraphImageLinks() {
        return loadOutlinks().getOpenGraphImageLinks();
    }

    @Override
    public final List<XCardImageLink> getXCardImageLinks() {
        return loadOutlinks().getXCardImageLinks();
    }

    @Override
    public final boolean isAmp() {
        return getLoadedUrl().isAmp();
    }

    @Override
    public final Optional<AmpData> getAmpData() {
        loadAmpValidation();
        // AMP validation data lives in its own category and is fetched on the first call after
        // each reload.
        return getLoadedUrl().getAmpData();
    }

    @Override
    public final Optional<HtmlValidationResult> getHtmlValidation() {
        loadHtmlValidation();
        // Same pattern for HTML validation, read from getLocalMatrix by URL.
        return getLoadedUrl().getHtmlValidation();
    }

    @Override
    public final boolean isLoaded() {
        // Calls getLoadedUrl first, so a collected page is reloaded and this reports on the
        // reloaded instance; it cannot tell whether the weak reference was still alive.
        return getLoadedUrl().isLoaded();
    }

    @Override
    public final boolean hasHstsHeader() {
        return getLoadedUrl().hasHstsHeader();
    }

    @Override
    public final boolean hasCspHeader() {
        return getLoadedUrl().hasCspHeader();
    }

    @Override
    public final boolean hasContentTypeHeader() {
        return getLoadedUrl().hasContentTypeHeader();
    }

    @Override
    public final boolean hasFrameOptionsHeader() {
        return getLoadedUrl().hasFrameOptionsHeader();
    }

    @Override
    public final boolean hasReferrerPolicy() {
        return getLoadedUrl().hasReferrerPolicy();
    }

    @Override
    public final List<String> getXRobotsTags() {
        return getLoadedUrl().getXRobotsTags();
    }

    @Override
    public final HtmlFormCollection getForms() {
        loadHtmlFormCollection();
        // The stored form collection is deserialised once per loaded instance before the page
        // returns it.
        return getLoadedUrl().getForms();
    }

    @Override
    public final HttpHeaderCollection getResponseHeaders() {
        loadHttpRequestHeaders();
        return getLoadedUrl().getResponseHeaders();
    }

    @Override
    public final HttpHeaderCollection getRequestHeaders() {
        loadHttpResponseHeaders();
        return getLoadedUrl().getRequestHeaders();
    }

    @Override
    public final CookieCollection getCookies() {
        loadCookies();
        // Cookies follow the same once-per-instance deserialisation as forms and headers.
        return getLoadedUrl().getCookies();
    }

    @Override
    public final HttpVersion getHttpVersion() {
        return getLoadedUrl().getHttpVersion();
    }

    @Override
    public final long getResponseTimeMillis() {
        return getLoadedUrl().getResponseTimeMillis();
    }

    @Override
    public final boolean hasValidBookmark() {
        return getLoadedUrl().hasValidBookmark();
    }

    @Override
    public final Optional<PdfInfo> getPdfInfo() {
        return getLoadedUrl().getPdfInfo();
    }

    @Override
    public final Optional<ImageInfo> getImageInfo() {
        return getLoadedUrl().getImageInfo();
    }

    @Override
    public final int getCount() {
        return getLoadedUrl().getCount();
    }

    @Override
    public final int getDepth() {
        return getLoadedUrl().getDepth();
    }

    @Override
    public final boolean isSoft404() {
        return getLoadedUrl().isSoft404();
    }

    @Override
    public final HeadingValidationData getHeadingValidation() {
        return getLoadedUrl().getHeadingValidation();
    }

    @Override
    public final List<SocialMetaTag> getSocialMetaTags() {
        return getLoadedUrl().getSocialMetaTags();
    }

    @Override
    public final Optional<SoftwareVersion> getVersion() {
        return getLoadedUrl().getVersion();
    }

    @Override
    public final String getRootUrl() {
        return getLoadedUrl().getRootUrl();
    }

    @Override
    public final String getRedirectUrl() {
        return getLoadedUrl().getRedirectUrl();
    }

    @Override
    public final String getMatchedRobotsLine() {
        return getLoadedUrl().getMatchedRobotsLine();
    }

    @Override
    public final boolean isRobotsBlocked() {
        return getLoadedUrl().isRobotsBlocked();
    }

    @Override
    public final boolean isPdf() {
        return getLoadedUrl().isPdf();
    }

    @Override
    public final boolean isEmpty() {
        // Answers for the loaded page; a placeholder made by of(String, CrawlSession) reloads here
        // like any other getter.
        return getLoadedUrl().isEmpty();
    }

    @Override
    public final boolean isImage() {
        return getLoadedUrl().isImage();
    }

    @Override
    public final boolean isRedirect() {
        return getLoadedUrl().isRedirect();
    }

    @Override
    public final long getWarcPosition() {
        return getLoadedUrl().getWarcPosition();
    }

    @Override
    public final List<MetaTag> getRobotsDirectives() {
        return getLoadedUrl().getRobotsDirectives();
    }

    @Override
    public final String getFileName() {
        return getLoadedUrl().getFileName();
    }

    @Override
    public final long getCrawlTimestamp() {
        return getLoadedUrl().getCrawlTimestamp();
    }

    @Override
    public final boolean isAtLeast(final SoftwareVersion other) {
        // Compared on the loaded page's own version, so this also reloads when needed.
        return getLoadedUrl().isAtLeast(other);
    }

    @Override
    public final String getUserAgent() {
        return getLoadedUrl().getUserAgent();
    }

    /**
     * Returns the creation sequence number taken from the shared counter, which is unique per
     * instance within the process and needs no loaded page.
     */
    @Override
    public final int getPageIndex() {
        return sequenceNumber;
    }

    @Override
    public final double getCo2Usage() {
        return getLoadedUrl().getCo2Usage();
    }

    @Override
    public final void normalise(final Normaliser stringPool) {
        // intentionally empty
    }

    @Override
    public final void writeTo(final ObjectOutputStream out) {
        // Every separately stored category is fetched first so the page holds all its data when
        // written; categories already loaded are skipped by loadOnce.
        loadCustomExtractions();
        loadCustomJavascript();
        loadResources();
        loadCustomSearchMatches();
        loadOutlinks();
        loadAmpValidation();
        loadHtmlValidation();
        loadHtml();
        loadHtmlFormCollection();
        loadHttpRequestHeaders();
        loadHttpResponseHeaders();
        loadCookies();

        // getLoadedUrl runs again here because the load helpers keep no strong reference between
        // calls.
        final AmpResult target = getLoadedUrl();
        // If target.writeTo throws, the eviction below does not run and the page stays cached.
        target.writeTo(out);

        // After writing, the cached page is evicted and the weak reference cleared, so the next
        // access reloads a fresh instance from storage.
        getStorage().getPageCache().invalidate(url);
        urlRef.clear();
    }

    @Override
    public final String toString() {
        // toString loads the page, so logging a wrapper can trigger a page cache reload.
        return getLoadedUrl().toString();
    }

    /**
     * Synchronized so that concurrent callers whose weak reference has been cleared do not each
     * reload the page and swap urlRef underneath one another; every getter funnels through here,
     * so it is the single point where a collected object is brought back from the page cache.
     */
    private synchronized AmpResult getLoadedUrl() {
        // The strong local keeps the page alive for the rest of the call once it is read.
        AmpResult result = urlRef.get();
        if (result == null) {
            // Only a cleared or never-set reference reaches the reload; while the page is alive
            // this is a single get.
            result = reloadSpiderUrl();
        }
        return result;
    }

    /**
     * Restores the in-memory object from the page cache and marks it reloaded, so lazily loaded
     * categories are fetched again on demand. The new instance replaces urlRef, which means any
     * previously returned instance is no longer the one this wrapper tracks.
     */
    private AmpResult reloadSpiderUrl() {
        try {
            // requireNonNull throws NullPointerException when the storage is null, and a null from
            // the page cache fails on getLoadStatus; both land in the catch below.
            final AmpResult result = Objects.requireNonNull(getStorage()).getPageCache().get(url);
            // Resetting the load status marks every category unloaded, so the load helpers fetch
            // them again for this new instance.
            result.getLoadStatus().reset();
            urlRef = new WeakReference<>(result);
            return result;

        } catch (Exception e) {
            // an interruption anywhere in the cause chain is rethrown as DatabaseRuntimeException
            Throwable c = e;
            boolean isKnownInterruption = false;
            // Walks the cause chain: for example, a RuntimeException wrapping an
            // SQLNonTransientConnectionException counts as an interruption, so the interrupt flag
            // is set and a new DatabaseRuntimeException is thrown.
            while (c != null) {
                if (c instanceof DatabaseRuntimeException
                        || c instanceof InterruptedException
                        || c instanceof SQLNonTransientConnectionException) {
                    isKnownInterruption = true;
                    break;
                }
                c = c.getCause();
            }

            if (isKnownInterruption) {
                // The interrupt flag is set for every matched type, not only InterruptedException.
                Thread.currentThread().interrupt();
                // The new exception carries no cause, and the original is not logged on this path.
                throw new DatabaseRuntimeException();
            } else {
                // Any other failure is logged and then turned into an AssertionError below, so a
                // reload failure is never silently ignored and never yields null.
                LOG.fatal(() -> "reloadSpiderUrl failed for url " + url + " " + e, e);
            }

            // Reached only for failures outside the three types, since the other branch throws
            // first; callers never get null from this method.
            throw new AssertionError(e);
        }
    }

    private AmpResult loadOutlinks() {
        final AmpResult result = getLoadedUrl();
        // Link entries are fetched from storage only the first time OUTLINKS is requested for this
        // loaded instance, and again after a reload resets the load status.
        result.getLoadStatus().loadOnce(DataCategory.OUTLINKS, this::loadOutlinkData);
        return result;
    }

    private AmpResult loadHtmlData() {
        loadHtml();
        // loadHtml goes first so the returned page already has its content bytes and md5.
        return getLoadedUrl();
    }

    private void loadOutlinkData() {
        final AmpResult target = getLoadedUrl();
        // Replaces the entry list wholesale with the stored one, so in-memory additions made
        // before this load are dropped.
        target.outboundLinkEntries = getStorage().getLocalStats().getOutlinks(url);
    }

    private void loadCustomSearchMatches() {
        // getLoadedUrl is called again for each entry, so each add goes to whichever instance the
        // weak reference holds at that moment.
        getLoadedUrl().getLoadStatus().loadOnce(DataCategory.CUSTOM_SEARCH_MATCHES, () -> {
            final Map<Integer, Integer> map = getStorage().getCoreBatches().loadMatches(url);
            // Custom matches are added one by one onto the loaded page, while extractions and
            // javascript replace their whole map.
            map.forEach((k ,v) -> getLoadedUrl().addCustomMatch(k, v));
        });
    }

    private void loadCustomExtractions() {
        getLoadedUrl().getLoadStatus().loadOnce(DataCategory.CUSTOM_EXTRACTION, () -> {
            final Map<Integer, List<String>> map = getStorage().getCoreLinks().loadExtractions(url);
            getLoadedUrl().setCustomExtraction(map);
        });
    }

    private void loadCustomJavascript() {
        getLoadedUrl().getLoadStatus().loadOnce(DataCategory.CUSTOM_JAVASCRIPT, () -> {
            final Map<Integer, List<String>> map = getStorage().getCoreLinkTypes().loadExtractions(url);
            getLoadedUrl().setCustomJavaScript(map);
        });
    }

    private void loadResources() {
        getLoadedUrl().getLoadStatus().loadOnce(DataCategory.LOADED_RESOURCES, () -> {
            // The stored resources replace the page's loaded resources through setLoadedResources.
            getLoadedUrl().setLoadedResources(getStorage().getCoreSiteData().findResources(url));
        });
    }

    private void loadAmpValidation() {
        getLoadedUrl().getLoadStatus().loadOnce(DataCategory.AMP_VALIDATION_DATA, () -> {
            final AmpResult loadedUrl = getLoadedUrl();
            final AmpData data = getStorage().getCoreMatrix().findByUrl(url);
            // The found AmpData is assigned as is, null included; getAmpData then reads it from
            // the loaded page.
            loadedUrl.ampHtmlValidationData = data;
        });
    }

    private void loadHtmlValidation() {
        getLoadedUrl().getLoadStatus().loadOnce(DataCategory.HTML_VALIDATION_DATA, () -> {
            final AmpResult loadedUrl = getLoadedUrl();
            final HtmlValidationResult data = getStorage().getLocalMatrix().select(url);
            // The HTML validation result looked up by URL is assigned directly in the same way.
            loadedUrl.htmlValidationResult = data;
        });
    }

    private void loadHtml() {
        getLoadedUrl().getLoadStatus().loadOnce(DataCategory.HTML, () -> {
            final StringPair record = getStorage().getLocalOperations().selectHtml(url);
            // Both the original and the rendered content come from the same stored row, so they
            // stay consistent with each other.
            getLoadedUrl().setContentBytes(record.getFirst());
            // The pair's first value becomes the content bytes and the second the md5 sum.
            getLoadedUrl().setMd5sum(record.getSecond());
        });
    }

    private void loadHtmlFormCollection() {
        getLoadedUrl().getLoadStatus().loadOnce(DataCategory.HTML_FORM_COLLECTION, () -> {
            // The stored value is deserialised into a fresh collection, replacing whatever the
            // field held.
            final HtmlFormCollection html = HtmlFormCollection.deserialize(getStorage().getLocalOperations().selectHtmlFormCollection(url));
            getLoadedUrl().htmlFormCollection = html;
        });
    }

    private void loadHttpRequestHeaders() {
        getLoadedUrl().getLoadStatus().loadOnce(DataCategory.HTTP_REQUEST_HEADER, () -> {
            // Request headers come from selectRequestHeaders into httpRequestHeaderCollection; the
            // response loader below mirrors this with its own select and field.
            final HttpHeaderCollection collection = HttpHeaderCollection.deserialize(getStorage().getLocalOperations().selectRequestHeaders(url));
            getLoadedUrl().httpRequestHeaderCollection = collection;
        });
    }

    private void loadHttpResponseHeaders() {
        getLoadedUrl().getLoadStatus().loadOnce(DataCategory.HTTP_RESPONSE_HEADER, () -> {
            final HttpHeaderCollection collection = HttpHeaderCollection.deserialize(getStorage().getLocalOperations().selectResponseHeaders(url));
            getLoadedUrl().httpResponseHeaderCollection = collection;
        });
    }

    private void loadCookies() {
        getLoadedUrl().getLoadStatus().loadOnce(DataCategory.COOKIE, () -> {
           // Cookies are deserialised the same way, from selectCookies.
           final CookieCollection collection = CookieCollection.deserialize(getStorage().getLocalOperations().selectCookies(url));
           getLoadedUrl().cookieCollection = collection;
        });
    }

    private DbContext getStorage() {
        // This assumes the context's database is a DbStorage; any other storage type
        // causes a ClassCastException here.
        return ((DbStorage)getOwner().getStorage()).getDataStore();
    }

}
