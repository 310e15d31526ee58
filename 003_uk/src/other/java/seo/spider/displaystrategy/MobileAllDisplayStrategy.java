/*
 * Builds the mobile table: address, viewport, page speed columns for the mobile-friendly metric
 * items, then the mobile alternative column. The page speed columns depend on the session config
 * chosen by storageType, so the override rebuilds them from the inherited crawlState for the
 * requested type.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.MobileAlternativeColumn;
import seo.spider.columndata.MobileViewportColumn;
import seo.spider.columndata.PageSpeedColumnHelper;
import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class MobileAllDisplayStrategy extends DisplayStrategy {
  
  public MobileAllDisplayStrategy(CrawlContext stateProvider, DiffType storageType, SeoElementFilterKey filterKey) {
    super(stateProvider, createColumns(stateProvider, storageType), "MobileAllDisplayStrat", SortData.NONE, filterKey);
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    return createColumns(crawlState, storageType);
  }
  
  @Override
  protected final void addPageSpeedColumns(List<AbstractColumnData> colDefs) {
    // Unlike the builder, which reads the session's config, this reads the crawl context's own
    // page speed config and also passes the base columnMap.
    PageSpeedColumnHelper.addPageSpeedColumns(crawlState.getConfig().getPageSpeedConfig(), columnMap, colDefs);
  }
  
  private static List<AbstractColumnData> createColumns(CrawlContext stateProvider,
                                                        DiffType storageType) {
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new AddressColumnData());
    colDefs.add(new MobileViewportColumn());
    // The helper appends to colDefs in place, so its columns land between viewport and mobile
    // alternative.
    PageSpeedColumnHelper.createPageSpeedColumns(stateProvider,
                                                 stateProvider.getSession(storageType).getConfig(),
                                                 PageSpeedMetricsItem.getMobileFriendlyItems(),
                                                 colDefs);
    colDefs.add(new MobileAlternativeColumn());
    return colDefs;
  }
}
