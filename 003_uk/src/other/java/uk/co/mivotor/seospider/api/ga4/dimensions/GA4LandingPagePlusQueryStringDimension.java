/*
 * Host-plus-path dimension for the landing page with its query string. getPathParts lists the host
 * name field before the path field because the inherited joinPath puts part 0 before part 1.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.util.List;

public class GA4LandingPagePlusQueryStringDimension extends GA4AbstractPagePathDimension {

  private static final String landingPagePlusQueryString = "landingPagePlusQueryString";
  private static final long serialVersionUID = 1L;

  @Override
  public final String getName() {
    return landingPagePlusQueryString;
  }

  @Override
  public final List<String> getPathParts() {
    return List.of("hostName", landingPagePlusQueryString);
  }
}
