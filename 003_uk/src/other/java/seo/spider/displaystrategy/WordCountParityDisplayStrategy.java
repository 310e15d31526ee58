/*
 * Builds a parity table of word counts between the current and previous crawl, followed by two
 * change columns, indexability for both sides and the crawl timestamp. The list depends only on
 * the crawl context, so the constructor and the createColumns override, which ignores storageType,
 * produce the same ten columns.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.IndexabilityColumn;
import seo.spider.columndata.IndexabilityDiffColumn;
import seo.spider.columndata.ParityChangeColumn;
import seo.spider.columndata.ParityChangeColumn2;
import seo.spider.columndata.ParityWordCountColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.PageRecord;

public final class WordCountParityDisplayStrategy extends DisplayStrategy {
  
  public WordCountParityDisplayStrategy(CrawlContext crawlState, SeoElementFilterKey key) {
    super(crawlState, createDiffColumns(crawlState), "WordCountParityDisplayStrategy", SortData.NONE, key);
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    return createDiffColumns(crawlState);
  }
  
  private static List<AbstractColumnData> createDiffColumns(CrawlContext crawlState) {
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new AddressColumnData());
    // Current comes before previous, matching the order of the indexability pairs below.
    colDefs.add(new ParityWordCountColumn(crawlState, DiffType.DIFF_CURRENT));
    colDefs.add(new ParityWordCountColumn(crawlState, DiffType.DIFF_PREVIOUS));
    // Both change columns use the STAT cell style and get their value through the
    // PageRecord::getInlinkCount method reference.
    colDefs.add(new ParityChangeColumn(crawlState, StatusCellStyle.STAT, PageRecord::getInlinkCount));
    colDefs.add(new ParityChangeColumn2(crawlState, StatusCellStyle.STAT, PageRecord::getInlinkCount));
    colDefs.add(new IndexabilityColumn(crawlState, DiffType.DIFF_CURRENT));
    colDefs.add(new IndexabilityDiffColumn(crawlState, DiffType.DIFF_CURRENT));
    colDefs.add(new IndexabilityColumn(crawlState, DiffType.DIFF_PREVIOUS));
    colDefs.add(new IndexabilityDiffColumn(crawlState, DiffType.DIFF_PREVIOUS));
    colDefs.add(new CrawlTimestampColumnData());
    return colDefs;
  }
}
