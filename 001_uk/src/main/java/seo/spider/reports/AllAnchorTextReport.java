/*
 * Configures a bulk export of hyperlinks seen from the pages they point to. Every URL passes the
 * response-code filter, and only internal and external hyperlinks count. Each row carries the
 * seventeen listed element columns, such as source, destination, anchor and alt text. The
 * constructor hands these choices to the superclass, and the overrides fix the direction to
 * inlinks and give the menu message key.
 */
package seo.spider.reports;

import java.util.EnumSet;

import uk.co.mivotor.seospider.filters.ResponseCodeFilter;

public final class AllAnchorTextReport extends ElementFilterBase {
  public AllAnchorTextReport () {
    super(ResponseCodeFilter.responseCodeAll,
          EnumSet.of(ElementType2.TYPE,
                     ElementType2.SOURCE,
                     ElementType2.SOURCE_SEGMENTS,
                     ElementType2.DESTINATION,
                     ElementType2.DESTINATION_SEGMENTS,
                     ElementType2.SIZE_BYTES,
                     ElementType2.ALT_TEXT,
                     ElementType2.ANCHOR,
                     ElementType2.STATUS_CODE,
                     ElementType2.STATUS,
                     ElementType2.FOLLOW,
                     ElementType2.TARGET,
                     ElementType2.REL,
                     ElementType2.PATH_TYPE,
                     ElementType2.LINK_PATH,
                     ElementType2.LINK_POSITION,
                     ElementType2.LINK_ORIGIN),
          EnumSet.of(LinkType2.INTERNAL_HYPERLINKS, LinkType2.EXTERNAL_HYPERLINKS));
  }

  @Override
  public final LinkDirection getDirection () {
    return LinkDirection.INLINKS;
  }

  @Override
  protected final String getMessageKey () {
    return "menu.bulkexport.allanchortext";
  }
}
