/*
 * Builds the H1 table: address, occurrences, two pairs of H1 text and length, then indexability
 * and its status. An H1ColumnGroup made from the item name and the filter key's name() is passed
 * to the base together with the caller's sort data.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.H1Column;
import seo.spider.columndata.H1ColumnGroup;
import seo.spider.columndata.H1LengthColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.OccurrencesColumn4;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class H1DisplayStrategy extends DisplayStrategy {
  
  public H1DisplayStrategy(CrawlContext crawlState,
                           SeoElementFilterKey key,
                           String itemName,
                           SortData sortData) {
    super(crawlState,
          createColumns(),
          "H1DisplayStrategy",
          List.of(new H1ColumnGroup(crawlState, itemName, key.name())),
          sortData,
          key);
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    return createColumns();
  }
  
  private static List<AbstractColumnData> createColumns() {
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new AddressColumnData());
    colDefs.add(new OccurrencesColumn4());
    // Runs for i = 1 and 2, and only i = 1 is flagged postTaxonomy. The order is H1(1,true),
    // H1Length(1,true), H1(2,false), H1Length(2,false), which makes eight columns in all.
    for (int i = 1; i <= 2; i++) {
      boolean postTaxonomy = (i == 1);
      colDefs.add(new H1Column(i, postTaxonomy));
      colDefs.add(new H1LengthColumn(i, postTaxonomy));
    }
    colDefs.add(new IndexabilityColumnData());
    colDefs.add(new IndexabilityStatusColumn());
    return colDefs;
  }
}
