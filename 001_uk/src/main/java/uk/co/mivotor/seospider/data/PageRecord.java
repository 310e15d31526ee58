package uk.co.mivotor.seospider.data;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import uk.co.mivotor.seospider.data.cookies.CookieCollection;
import uk.co.mivotor.seospider.data.htmlforms.HtmlFormCollection;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.validation.HtmlValidationResult;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import seo.spider.results.CrawlSession;
import seo.spider.results.OutboundLinkCounts;

/**
 * Data for a PageRecord entity.
 */
public interface PageRecord {
    /** @return the encoded URL of this page */
    String getUrl();

    /** @return the crawl session this page belongs to */
    CrawlSession getOwner();

    boolean isInternal();

    boolean isExternal();

    boolean hasReferrerPolicy();

    /** @return the crawl depth of this page */
    int getCrawlDepth();

    /** @return the X-Robots-Tag header values of this page */
    List<String> getXRobotsTags();

    boolean hasHstsHeader();

    String getContentType();

    int getStatusCode();

    List<AhrefLink> getAhrefLinks();

    List<AhrefLink> getOutlinks();

    List<MetaTag> getMetaTags();

    String getLanguage();

    List<MetaTag> getMetaDescriptions();

    List<MetaTag> getMetaKeywords();

    String getCharset();

    int getTransferSize();

    /**
     * Count of sponsored links.
     */
    int getCrawlCount();

    int getSizeBytes();

    List<ImageLink> getImages();

    /**
     * Returns builders rather than built ImageLink objects, unlike getImages.
     */
    List<HtmlImageLinkBuilder> getImageLinks();

    List<AudioLink> getAudioLinks();

    List<FontLink> getFontLinks();

    List<Link> getLinks();

    /**
     * Convenience method for accessing links of type CssLink.
     */
    List<CssLink> getCssLinks();

    /**
     * Elements are HtmlLinkBuilder4 instances, not built links.
     */
    List<HtmlLinkBuilder4> getHtmlLinks();

    /**
     * Convenience method for accessing links of type RedirectMetaRefreshLink.
     */
    List<RedirectMetaRefreshLink> getMetaRefreshLinks();

    /**
     * Convenience method for accessing links of type RedirectHttpRefreshLink.
     */
    List<RedirectHttpRefreshLink> getHttpRefreshLinks();

    boolean isHtmlPage();

    /**
     * Returns true if page is javascript rendered.
     */
    boolean hasCspHeader();

    /**
     * Returns true if redirect.
     */
    boolean hasContentTypeHeader();

    /**
     * Returns true if hreflang.
     */
    boolean hasFrameOptionsHeader();

    List<Link> getAnchorLinks();

    List<JsLinkData> getJsLinks();

    List<Link> getFormLinks();

    Optional<RawStructuredData> getStructuredData();

    String getCanonicalUrl();

    int getH1Count();

    List<Heading> getH1s();

    int getH2Count();

    List<Heading> getH2s();

    List<String> getTitles();

    String getRootUrl();

    long getResponseTimeMillis();

    int getWordCount();

    String getContentHash();

    String getDisplayUrl();

    String getLastModified();

    String getMimeType();

    String getMetaDescription();

    List<MetaRefresh> getMetaRefreshes();

    LinkPathInfo getPathInfo();

    String getTitle();

    String getDescription();

    String getKeywords();

    String getLang();

    List<String> getRobotsHeaders();

    int getLoremIpsumOccurrences();

    ReadabilityStats getReadability();

    /**
     * Unlike getSizeBytes, which is an int, this is a float.
     */
    float getTextRatio();

    int getTotalTransferred();

    int getRedirectCount();

    List<Link> getInternalLinks();

    List<RelNextLink> getRelNextLinks();

    List<RelNextHttpLink> getPageLinks();

    List<Link> getExternalLinks();

    List<RelPrevHttpLink> getRelPrevLinks();

    List<RelPrevLink> getExtraLinks();

    boolean hasValidBookmark();

    String getRedirectUrl();

    boolean isNofollow();

    /**
     * Keys are heading levels, and each value holds the headings found at that level.
     */
    Map<Integer, List<String>> getHeadingsByLevel();

    Map<Integer, List<String>> getHeadingsTextByLevel();

    Map<Integer, Integer> getHeadingCounts();

    boolean isCanonicalised();

    CanonicalLink getCanonicalLink();

    boolean hasCanonical();

    List<LinkDetails> getLinkDetails();

    List<LinkDetails> getHttpHreflangs();

    List<LinkDetails> getHtmlHreflangs();

    List<LinkDetails> getHreflangLinks();

    List<String> getHreflangs();

    List<SitemapXmlLink> getSitemapLinks();

    List<AmphtmlLink> getAmphtmlLinks();

    List<IframeLink> getIframeLinks();

    List<MiscLink> getMiscLinks();

    List<PdfLink> getPdfLinks();

    List<MobileAltLink> getMobileAltLinks();

    List<OpenGraphImageLink> getOpenGraphImageLinks();

    List<XCardImageLink> getXCardImageLinks();

    /**
     * Page is disallowed per robots.txt rules.
     */
    boolean isRobotsBlocked();

    /**
     * Access optional AMP data.
     */
    Optional<AmpData> getAmpData();

    /**
     * Access optional validation result.
     */
    Optional<HtmlValidationResult> getHtmlValidation();

    List<SocialMetaTag> getSocialMetaTags();

    List<MetaTag> getRobotsDirectives();

    boolean isEscapedFragment();

    boolean isFirstPage();

    boolean isLoaded();

    String getFileName();

    /**
     * Returns: True if pdf.
     */
    boolean isPdf();

    OutboundLinkCounts getOutboundLinkCounts();

    boolean isAmp();

    boolean isEmpty();

    boolean isSoft404();

    boolean isImage();

    boolean isSelfReferencingMetaRefresh();

    HtmlFormCollection getForms();

    HttpHeaderCollection getResponseHeaders();

    HttpHeaderCollection getRequestHeaders();

    CookieCollection getCookies();

    HttpVersion getHttpVersion();

    String getMatchedRobotsLine();

    long getCrawlTimestamp();

    long getWarcPosition();

    /**
     * This is separate from isRedirected; the two are declared independently here.
     */
    boolean isRedirect();

    /**
     * Empty when the page has no PDF data; callers must check for presence before reading it.
     */
    Optional<PdfInfo> getPdfInfo();

    Optional<ImageInfo> getImageInfo();

    /**
     * For storage.
     *
     * @param normaliser The normaliser to apply.
     */
    void normalise(Normaliser normaliser);

    int getDepth();

    boolean isForceEscapedForm();

    HeadingValidationData getHeadingValidation();

    /**
     * Gets the version of the crawl.
     *
     * @return The version that this page was crawled with.
     */
    Optional<SoftwareVersion> getVersion();

    double getCo2Usage();

    /**
     * Compare the software version.
     */
    boolean isAtLeast(SoftwareVersion versionOfPageCrawl);

    String getUserAgent();

    int getPageIndex();
}
