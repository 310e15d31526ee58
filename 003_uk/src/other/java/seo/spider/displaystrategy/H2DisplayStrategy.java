/*
 * Builds the H2 table: address, occurrences, two pairs of H2 text and length, then indexability
 * and its status. A LinkTypeDisplayManager made from the item name and the filter key's name() is
 * passed to the base as its group, together with the caller's sort data.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.H2Column;
import seo.spider.columndata.H2LengthColumn;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.LinkTypeDisplayManager;
import seo.spider.columndata.OccurrencesColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class H2DisplayStrategy extends DisplayStrategy {
  
  public H2DisplayStrategy(CrawlContext crawlState,
                           SeoElementFilterKey key,
                           String itemName,
                           SortData sortData) {
    super(crawlState,
          createColumns(),
          "H2DisplayStrategy",
          List.of(new LinkTypeDisplayManager(crawlState, itemName, key.name())),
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
    colDefs.add(new OccurrencesColumn());
    // Runs for i = 1 and 2, and only i = 1 is flagged postTaxonomy. The order is H2(1,true),
    // H2Length(1,true), H2(2,false), H2Length(2,false), which makes eight columns in all.
    for (int i = 1; i <= 2; i++) {
      boolean postTaxonomy = (i == 1);
      colDefs.add(new H2Column(i, postTaxonomy));
      colDefs.add(new H2LengthColumn(i, postTaxonomy));
    }
    colDefs.add(new IndexabilityColumnData());
    colDefs.add(new IndexabilityStatusColumn());
    return colDefs;
  }
}
