/*
 * Contract for a GA4 report dimension: its name, the GA4 fields needed to rebuild a page address,
 * and how those field values are joined into one string.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.io.Serializable;
import java.util.List;

public interface GA4Dimension extends Serializable, Comparable<GA4Dimension> {

  public String getName();

  public List<String> getPathParts();

  public boolean isPagePath();

  public String getHostName();

  public String joinPath(final List<String> list);

}
