/*
 * Adds numbered custom JavaScript columns to a column map and list, either from a link's data or
 * from a map read back from a stream. Both paths go through loadFromIndex, which looks up the
 * entry for this manager's zero-based index and creates one CustomJavaScriptColumn per element of
 * that entry that is not already in the map. writeExtraColumns writes a HashMap grouping the
 * indexes of visible CustomJavaScriptColumns by key, and readExtraColumns reads one such object
 * back. The crawl context and storage type given at construction are handed to every column
 * created.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;

public final class CustomJavaScriptDisplayManager
  extends AbstractPersistentColumn
{
  private final CrawlContext parentResults;
  private final DiffType sourceResults;
  private final int columnIndex;
  
  public CustomJavaScriptDisplayManager(String paramString1, String paramString2, CrawlContext paramCrawlStateProvider, DiffType paramCrawlStorageType, int paramInt)
  {
    super(paramCrawlStateProvider, "SingleCustomJavaScriptDisplayManager", paramString1, paramString2);
    this.parentResults = paramCrawlStateProvider;
    this.sourceResults = paramCrawlStorageType;
    // Stored zero-based: a one-based number of 1 becomes index 0, which is both the lookup key in
    // loadFromIndex and the first argument to columnKey.
    this.columnIndex = (paramInt - 1);
  }
  
  @Override
  public final void addColumns(AbstractLink paramAbstractCacheableData, Map<String, AbstractColumnData> paramMap, List<AbstractColumnData> paramList)
  {
    loadFromIndex(paramAbstractCacheableData.getHeadingsTextByLevel(), paramMap, paramList);
  }
  
  @Override
  public final void readExtraColumns(ObjectInputStream paramObjectInputStream, Map<String, AbstractColumnData> paramMap, List<AbstractColumnData> paramList, DiffType paramCrawlStorageType)
    throws IOException, ClassNotFoundException
  {
    // Reads exactly one object from the stream, matching the single writeObject in
    // writeExtraColumns, so the two must stay in step.
    loadFromIndex((HashMap)paramObjectInputStream.readObject(), paramMap, paramList);
  }
  
  @Override
  public final void writeExtraColumns(ObjectOutputStream paramObjectOutputStream, Map<String, AbstractColumnData> paramMap)
    throws IOException
  {
    // Only CustomJavaScriptColumn entries that are visible are kept; other column types and hidden
    // columns are left out of what is written.
    List localList1 = paramMap.values().stream().filter(CustomJavaScriptColumn.class::isInstance).filter(AbstractColumnData::isVisible).map(CustomJavaScriptColumn.class::cast).toList();
    // Groups the indexes of the visible columns by their key
    HashMap localHashMap1 = new HashMap();
    for (CustomJavaScriptColumn localCustomJavaScriptColumn : (List<CustomJavaScriptColumn>)localList1)
    {
      List localList2;
      // The first column seen for a key starts a new list; later ones append to it, so each list
      // keeps the order in which the map's values were streamed.
      if ((localList2 = (List)localHashMap1.get(localCustomJavaScriptColumn.getKey())) == null)
      {
        ArrayList localArrayList;
        (localArrayList = new ArrayList()).add(Integer.valueOf(localCustomJavaScriptColumn.getIndex()));
        localHashMap1.put(localCustomJavaScriptColumn.getKey(), localArrayList);
      }
      else
      {
        localList2.add(Integer.valueOf(localCustomJavaScriptColumn.getIndex()));
      }
    }
    paramObjectOutputStream.writeObject(localHashMap1);
  }
  
  private <K> void loadFromIndex(Map<Integer, List<K>> paramMap, Map<String, AbstractColumnData> paramMap1, List<AbstractColumnData> paramList)
  {
    List localList;
    // No entry for this index means nothing is added to the map or the list.
    if ((localList = (List)paramMap.get(Integer.valueOf(this.columnIndex))) != null) {
      addMissingColumns(paramMap1, paramList, localList);
    }
  }
  
  private <K> void addMissingColumns(Map<String, AbstractColumnData> paramMap, List<AbstractColumnData> paramList, List<K> paramList1)
  {
    // One column per element: a list of three entries gives sub-indexes 0, 1 and 2, each keyed by
    // columnKey(columnIndex, i).
    for (int i = 0; i < paramList1.size(); i++)
    {
      // Columns already in the map are left alone, so running this again for the same data adds no
      // duplicates to the list.
      if ((AbstractColumnData)paramMap.get(CustomJavaScriptColumn.columnKey(this.columnIndex, i)) == null)
      {
        AbstractColumnData localAbstractColumnData = new CustomJavaScriptColumn(this.columnIndex, i, this.parentResults, this.sourceResults);
        // Only the first sub-column (i = 0) stays non-dynamic; every later one is marked dynamic.
        if (i > 0) {
          localAbstractColumnData.markDynamic(true);
        }
        // Stored under columnKey, the same key the presence check above uses.
        paramMap.put(CustomJavaScriptColumn.columnKey(this.columnIndex, i), localAbstractColumnData);
        paramList.add(localAbstractColumnData);
      }
    }
  }
}
