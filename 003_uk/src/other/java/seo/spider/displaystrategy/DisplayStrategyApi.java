/*
 * Declares what a table view exposes: its columns as a list and by name, sort data and filter key,
 * cell lookup, row filtering, and lifecycle calls that each take a ResultsListenerGroup.
 */
package seo.spider.displaystrategy;

import java.util.LinkedHashMap;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.results.DiffType;
import seo.spider.results.ResultsListenerGroup;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * A tabular view over crawl data, offered across a collection of columns.
 */
public interface DisplayStrategyApi {
  
  public String getName();
  
  public List<AbstractColumnData> getColumns();
  
  /**
   * A LinkedHashMap, so iterating over the column names keeps insertion order.
   */
  public LinkedHashMap<String, AbstractColumnData> getColumnMap();
  
  public SortData getTab();
  
  public SeoElementFilterKey getFilterKey();
  
  public Object getCellValue(AbstractLink record, int colIndex);
  
  /**
   * Decides for each link and listener group whether that link gets a row in this view.
   */
  public boolean shouldInclude(AbstractLink data, ResultsListenerGroup group);
  
  public void populateRow(ResultsListenerGroup listenerGroup, DiffType storageType);
  
  public void reset();
  
  public void prepare(DiffType storageType);
  
  public void initRow(ResultsListenerGroup listenerGroup);
  
  public void refresh(ResultsListenerGroup listenerGroup);
  
  public void clearCache(ResultsListenerGroup listenerGroup);
  
  public void update(ResultsListenerGroup listenerGroup);
  
  public void setSelected(ResultsListenerGroup listenerGroup, boolean selected);
  
  public void remove(ResultsListenerGroup listenerGroup);
}
