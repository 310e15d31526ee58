/*
 * Builds a parity table comparing a URL's content between the current and previous crawl. The
 * static builder is called from the constructor, before instance fields can be used, and from the
 * createColumns override, which reads the inherited crawlState. Both paths give the same list.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlTimestampColumnData;
import seo.spider.columndata.IndexabilityColumn;
import seo.spider.columndata.IndexabilityDiffColumn;
import seo.spider.columndata.ParityWordCountColumn;
import seo.spider.columndata.SimilarityMatchChangeColumnData;
import seo.spider.columndata.SimilarityMatchPercentColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class ContentChangeParityDisplayStrategy extends DisplayStrategy {
  
  public ContentChangeParityDisplayStrategy(CrawlContext crawlState, SeoElementFilterKey key) {
    super(crawlState, createDiffColumns(crawlState), "ContentChangeParityDisplayStrategy", SortData.NONE, key);
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    return createDiffColumns(crawlState);
  }
  
  private static List<AbstractColumnData> createDiffColumns(CrawlContext crawlState) {
    // Order of display: similarity percent and change, word counts for current then previous,
    // indexability and its diff for current and then for previous, and the crawl timestamp last,
    // ten columns in all.
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new AddressColumnData());
    colDefs.add(new SimilarityMatchPercentColumn(crawlState));
    colDefs.add(new SimilarityMatchChangeColumnData(crawlState));
    colDefs.add(new ParityWordCountColumn(crawlState, DiffType.DIFF_CURRENT));
    colDefs.add(new ParityWordCountColumn(crawlState, DiffType.DIFF_PREVIOUS));
    colDefs.add(new IndexabilityColumn(crawlState, DiffType.DIFF_CURRENT));
    colDefs.add(new IndexabilityDiffColumn(crawlState, DiffType.DIFF_CURRENT));
    colDefs.add(new IndexabilityColumn(crawlState, DiffType.DIFF_PREVIOUS));
    colDefs.add(new IndexabilityDiffColumn(crawlState, DiffType.DIFF_PREVIOUS));
    colDefs.add(new CrawlTimestampColumnData());
    return colDefs;
  }
}
