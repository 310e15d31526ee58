package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlDepthParityColumn;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.ParityChangeColumn;
import seo.spider.columndata.ParityChangeTotalColumn;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.CrawlStorageType;
import seo.spider.seoelements.OverviewCellStyle;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.LinkRecord;

public final class CrawlDepthParityDisplayStrategy extends DisplayStrategy {

  public CrawlDepthParityDisplayStrategy(final CrawlStateProvider crawlStateProvider, final SeoElementFilterKey ancestor) {
    super(crawlStateProvider, buildColumns(crawlStateProvider), "CrawlDepthParityDisplayStrategy", SortData.NONE, ancestor);
  }

  @Override
  protected final List<AbstractColumnData> createColumns(CrawlStorageType type) {
    return buildColumns(crawlState);
  }

  private static List<AbstractColumnData> buildColumns(CrawlStateProvider crawlStateProvider) {
    final var columns = new ArrayList<AbstractColumnData>();

    columns.add(new AddressColumnData());
    // Previous comes before current here, the reverse of AllParityDisplayStrategy.
    columns.add(new CrawlDepthParityColumn(crawlStateProvider, CrawlStorageType.DIFF_PREVIOUS));
    columns.add(new CrawlDepthParityColumn(crawlStateProvider, CrawlStorageType.DIFF_CURRENT));
    // Change columns compare status codes, not depth, and mark differences with the issue style.
    columns.add(new ParityChangeColumn(crawlStateProvider, OverviewCellStyle.ISSUE, LinkRecord::getStatusCode));
    columns.add(new ParityChangeTotalColumn(crawlStateProvider, OverviewCellStyle.ISSUE, LinkRecord::getStatusCode));
    // Timestamp stays last after the comparison columns.
    columns.add(new CrawlTimestampColumnData());

    return columns;
  }

}
