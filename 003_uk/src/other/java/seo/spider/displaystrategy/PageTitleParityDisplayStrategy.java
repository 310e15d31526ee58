/*
 * Builds a parity table comparing page titles between the current and previous crawl, with
 * indexability and its diff for each side and the crawl timestamp last. storageType is ignored
 * because both sides are always present, so the constructor and the override give the same list.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.IndexabilityColumn;
import seo.spider.columndata.IndexabilityDiffColumn;
import seo.spider.columndata.PageTitleColumnData;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class PageTitleParityDisplayStrategy extends DisplayStrategy {
  
  public PageTitleParityDisplayStrategy(CrawlContext crawlState, SeoElementFilterKey key) {
    super(crawlState, createDiffColumns(crawlState), "PageTitleParityDisplayStrategy", SortData.NONE, key);
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    return createDiffColumns(crawlState);
  }
  
  /**
   * Each value column is built twice, DIFF_CURRENT before DIFF_PREVIOUS. Together with the address
   * and the timestamp, that makes eight columns.
   */
  private static List<AbstractColumnData> createDiffColumns(CrawlContext stateProvider) {
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new AddressColumnData());
    colDefs.add(new PageTitleColumnData(stateProvider, DiffType.DIFF_CURRENT));
    colDefs.add(new PageTitleColumnData(stateProvider, DiffType.DIFF_PREVIOUS));
    colDefs.add(new IndexabilityColumn(stateProvider, DiffType.DIFF_CURRENT));
    colDefs.add(new IndexabilityDiffColumn(stateProvider, DiffType.DIFF_CURRENT));
    colDefs.add(new IndexabilityColumn(stateProvider, DiffType.DIFF_PREVIOUS));
    colDefs.add(new IndexabilityDiffColumn(stateProvider, DiffType.DIFF_PREVIOUS));
    colDefs.add(new CrawlTimestampColumnData());
    return colDefs;
  }
}
