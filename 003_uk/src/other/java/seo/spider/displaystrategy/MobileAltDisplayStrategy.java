/*
 * Supplies a fixed seven-column layout for mobile alternate link results: address, meta tags,
 * status code, status, the two indexability columns and the mobile alternative column. No crawl
 * context or storage type affects it, so the constructor and createColumns produce identical
 * lists.
 */
package seo.spider.displaystrategy;

import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.MetaTagsColumn;
import seo.spider.columndata.MobileAlternativeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Fixed columns for mobile alternate links, independent of storage type.
 */
public final class MobileAltDisplayStrategy extends DisplayStrategy {
  public MobileAltDisplayStrategy(final CrawlContext crawlStateProvider, final SeoElementFilterKey ancestor) {
    super(crawlStateProvider, buildColumns(), "MobileAltDisplayStrategy", SortData.NONE, ancestor);
  }

  /**
   * Ignores the type and returns a new immutable list on each call.
   */
  @Override protected final List<AbstractColumnData> createColumns(final DiffType type) {
    return buildColumns();
  }

  /**
   * Each call makes new column instances, so the lists from the constructor and from createColumns
   * share no objects.
   */
  private static List<AbstractColumnData> buildColumns() {
    // Immutable list; callers that add display columns to it will throw
    // UnsupportedOperationException.
    return List.of(new AddressColumnData(),
                   new MetaTagsColumn(),
                   new StatusCodeColumn(),
                   new StatusColumn(),
                   new IndexabilityColumnData(),
                   new IndexabilityStatusColumn(),
                   new MobileAlternativeColumn());
  }
}
