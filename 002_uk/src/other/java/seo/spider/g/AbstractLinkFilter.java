package seo.spider.g;

import seo.spider.reports.LinkType2;
import seo.spider.reports.SeoElementFilter2;
import static seo.spider.g.id1887808913.*;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Any filter that applies to links.
 *
 */
public abstract class AbstractLinkFilter extends SeoElementFilter2 {

  /**
   * Links filters answer true by default. Subclasses override this where it does not hold.
   */
  @Override
  public boolean isEnabled() {
    return true;
  }

  /**
   * Default available columns.
   *
   * @param key the filter key
   * @param kinds the {@link id1666320373}
   */
  protected AbstractLinkFilter(SeoElementFilterKey key, EnumSet<LinkType2> kinds) {
    // The seventeen link columns every link filter offers unless it passes its own column set.
    this(
        key,
        EnumSet.of(
            TYPE,
            SOURCE,
            SOURCE_SEGMENTS,
            DESTINATION,
            DESTINATION_SEGMENTS,
            SIZE_BYTES,
            ALT_TEXT,
            ANCHOR,
            STATUS_CODE,
            STATUS,
            FOLLOW,
            TARGET,
            REL,
            PATH_TYPE,
            LINK_PATH,
            LINK_POSITION,
            LINK_ORIGIN),
        kinds);
  }

  /**
   * Given columns and kinds.
   *
   * @param key the filter key
   * @param columns the {@link id1887808913}
   * @param kinds the {@link id1666320373}
   */
  protected AbstractLinkFilter(
      SeoElementFilterKey key,
      EnumSet<id1887808913> columns,
      EnumSet<LinkType2> kinds) {
    super(key, columns, kinds);
  }

  /**
   * Default available columns for all kinds.
   *
   * @param key the filter key
   */
  protected AbstractLinkFilter(SeoElementFilterKey key) {
    // Covers every id1666320373 kind with the default link columns.
    this(key, EnumSet.allOf(LinkType2.class));
  }

  /**
   * By default every link is accepted. Subclasses narrow this to the links they list.
   */
  @Override
  public boolean hasTab(
      CrawlSessionResults page, DiffType info, Link link) {
    return true;
  }

  /**
   * Returns the relevant links of the page.
   *
   * @param page the page
   * @param info the results info
   * @param select the selection
   * @return the relevant links, unmodifiable
   */
  @Override
  public final List<AbstractLink> hasTab(
      CrawlSessionResults page,
      DiffType info,
      uk.co.mivotor.utils.progress.InterruptibleCheck select) {
    // Callers get a read-only view, so adding or removing entries throws
    // UnsupportedOperationException.
    return Collections.unmodifiableList(
        page.id1986286646(
                page.getSegmentCount(),
                uk.co.mivotor.seospider.parity.DiffResolver.toSeoElementSide(info),
                id1986286646)
            .id185793919());
  }
}
