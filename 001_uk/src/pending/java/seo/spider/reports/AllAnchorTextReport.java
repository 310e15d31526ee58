package seo.spider.reports;

import java.util.EnumSet;

import uk.co.mivotor.seospider.filters.ResponseCodeFilter;

/**
 * Bulk export of every hyperlink, internal and external, with anchor and alt text, at all response
 * codes.
 */
public final class AllAnchorTextReport extends ElementFilterBase {
  public AllAnchorTextReport () {
    // The column set fixes which fields appear; the two categories leave out non-hyperlink links
    // such as images or scripts.
    super(ResponseCodeFilter.responseCodeAll,
          EnumSet.of(ExportColumn.TYPE,
                     ExportColumn.SOURCE,
                     ExportColumn.SOURCE_SEGMENTS,
                     ExportColumn.DESTINATION,
                     ExportColumn.DESTINATION_SEGMENTS,
                     ExportColumn.SIZE_BYTES,
                     ExportColumn.ALT_TEXT,
                     ExportColumn.ANCHOR,
                     ExportColumn.STATUS_CODE,
                     ExportColumn.STATUS,
                     ExportColumn.FOLLOW,
                     ExportColumn.TARGET,
                     ExportColumn.REL,
                     ExportColumn.PATH_TYPE,
                     ExportColumn.LINK_PATH,
                     ExportColumn.LINK_POSITION,
                     ExportColumn.LINK_ORIGIN),
          EnumSet.of(LinkCategory.INTERNAL_HYPERLINKS, LinkCategory.EXTERNAL_HYPERLINKS));
  }

  @Override
  public final LinkDirection getDirection () {
    // Links are listed as inlinks, from their pointing page to the target.
    return LinkDirection.INLINKS;
  }

  @Override
  protected final String getMessageKey () {
    return "menu.bulkexport.allanchortext";
  }
}
