/*
 * Lays out a six-column crawl depth comparison: address, previous and current crawl depth, two
 * change columns styled as issues, and the crawl timestamp. The same layout is handed to
 * DisplayStrategy at construction and rebuilt by createColumns, which ignores the storage type.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlDepthParityColumn;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.ParityChangeColumn;
import seo.spider.columndata.ParityChangeTotalColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.PageRecord;

public final class CrawlDepthParityDisplayStrategy extends DisplayStrategy {

  public CrawlDepthParityDisplayStrategy(final CrawlContext crawlStateProvider, final SeoElementFilterKey ancestor) {
    super(crawlStateProvider, buildColumns(crawlStateProvider), "CrawlDepthParityDisplayStrategy", SortData.NONE, ancestor);
  }

  /**
   * Returns a fresh list on each call, built from the inherited crawlState.
   */
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType type) {
    return buildColumns(crawlState);
  }

  /**
   * Indices are fixed: 0 address, 1 previous depth, 2 current depth, 3 change, 4 change total, 5
   * timestamp.
   */
  private static List<AbstractColumnData> buildColumns(CrawlContext crawlStateProvider) {
    final var columns = new ArrayList<AbstractColumnData>();

    columns.add(new AddressColumnData());
    // Previous comes before current here, the reverse of AllParityDisplayStrategy.
    columns.add(new CrawlDepthParityColumn(crawlStateProvider, DiffType.DIFF_PREVIOUS));
    columns.add(new CrawlDepthParityColumn(crawlStateProvider, DiffType.DIFF_CURRENT));
    // Change columns compare status codes, not depth, and mark differences with the issue style.
    columns.add(new ParityChangeColumn(crawlStateProvider, StatusCellStyle.ISSUE, PageRecord::getSizeBytes));
    // Given the same issue style and PageRecord::getSizeBytes accessor as the change column before
    // it.
    columns.add(new ParityChangeTotalColumn(crawlStateProvider, StatusCellStyle.ISSUE, PageRecord::getSizeBytes));
    // Timestamp stays last after the comparison columns.
    columns.add(new CrawlTimestampColumnData());

    return columns;
  }

}
