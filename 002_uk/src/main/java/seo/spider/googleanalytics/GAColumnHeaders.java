/*
 * Holds an ordered collection of column headers: each added header gets the next table index and
 * is filed in a multimap under a request group built from its group name and dimension name. Order
 * is rebuilt on demand by pouring every header from the multimap into a TreeSet sorted by table
 * index. getSortedHeaders, get, equals and the copy constructor therefore rely on indices running
 * from 0 to count minus one with no gaps or repeats. getAvailableHeaders narrows that ordered list
 * to headers whose type is not removed from the API.
 */
package seo.spider.googleanalytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.util.MultiMap;
import uk.co.mivotor.seospider.api.ga4.headers.RequestGroup;

public class GAColumnHeaders implements Serializable {
  
  private final static Logger LOGGER = LogManager.getLogger(GAColumnHeaders.class);
  
  private static final long serialVersionUID = 1L;
  
  private MultiMap<RequestGroup, GAColumnHeader> mRequestGroupMap;
  
  /**
   * Next index to hand out and also the number of adds; only add changes it, and it never goes
   * down.
   */
  private int mIdx = 0;
  
  public GAColumnHeaders() {
    this.mRequestGroupMap = MultiMap.newTreeMultiMap();
  }
  
  /**
   * Copy constructor.
   */
  public GAColumnHeaders(final GAColumnHeaders columnHeaders) {
    // Re-adds copies in index order; add overwrites each copy's index, so the new container
    // numbers them from 0 in the same order.
    this();
    final List<GAColumnHeader> sortedHeaders = columnHeaders.getSortedHeaders();
    for (final GAColumnHeader columnHeader : sortedHeaders) {
      this.add(new GAColumnHeader(columnHeader));
    }
  }

  /**
   * Returns the sorted headers that have not been removed from the API. 
   */
  public final List<GAColumnHeader> getAvailableHeaders() {
    final List<GAColumnHeader> availableHeaders = getSortedHeaders().stream()
        .filter(x -> !x.getType().isRemovedFromAPI())
        .collect(Collectors.toList());
    return availableHeaders;
  }
  
  /**
   * Returns all headers sorted by index.
   */
  public final List<GAColumnHeader> getSortedHeaders() {
    // Headers with equal table index compare as equal, so the TreeSet keeps only one of them;
    // checkIndex catches this by comparing the set's size with mIdx.
    final TreeSet<GAColumnHeader> columnHeaders = new TreeSet<>((x, y) -> Integer.compare(x.getTableIndex(), y.getTableIndex()));
    mRequestGroupMap.values().stream()
      .flatMap(c -> c.stream())
      .collect(Collectors.toCollection(() -> columnHeaders));
    
    return new ArrayList<>(columnHeaders);
  }
  
  public final void add(final GAColumnHeader columnHeader) {
    // Post-increment: the first header gets 0, the second 1, and so on.
    columnHeader.setTableIndex(mIdx++);
    mRequestGroupMap.put(createRequestGroup(columnHeader), columnHeader);
    checkIndex();
  }
  
  public final GAColumnHeader get(final int idx) {
    final List<GAColumnHeader> sortedHeaders = getSortedHeaders();
    // These asserts run only with -ea; without it, an out-of-range idx fails in List.get with
    // IndexOutOfBoundsException.
    assert idx < sortedHeaders.size();
    final GAColumnHeader col = sortedHeaders.get(idx);
    assert idx == col.getTableIndex();
    return col;
  }
  
  public final int getCount() {
    // Counts adds, not headers in the map; the two match only while every index is unique.
    return mIdx;
  }
  
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof GAColumnHeaders) {
      final GAColumnHeaders other = (GAColumnHeaders) obj;
      boolean out = Objects.equals(mRequestGroupMap, other.mRequestGroupMap)
          && mIdx == other.mIdx;
      if(!out) {
        return false;
      }
      
      // Compares header by header in index order; each get call rebuilds and re-sorts the list.
      for (int i = 0; i < other.mIdx; i++) {
        out = get(i).equals(other.get(i));
        if (!out) {
          return false;
        }
      }
      return true;
    }
    
    return false;
  }
  
  @Override
  public int hashCode() {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public String toString() {
    return "GAColumnHeaders [mRequestGroupMap=" + mRequestGroupMap + ", mIdx=" + mIdx + "]";
  }

  /**
   * Groups a header by its group name and the name of the dimension it is requested with.
   */
  private static RequestGroup createRequestGroup(final GAColumnHeader columnHeader) {
    // The header's own dimension: the one selected for it, else its type's default dimension.
    final String name = columnHeader.getDimension().getName();
    return new RequestGroup(columnHeader.getGroup().getName(), name);
  }
  
  private void checkIndex() {
    // Runs only when debug logging is on; a size mismatch is logged at error level before the
    // assert, which itself fires only with -ea.
    if (LOGGER.isDebugEnabled()) {
      if (mIdx != getSortedHeaders().size()) {
        LOGGER.error(toString());
        LOGGER.error("values: " + getSortedHeaders());
      }
      assert mIdx == getSortedHeaders().size();
    }
  }
  
}
