/*
 * Host-plus-path dimension for the page path with its query string. The host name comes first in
 * its parts so the inherited joinPath yields the host and then the path.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.util.List;

public class GA4PagePathPlusQueryStringDimension extends GA4AbstractPagePathDimension {

  private static final String pagePathPlusQueryString = "pagePathPlusQueryString";
  private static final long serialVersionUID = 1L;

  @Override
  public final String getName() {
    return pagePathPlusQueryString;
  }

  @Override
  public final List<String> getPathParts() {
    return List.of("hostName", pagePathPlusQueryString);
  }
}
