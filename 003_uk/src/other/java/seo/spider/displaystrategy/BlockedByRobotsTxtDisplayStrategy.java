/*
 * Defines the table shown for URLs blocked by robots.txt: a fixed five-column layout of address,
 * status code, status, inlinks and the matched robots line, handed to the DisplayStrategy base
 * with no sort.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.InlinksColumnData;
import seo.spider.columndata.MatchedRobotsLineColumnData;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class BlockedByRobotsTxtDisplayStrategy extends DisplayStrategy {
  
  public BlockedByRobotsTxtDisplayStrategy(CrawlContext stateProvider, SeoElementFilterKey filterKey) {
    // The column list comes from a static helper because the superclass constructor runs before
    // any instance state can be used.
    super(stateProvider, createColumns(), "BlockedByRobotsTxtDisplayStrategy", SortData.NONE, filterKey);
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    return createColumns();
  }
  
  private static List<AbstractColumnData> createColumns() {
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new AddressColumnData());
    colDefs.add(new StatusCodeColumn());
    colDefs.add(new StatusColumn());
    colDefs.add(new InlinksColumnData());
    colDefs.add(new MatchedRobotsLineColumnData());
    return colDefs;
  }
}
