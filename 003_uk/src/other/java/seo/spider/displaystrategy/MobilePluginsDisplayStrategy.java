/*
 * Defines a fixed six-column table: address, resource, status code, status, indexability and
 * indexability status.
 */
package seo.spider.displaystrategy;

import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.ResourceColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class MobilePluginsDisplayStrategy extends DisplayStrategy {
  
  public MobilePluginsDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey filterKey) {
    super(stateProvider, createColumns(), "MobilePluginsDisplayStrat", SortData.NONE, filterKey);
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    return createColumns();
  }
  
  private static List<AbstractColumnData> createColumns() {
    // List.of gives an unmodifiable list, unlike the ArrayList the other strategies build, so
    // adding to the returned columns throws UnsupportedOperationException.
    return List.of(new AddressColumnData(),
                   new ResourceColumn(),
                   new StatusCodeColumn(),
                   new StatusColumn(),
                   new IndexabilityColumnData(),
                   new IndexabilityStatusColumn());
  }
}
