/*
 * Shared base for dimensions whose value is a host name followed by a path. They report isPagePath
 * as true and build the address by plain concatenation of the two parts.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.util.List;

public abstract class GA4AbstractPagePathDimension extends AbstractGA4Dimension {

  private static String hostName = "hostName";
  private static final long serialVersionUID = 1L;

  @Override
  public final String joinPath(final List<String> parts) {
    return parts.get(0) + parts.get(1);
  }

  @Override
  public final boolean isPagePath() {
    return true;
  }

  @Override
  public final String getHostName() {
    return hostName;
  }
}
