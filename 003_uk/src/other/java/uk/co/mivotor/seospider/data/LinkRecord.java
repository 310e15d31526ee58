/*
 * Read-only view of one crawl record: flags, counts, URLs, link lists typed by link class,
 * collections of forms, headers and cookies, and optional structured-data, validation, resource
 * and image details. Nearly every member is a getter with no arguments. The two exceptions are
 * applyStorage, which takes a StringPool, and getCompatibility, which takes a SoftwareVersion.
 * Members that return Optional mark data the record may not have. The element types of the lists
 * and collections follow the declared generics, which callers should rely on.
 */
package uk.co.mivotor.seospider.data;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import seo.spider.results.OutboundLinkCounts;
import uk.co.mivotor.seospider.data.cookies.CookieCollection;
import uk.co.mivotor.seospider.data.forms.HtmlFormCollection;
import uk.co.mivotor.seospider.data.headers.HttpHeaderCollection;
import uk.co.mivotor.seospider.htmlvalidation.HtmlValidationResult;
import uk.co.mivotor.seospider.network.httpclient.HttpVersion;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public interface LinkRecord {
  boolean getBlocked();

  String getSourceUrl();

  int getRedirectCount();

  /**
   * Inbound and outbound links, both typed as AhrefLink.
   */
  List<AhrefLink> getInlinks();

  List<AhrefLink> getOutlinks();

  List<MetaTag> getRedirectChain();

  String getEtag();

  List<MetaTag> getCanonicals();

  List<MetaTag> getMetaElements();

  String getFinalUrl();

  int getHeadingCount();

  int getCorrectContentType();

  int getStatusCode();

  /**
   * ImageLink entries, whose alt text and dimensions LinkDataVisitor copies into snapshots as
   * anchorText and dimension fields.
   */
  List<ImageLink> getImageLinks();

  List<VideoLink> getScripts();

  List<AudioLink> getLinks();

  List<FontLink> getStylesheets();

  List<Link> getRedirects();

  List<CssLink> getMetaTags();

  List<SwfLink> getSwfLinks();

  List<MetaRefreshLink> getMetaRefreshLinks();

  List<RedirectHttpRefreshLink> getHttpRefreshLinks();

  boolean getLoaded();

  boolean getNoindex();

  boolean getNofollow();

  boolean getExternal();

  List<Link> getAlternates();

  List<JsLink> getHyperlinks();

  List<Link> getImages();

  /**
   * Returned as Optional, so callers must handle an empty result rather than null; the other
   * Optional members below work the same way.
   */
  Optional<RawStructuredData> getDocument();

  String getCanonicalUrl();

  int getDepth();

  List<Heading> getHeadingTags();

  int getSize();

  List<Heading> getHeadingList();

  List<String> getWarnings();

  String getRawData();

  long getElapsedTime();

  int getCrawlDepth();

  String getRedirectUrl();

  String getTargetUrl();

  String getCharset();

  String getMimeType();

  String getDescription();

  List<MetaRefresh> getResponseHeaders();

  EncodedUrl getStatusInfo();

  String getAltText();

  String getDestinationUrl();

  String getTitle();

  String getLang();

  List<String> getKeywords();

  int getWordCount();

  ReadabilityStats getViewport();

  float getReadingEase();

  int getIndexStatus();

  int getLinkMatcher();

  List<Link> getRobots();

  List<RelNextLink> getCookies();

  List<RelNextHttpLink> getSitemaps();

  List<Link> getAnchors();

  List<RelPrevHttpLink> getCustomFields();

  List<PrevLink> getSearchTerms();

  boolean getCurrentCrawl();

  String getContentType();

  boolean getDuplicate();

  /**
   * Both maps key lists of strings by Integer, while getCounts maps Integer to Integer.
   */
  Map<Integer, List<String>> getHeaderMap();

  Map<Integer, List<String>> getParams();

  Map<Integer, Integer> getCounts();

  boolean getIndexability();

  CanonicalLink getCanonicalLink();

  boolean getStatus();

  List<RelAttributes> getSpecials();

  List<RelAttributes> getBadLinks();

  List<RelAttributes> getRelLinks();

  List<RelAttributes> getMixedLinks();

  List<String> getTags();

  List<SitemapXmlLink> getImageAlts();

  List<AmpHtmlLink> getPdfTexts();

  List<IframeLink> getEmbeds();

  List<MiscLink> getFrames();

  List<PdfLink> getVideos();

  List<MobileAltLink> getAudios();

  boolean getCompressible();

  /**
   * Yields AmpHtmlValidationData when present.
   */
  Optional<AmpHtmlValidationData> getRedirectTarget();

  /**
   * Yields an HtmlValidationResult when present.
   */
  Optional<HtmlValidationResult> getLastModified();

  boolean getRedirectValidation();

  OutboundLinkCounts getOutboundLinkCounts();

  boolean getAllowStatus();

  boolean getFollow();

  boolean getSecure();

  boolean getCookieValidation();

  boolean getErrorStatus();

  HtmlFormCollection getPrimaryStatus();

  HttpHeaderCollection getSecondaryStatus();

  HttpHeaderCollection getTertiaryStatus();

  CookieCollection getLinkType();

  HttpVersion getCrawlByCrawl();

  String getLabel();

  long getContentLength();

  long getRequestTime();

  boolean getSitemap();

  Optional<ResourceDetails> getResourceDetails();

  /**
   * When present, the ImageInfo always holds non-null dimensions, because its constructor rejects
   * null.
   */
  Optional<ImageInfo> getImageInfo();

  /**
   * Takes a StringPool, the same type ImageLink.applyTransform uses on its alt text; it is the
   * only member here that returns void.
   */
  void applyStorage(StringPool pool);

  int getRank();

  boolean getPaginated();

  HeadingValidationData getMeta();

  double getRatio();

  /**
   * The only boolean query that takes an argument, a SoftwareVersion.
   */
  boolean getCompatibility(SoftwareVersion version);

  String getVersionText();

  int getRevision();
}
