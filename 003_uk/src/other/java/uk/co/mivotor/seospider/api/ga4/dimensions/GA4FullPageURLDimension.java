/*
 * Dimension whose single field already holds the whole page address. Its path parts are just that
 * field, and joinPath returns the first value unchanged.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.util.List;

public class GA4FullPageURLDimension extends AbstractGA4Dimension {
  private static final String fullPageUrl = "fullPageUrl";
  private static final long serialVersionUID = 1L;

  @Override
  public final String getName() {
    return fullPageUrl;
  }

  @Override
  public final List<String> getPathParts() {
    return List.of(fullPageUrl);
  }

  @Override
  public final String getHostName() {
    return fullPageUrl;
  }

  @Override
  public final String joinPath(final List<String> parts) {
    return parts.getFirst();
  }
}
