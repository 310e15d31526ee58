/*
 * Finds https pages whose relevant outlinks have an http element path, reading two filter results
 * from the crawl session and keeping the pages that qualify. extractLinks runs collectMixedContent
 * over each filter's list and joins the two result lists. hasMixedContent requires an https page
 * address and then scans the page's outlinks through isRelevantLink. matches separately selects
 * single outlinks whose decoded destination is http, and the constructor passes the element and
 * link types to the inherited filter.
 */
package seo.spider.reports;

import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.LinkTypeGroups;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.urlops.UrlUtils;

public class MixedContentReport extends SeoElementFilter2 {

  private static final Logger LOG = LogManager.getLogger(MixedContentReport.class);

  /**
   * Both keys go to the session's filter lookup in extractLinks; only the first is also passed to
   * the superclass constructor.
   */
  private static final SeoElementFilterKey passiveMixedContentKey = InternalTabFilter.html;
  private static final SeoElementFilterKey activeMixedContentKey = InternalTabFilter.pdf;

  public MixedContentReport() {
    super(passiveMixedContentKey,
        EnumSet.of(ElementType2.TYPE, ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS, ElementType2.DESTINATION,
            ElementType2.DESTINATION_SEGMENTS, ElementType2.SIZE_BYTES, ElementType2.ALT_TEXT, ElementType2.ANCHOR,
            ElementType2.STATUS_CODE, ElementType2.STATUS, ElementType2.FOLLOW, ElementType2.TARGET, ElementType2.REL,
            ElementType2.PATH_TYPE, ElementType2.LINK_PATH, ElementType2.LINK_POSITION, ElementType2.LINK_ORIGIN),
        EnumSet.of(LinkType2.INTERNAL_HYPERLINKS,
            LinkType2.IMAGE, LinkType2.VIDEO, LinkType2.AUDIO, LinkType2.FONT, LinkType2.CSS, LinkType2.JS, LinkType2.SWF,
            LinkType2.REDIRECT, LinkType2.CANONICAL, LinkType2.REL_NEXT, LinkType2.REL_PREV, LinkType2.HREFLANG,
            LinkType2.XML_SITEMAP, LinkType2.AMP_HTML, LinkType2.IFRAME, LinkType2.MISC, LinkType2.PDF));
  }

  @Override
  public final List<AbstractLink> extractLinks(CrawlSessionResults sessionResults, DiffType diffType,
                                          InterruptibleCheck progress) {
    List<AbstractLink> results = new LinkedList<>();

    // The segment count and the side derived from the diff type choose which stored result the
    // lookup returns; both lookups use the same pair.
    UrlListView passiveUrls = sessionResults.getFilterResult(sessionResults.getSegmentCount(), DiffResolver.toSeoElementSide(diffType),
        passiveMixedContentKey);
    results.addAll(collectMixedContent(passiveUrls, progress));
    UrlListView activeUrls = sessionResults.getFilterResult(sessionResults.getSegmentCount(), DiffResolver.toSeoElementSide(diffType),
        activeMixedContentKey);
    results.addAll(collectMixedContent(activeUrls, progress));

    // The supplier builds the message only when info logging is enabled.
    LOG.info(() -> "Found " + results.size() + " urls with mixed content");
    return results;
  }

  @Override
  public final boolean matches(CrawlSessionResults sessionResults, DiffType diffType, Link link) {
    // Tests only the outlink's destination; the page-level https check is in hasMixedContent.
    return UrlUtils.isHttp(link.getDecodedDestination());
  }

  @Override
  public final LinkDirection getDirection() {
    return LinkDirection.OUTLINKS;
  }

  @Override
  public final boolean isEnabled() {
    return true;
  }

  @Override
  protected final String getMessageKey() {
    return "menu.reports.insecurecontent";
  }

  /**
   * SneakyThrows lets a checked exception from progress.check propagate without a throws clause.
   * The check runs after each address, so cancellation stops the scan between pages.
   */
  @SneakyThrows
  private static List<AbstractLink> collectMixedContent(UrlListView urls, InterruptibleCheck progress) {
    List<AbstractLink> links = new LinkedList<>();
    for (AbstractLink link : urls) {
      boolean hasMixedContent = hasMixedContent(link);
      LOG.debug(() -> link.getUrl() + " hasMixedContent ? " + hasMixedContent);
      if (hasMixedContent) {
        links.add(link);
      }
      progress.check();
    }
    return links;
  }

  /**
   * The https test short-circuits, so outlinks are scanned only for https pages.
   */
  private static boolean hasMixedContent(AbstractLink link) {
    // an https page with relevant http links has mixed content
    return UrlUtils.isHttps(link.getUrl()) &&
        hasMixedLinks((PageRecord) link);
  }

  /**
   * Returns true at the first relevant outlink whose element path is http, and false for a page
   * without outlinks.
   */
  private static boolean hasMixedLinks(PageRecord page) {
    return page.getOutlinks()
        .stream()
        .filter(MixedContentReport::isRelevantLink)
        .anyMatch(l -> UrlUtils.isHttp(l.getElementPath()));
  }

  /**
   * An outlink counts when it is an internal anchor or internal PDF link, or when
   * LinkTypeGroups.getAllTypes() contains its type, whatever its scope.
   */
  private static boolean isRelevantLink(Link link) {
    return (link.getType() == LinkType.AHREF && link.getScope() == LinkScope.INTERNAL)
        || (link.getType() == LinkType.PDF && link.getScope() == LinkScope.INTERNAL)
        || LinkTypeGroups.getAllTypes().contains(link.getType());
  }

}
