/*
 * Builds the column layout for a table of pages containing placeholder text: address, occurrence
 * count, indexability and indexability status. The constructor hands the static builder's list to
 * the superclass, and the createColumns override calls the same builder, so a rebuild yields the
 * same four columns whatever storage type is passed.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.LoremIpsumOccurrencesColumnData;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Pages containing placeholder text, with an occurrence count.
 */
public final class LoremIpsumPlaceholderDisplayStrategy extends DisplayStrategy {
  
  public LoremIpsumPlaceholderDisplayStrategy(CrawlContext crawlState, SeoElementFilterKey filterKey) {
    // Static columns; buildColumns yields an equal fresh list.
    super(crawlState, createColumns(), "LoremIpsumPlaceholderDisplayStrategy", SortData.NONE, filterKey);
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    return createColumns();
  }
  
  /**
   * Static so the constructor can call it before super() returns; each call creates new column
   * objects in a new ArrayList.
   */
  private static List<AbstractColumnData> createColumns() {
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new AddressColumnData());
    // The occurrence count sits right after the address.
    colDefs.add(new LoremIpsumOccurrencesColumnData());
    // No status code or status columns here; indexability and its status end the row at indices 2
    // and 3.
    colDefs.add(new IndexabilityColumnData());
    colDefs.add(new IndexabilityStatusColumn());
    return colDefs;
  }
}
