/*
 * Builds a title table of seven fixed columns: address, title text and length, indexability and
 * its status, status code and status. The same static list backs the constructor and the
 * createColumns override, which ignores storageType.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.HtmlTitleColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.TitleLengthColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class JavascriptTitlesDisplayStrategy extends DisplayStrategy {
  
  public JavascriptTitlesDisplayStrategy(CrawlContext crawlState, SeoElementFilterKey key) {
    super(crawlState, createColumns(), "JavascriptTitlesDisplayStrategy", SortData.NONE, key);
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    return createColumns();
  }
  
  private static List<AbstractColumnData> createColumns() {
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new AddressColumnData());
    // Title and its length sit side by side right after the address.
    colDefs.add(new HtmlTitleColumn());
    colDefs.add(new TitleLengthColumn());
    colDefs.add(new IndexabilityColumnData());
    colDefs.add(new IndexabilityStatusColumn());
    colDefs.add(new StatusCodeColumn());
    colDefs.add(new StatusColumn());
    return colDefs;
  }
}
