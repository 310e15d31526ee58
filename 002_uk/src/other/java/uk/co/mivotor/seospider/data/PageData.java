/*
 * Read access to one crawled page: its addresses, response facts, parsed content, link lists and
 * flags. Apart from setStorage, every method is a getter or a predicate. The shown helpers build
 * on a few of these methods. StatusCodes derives the status class from getStatusCode and
 * isRetrieved. CanonicalLinks filters getLinks by link type. AbstractPageData hashes
 * getEncodedUrl.
 */
package uk.co.mivotor.seospider.data;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Read access to the data held for a crawled page.
 */
public interface PageData {
    boolean isSecure();

    String getAddress();

    int getDepth();

    List<id649765253> getOutlinks();

    List<id649765253> getInlinks();

    List<id1706224008> getHrefLinks();

    String getTitle();

    List<id1706224008> getInternalHrefLinks();

    List<id1706224008> getExternalHrefLinks();

    String getMetaDescription();

    int getOutlinkCount();

    int getInlinkCount();

    int getWordCount();

    List<id1777820263> getHreflangs();

    List<id1004866687> getKeywordResults();

    List<id499292051> getSchemaTypes();

    List<id1432038781> getCookies();

    /**
     * CanonicalLinks filters this list by link type and casts the matches to the canonical link
     * types, so each entry's type must agree with its runtime class or the cast fails.
     */
    List<id117210739> getLinks();

    List<id1088717679> getHttpHeaders();

    List<id1666320373> getRobotsRules();

    /**
     * StatusCodes.hasRedirect treats a non-empty chain as a redirect even when the status code is
     * not 302, 303 or 307, so this must return an empty list rather than null.
     */
    List<id1751938012> getRedirectChain();

    /**
     * Also read by StatusCodes.hasRedirect; any entry counts as a redirect, and a null return
     * would throw there.
     */
    List<id1494061527> getMetaRefreshes();

    boolean isNoindex();

    boolean isNofollow();

    boolean isCanonicalised();

    boolean isInSitemap();

    List<id117210739> getInternalLinks();

    List<id716821529> getAltTexts();

    List<id117210739> getExternalLinks();

    Optional<uk.co.mivotor.seospider.structured.data.raw.id142006137> getStructuredDataRaw();

    String getCanonicalUrl();

    List<Heading> getH1s();

    List<Heading> getH2s();

    List<String> getWarnings();

    String getRedirectUrl();

    long getContentLength();

    /**
     * StatusCodes takes the class by integer division by 100 (for example 404 gives 4, and 304
     * gives 3). It reads -1 as a connection error, and 0 together with isRetrieved false as an
     * unfetched page.
     */
    int getStatusCode();

    String getStatusText();

    String getContentType();

    /**
     * Returns the value used for the page's hash code.
     */
    String getEncodedUrl();

    String getLastModified();

    String getEtag();

    List<id572319816> getSitemapEntries();

    id1248119542 getRobotsInfo();

    String getEncoding();

    String getLanguage();

    String getOriginalUrl();

    String getRefreshUrl();

    List<String> getKeywords();

    int getCharacterCount();

    ReadabilityStats getReadabilityStats();

    float getPageSpeed();

    int getDuplicateCount();

    int getHeaderCount();

    List<id117210739> getBrokenLinks();

    List<id1152718549> getImages();

    List<id573624955> getAlternateLinks();

    List<id117210739> getMixedContentLinks();

    List<id1813236583> getStructuredData();

    List<id1102471842> getRenderedLinks();

    boolean isDuplicate();

    String getCacheControl();

    boolean isJavaScriptRendered();

    Map<Integer, List<String>> getCustomExtractions();

    Map<Integer, List<String>> getCustomSearchResults();

    Map<Integer, Integer> getCustomCounts();

    boolean containsNullBytes();

    id42875753 getHttpCanonical();

    /**
     * A status of 0 counts as unfetched only while this returns false.
     */
    boolean isRetrieved();

    List<id990626564> getStylesheetLinks();

    List<id990626564> getJsLinks();

    List<id990626564> getFontLinks();

    List<id990626564> getMediaLinks();

    List<String> getTopKeywords();

    List<id867129116> getMailtoLinks();

    List<id234677204> getTelLinks();

    List<id1699739783> getIframes();

    List<id1717234228> getFrames();

    List<id860702184> getEmbeds();

    List<id129285205> getObjects();

    boolean isAmp();

    Optional<id247932021> getSitemapDetails();

    Optional<uk.co.mivotor.seospider.v.id1986286646> getPagination();

    boolean isPagination();

    seo.spider.results.id2017611188 getCrawlResult();

    boolean isPrerendered();

    boolean isHidden();

    boolean isFlagged();

    boolean isCached();

    boolean isValid();

    uk.co.mivotor.seospider.data.c.id142006137 getSnapshot();

    uk.co.mivotor.seospider.data.d.id142006137 getHistory();

    uk.co.mivotor.seospider.data.d.id142006137 getLastFetch();

    uk.co.mivotor.seospider.data.b.id1986286646 getCrawlState();

    HttpVersion getHttpVersion();

    String getServerHeader();

    long getFetchStartTime();

    long getFetchEndTime();

    boolean isBlockedByRobots();

    Optional<id1066605186> getDetectedLanguage();

    Optional<id733702327> getPageDetails();

    /**
     * The only method here that changes the object; all the others only read.
     */
    void setStorage(uk.co.mivotor.seospider.storage.id1310657467 storage);

    int getRetryCount();

    boolean isCompressed();

    id1575041401 getCharsetInfo();

    double getScore();

    boolean isCompatibleWith(SoftwareVersion version);

    String getFingerprint();
}
