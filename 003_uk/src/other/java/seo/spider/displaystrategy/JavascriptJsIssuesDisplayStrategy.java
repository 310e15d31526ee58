/*
 * Builds the table for JavaScript issues: address, indexability and status, then JS errors,
 * warnings and issues. Every column is fixed, so one static builder serves both the constructor,
 * which cannot touch instance state before super, and the storageType override, which ignores its
 * argument.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.JsErrorsColumn;
import seo.spider.columndata.JsIssuesColumn;
import seo.spider.columndata.JsWarningsColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class JavascriptJsIssuesDisplayStrategy extends DisplayStrategy {
  
  public JavascriptJsIssuesDisplayStrategy(CrawlContext crawlState, SeoElementFilterKey key) {
    super(crawlState, createColumns(), "JavascriptJsIssuesDisplayStrategy", SortData.NONE, key);
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    return createColumns();
  }
  
  private static List<AbstractColumnData> createColumns() {
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new AddressColumnData());
    colDefs.add(new IndexabilityColumnData());
    colDefs.add(new IndexabilityStatusColumn());
    colDefs.add(new StatusCodeColumn());
    colDefs.add(new StatusColumn());
    colDefs.add(new JsErrorsColumn());
    colDefs.add(new JsWarningsColumn());
    colDefs.add(new JsIssuesColumn());
    return colDefs;
  }
}
