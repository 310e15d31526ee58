/*
 * Lays out the results table for one custom search filter; which columns appear depends on its
 * search mode.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.OccurrencesByIndexColumn;
import seo.spider.columndata.ResourceColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.config.custom.search.SearchMode;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class CustomDisplayStrategy extends DisplayStrategy {
  
  /**
   * Kept so createColumns(DiffType) can rebuild the same layout later. The constructor cannot use
   * these fields for its own columns, since they are set only after super returns, so it passes
   * its parameters straight to the static builder.
   */
  private final int position;
  private final SearchMode searchMode;
  
  public CustomDisplayStrategy(CrawlContext crawlState, SeoElementFilterKey key, int position, SearchMode searchMode) {
    super(crawlState, createColumns(position, searchMode), "CustomDisplayStrategy", SortData.NONE, key);
    this.position = position;
    this.searchMode = searchMode;
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    return createColumns(position, searchMode);
  }
  
  private static List<AbstractColumnData> createColumns(int position, SearchMode searchMode) {
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new AddressColumnData());
    colDefs.add(new ResourceColumn());
    colDefs.add(new StatusCodeColumn());
    colDefs.add(new StatusColumn());
    // Only CONTAINS searches get an occurrences column, bound to this filter's position; any other
    // mode yields just the four base columns.
    if (searchMode == SearchMode.CONTAINS) {
      colDefs.add(new OccurrencesByIndexColumn(position));
    }
    return colDefs;
  }
}
