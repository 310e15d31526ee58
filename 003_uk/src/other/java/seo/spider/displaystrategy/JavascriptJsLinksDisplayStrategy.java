/*
 * Builds a table comparing link counts with and without JavaScript. Each unique count, for
 * inlinks, outlinks and external outlinks, is followed by its JS counterpart, then come
 * indexability and status. storageType is ignored, so every session shows the same eleven columns.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.JsUniqueExternalOutlinksColumnData;
import seo.spider.columndata.JsUniqueInlinksColumn;
import seo.spider.columndata.JsUniqueOutlinksColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.UniqueExternalOutlinksColumn2;
import seo.spider.columndata.UniqueInlinksColumn;
import seo.spider.columndata.UniqueOutlinksColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class JavascriptJsLinksDisplayStrategy extends DisplayStrategy {
  
  public JavascriptJsLinksDisplayStrategy(CrawlContext crawlState, SeoElementFilterKey key) {
    super(crawlState, createColumns(), "JavascriptJsLinksDisplayStrategy", SortData.NONE, key);
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    return createColumns();
  }
  
  private static List<AbstractColumnData> createColumns() {
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new AddressColumnData());
    // Each plain count is directly followed by its JS column; a column inserted between them would
    // split a pair.
    colDefs.add(new UniqueInlinksColumn());
    colDefs.add(new JsUniqueInlinksColumn());
    colDefs.add(new UniqueOutlinksColumn());
    colDefs.add(new JsUniqueOutlinksColumn());
    colDefs.add(new UniqueExternalOutlinksColumn2());
    colDefs.add(new JsUniqueExternalOutlinksColumnData());
    colDefs.add(new IndexabilityColumnData());
    colDefs.add(new IndexabilityStatusColumn());
    colDefs.add(new StatusCodeColumn());
    colDefs.add(new StatusColumn());
    return colDefs;
  }
}
