/*
 * Host-plus-path dimension built on the landingPage field. Its two parts, host name first, feed
 * the inherited joinPath, which concatenates them in that order.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.util.List;

public class GA4LandingPagePathDimension extends GA4AbstractPagePathDimension {

  private static final String landingPage = "landingPage";
  private static final long serialVersionUID = 1L;

  @Override
  public final String getName() {
    return landingPage;
  }

  @Override
  public final List<String> getPathParts() {
    return List.of("hostName", landingPage);
  }
}
