/*
 * Lays out a four-column table of pretty URL, ugly URL, status code and status. Unlike the other
 * strategies here, it has no address column.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.PrettyUrlColumnData;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.UglyUrlColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class JavascriptAjaxDisplayStrategy extends DisplayStrategy {
  
  public JavascriptAjaxDisplayStrategy(CrawlContext crawlState, SeoElementFilterKey key) {
    super(crawlState, createColumns(), "JavascriptAjaxDisplayStrategy", SortData.NONE, key);
  }
  
  @Override
  protected final int getDepthLimit() {
    return 2;
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    return createColumns();
  }
  
  private static List<AbstractColumnData> createColumns() {
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new PrettyUrlColumnData());
    colDefs.add(new UglyUrlColumn());
    colDefs.add(new StatusCodeColumn());
    colDefs.add(new StatusColumn());
    return colDefs;
  }
}
