/*
 * Finds HTTPS pages that reference insecure HTTP content. findMatches walks every stored HTML URL
 * and then every PDF URL at the current config version. It keeps those whose own URL is HTTPS and
 * whose record holds at least one qualifying link with an HTTP destination, then logs the count.
 * matches is the separate per-link test, and it accepts any link whose destination is HTTP. The
 * checker is called after each URL so that a long scan can be interrupted.
 */
package seo.spider.reports;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.InternalSeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.LinkTypeGroups;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.utils.functions.InterruptibleAction;
import uk.co.mivotor.utils.url2.UrlUtils;

public class MixedContentReport extends AbstractReport {
  private static final Logger LOG = LogManager.getLogger(MixedContentReport.class);

  /**
   * Both keys are scanned by findMatches, but only HTML_KEY is handed to the superclass.
   */
  private static final SeoElementFilterKey HTML_KEY = InternalSeoElement.html;
  private static final SeoElementFilterKey PDF_KEY = InternalSeoElement.pdf;

  public MixedContentReport() {
    super(HTML_KEY,
        EnumSet.of(LinkColumn.TYPE, LinkColumn.SOURCE, LinkColumn.SOURCE_SEGMENTS,
            LinkColumn.DESTINATION, LinkColumn.DESTINATION_SEGMENTS, LinkColumn.SIZE_BYTES,
            LinkColumn.ALT_TEXT, LinkColumn.ANCHOR, LinkColumn.STATUS_CODE, LinkColumn.STATUS,
            LinkColumn.FOLLOW, LinkColumn.TARGET, LinkColumn.REL, LinkColumn.PATH_TYPE,
            LinkColumn.LINK_PATH, LinkColumn.LINK_POSITION, LinkColumn.LINK_ORIGIN),
        EnumSet.of(LinkReportType.INTERNAL_HYPERLINKS, LinkReportType.IMAGE, LinkReportType.VIDEO,
            LinkReportType.AUDIO, LinkReportType.FONT, LinkReportType.CSS, LinkReportType.JS,
            LinkReportType.SWF, LinkReportType.REDIRECT, LinkReportType.CANONICAL,
            LinkReportType.REL_NEXT, LinkReportType.REL_PREV, LinkReportType.HREFLANG,
            LinkReportType.XML_SITEMAP, LinkReportType.AMP_HTML, LinkReportType.IFRAME,
            LinkReportType.MISC, LinkReportType.PDF));
  }

  @Override
  public final List<AbstractCacheableData> findMatches(final ResultsManager mgr,
      final CrawlStorageType view, final InterruptibleAction checker) {
    // HTML matches come first, then PDF ones; a URL stored under both keys is added once per key.
    List<AbstractCacheableData> result = new LinkedList<>();

    // check HTML
    result.addAll(collectMixedLinks(
        mgr.fetchUrls(mgr.getConfigVersion(), ParityUtils.toDiffSide(view), HTML_KEY), checker));
    // check pdf
    result.addAll(collectMixedLinks(
        mgr.fetchUrls(mgr.getConfigVersion(), ParityUtils.toDiffSide(view), PDF_KEY), checker));

    LOG.info(() -> "Found " + result.size() + " urls with mixed content");
    return result;
  }

  @Override
  public final boolean matches(final ResultsManager store, final CrawlStorageType view,
      final Link dest) {
    // Tests only the destination scheme; the source page's scheme is not checked here.
    return UrlUtils.isHttp(dest.getDestination());
  }

  @Override
  public final LinkDirection getDirection() {
    return LinkDirection.OUTLINKS;
  }

  @Override
  public final boolean isDefaultEnabled() {
    return true;
  }

  @Override
  protected final String getTitleKey() {
    return "menu.reports.insecurecontent";
  }

  private static List<AbstractCacheableData> collectMixedLinks(final ScopedUrlList results,
      final InterruptibleAction checker) {
    List<AbstractCacheableData> result = new LinkedList<>();
    for (Iterator<AbstractCacheableData> urlIterator =
        results.iterator(); urlIterator.hasNext();) {
      AbstractCacheableData url = urlIterator.next();
      boolean mixed = hasMixedContent(url);
      LOG.debug(() -> url.getUrl() + " hasMixedContent ? " + mixed);
      if (mixed) {
        result.add(url);
      }
      // Called after every URL, matched or not, so cancellation is noticed between URLs rather
      // than only at the end.
      checker.check();
    }
    return result;
  }

  private static boolean hasMixedContent(final AbstractCacheableData data) {
    return ((UrlUtils.isHttps(data.getUrl()) && hasMixedContentAttribute((LinkRecord) data)));
  }

  private static boolean hasMixedContentAttribute(final LinkRecord data) {
    // Only links from getImages that pass isFollowableLink are tested, using the encoded
    // destination; anyMatch stops at the first HTTP one.
    return data.getImages().stream().filter(MixedContentReport::isFollowableLink)
        .anyMatch(image -> UrlUtils.isHttp(image.getEncodedDestination()));
  }

  private static boolean isFollowableLink(final Link link) {
    // A link qualifies as an internal AHREF, an internal PDF, or any type in
    // LinkTypeGroups.getAllTypes regardless of scope. An external AHREF is therefore excluded
    // unless that group contains AHREF.
    boolean isHyperlinkLink =
      link.getType() == LinkType.AHREF && link.getScope() == LinkScope.INTERNAL;
    boolean isPdfLink =
      link.getType() == LinkType.PDF && link.getScope() == LinkScope.INTERNAL;
    boolean isResourceLink =
      LinkTypeGroups.getAllTypes().contains(link.getType());

    return isHyperlinkLink || isPdfLink || isResourceLink;
  }
}
