/*
 * Builds the table for custom JavaScript results: four fixed columns followed by one extraction
 * column per extraction snippet configured in the session for the given storage type. The
 * constructor also attaches a CustomJavaScriptColumnGroup built from the child filter and the
 * crawl context.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CustomJavaScriptColumnGroup;
import seo.spider.columndata.CustomJavaScriptExtractionColumn;
import seo.spider.columndata.ResourceColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.config.custom.javascript.SnippetType;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

public final class CustomJavaScriptDisplayStrategy extends DisplayStrategy {
  
  public CustomJavaScriptDisplayStrategy(CrawlContext crawlState,
                                         SeoElementFilterKey key,
                                         DiffType storageType,
                                         String childFilter) {
    super(crawlState,
          createColumns(crawlState, storageType),
          "CustomJavaScriptDisplayStrategy",
          List.of(new CustomJavaScriptColumnGroup(childFilter, crawlState)),
          SortData.NONE,
          key);
  }
  
  /**
   * Public and static so other layouts can append the same extraction columns to their own lists;
   * it changes colDefs in place and returns nothing.
   */
  public static void addExtractionColumns(List<AbstractColumnData> colDefs,
                                          CrawlContext crawlState,
                                          DiffType storageType) {
    // Reads the configuration of the session chosen by storageType, so the columns follow that
    // session's snippets.
    SpiderCustomJavaScriptConfig javaScript = crawlState.getSession(storageType).getConfig().getCustomJavaScript();
    
    // The index passed on is the snippet's position, not a running count: if snippets 0 and 2 are
    // EXTRACTION and snippet 1 is another type, columns are made for 0 and 2 only. With no
    // snippets, no extra columns are added.
    for (int i = 0; i < javaScript.getSnippetCount(); i++) {
      if (javaScript.getSnippet(i).getType() == SnippetType.EXTRACTION) {
        colDefs.add(new CustomJavaScriptExtractionColumn(i, 0, crawlState, storageType));
      }
    }
  }
  
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType storageType) {
    // Rebuilds from the inherited results field for the requested storage type.
    return createColumns(results, storageType);
  }
  
  private static List<AbstractColumnData> createColumns(CrawlContext crawlState, DiffType storageType) {
    List<AbstractColumnData> colDefs = new ArrayList<>();
    colDefs.add(new AddressColumnData());
    colDefs.add(new ResourceColumn());
    colDefs.add(new StatusCodeColumn());
    colDefs.add(new StatusColumn());
    addExtractionColumns(colDefs, crawlState, storageType);
    return colDefs;
  }
}
