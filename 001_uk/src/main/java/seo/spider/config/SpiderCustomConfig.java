/*
 * Read-only view over a serialisable list of custom search filters, giving its emptiness, size and
 * indexed access; the list must be non-null before any call.
 */
package seo.spider.config;

import java.io.Serializable;
import java.util.List;

public class SpiderCustomConfig
    implements Serializable
{
  private static final long serialVersionUID = 1L;
  private List<SpiderCustomFilter> mFilters;
  
  public final boolean hasFilters()
  {
    return !this.mFilters.isEmpty();
  }
  
  public final int size()
  {
    return this.mFilters.size();
  }
  
  public final SpiderCustomFilter getFilter(int index)
  {
    // Throws IndexOutOfBoundsException outside 0 to size() - 1, so callers loop up to size().
    return this.mFilters.get(index);
  }
}
